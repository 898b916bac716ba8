/*
 * Binds GenericCRUD to MTDEV and checks whether a CD_MTDEV value is already stored, using a
 * short-lived DAContext lookup.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.MTDEV;
import br.com.evvotec.tracker_old.Tracker;

public class DAOMTDEV extends GenericCRUD<MTDEV>
{
    public DAOMTDEV()
    {
        super(Tracker.getAppContext(), MTDEV.class);
    }

    /**
     * True only when DAContext.get returns a non-empty value for this CD_MTDEV; a failed lookup is
     * logged and treated as missing.
     */
    @Override
    public boolean exist(MTDEV obj)
    {
        DAContext context = null;
        String ret = "";

        try
        {
            context = new DAContext();
            ret = context.get("CD_MTDEV", "MTDEV", "CD_MTDEV = " + obj.getCD_MTDEV());
        }
        catch (Exception ex)
        {
            Log.e("DAOMTDEV", "exist", ex);
        } finally
        {
            context.close();
        }

        return !ret.equals("");

    }
}
