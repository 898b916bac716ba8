/*
 * Data-access object for TPPRO rows on top of GenericCRUD, bound to the application context; its
 * only logic of its own is an existence check by CD_TPPRO.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.TPPRO;
import br.com.evvotec.tracker_old.Tracker;

public class DAOTPPRO extends GenericCRUD<TPPRO> {

    public DAOTPPRO() {
         super(Tracker.getAppContext(), TPPRO.class);
    }

    /**
     * Any non-empty string from DAContext.get counts as found. An exception is logged and leaves
     * result empty, so the answer is false.
     */
    @Override
    public boolean exist(TPPRO value){
        String result = "";
        DAContext da = null;
        try {
            da = new DAContext();
            result = da.get("CD_TPPRO","TPPRO","CD_TPPRO = "+value.getCD_TPPRO());
        }catch (Exception e) {
            Log.e("DAOTPPRO","exist",e);
        }finally {
            da.close();
        }
        return !result.equals("");
    }
}
