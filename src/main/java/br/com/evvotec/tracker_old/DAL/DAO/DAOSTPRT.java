/*
 * Data-access object for STPRT rows on top of GenericCRUD, bound to the application context; its
 * only logic of its own is an existence check by CD_STPRT.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.STPRT;
import br.com.evvotec.tracker_old.Tracker;

public class DAOSTPRT extends GenericCRUD<STPRT> {

    public DAOSTPRT() {
         super(Tracker.getAppContext(), STPRT.class);
    }

    /**
     * Any non-empty string from DAContext.get counts as found. An exception is logged and leaves
     * result empty, so the answer is false.
     */
    @Override
    public boolean exist(STPRT value){
        String result = "";
        DAContext da = null;
        try {
            da = new DAContext();
            result = da.get("CD_STPRT","STPRT","CD_STPRT = "+value.getCD_STPRT());
        }catch (Exception e) {
            Log.e("DAOSTPRT","exist",e);
        }finally {
            da.close();
        }
        return !result.equals("");
    }
}
