/*
 * Binds GenericCRUD to MTAUS and checks whether a CD_MTAUS value is already stored, using a
 * short-lived DAContext lookup.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.MTAUS;
import br.com.evvotec.tracker_old.Tracker;

public class DAOMTAUS extends GenericCRUD<MTAUS>
{
    public DAOMTAUS()
    {
        super(Tracker.getAppContext(), MTAUS.class);
    }

    /**
     * True only when DAContext.get returns a non-empty value for this CD_MTAUS; a failed lookup is
     * logged and treated as missing.
     */
    @Override
    public boolean exist(MTAUS obj)
    {
        DAContext context = null;
        String ret = "";

        try
        {
            context = new DAContext();
            ret = context.get("CD_MTAUS", "MTAUS", "CD_MTAUS = " + obj.getCD_MTAUS());
        }
        catch (Exception ex)
        {
            Log.e("DAOMTAUS", "exist", ex);
        } finally
        {
            context.close();
        }

        return !ret.equals("");
    }
}
