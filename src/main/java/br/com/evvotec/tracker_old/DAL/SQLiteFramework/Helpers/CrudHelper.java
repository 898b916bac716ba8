/*
 * Maps model objects to and from SQLite rows by reflection. getValues fills ContentValues from an
 * object's fields, storing the referenced object's primary key for each foreign key field.
 * SelectHelper copies cursor rows back into fields by column name and Java type. InsertHelper
 * writes generated ids and parent references into objects afterwards. Column names come from
 * Util.checkColumnConfigurations, so writes and reads use the same names, and fields marked
 * SQLiteIgnore are skipped in both directions.
 */
package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignTable;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.SQLiteIgnore;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Estrutura de acesso a Dados Sqlite na Plataforma Android
*/

public class CrudHelper extends Util {


	/**
	 * Walks the fields of the class and all its superclasses and puts one entry per non-null
	 * field. Plain fields go in as toString under their column name. A ForeignKey field goes in
	 * under its annotation Name, holding the referenced object's key; for example a field with
	 * Name "idCliente" pointing at an object whose key is 7 gives idCliente="7". The primary key
	 * goes in only when it is not autoincrement. A null field leaves its column out entirely.
	 */
	public void getValues(Object object,ContentValues values) throws RuntimeException, Exception{
		if(object!=null){
			for (Field f : getFields(object.getClass())) {
				f.setAccessible(true);
				
				
				if(f.isAnnotationPresent(SQLiteIgnore.class))
					continue;
				
				// getListForeignKey returns ForeignKey column names, not field names, so a plain
				// field whose name equals one of those columns is not written.
				if(!f.isAnnotationPresent(PrimaryKey.class) && !f.isAnnotationPresent(ForeignKey.class)
						&& !getListForeignKey(object).contains(f.getName())
						&& !f.isAnnotationPresent(ForeignTable.class))
				{
					if(f.get(object)!=null)
					values.put(checkColumnConfigurations(f)[0], f.get(object).toString());
				}else {
					if(f.isAnnotationPresent(ForeignKey.class)){
						if(f.get(object)!=null)
						values.put(f.getAnnotation(ForeignKey.class).Name(), getForeignKeyValue(f.get(object)));
					}else if(f.isAnnotationPresent(PrimaryKey.class) && !isPrimaryKeyAutoIncrement(object))
					{
						if(f.get(object)!=null)
							values.put(checkColumnConfigurations(f)[0], f.get(object).toString());
					}
				}
			}
		}
	}

	
	/**
	 * Looks only at fields declared on the referenced object's own class and returns the first
	 * primary key as text, or "" when there is none or it cannot be read.
	 */
	private String getForeignKeyValue(Object objContent){
		try {
				
			for (Field f : objContent.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				
				if(f.isAnnotationPresent(PrimaryKey.class))
				return f.get(objContent).toString();
			}
		} catch (IllegalAccessException e) {
			return "";
		}
		return "";
	}
	

	/**
	 * Flattens the contents of every non-null generic field into one list; if any exception is
	 * thrown, such as a failed ArrayList cast, the result is null rather than a partial list.
	 */
	public ArrayList getForeignTables(Object object){		
		try {
			ArrayList listFields = new ArrayList();
			for (Field f : object.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if(f.getGenericType() instanceof ParameterizedType){
					if(f.get(object)!=null)
					listFields.addAll((ArrayList)f.get(object));
				}
			}
			return listFields;
		} catch (Exception e) {
			return null;
		}
		
	}

	
	
	static public class SelectHelper<T>
	{
		
		/**
		 * Every row is copied into the same object, so with several rows each field ends with the
		 * last row's value. An empty cursor leaves the object untouched.
		 */
		public void SelectToSingle(T object,Cursor c) throws IllegalArgumentException, IllegalAccessException
		{
			
			if (c.moveToFirst()) {do {
			 
				for (Field f : getFields(object.getClass())) {
					if(f.isAnnotationPresent(SQLiteIgnore.class))
						continue;
					
					set(f,c,object);
		        }
		      } while (c.moveToNext());
		    }
		}
		
