package br.com.evvotec.tracker_old.DAL.SQLiteFramework.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.Log;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Annotations.ForeignKey;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers.CrudHelper;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers.Util;

import java.lang.reflect.Field;

/**
 * Every field declared static here is shared by all instances and subclasses, so a name or path
 * set through one DbSet applies to every other.
 */
@SuppressWarnings("ALL")
public class DataBaseManager {
    private static DataBaseConfigurations DbConfig;
    private static String dataBasePath;
    private static String dataBaseName;
    private Context context;
    private SQLiteDatabase db;

    public DataBaseManager(Context ctx) {
        context = ctx;
    }

    /**
     * Writes the static field, so the last caller wins for every instance.
     */
    protected void setDataBaseName(String dataBaseName) {
        this.dataBaseName = dataBaseName;
    }

    /**
     * The path is joined to the name with no separator, so it must end with one. For example,
     * "/data/x/" plus "a.db" gives "/data/x/a.db".
     */
    protected void setDataBasePath(String dataBasePath) {
        this.dataBasePath = dataBasePath;
    }

    protected SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    private void CreateTableConfiguration() {
        db.execSQL(DbConfig.getCreateTableDatabaseConfigurations());
    }

    /**
     * Each entry is "DDL p_P TableName". The DDL's hashCode is stored per table in
     * DATABASE_CONFIGURATIONS so that later changes to the script can be detected.
     */
    protected void CreateTables(String[] tablesSQL) {
        if (tablesSQL != null) {
            // Opens the database and closes it again at the end, so the connection is never left
            // open by this method.
            Open();
            // Foreign key enforcement in SQLite is per connection, so it only applies until Close.
            db.execSQL("PRAGMA foreign_keys=ON;");

            for (String str : tablesSQL) {
                // The split must give at least two parts, or reading the table name at index 1
                // throws.
                String[] tableScripts = str.split("p_P");
                db.execSQL(tableScripts[0]);
                ContentValues values = new ContentValues();
                values.put("TableName", tableScripts[1]);
                values.put("HashCode", tableScripts[0].hashCode());
                Insert("DATABASE_CONFIGURATIONS", values);
            }
            Close();
        }
    }

