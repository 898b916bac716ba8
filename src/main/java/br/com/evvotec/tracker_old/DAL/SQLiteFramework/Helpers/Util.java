/*
 * Reads model annotations by reflection to give the names and values that schema building and row
 * mapping share: field lists across a class hierarchy, primary key name, value and autoincrement
 * flag, foreign key column names, column settings and table names. getFields and
 * isForignTablePresent cover superclasses. The primary key and foreign key helpers look only at
 * fields declared on the class itself.
 */
package br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ColumnConfiguration;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignTable;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Estrutura de acesso a Dados Sqlite na Plataforma Android
*/

public class Util {

	
	
/**
 * Returns the subclass's own fields first, then each superclass's in turn, stopping before
 * java.lang.Object.
 */
public static ArrayList<Field> getFields(Class<?> obj) {
		
		ArrayList<Field> list = new ArrayList<Field>();
		
		for (Field f : obj.getDeclaredFields()) {
			list.add(f);
        }
		if(obj.getSuperclass()!=null)
			if(!obj.getSuperclass().getName().equals("java.lang.Object"))
				list.addAll(getFields(obj.getSuperclass()));
					
		
		return list;
	}

public static List<String> getListForeignKey(Object obj){
	List<String> output = new ArrayList<String>();
	for (Field f : obj.getClass().getDeclaredFields()) {
		f.setAccessible(true);
		if(f.isAnnotationPresent(ForeignKey.class))
		output.add(f.getAnnotation(ForeignKey.class).Name());
	}
	return output;
}
	
	public static boolean isForignTablePresent(Class<?> obj){
		
		for (Field f : getFields(obj)) {
			f.setAccessible(true);
			
			if(f.isAnnotationPresent(ForeignTable.class))
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * Joins the names with ", ", so {"a","b","c"} becomes "a, b, c". An empty array gives "".
	 */
	public static String getFieldsToSearch(String[] fieldsToSearch){
		String output = new String();
		for (int t = 0; t < fieldsToSearch.length; t++) {
			if(t+1<fieldsToSearch.length)
				output+= fieldsToSearch[t]+", ";
			else
				output+= fieldsToSearch[t];
		}
		return output;
	}
	
	/**
	 * Uses the first declared PrimaryKey field, and a ColumnConfiguration Name replaces the field
	 * name. A class with no such field throws, which stops table creation for that model.
	 */
	public static String getPrimaryKeyFieldName(Class<?> objType) throws Exception{
		
		String primaryField=null;
		
		for (Field f : objType.getDeclaredFields()) {
			f.setAccessible(true);
			
			if(f.isAnnotationPresent(PrimaryKey.class)){
				
				if(f.isAnnotationPresent(ColumnConfiguration.class)){
					ColumnConfiguration cc = f.getAnnotation(ColumnConfiguration.class); 
					if(cc.Name()!="")
						primaryField = cc.Name();
					else
						primaryField = f.getName();
					}else
						primaryField = f.getName();
				break;
			}
		}
		if(primaryField ==null){
			throw  new Exception("Missing Annotation PrimeryKey on Model: "+objType.getSimpleName());
		}
		return primaryField;
	}
	
	/**
	 * Parses the key's text as an int. When there is no key or parsing fails, for example for a
	 * value above Integer.MAX_VALUE, it prints the trace and returns 0.
	 */
	public static int getPrimaryKeyValue(Object objContext){
		
		for (Field f : objContext.getClass().getDeclaredFields()) {
			f.setAccessible(true);
			
			if(f.isAnnotationPresent(PrimaryKey.class)){
				try {
					return Integer.parseInt(f.get(objContext).toString());
				}  catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
					
			}
		}
		return 0;
	}
	
	/**
	 * Returns the autoIncrement setting of the first PrimaryKey field declared on the argument's
	 * runtime class, or false if there is none.
	 */
	public static boolean isPrimaryKeyAutoIncrement(Object objContext){
		for (Field f : objContext.getClass().getDeclaredFields()) {
			
			if(f.isAnnotationPresent(PrimaryKey.class))
			{
				return f.getAnnotation(PrimaryKey.class).autoIncrement();	
			}
		}
		return false;
	}
	
	/**
	 * Returns {column name, Java simple type name, "NOT NULL" or ""}. For example, String nome
	 * with ColumnConfiguration(Nullable=false) gives {"nome","String","NOT NULL"}. Without the
	 * annotation the third entry is always "".
	 */
	public static String[] checkColumnConfigurations(Field f){
		
		f.setAccessible(true);
		String[] str = new String[3]; 
		String name="";
		String type="";
		String nullable="";
		
		if(f.isAnnotationPresent(ColumnConfiguration.class))
		{			
			ColumnConfiguration cc = f.getAnnotation(ColumnConfiguration.class);
			if(cc.Name()!="")  
				name = cc.Name(); 
			else  
				name = f.getName();  		
			type = f.getType().getSimpleName();			 
			nullable = (((cc.Nullable()) ? "":"NOT NULL") );			
		}else {
			name = f.getName();
			type = f.getType().getSimpleName();
		}
		
		str[0] = name;
		str[1] = type;
		str[2] = nullable;
		
		return str; 
	}
	
	/**
	 * Uses the Table annotation's Name when it is present, otherwise the class's simple name.
	 */
	public static String getTableName(Class<?> objType){
		if (objType.isAnnotationPresent(Table.class))
			return objType.getAnnotation(Table.class).Name();
		else
			return objType.getSimpleName();
	}
	
}