		/**
		 * Builds one new instance per row, which needs a no-argument constructor. ForeignTable
		 * fields are skipped, so child lists stay as the constructor left them.
		 */
		@SuppressWarnings("resource")
		public void SelectToList(List<T> list,Cursor c,Class<T> obj) throws IllegalArgumentException, IllegalAccessException
		{
			
			if (c.moveToFirst()) {
				
				do {
			 		Object o=null;
					try {
						o = Class.forName(obj.getName()).newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace();
						// An instantiation failure aborts the whole list as an
						// IllegalArgumentException; rows already added stay in the list.
						throw new IllegalArgumentException(e);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						throw new IllegalArgumentException(e);
					}
					for (Field f : getFields(o.getClass())) {						
						if(f.isAnnotationPresent(SQLiteIgnore.class) || f.isAnnotationPresent(ForeignTable.class))
							continue;
						
						set(f,c,o);
		        	}
					list.add((T) o);
				}while (c.moveToNext());
				
		    }
			
		}
	
		
		/**
		 * Finds the column by its configured name, and a column missing from the cursor leaves the
		 * field unchanged. The branch is chosen by the upper-cased simple type name, so int gives
		 * "INT" and is matched, but Integer gives "INTEGER" and matches nothing, leaving the field
		 * unset.
		 */
		private void set(Field f,Cursor c,Object obj){
			try {
				f.setAccessible(true);
				String[] str = checkColumnConfigurations(f);
				int columnIndex = c.getColumnIndex(str[0]);
				if(columnIndex>-1){			
					String type = f.getType().getSimpleName().toUpperCase();
					if(type.equals("STRING")){					
						f.set(obj, c.getString(columnIndex));
					}else if(type.equals("CHAR")){
						// A char field takes the stored text's first character; empty text leaves it.
						String text = c.getString(columnIndex);
						if(text != null && text.length() > 0)
							f.setChar(obj, text.charAt(0));
					}else if(type.equals("BYTE[]")){					
						f.set(obj, c.getBlob(columnIndex));
					}else if(type.equals("INT")){					
							f.set(obj, c.getInt(columnIndex));				
					}else if(type.equals("LONG")){				
							f.set(obj,  c.getLong(columnIndex));
					}else if(type.equals("SHORT")){					
						f.set(obj,  c.getShort(columnIndex));
					}else if(type.equals("DOUBLE")){				
						f.set(obj,  c.getDouble(columnIndex));
					}else if(type.equals("FLOAT")){				
						f.set(obj,  c.getFloat(columnIndex));
					}else if(type.equals("BOOLEAN")){					
						// Becomes true only for the text "true" in any case, which matches what
						// getValues stores from toString. A null text gives false.
						f.set(obj,  Boolean.parseBoolean(c.getString(columnIndex)));
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}		
	}
	
	static public class InsertHelper
	{
		
		/**
		 * Writes the generated id into every PrimaryKey field across the hierarchy, but only when
		 * the autoincrement flag read from the object's own class is set.
		 */
		static public void setPrimerykeyToObject(Object object,int id){
			
			if(object!=null){
				for (Field f : getFields(object.getClass())) {					
					f.setAccessible(true);
					try {
						if(f.isAnnotationPresent(PrimaryKey.class) && isPrimaryKeyAutoIncrement(object))
							f.set(object, id);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}			
			}
		}
		
		
		/**
		 * Assigns the value only to ForeignKey fields whose declared type is exactly the value's
		 * runtime class, so a subclass value does not match. A null value throws inside the try
		 * and is silently ignored, so nothing is assigned.
		 */
		static public void setForeignKeyValue(Object objContext,Object value){
			
			if(objContext!=null){
				try {
					for (Field f : objContext.getClass().getDeclaredFields()) {
						f.setAccessible(true);
						if(f.isAnnotationPresent(ForeignKey.class)){
							if(f.getType().equals(value.getClass()))
								f.set(objContext, value);
						}
					}
				} catch (Exception e) {
				}
			}
		}
				
		
		
	}
	
	
	
}