    /**
     * Each entry is split on "p_P" into five parts. Parts 0 to 2 are DDL, part 3 is the temporary
     * table holding the old rows, and part 4 is the class name used to map its columns. The
     * database is opened again here, since CreateTables closes it.
     */
    protected void UpdateTables(String[] tablesSQL) throws Exception {
        Open();
        if (tablesSQL != null) {

            for (String str : tablesSQL) {
                String[] tableScripts = str.split("p_P");
                int cont1 = 0;

                // Runs the three DDL scripts in order. If any of them fails, only scripts 1 and 2
                // are run again and the loop ends.
                while (cont1 < 3) {
                    try {
                        db.execSQL(tableScripts[cont1]);
                        cont1++;
                    } catch (Exception ex) {
                        /**
                         * No contexto "tableScripts" posições 0, 1, 2 --> Sempre estara com os scripts
                         * DDL utilizados na funcionalidade de UPGRADE.
                         * Em caso de erro executa novamente os scripts das posições 1 e 2.
                         */
                        for (int cont2 = 1; cont2 < 3; cont2++) db.execSQL(tableScripts[cont2]);
                        break;
                    }
                }

                // If this query fails, the cursor stays null and no rows are copied.
                String strSelect = "SELECT * FROM " + tableScripts[3];
                Cursor cursor = null;
                try {
                    cursor = Select(strSelect);
                } catch (Exception ex) {
                }

                CrudHelper Helper = new CrudHelper();
                ContentValues values = new ContentValues();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Instantiates the mapped class only to read its fields. It needs
                        // a public no-argument constructor.
                        Class<?> _class = Class.forName(tableScripts[4]);

                        Object c = _class.newInstance();

                        // Inherited fields are columns too, and a foreign key's column is
                        // named by its annotation.
                        for (Field fld : Util.getFields(c.getClass())) {
                            fld.setAccessible(true);
                            String fieldName = fld.isAnnotationPresent(ForeignKey.class) ? fld.getAnnotation(ForeignKey.class).Name() : Util.checkColumnConfigurations(fld)[0];
                            int index = cursor.getColumnIndex(fieldName);

                            // Fields with no matching column in the old table are skipped, so new
                            // columns get their defaults.
                            if (index >= 0) {
                                // Field types not listed here, such as a referenced model,
                                // are copied as the stored text.
                                switch (fld.getType().getSimpleName().toUpperCase()) {
                                    case "STRING":
                                    case "CHAR": //Character --> Select
                                        values.put(cursor.getColumnName(index), cursor.getString(index));
                                        break;
                                    case "BYTE[]":
                                        values.put(cursor.getColumnName(index), cursor.getBlob(index));
                                        break;
                                    case "INT":
                                        values.put(cursor.getColumnName(index), cursor.getInt(index));
                                        break;
                                    case "LONG":
                                        values.put(cursor.getColumnName(index), cursor.getLong(index));
                                        break;
                                    case "SHORT":
                                        values.put(cursor.getColumnName(index), cursor.getShort(index));
                                        break;
                                    case "DOUBLE":
                                        values.put(cursor.getColumnName(index), cursor.getDouble(index));
                                        break;
                                    case "FLOAT":
                                        values.put(cursor.getColumnName(index), cursor.getFloat(index));
                                        break;
                                    case "BOOLEAN":
                                        // Booleans are copied as stored, so "true", "false" or 1
                                        // keep their value.
                                    default:
                                        values.put(cursor.getColumnName(index), cursor.getString(index));
                                        break;
                                }
                            }
                        }
                        // Rows are copied into the table whose name is part 3 without "_temp". The
                        // values are cleared after each row so that columns do not carry over.
                        Insert(tableScripts[3].replace("_temp", ""), values);
                        values.clear();
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();

                try {
                    String tblName = tableScripts[3].replace("_temp", "");
                    // The stored hash comes from script 2, not script 0 as in CreateTables.
                    int hashTable = tableScripts[2].hashCode();
                    values.put("HashCode", hashTable);
                    Update("DATABASE_CONFIGURATIONS", values, "TableName = ?", new String[]{tblName});
                    values.clear();
                } catch (Exception ex) {
                    String tblName = tableScripts[3].replace("_temp", "");
                    int hashTable = tableScripts[2].hashCode();
                    values.put("TableName", tblName);
                    values.put("HashCode", hashTable);
                    Insert("DATABASE_CONFIGURATIONS", values);
                    values.clear();
                }
            }
        }
    }

    /**
     * Metodo responsavel por abrir o acesso ao banco de dados informado na classe heradada.
     *
     * @return Boolean - Retorna a condição de abertura, se verdadeiro, o acesso ao banco
     * de dados foi realizado com sucesso, se falso o acesso ao banco de dados falhou.
     */
    protected boolean Open() {
        // Reopens only when there is no usable handle, so repeated calls reuse one connection.
        if (db == null || !db.isOpen()) {
            // Verifica se deve ser considerado caminho do banco de dados
            if (dataBasePath != null && !dataBasePath.equals("")) db = context.openOrCreateDatabase(dataBasePath + dataBaseName,
                    Context.MODE_PRIVATE, null);

            else try {
                db = context.openOrCreateDatabase(dataBaseName,
                        Context.MODE_PRIVATE, null);
            } catch (Exception Error) {
                Log.e("Teste", Error.getMessage());
            }
        }

        // If opening failed and db is still null, this line throws instead of returning false.
        return db.isOpen();
    }

