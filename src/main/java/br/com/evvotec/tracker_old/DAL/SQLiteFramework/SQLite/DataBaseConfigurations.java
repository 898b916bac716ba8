/*
 * Describes a bookkeeping table that maps each table name to the hash of its create statement, and
 * holds the one row read from it. CheckTableExist must run first to load the row, and
 * CheckHashTable then compares a new hash against it.
 */
package br.com.evvotec.tracker_old.DAL.SQLiteFramework.SQLite;

import android.database.Cursor;

/**
 * Estrutura de acesso a Dados Sqlite na Plataforma Android
*/

public class DataBaseConfigurations {

	/**
	 * The UNIQUE constraint allows at most one stored hash per table name.
	 */
	private static final String CREATE_TABLE_DATABASE_CONFIGURATIONS = "CREATE TABLE IF NOT EXISTS DATABASE_CONFIGURATIONS "
		+ "(TableName TEXT NOT NULL UNIQUE, "
		+ "HashCode INTEGER NOT NULL)";
	
	private String TableName;
	private int 	TableHashCode;	
	
	public DataBaseConfigurations() {}
	
	/**
	 * Reads only the first row, and the cursor must contain TableName and HashCode columns.
	 */
	public boolean CheckTableExist(Cursor c){
		if(c.getCount()>0){
			c.moveToFirst();
			TableName = c.getString(c.getColumnIndex("TableName"));
			TableHashCode = c.getInt(c.getColumnIndex("HashCode"));
			return true;
		}else
			return false;
	}
	
	/**
	 * Before CheckTableExist loads a row, the stored hash is 0.
	 */
	public boolean CheckHashTable(int hashCode){
		if(TableHashCode == hashCode){
			return true;
		}else{
			return false;
		}
	}
	
	public static String getCreateTableDatabaseConfigurations(){
		return CREATE_TABLE_DATABASE_CONFIGURATIONS;
	}
	
	
	
}
