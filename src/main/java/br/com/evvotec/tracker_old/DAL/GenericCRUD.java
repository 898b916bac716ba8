/*
 * Gives typed create, read, update and delete for one model class by forwarding to a DbSet built
 * from the given Context and Class. The constructor opens that DbSet, and close releases it and
 * clears every field, so an instance is not used again after closing. Reads fill objects or lists
 * the caller passes in, or build a new item by reflection, while raw SQL goes through a
 * short-lived DAContext instead. Subclasses supply only the existence check.
 */
package br.com.evvotec.tracker_old.DAL;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import br.com.evvotec.tracker_old.DAL.SQLiteFramework.SQLite.DbSet;

import java.util.ArrayList;

public abstract class GenericCRUD<T>
{
    private Context context;
    private DbSet<T> ctx;
    private Class<T> clazz;
    public GenericCRUD(Context context,Class<T> clazz)
    {
        this.context = context;
        this.clazz = clazz;
        this.open();
    }

    public void open()
    {
        this.ctx = new DbSet<>(this.context,this.clazz);
    }
    
    public void insert(T item) throws Exception 
    {
        this.ctx.Insert(item);
    }

    public void update(T item) throws Exception {
        this.ctx.UpDate(item);
    }

    public void update(ArrayList<T> items) throws Exception {
        this.ctx.UpDate(items);
    }

    /**
     * Each subclass decides what makes an item count as already stored.
     */
    public abstract boolean exist(T item);

    public void delete(T item) throws Exception
    {
        this.ctx.Delete(item);
    }

    public void delete(ArrayList<T> items) throws Exception
    {
        this.ctx.Delete(items);
    }

    public void delete(String where) throws Exception
    {
        this.ctx.Delete(where);
    }

    public void getLast(T item, String orderby) throws Exception
    {
        // For orderby "id" the suffix is "ORDER BY id DESC LIMIT 1", so the single selected row is
        // the one with the highest id.
        String query = "ORDER BY "+orderby+" DESC LIMIT 1";
        this.ctx.SelectFrom(item,query);
    }

    public void getById(T item, int id)  throws Exception
    {
        this.ctx.Select(item,id);
    }

    public void getById(T item, int id,String...valuesToJoin)  throws Exception
    {
        this.ctx.Select(item,id,valuesToJoin);
    }

    public T getById(int id)throws Exception
    {
        // The item is created by reflection, so T needs an accessible no-argument constructor;
        // reflection errors and select failures propagate to the caller.
        Class<?> cls = Class.forName(this.clazz.getName());
        T item = (T) cls.newInstance();
        this.ctx.Select(item,id);
        return  item;
    }

    public void getAll(ArrayList<T> list) throws Exception
    {
        this.ctx.Select(list);
    }

    public void getWhere(ArrayList<T> list,String where) throws Exception
    {
        this.ctx.Select(list,where);
    }

    public void getWhere(ArrayList<T> list,String where,String...valuesToJoin) throws Exception
    {
        this.ctx.Select(list,where,valuesToJoin);
    }

    public T getSingle(String where) throws Exception
    {
        Class<?> cls = Class.forName(this.clazz.getName());
        T item = (T) cls.newInstance();
        this.ctx.Select(item,where);
        return  item;
    }

    public T getSingle(String where, String... valuesToJoin) throws Exception
    {
        Class<?> cls = Class.forName(this.clazz.getName());
        T item = (T) cls.newInstance();
        this.ctx.Select(item,where,valuesToJoin);
        return  item;
    }

    public Cursor executeQuery(String query)
    {
        DAContext dao = null;
        try
        {
            // Opens a separate DAContext for the cursor; closing the cursor closes it too.
            dao = new DAContext();
            // A final copy is needed because dao is reassigned and the anonymous wrapper must
            // capture the context.
            final DAContext context = dao;
            return new CursorWrapper(dao.select(query))
            {
                @Override
                public void close()
                {
                    super.close();
                    context.close();
                }
            };
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // dao is still null if the DAContext constructor threw; on any failure the caller gets
            // null instead of a cursor.
            if (dao != null)
                dao.close();
        }
        return null;
    }

    public boolean any() throws ClassNotFoundException
    {
        // Loads every row only to test for one; a failed select is printed and reported as false.
        ArrayList<T> list = new ArrayList<>();
        try
        {
            this.ctx.Select(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return (list.size() > 0);
    }

    public void close(){
        // Once the fields are cleared, any later call that uses the DbSet meets null.
        this.ctx.close();
        this.ctx = null;
        this.context = null;
        this.clazz = null;
    }

    public void setOrderby(String value)
    {
        this.ctx.orderBy(value);
    }

    public void execSQL(String rawQuery)
    {
        DAContext dao = null;
        try
        {
            // Each statement runs on its own DAContext, closed in finally whether or not it
            // succeeded; errors are printed, not rethrown, so callers cannot tell a statement
            // failed.
            dao = new DAContext();
            dao.executeQuery(rawQuery);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (dao != null)
            {
                dao.close();
            }
        }

    }
}
