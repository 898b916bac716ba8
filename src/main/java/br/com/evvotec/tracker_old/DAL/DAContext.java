/*
 * Opens the app's SQLite database TRACKER.db through the DataBaseContext base class and wraps its
 * capitalized open, close, insert, update, delete, select and query methods in lower-case ones.
 * Callers create an instance, use it, then close it; GenericCRUD does this for each raw query it
 * runs. Insert adds the one rule of its own: a row id of -1 becomes an exception instead of a
 * return value.
 */
package br.com.evvotec.tracker_old.DAL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.NonNull;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.SQLite.DataBaseContext;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.SQLite.DbSet;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.Model.Cliente;
import br.com.evvotec.tracker_old.Model.LOTAR;
import br.com.evvotec.tracker_old.Model.LTSEG;
import br.com.evvotec.tracker_old.Model.MTAUS;
import br.com.evvotec.tracker_old.Model.MTDEV;
import br.com.evvotec.tracker_old.Model.PMSAC;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.STPRT;
import br.com.evvotec.tracker_old.Model.TPANO;
import br.com.evvotec.tracker_old.Model.TPPRO;
import br.com.evvotec.tracker_old.Model.TRANS;
import br.com.evvotec.tracker_old.Model.UNDOP;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.Tracker;

public class DAContext extends DataBaseContext
{
    /**
     * One DbSet field per model entity, each typed by its model class.
     */
    private DbSet<Cliente>cliente;
    private DbSet<STPRT>stprt;
    private DbSet<PMSAC> pmsac;
    private DbSet<TRANS> trans;
    private DbSet<TPANO> tpano;
    private DbSet<ANXPR> anxpr;
    private DbSet<ANDPR> andpr;
    private DbSet<TPPRO> tppro;
    private DbSet<ANMPR> anmpr;
    private DbSet<LTSEG> ltseg;
    private DbSet<LOTAR> lotar;
    private DbSet<PROTO> proto;
    private DbSet<AREA> area;
    private DbSet<UNDOP> undop;
    private DbSet<MTAUS> mtaus;
    private DbSet<MTDEV> mtdev;
    private DbSet<USUPA> usupa;
    /**
     * File name passed to the base class, so every instance of this class opens the same database.
     */
    private static final String dataBaseName = "TRACKER.db";

    /**
     * Uses the application-wide context from Tracker, so an instance can be built without an
     * Activity; any failure in the base constructor propagates as Exception.
     */
    public DAContext() throws Exception {
        super(Tracker.getAppContext(),DAContext.dataBaseName, null, DAContext.class);
    }

    public void open() {
        super.Open();
    }

    public void close() {
        super.Close();
    }

    /**
     * METODOS PARA EJECUCION DIRECTA.
     */

    /**
     * A failed insert throws, so no caller takes the row as stored.
     */
    public int insert(String tableName, ContentValues insertValues) {
        int id = super.Insert(tableName, insertValues);
        // The android SQLException is unchecked, so callers are not forced to catch it; the table
        // name in the message tells which write failed.
        if (id == -1) throw new SQLException("Falha ao gravar " + tableName);
        return id;
    }

    public void update(String tableName, ContentValues updateValues, String whereClause, String[] paremeters) {
        super.Update(tableName, updateValues, whereClause, paremeters);
    }

    public void delete(String tableName, String whereClause, String[] paremeters) {
        super.Delete(tableName, whereClause, paremeters);
    }

    /**
     * Returns the cursor for a raw SQL statement; GenericCRUD.executeQuery keeps this context open
     * until that cursor is closed.
     */
    public Cursor select(String sentencia) {
        return super.Select(sentencia);
    }

    @Override
    public void executeQuery(String sentencia) {
        super.executeQuery(sentencia);
    }

    @Override
    public String get(@NonNull String columnName, @NonNull String tableName, @NonNull String whereClause) {
        return super.get(columnName, tableName, whereClause);
    }
}
