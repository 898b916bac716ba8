/*
 * Data-access object for TPANO rows on top of GenericCRUD, bound to the application context; its
 * only logic of its own is an existence check by CD_TPANO.
 */
package br.com.evvotec.tracker_old.DAL.DAO;

import android.util.Log;

import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.GenericCRUD;
import br.com.evvotec.tracker_old.Model.TPANO;
import br.com.evvotec.tracker_old.Tracker;

public class DAOTPANO extends GenericCRUD<TPANO> {

    public DAOTPANO() {
         super(Tracker.getAppContext(), TPANO.class);
    }

    /**
     * Any non-empty string from DAContext.get counts as found. An exception is logged and leaves
     * result empty, so the answer is false.
     */
    @Override
    public boolean exist(TPANO value){
        String result = "";
        DAContext da = null;
        try {
            da = new DAContext();
            result = da.get("CD_TPANO","TPANO","CD_TPANO = "+value.getCD_TPANO());
        }catch (Exception e) {
            Log.e("DAOTPANO","exist",e);
        }finally {
            da.close();
        }
        return !result.equals("");
    }
}
