/*
 * Builds and migrates the SQLite schema from a context class whose generic fields, such as a List
 * of a model, name the model classes. The constructor reads the context's annotations and opens
 * the database. createUpdateDataBase then generates a CREATE TABLE statement for each model from
 * its annotations. It asks DataBaseManager whether the table exists and whether its stored hash
 * matches the statement's hashCode, then passes the creation and rebuild scripts to CreateTables
 * and UpdateTables. A DeleteCascadeOff annotation on the context class removes ON DELETE CASCADE
 * from the foreign key clauses.
 */
package br.com.evvotec.tracker_old.DAL.SQLiteFramework.SQLite;

import android.content.Context;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.DeleteCascadeOff;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignTable;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.PrimaryKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.SQLiteIgnore;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers.Util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Estrutura de acesso a Dados Sqlite na Plataforma Android
*/

public class DataBaseContext extends DataBaseManager {

	private Class<?> dbContext;
	private boolean DeleteCascadeOff;
	/**
	 * Both arrays stay null when nothing needs creating or updating, and are passed on as they
	 * are.
	 */
	private String[] TablesToCreate;
	private String[] TablesToUpdate;
	
	
	/**
	 * The name and path must be set before Open.
	 */
	public DataBaseContext(Context c,String dbName,String filePath,Class<?> contextClassObject) throws ClassNotFoundException, RuntimeException, Exception {
		super(c);
		DeleteCascadeOff = false;
		dbContext = contextClassObject;
		getContextConfiguration(contextClassObject);
		super.setDataBaseName(dbName);
		super.setDataBasePath(filePath);
		super.Open();
	}

	/**
	 * Call this only after construction, because the existence and hash checks query the open
	 * database.
	 */
	public void createUpdateDataBase() throws Exception{		
		queryAllTables(dbContext);
		super.CreateTables(TablesToCreate);
		super.UpdateTables(TablesToUpdate);
		
	}
	
	private void getContextConfiguration(Class<?> obj){
		if(obj.isAnnotationPresent(DeleteCascadeOff.class))
			DeleteCascadeOff = true;
	}
	
	
	// Each line holds one table; its parts are separated by "p_P"
	private void queryAllTables(Class<?> obj) throws Exception{
		// Create lines have two parts: the statement and the table name. Update lines have five:
		// copy into a temp table, drop, recreate, the temp table name and the model's class name.
		StringBuilder sqlCreate = new StringBuilder();
		StringBuilder sqlUpdate = new StringBuilder();
		
		for (Field f :obj.getDeclaredFields()) {
			Type t = f.getGenericType();
					
			if(t instanceof ParameterizedType)
			{
				// Only generic fields count as tables, and the first type argument is the model
				// class.
				Class<?> modelo = (Class<?>) ((ParameterizedType)t).getActualTypeArguments()[0];									
				String tableName = Util.getTableName(modelo);
				String sql = queryCreateTable(modelo);
				
				
				if(super.IsTableExist(tableName)){
					
					// Any change to the generated text, such as a renamed, added or reordered
					// field, changes the String hashCode and queues a rebuild that keeps the old
					// rows in the temp table.
					if(!super.IsTableUpdated(sql.hashCode())){
						sqlUpdate.append("CREATE TEMPORARY TABLE "+tableName+"_temp as SELECT * FROM "+tableName);
						sqlUpdate.append("p_P");
						sqlUpdate.append("DROP TABLE IF EXISTS "+tableName);
						sqlUpdate.append("p_P");
						sqlUpdate.append(sql);
						sqlUpdate.append("p_P");
						sqlUpdate.append(tableName+"_temp");
						sqlUpdate.append("p_P");						
						sqlUpdate.append(modelo.getName());
						sqlUpdate.append("\n");
					}
					
				}else{
					sqlCreate.append(sql);
					sqlCreate.append("p_P");
					sqlCreate.append(tableName);
					sqlCreate.append("\n");
				}
			}
		}	
		
		// The arrays are assigned only when there is text, so they otherwise keep their earlier
		// value.
		if(sqlCreate.toString().length()>0)
			TablesToCreate = sqlCreate.toString().split("\n");
		
		if(sqlUpdate.toString().length()>0)
			TablesToUpdate = sqlUpdate.toString().split("\n");
	}

	 
	/**
	 * Each part ends with ", ", and the last comma becomes ") ". For example "CREATE TABLE IF NOT
	 * EXISTS Cliente (id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT NOT NULL, " ends as "...
	 * nome TEXT NOT NULL) ".
	 */
	private String queryCreateTable(Class<?> modelo) throws Exception {
		
		StringBuilder sql = new StringBuilder();
		
		sql.append(queryTableName(modelo));
		sql.append(queryPrimaryKey(modelo));
		sql.append(queryFields(modelo));
		sql.append(queryForeignKey(modelo));
	
		//Remover ultima Virgula
		sql.replace(sql.lastIndexOf(","), sql.lastIndexOf(",")+1, ") ");
		
		return sql.toString();
	}
	
