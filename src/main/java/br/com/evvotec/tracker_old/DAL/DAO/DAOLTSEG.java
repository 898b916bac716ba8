/*
 * Answers whether the current Tracker user has an LTSEG profile that links through PMSAC to a
 * given CD_FNSEG, using the inherited query helper.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.database.Cursor;

import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.LTSEG;
import br.com.evvotec.tracker_old.Tracker;

public class DAOLTSEG extends GenericCRUD<LTSEG>
{
    public DAOLTSEG()
    {
        super(Tracker.getAppContext(), LTSEG.class);
    }

    /**
     * An empty fn drops the function filter, so the answer becomes true whenever the user has any
     * PMSAC entry at all.
     */
    public boolean getPermission(String fn)
    {
       String sql =  "SELECT 1 FROM LTSEG " +
                "INNER JOIN PMSAC ON(PMSAC.CD_PFSEG=LTSEG.CD_PFSEG) " +
                "WHERE LTSEG.CD_USUPA = " + Tracker.getUsupa().getCD_USUPA();

        // quotes are doubled so the value stays inside the SQL literal
        if(!fn.equals(""))
            sql += " AND PMSAC.CD_FNSEG = \'" + fn.replace("'", "''") + "\'";

       Cursor cursor = super.executeQuery(sql);

       cursor.moveToFirst();

       // The permission is granted when at least one row is returned; an empty result means no
       // permission.
       boolean permission = !cursor.isAfterLast();
       cursor.close();
       return permission;
    }

    @Override
    public boolean exist(LTSEG obj) {
        return false;
    }
}
