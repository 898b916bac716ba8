/*
 * Loads ANXPR rows into model objects through the query helper inherited from GenericCRUD, bound
 * to the app context. refreshAll keeps only rows whose CD_PROTO has a matching PROTO row and
 * appends them to the caller's list, while exist always answers false.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;

import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Convert;

import java.util.ArrayList;

public class DAOANXPR extends GenericCRUD<ANXPR>
{
    public DAOANXPR()
    {
        super(Tracker.getAppContext(), ANXPR.class);
    }
    /**
     * Appends to the given list without clearing it, so calling twice with the same list
     * duplicates every row; rows arrive in ascending CD_ANXPR order.
     */
    public void refreshAll(ArrayList<ANXPR> list)
    {
        String sql = " SELECT ANXPR.* " +
                     "FROM ANXPR " +
                     "INNER JOIN PROTO ON(PROTO.CD_PROTO=ANXPR.CD_PROTO) " +
                     "ORDER BY ANXPR.CD_ANXPR";

        Cursor cursor = super.executeQuery(sql);

        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            ANXPR obj = new ANXPR();
            obj.setCD_USUPA_REG(cursor.getInt(cursor.getColumnIndex("CD_USUPA_REG")));
            obj.setCD_PROTO(cursor.getInt(cursor.getColumnIndex("CD_PROTO")));
            obj.setCD_ANMPR(cursor.getInt(cursor.getColumnIndex("CD_ANMPR")));
            obj.setAQ_ANXPR(cursor.getString(cursor.getColumnIndex("AQ_ANXPR")));
            // If reading or converting DS_ANXPR throws, the row is still added with an empty
            // DS_ANXPR instead of stopping the whole load.
            try
            {
                obj.setDS_ANXPR(Convert.toBase64(cursor.getString(cursor.getColumnIndex("DS_ANXPR"))));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                obj.setDS_ANXPR("");
            }
            obj.setNM_ANXPR_ARQVO(cursor.getString(cursor.getColumnIndex("NM_ANXPR_ARQVO")));

            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    public boolean exist(ANXPR obj) {
        return false;
    }

}