	private String queryTableName(Class<?> modelo){
		return "CREATE TABLE IF NOT EXISTS "+Util.getTableName(modelo);	
	}
	
	private String queryPrimaryKey(Class<?> modelo) throws Exception{
		StringBuilder sql = new StringBuilder();
		String pkName = Util.getPrimaryKeyFieldName(modelo);
		boolean autoincrement = Util.isPrimaryKeyAutoIncrement(modelo);
		sql.append(" (");
		// The key column is always INTEGER, whatever the Java type of the field.
		sql.append(pkName+" INTEGER PRIMARY KEY ");
		sql.append((autoincrement ? "AUTOINCREMENT" : "NOT NULL"));
		sql.append(", ");
		return sql.toString();
	}
	
	/**
	 * Primary key and ForeignTable fields add nothing here. Foreign keys become INT columns, and
	 * other fields use the Java simple type name as the SQL type, with String turned into TEXT, so
	 * double gives "double". Recursion goes through every superclass, java.lang.Object included.
	 */
	private String queryFields(Class<?> modelo){

		StringBuilder fields = new StringBuilder();
		
		for (Field f : modelo.getDeclaredFields()) {
			f.setAccessible(true);
			
			if(f.isAnnotationPresent(SQLiteIgnore.class) 
					|| f.getName().equals("shadow$_klass_")
					|| f.getName().equals("shadow$_monitor_")
					|| f.isSynthetic())
				continue;
			
			if(f.isAnnotationPresent(PrimaryKey.class) || f.isAnnotationPresent(ForeignKey.class)|| f.isAnnotationPresent(ForeignTable.class))					
			{
				if(f.isAnnotationPresent(ForeignKey.class))
				{
					ForeignKey fk = f.getAnnotation(ForeignKey.class);
					
					if(fk.Null()){
						fields.append(fk.Name() + " INT NULL, ");
					}else{
						fields.append(fk.Name() + " INT NOT NULL, ");
					}
				
				}
			}else{
				String[] str = Util.checkColumnConfigurations(f);
				String name = str[0];
				String type = str[1];
				
				if(f.getType().getSimpleName().toUpperCase().equals("STRING")){
					type = "TEXT";
				}
				
				String configurations = str[2];
				fields.append(name+" "+type +" "+configurations+", ");
			
			}
		}
		
		if(modelo.getSuperclass()!=null){
			fields.append(queryFields(modelo.getSuperclass()));
		}	

		return fields.toString();
	}
	
	/**
	 * Each ForeignKey field adds "FOREIGN KEY(col) REFERENCES Table(pk) ON DELETE CASCADE, ". The
	 * referenced class must declare a PrimaryKey, or getPrimaryKeyFieldName throws and the whole
	 * statement fails.
	 */
	private String queryForeignKey(Class<?> c) throws Exception {
		
		StringBuilder sql = new StringBuilder();

		for (Field f : c.getDeclaredFields()) {
			f.setAccessible(true);
			
			if(f.isAnnotationPresent(ForeignKey.class))				
			{			
				ForeignKey fk = f.getAnnotation(ForeignKey.class);
				
				String tableNameForeign;
				Class<?> foreignClass = null;
				
				// For a generic field the table is the type argument's, by its Table annotation if
				// it has one.
				if(f.getGenericType() instanceof ParameterizedType)
				{
					foreignClass = (Class<?>) ((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];									
					tableNameForeign = Util.getTableName(foreignClass);
				}else{
					try {
					foreignClass = Class.forName(f.getType().getName());
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					tableNameForeign=Util.getTableName(foreignClass);
				}
					
					sql.append("FOREIGN KEY(");
						sql.append(fk.Name());
					sql.append(") REFERENCES ");
						sql.append(tableNameForeign+"(");
							sql.append(Util.getPrimaryKeyFieldName(foreignClass));
							
							// DeleteCascadeOff is set in the constructor from the context class's
							// annotation.
							if(!DeleteCascadeOff){
					sql.append(") ");
					sql.append("ON DELETE CASCADE, ");
					}else
					sql.append("), ");
			}
		
		
		}			
		return sql.toString();
				
	}
	
	
	
}
