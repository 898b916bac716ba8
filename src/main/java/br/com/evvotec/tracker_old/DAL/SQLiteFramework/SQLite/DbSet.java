package br.com.evvotec.tracker_old.DAL.SQLiteFramework.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers.CrudHelper;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers.Util;

import java.util.List;

@SuppressWarnings("ALL")
public class DbSet<T> extends DataBaseManager {
    private CrudHelper crudHelper = new CrudHelper();
    private CrudHelper.SelectHelper<T> selectHelper = new CrudHelper.SelectHelper<T>();
    private Class<T> classType;
    private String orderBy;

    /**
     * Constructor.
     *
     * @param ctx       - Application context (we need this to access the database).
     * @param classType - Type Table from which data will be collected.
     */
    public DbSet(Context ctx, Class<T> classType) {
        super(ctx);
        this.classType = classType;
        // The connection is opened when the object is built and stays open until close().
        super.Open();
        // Foreign keys are enforced per connection, so the schema's ON DELETE CASCADE needs them
        // on here, where the rows are deleted.
        getSQLiteDatabase().execSQL("PRAGMA foreign_keys=ON;");
    }

    /**
     * After this call the helpers and type are null, so this instance cannot be used again.
     */
    public void close() {
        crudHelper = null;
        selectHelper = null;
        classType = null;
        super.Close();
    }

    /**
     * Insert Object at the table to DataBase.
     *
     * @param object - Table data to be added to the database.
     */
    public void Insert(T object) throws Exception {
        ContentValues values = new ContentValues();

        crudHelper.getValues(object, values);
        int lId = super.Insert(Util.getTableName(object.getClass()), values);
        // The generated id is written back into the object before its child rows are inserted, so
        // that the children can take it as a foreign key.
        CrudHelper.InsertHelper.setPrimerykeyToObject(object, lId);
        values.clear();

        // Child tables are inserted after the parent because they need the parent's key.
        if (Util.isForignTablePresent(object.getClass())) InsertForeignTable(object);
    }