    /**
     * Metodo chamado para fechar o banco de dados.
     *
     * @return Boolean - Retorna verdadeiro se o fechamento ocorreu sem erro, falso caso contrario.
     */
    protected boolean Close() {
        try {
            if (db.isOpen()) {
                db.close();
                // Clearing the handle makes the next Open create a new connection.
                db = null;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Realiza a execução do comando SELECT, extraindo um tipo especificado e
     * retornado em forma de String.
     *
     * @param selectedColumn Nome da coluna a ser buscado o valor. Pode ser um select de agragação com "SUM(RecordCount)"
     * @param tblName        Nome da tabela a ser realizada a seleção.
     * @param criteria       Constraints sem a palavra WHERE, exemplo: (DATE = '01-01-2011'). Vazio para nenhuma.
     * @return Valor da primeira coluna da primeira linha, ou String vazia se não houver resultado.
     */
    protected String get(@NonNull String selectedColumn, @NonNull String tblName, @NonNull String criteria) {
        // An empty string is returned when there are no rows or the query fails.
        String columnValue = new String();

        if (db == null || !db.isOpen()) Open();

        try {
            // Column, table and criteria are inserted as raw SQL text, so callers must quote any
            // values themselves.
            String query = "SELECT " + selectedColumn + " FROM " + tblName + (criteria.isEmpty() ? "" : " WHERE " + criteria);
            Cursor dbresult = db.rawQuery(query, null);
            if (dbresult.getCount() > 0) {
                dbresult.moveToFirst();
                columnValue = dbresult.getString(0);
            }
            dbresult.close();
        } catch (Exception ex) {
            Log.d("DataBaseManager", "DbValue: ", ex);
        }

        return columnValue;
    }

    /**
     * Realiza a inserção no banco de dados.
     *
     * @param tableName   Nome da tabela a ser realizado o insert
     * @param initialValues Dados a ser inserido
     * @return Retorna o ID da linha inserida
     */
    protected int Insert(String tableName, ContentValues initialValues) {
        // The row id returned by SQLiteDatabase.insert is cut to int. It is -1 when the insert
        // fails.
        return (int) db.insert(tableName, null, initialValues);
    }

    /**
     * Realiza a atualização dos recors, caso o criterios sejam verdadeiros (linha por linha).
     *
     * @param tableName     Nome da tabela a ser atualizada
     * @param updateValues  datacontains de atualização.
     * @param criteria      constraints para o update (cláusula WHERE, sem a palavra WHERE)
     * @param criteriaParam Lista de parametros para o SQLite alimentar
     */
    protected void Update(String tableName, ContentValues updateValues, String criteria, String[] criteriaParam) {
        db.update(tableName, updateValues, criteria, criteriaParam);
    }

    /**
     * Realiza a exclusão dos registros conforme os criterios solicitados.
     *
     * @param tableName     Nome da tabela a ser realizado a deleção
     * @param criteria      constraints a ser adicionada (Cláusula WHERE)
     * @param criteriaParam Lista de parametros para o SQLite alimentar
     */
    protected void Delete(String tableName, String criteria, String[] criteriaParam) {
        db.delete(tableName, criteria, criteriaParam);
    }

    /**
     * Retorna a seleção realizada.
     *
     * @param selectQuery Comando SELECT do SQL
     * @return Retorna o estado atual do cursos com a querie solicitada.
     */
    protected Cursor Select(String selectQuery) {
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Executa comandos SQL diversos.
     *
     * @param Query Comando do SQL
     */
    protected void executeQuery(String Query) {
        db.execSQL(Query);
    }

    protected boolean IsTableUpdated(int hashCode) {
        // DbConfig is only set by IsTableExist, so that method must run first.
        return DbConfig.CheckHashTable(hashCode);
    }

    protected boolean IsTableExist(String tableName) {
        // Each call replaces the shared DbConfig and runs its create-table script.
        DbConfig = new DataBaseConfigurations();
        CreateTableConfiguration();

        // Single quotes are doubled so that the name stays inside the SQL string literal.
        String query = "SELECT * FROM DATABASE_CONFIGURATIONS WHERE TableName = '" + String.valueOf(tableName).replace("'", "''") + "'";
        Cursor cursor = Select(query);
        boolean exist = DbConfig.CheckTableExist(cursor);
        cursor.close();
        return exist;
    }


}
