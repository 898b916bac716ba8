/*
 * Data-access object for TRANS rows on top of GenericCRUD, bound to the application context; its
 * only logic of its own is an existence check by CD_TRANS.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.TRANS;
import br.com.evvotec.tracker_old.Tracker;

public class DAOTRANS extends GenericCRUD<TRANS> {

    public DAOTRANS() {
         super(Tracker.getAppContext(), TRANS.class);
    }

    /**
     * Any non-empty string from DAContext.get counts as found. An exception is logged and leaves
     * result empty, so the answer is false.
     */
    @Override
    public boolean exist(TRANS value){
        String result = "";
        DAContext da = null;
        try {
            da = new DAContext();
            result = da.get("CD_TRANS","TRANS","CD_TRANS = "+value.getCD_TRANS());
        }catch (Exception e) {
            Log.e("DAOTRANS","exist",e);
        }finally {
            da.close();
        }
        return !result.equals("");
    }
}
