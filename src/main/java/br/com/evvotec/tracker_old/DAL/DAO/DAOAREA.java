/*
 * Reads AREA rows joined with their UNDOP, optionally narrowed to the areas a user holds in LOTAR,
 * and checks whether a single area exists. getAreas first counts the user's LOTAR rows, then hands
 * that count to refreshAll, which adds the LOTAR join only when the count is positive, so a user
 * with no LOTAR rows sees every area. getAreasMensageria finds an area flagged 'S' in
 * ID_AREA_RESP_COLET_INI within the same UNDOP as a given area.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;
import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.Model.UNDOP;
import br.com.evvotec.tracker_old.Tracker;

import java.util.ArrayList;

public class DAOAREA extends GenericCRUD<AREA>
{
    public DAOAREA()
    {
        super(Tracker.getAppContext(), AREA.class);
    }

    /**
     * True only when DAContext.get returns a non-empty string for this CD_AREA; if the lookup
     * throws, ret stays empty and the area counts as missing.
     */
    @Override
    public boolean exist(AREA obj)
    {
        DAContext context = null;
        String ret = "";

        try
        {
            context = new DAContext();
            ret = context.get("CD_AREA", "AREA", "CD_AREA = " + obj.getCD_AREA());
        }
        catch (Exception ex)
        {
            Log.e("DAOAREA", "exist", ex);
        } finally
        {
            context.close();
        }

        return !ret.equals("");
    }

    /**
     * Any filter argument that is zero or negative is ignored; _CD_AREA removes that one area from
     * the result. Example: lotarCount 3, CD_USUPA 7, _CD_AREA 0 and CD_UNDOP 2 add the LOTAR join
     * plus WHERE LOTAR.CD_USUPA = 7 AND AREA.CD_UNDOP = 2.
     */
    public void refreshAll(ArrayList<AREA> list, int CD_USUPA, int lotarCount, int _CD_AREA, int CD_UNDOP, boolean includeUndopName)
    {
        String sql = "SELECT AREA.CD_AREA, " +
                     "AREA.NM_AREA, " +
                     "UNDOP.CD_UNDOP, " +
                     "UNDOP.NM_UNDOP \n" +
                     " FROM AREA " +
                     "INNER JOIN UNDOP ON(UNDOP.CD_UNDOP=AREA.CD_UNDOP) \n";

        String where = "";
        // The LOTAR join always runs when lotarCount is positive, even when CD_USUPA is zero and
        // no user filter is set.
        if (lotarCount > 0)
        {
            sql += " INNER JOIN LOTAR ON(LOTAR.CD_AREA=AREA.CD_AREA) \n";

            if (CD_USUPA > 0)
                where = " LOTAR.CD_USUPA = " + CD_USUPA + "  \n";
        }

        // AND is prepended only when an earlier condition is already in where, so the clause never
        // starts with a dangling AND.
        if(_CD_AREA > 0)
        {
            if(!where.equals(""))
                where += " AND ";

            where += " AREA.CD_AREA <> " + _CD_AREA;
        }

        if(CD_UNDOP > 0)
        {
            if(!where.equals(""))
                where += " AND ";

            where += " AREA.CD_UNDOP = " + CD_UNDOP;
        }

        // WHERE is appended only if at least one filter applied; with no filters every joined area
        // is returned.
        if(where.length() > 0) sql += " WHERE " + where;

        Cursor cursor =  super.executeQuery(sql);

        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            AREA obj = new AREA();
            obj.setCD_AREA(cursor.getInt(cursor.getColumnIndex("CD_AREA")));

            // With includeUndopName, an area named Yard in unit North gets the display name "North
            // - Yard".
            if(includeUndopName)
                obj.setNM_AREA(cursor.getString(cursor.getColumnIndex("NM_UNDOP")) + " - " + cursor.getString(cursor.getColumnIndex("NM_AREA")));
            else
                obj.setNM_AREA(cursor.getString(cursor.getColumnIndex("NM_AREA")));


            // Every AREA gets its own new UNDOP instance, even when several rows share the same
            // CD_UNDOP.
            UNDOP undop = new UNDOP();
            undop.setCD_UNDOP(cursor.getInt(cursor.getColumnIndex("CD_UNDOP")));
            undop.setNM_UNDOP(cursor.getString(cursor.getColumnIndex("NM_UNDOP")));

            obj.setUNDOP(undop);

            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
    }


    /**
     * Exceptions are only logged, so on failure the list may be left empty or partly filled.
     * Passing 0 as _CD_AREA means no area is excluded.
     */
    public void getAreas(ArrayList<AREA> list, int CD_USUPA, int CD_UNDOP, boolean includeUndopName)
    {
        try
        {
            String sql = "SELECT COUNT(PK_LOTAR_MBILE) QTD FROM LOTAR WHERE CD_USUPA = " + CD_USUPA;

            Cursor cursor = super.executeQuery(sql);
            cursor.moveToFirst();

            int lotarCount = 0;
            // The count is read only if the cursor has a row; otherwise lotarCount stays 0 and no
            // LOTAR join is made.
            if(!cursor.isAfterLast())
                lotarCount = cursor.getInt(0);
            cursor.close();

           refreshAll(list, CD_USUPA, lotarCount, 0, CD_UNDOP, includeUndopName);
        }
        catch (Exception ex)
        {
            Log.e("getAreas", ex.getMessage());
        }
    }


    /**
     * Returns null when no flagged area shares the UNDOP of CD_AREA, or when the query throws.
     * With no ORDER BY, if several areas match, only the first row returned is used.
     */
    public AREA getAreasMensageria(int CD_AREA)
    {
        try
        {
            String sql = "SELECT AREA.CD_AREA FROM AREA " +
                         "WHERE ID_AREA_RESP_COLET_INI = 'S' " +
                            "AND AREA.CD_UNDOP = (SELECT CD_UNDOP FROM AREA WHERE CD_AREA = " + CD_AREA + ");";

            Cursor cursor = super.executeQuery(sql);

            cursor.moveToFirst();

            AREA obj = null;
            if (!cursor.isAfterLast())
            {
                obj = new AREA();
                obj.setCD_AREA(cursor.getInt(0));
            }
            cursor.close();
            return obj;
        }
        catch (Exception ex)
        {
            Log.e("getAreas", ex.getMessage());
        }

        return null;
    }
}