    /**
     * Insert the Object in the Foreign table to DataBase.
     *
     * @param object - Table data to be added to the database.
     */
    private void InsertForeignTable(Object object) {
        // Any exception stops the remaining child inserts without being reported to the caller.
        // Rows already inserted are kept.
        try {
            Object[] objTables = crudHelper.getForeignTables(object).toArray();

            for (Object currObj : objTables) {
                if (currObj != null) {
                    // Copies the parent's key into the child before the child's values are read.
                    CrudHelper.InsertHelper.setForeignKeyValue(currObj, object);
                    ContentValues values = new ContentValues();

                    crudHelper.getValues(currObj, values);
                    int lId = super.Insert(Util.getTableName(currObj.getClass()), values);
                    CrudHelper.InsertHelper.setPrimerykeyToObject(currObj, lId);
                    values.clear();

                    // Recurses for each level of nested foreign tables.
                    if (Util.isForignTablePresent(currObj.getClass())) InsertForeignTable(currObj);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Update single row SQLite at the table to DataBase.
     *
     * @param object - Table data to be updated at the database.
     */
    public void UpDate(T object) throws Exception {
        ContentValues values = new ContentValues();

        crudHelper.getValues(object, values);

        // The table comes from classType, but the key field and value come from the object's
        // runtime class.
        String tableName = Util.getTableName(classType);
        String fieldName = Util.getPrimaryKeyFieldName(object.getClass());
        int keyValue = Util.getPrimaryKeyValue(object);

        // Only rows whose primary key equals the object's current key are changed. A key not yet
        // set matches no row.
        super.Update(tableName, values, fieldName + "=?", new String[]{String.valueOf(keyValue)});
    }

    /**
     * Update List<T> rows SQLite at the table to DataBase.
     *
     * @param items - Table data to be updated at the database.
     */
    public void UpDate(List<T> items) throws Exception {
        for (T t : items) {
            ContentValues values = new ContentValues();

            crudHelper.getValues(t, values);

            String tableName = Util.getTableName(classType);
            String fieldName = Util.getPrimaryKeyFieldName(t.getClass());
            int keyValue = Util.getPrimaryKeyValue(t);

            super.Update(tableName, values, fieldName + "=?", new String[]{String.valueOf(keyValue)});
        }
    }

    /**
     * Delete Object at the table to DataBase.
     *
     * @param object - Table data to be removed at the database.
     */
    public void Delete(T object) throws Exception {
        super.Delete(Util.getTableName(classType), Util.getPrimaryKeyFieldName(object.getClass()) + "=?", new String[]{String.valueOf(Util.getPrimaryKeyValue(object))});
    }

    /**
     * Delete List<Object> at the table to DataBase.
     *
     * @param items - Table data to be removed at the database.
     */
    public void Delete(List<T> items) throws Exception {
        for (T t : items) super.Delete(Util.getTableName(classType), Util.getPrimaryKeyFieldName(t.getClass()) + "=?", new String[]{String.valueOf(Util.getPrimaryKeyValue(t))});
    }

    /**
     * Delete the rows of the table matching the criteria.
     *
     * @param criteria - Criterias for delete data at the database (WHERE statement).
     */
    public void Delete(String criteria) throws Exception {
        // The criteria is a raw WHERE clause without the word WHERE. Null deletes every row.
        super.Delete(Util.getTableName(classType), criteria, null);
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param object - Table data to be selected at the database.
     * @param queryFrom - Text appended after "SELECT * FROM table". Exemplo: INNER JOIN..., LIMIT 10, OFFSET 1...
     */
    public void SelectFrom(T object, String queryFrom) throws Exception {
        // queryFrom is appended as raw SQL after the table name.
        Cursor cursor = super.Select("SELECT * FROM " + Util.getTableName(classType) + " " + queryFrom);

        selectHelper.SelectToSingle(object, cursor);
        cursor.close();
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param object - Table data to be selected at the database.
     * @param primarykeyValue - Searched primary key to return at the object.
     */
    public void Select(T object, int primarykeyValue) throws Exception {
        // The key is inserted as a number literal. If no row matches, the object is left to
        // SelectToSingle's handling.
        Cursor cursor = super.Select("SELECT * FROM " + Util.getTableName(classType) + " WHERE " + Util.getPrimaryKeyFieldName(object.getClass()) + " = " + primarykeyValue);

        selectHelper.SelectToSingle(object, cursor);
        cursor.close();
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param object - Table data to be selected at the database.
     * @param primarykeyValue - Searched primary key to return at the object.
     * @param fields - Columns/alias to search at the database.
     */
    public void Select(T object, int primarykeyValue, String[] fields) throws Exception {
        Cursor cursor = super.Select("SELECT " + crudHelper.getFieldsToSearch(fields) + " FROM " + Util.getTableName(classType) +
                " WHERE " + Util.getPrimaryKeyFieldName(object.getClass()) + " = " + primarykeyValue);

        selectHelper.SelectToSingle(object, cursor);
        cursor.close();
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param object - Table data.
     * @param criteria - Criteria for select data at the database.
     */
    public void Select(T object, String criteria) throws Exception {
        // The criteria is inserted as raw SQL text, so any quoting of values is up to the caller.
        Cursor cursor = super.Select("SELECT * FROM " + Util.getTableName(classType) +
                " WHERE " + criteria);

        selectHelper.SelectToSingle(object, cursor);
        cursor.close();
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param object - Table data.
     * @param criteria - Criteria for select data at the database.
     * @param fields - Columns/alias to search at the database.
     */
    public void Select(T object, String criteria, String[] fields) throws Exception {
        Cursor cursor = super.Select("SELECT " + crudHelper.getFieldsToSearch(fields) + " FROM " + Util.getTableName(classType) +
                " WHERE " + criteria);

        selectHelper.SelectToSingle(object, cursor);
        cursor.close();
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param items - Table data.
     */
    public void Select(List<T> items) throws Exception {
        String queryBuilder = "SELECT * FROM " + Util.getTableName(classType);

        // orderBy applies to a single query and is cleared once it is used.
        if (orderBy != null && !orderBy.isEmpty()) {
            queryBuilder += " ORDER BY " + orderBy;
            orderBy = null;
        }

        Cursor cursor = super.Select(queryBuilder);

        selectHelper.SelectToList(items, cursor, classType);
        cursor.close();
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param items - Table data.
     * @param criteria - Criteria for select data at the database.
     */
    public void Select(List<T> items, String criteria) throws Exception {
        String queryBuilder = "SELECT * FROM " + Util.getTableName(classType) + " WHERE " + criteria;

        if (orderBy != null && !orderBy.isEmpty()) {
            queryBuilder += " ORDER BY " + orderBy;
            orderBy = null;
        }

        Cursor cursor = super.Select(queryBuilder);

        selectHelper.SelectToList(items, cursor, classType);
        cursor.close();
    }

    /**
     * Select Object from the table to DataBase.
     *
     * @param items - Table data.
     * @param criteria - Criteria for select data at the database.
     * @param fields - Columns/alias to search at the database.
     */
    public void Select(List<T> items, String criteria, String[] fields) throws Exception {
        // This variant ignores orderBy and leaves it set for the next list query.
        Cursor cursor = super.Select("SELECT " + crudHelper.getFieldsToSearch(fields) + " FROM " + Util.getTableName(classType) +
                " WHERE " + criteria);

        selectHelper.SelectToList(items, cursor, classType);
        cursor.close();
    }

    /**
     * Orderby field name at the database.
     *
     * @param orderby - Column name to use sorting. Form: "DESC" or "ASC".
     */
    public void orderBy(String orderby) {
        // The value is inserted after ORDER BY as raw SQL, for example "Name DESC".
        orderBy = orderby;
    }
}
