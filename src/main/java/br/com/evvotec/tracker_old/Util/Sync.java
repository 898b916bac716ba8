/*
 * Runs a two-stage synchronisation with the server. doUploadTracker sends the local ANMPR, ANXPR
 * and ANDPR rows, and the upload's success callback ends by calling doBaseSync, which downloads
 * lists and writes them into the local SQLite tables. Network calls go through
 * RestConnectionManager.postAsync, whose success and fail ParameterRunnables receive the result
 * through getValor(). UI steps such as alerts, dismissing the progress dialog and opening the
 * fragment list on MainActivity are posted through a Handler created with this object. The
 * progress dialog exists only when the constructor's ajusteAuto flag is false, so every use of it
 * checks for null.
 */
package br.com.evvotec.tracker_old.Util;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import br.com.evvotec.tracker_old.Communication.ConnectivityChangeReceiver;
import br.com.evvotec.tracker_old.Communication.RestConnectionManager;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Custom.ParameterRunnable;
import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANDPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANMPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANXPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOBaseSyncRequest;
import br.com.evvotec.tracker_old.DAL.DAO.DAOLTSEG;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPMSAC;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.DAL.SQLiteFramework.Helpers.CrudHelper;
import br.com.evvotec.tracker_old.DTO.BaseSyncList;
import br.com.evvotec.tracker_old.DTO.JsonResult;
import br.com.evvotec.tracker_old.DTO.UploadSync;
import br.com.evvotec.tracker_old.Model.ANDPR;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.LOTAR;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Sync {
    private Context context;
    /**
     * Bound to the Looper of the thread that constructs this Sync; the network callbacks post
     * their dialog and fragment work here.
     */
    private Handler handler = new Handler();
    /**
     * Null when ajusteAuto is true, which gives a sync with no spinner.
     */
    private ProgressDialog progressDialog;
    private MainActivity mainActivity;
    /**
     * Recreated on each doUploadTracker call and filled by asyncTaskLoad before it is posted.
     */
    private UploadSync uploadSync;
    /**
     * Read only when the base-sync success callback opens the fragment list, so a value set any
     * time before that moment takes effect.
     */
    private boolean atualizarListProto = false;

    /**
     * With ajusteAuto true no dialog is built; the title and message come from the application
     * context's resources rather than the passed context.
     */
    public Sync(Context context, MainActivity mainActivity, boolean ajusteAuto){
        this.context = context;
        this.mainActivity = mainActivity;

        if(!ajusteAuto)
            this.progressDialog = ProgressBuilder.indeterminateProgressDialog(context, Tracker.getAppContext().getResources().getString(R.string.sincronizar), Tracker.getAppContext().getResources().getString(R.string.sincronizando));

    }

    public boolean isAtualizarListProto() {
        return atualizarListProto;
    }

    public void setAtualizarListProto(boolean atualizarListProto) {
        this.atualizarListProto = atualizarListProto;
    }

    /**
     * Posts the DAOBaseSyncRequest.get() payload to the baseSync URL and returns at once; the
     * outcome arrives in baseSyncSuccessCallback or baseSyncFailCallback. Without a connection it
     * only shows an alert.
     */
    private void doBaseSync(Context context) {
        try {
            if(ConnectivityChangeReceiver.isConnectionEnable()) {
                if(progressDialog != null) progressDialog.show();
                RestConnectionManager cnx = new RestConnectionManager();
                URL url = LocalResources.getURL("baseSync");
                // The anonymous TypeToken subclass keeps the generic JsonResult<BaseSyncList> type
                // at runtime so the response can be parsed into it; the success callback casts
                // getValor() to the same type.
                cnx.postAsync(url, DAOBaseSyncRequest.get(), new TypeToken<JsonResult<BaseSyncList>>() {}.getType(), baseSyncSuccessCallback, baseSyncFailCallback);
            }
            else DialogBuilder.showAlertDialog(context, R.string.atencao, R.string.msg_conectar_internet);
        } catch (Exception e) {
            // A failure while building or starting the request lands here; the dialog is closed
            // and the error logged, with no alert.
            if(progressDialog != null) progressDialog.dismiss();
            Log.e("Sync", "doBaseSync", e);
        }
    }

    /**
     * Data is persisted and the sync date recorded only when the server reports success. An
     * exception from persistBaseSync skips updateSyncDate, so the stored date does not advance
     * after a partial write.
     */
    private ParameterRunnable baseSyncSuccessCallback = new ParameterRunnable() {

        @Override
        public void run() {
            try {
                JsonResult<BaseSyncList> jsonResult = (JsonResult<BaseSyncList>)getValor();

                if(jsonResult.isSuccess()){
                    BaseSyncList baseSyncList = jsonResult.getResult();
                    persistBaseSync(baseSyncList);
                    DAOBaseSyncRequest.updateSyncDate();
                }

            } catch (Exception e) {
                Log.e("Sync", "doBaseSync", e);

            } finally{
                // Runs whatever the outcome, including an unsuccessful result or an exception, so
                // the list is reopened and the dialog closed in every case. Posting moves this UI
                // work onto the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mainActivity != null) mainActivity.openFragmentList(isAtualizarListProto());
                        if(progressDialog != null) progressDialog.dismiss();
                    }
                });
            }
        }
    };

    /**
     * Writes each list of the BaseSyncList into its table in a fixed order, using one DAContext
     * for the whole pass and closing it in finally. String lists are value tuples appended after
     * an INSERT OR REPLACE ... VALUES prefix, and an empty string skips its table. The ANMPR,
     * ANDPR and LOTAR object lists go through ContentValues with a per-row existence check. Any
     * exception is logged and rethrown.
     */
    private void persistBaseSync(BaseSyncList baseSyncList) throws Exception {
        DAContext ctx = new DAContext();
        // Shared by all object rows and cleared after each one, so columns from one record do not
        // carry into the next.
        ContentValues cv = new ContentValues();
        CrudHelper crud = new CrudHelper();

        try {
            //INSERT NA TABELA DE UNDOP
            if(baseSyncList.getListInsUNDOP().length() > 0){
                String queryUNDOP = "INSERT OR REPLACE INTO UNDOP (CD_UNDOP," +
                        "CD_BAIRR, " +
                        "NM_UNDOP, " +
                        "ID_UNDOP_STATU," +
                        "NM_UNDOP_LOGRA," +
                        "NM_UNDOP_LOGRA_COMPL," +
                        "NO_UNDOP_CEP," +
                        "NO_UNDOP_LOGRA," +
                        "NM_UNDOP_END" +
                        ") VALUES ";

                // The whole UNDOP string runs as a single statement, so it may hold several
                // comma-separated tuples.
                ctx.executeQuery(queryUNDOP + baseSyncList.getListInsUNDOP());
            }
            //INSERT NA TABELA DE AREA
            if(baseSyncList.getListInsAREA().length() > 0){
                String queryAREA = "INSERT OR REPLACE INTO AREA (CD_AREA," +
                        "CD_UNDOP, " +
                        "NM_AREA," +
                        "NM_AREA_LOGRA_COMPL," +
                        "ID_AREA_STATU," +
                        "ID_AREA_BAIXA_EXTRN," +
                        "ID_AREA_RESP_COLET_INI" +
                        ") VALUES ";

                // AREA, USUPA and LTSEG strings instead hold one tuple per piece, separated by the
                // literal sequence ,@#$% (escaped for the regex), and each piece runs as its own
                // INSERT. For example "(1,...),@#$%(2,...)" becomes two statements.
                String[] listAREA = baseSyncList.getListInsAREA().split("\\,\\@\\#\\$\\%");

                for (int i = 0; i < listAREA.length; i++) {
                    ctx.executeQuery(queryAREA + listAREA[i]);
                }
            }
            //INSERT NA TABELA DE USUPA
            if(baseSyncList.getListInsUSUPA().length() > 0){
                String queryUSUPA = "INSERT OR REPLACE INTO USUPA (CD_USUPA," +
                        "CD_MTAUS," +
                        "NM_USUPA," +
                        "NM_USUPA_EMAIL," +
                        "NM_USUPA_LOGIN," +
                        "NM_USUPA_SENHA," +
                        "ID_USUPA_STATU" +
                        ") VALUES ";

                String[] listUSUPA = baseSyncList.getListInsUSUPA().split("\\,\\@\\#\\$\\%");

                for (int i = 0; i < listUSUPA.length; i++) {
                    ctx.executeQuery(queryUSUPA + listUSUPA[i]);
                }
            }
            //INSERT NA TABELA DE PMSAC
            if(baseSyncList.getListInsPMSAC().length() > 0){
                String queryPMSAC = "INSERT OR REPLACE INTO PMSAC (CD_PFSEG,CD_FNSEG,ID_PMSAC_CRUD) VALUES ";

                ctx.executeQuery(queryPMSAC + baseSyncList.getListInsPMSAC());
            }
            //INSERT NA TABELA DE LTSEG
            if(baseSyncList.getListInsLTSEG().length() > 0){
                String queryLTSEG = "INSERT OR REPLACE INTO LTSEG (CD_USUPA,CD_PFSEG) VALUES ";

                String[] listLTSEG = baseSyncList.getListInsLTSEG().split("\\,\\@\\#\\$\\%");

                for (int i = 0; i < listLTSEG.length; i++) {
                    ctx.executeQuery(queryLTSEG + listLTSEG[i]);
                }
            }
            //INSERT NA TABELA DE STPRT
            if(baseSyncList.getListInsSTPRT().length() > 0){
                String querySTPRT = "INSERT OR REPLACE INTO STPRT (CD_STPRT,NM_STPRT,NO_STPRT_SLA) VALUES ";

                ctx.executeQuery(querySTPRT + baseSyncList.getListInsSTPRT());
            }
            //INSERT NA TABELA DE TRANS
            if(baseSyncList.getListInsTRANS().length() > 0){
                String queryTRANS = "INSERT OR REPLACE INTO TRANS (CD_TRANS,NM_TRANS,ID_TRANS_STATU) VALUES ";

                ctx.executeQuery(queryTRANS + baseSyncList.getListInsTRANS());
            }
            //INSERT NA TABELA DE MTDEV
            if(baseSyncList.getListInsMTDEV().length() > 0){
                String queryMTDEV = "INSERT OR REPLACE INTO MTDEV (CD_MTDEV,NM_MTDEV,ID_MTDEV_STATU,ID_MTDEV_DESCR_OBRIG) VALUES ";

                ctx.executeQuery(queryMTDEV + baseSyncList.getListInsMTDEV());
            }
            //INSERT NA TABELA DE TPPRO
            if(baseSyncList.getListIntTPPRO().length() > 0){
                String queryTPPRO = "INSERT OR REPLACE INTO TPPRO (CD_TPPRO,NM_TPPRO,ID_TPPRO_STATU,ID_TPPRO_DESTM) VALUES ";

                ctx.executeQuery(queryTPPRO + baseSyncList.getListIntTPPRO());
            }
            //INSERT NA TABELA DE TPANO
            if(baseSyncList.getListInsTPANO().length() > 0){
                String queryTPANO = "INSERT OR REPLACE INTO TPANO (CD_TPANO,CD_USUPA_RESP,NM_TPANO,DS_TPANO_TRATA,ID_TPANO_STATU) VALUES ";

                ctx.executeQuery(queryTPANO + baseSyncList.getListInsTPANO());
            }
            //INSERT NA TABELA DE PROTO
            if(baseSyncList.getListInsPROTO().length() > 0){
                String queryPROTO = "INSERT OR REPLACE INTO PROTO (CD_PROTO,CD_PROTO_EXT,CD_USUPA_ORIGM,NM_USUPA_ORIGM,CD_USUPA_DESTM,NM_USUPA_DESTM," +
                        "DS_PROTO_OBS," +
                        "DT_PROTO_REG," +
                        "DT_PROTO_ENCER," +
                        "ID_PROTO_DESTM," +
                        "NM_PROTO_DESTM_EXT," +
                        "NM_PROTO_ENDER," +
                        "NM_PROTO_LOGRA," +
                        "NO_PROTO_CEP," +
                        "NO_PROTO_LOGRA," +
                        "NO_PROTO_LOGRA_COMPL," +
                        "CD_TPPRO," +
                        "CD_AREA_ORIGM," +
                        "CD_AREA_DESTM," +
                        "ID_PROTO_QR_CODE" +
                        ") VALUES ";

                ctx.executeQuery(queryPROTO + baseSyncList.getListInsPROTO());
            }
            //INSERT NA TABELA DE ANMPR
            if (baseSyncList.getListANMPR().size() > 0){
                for (ANMPR anmpr: baseSyncList.getListANMPR()) {
                    crud.getValues(anmpr, cv);
                    cv.put("CD_PROTO", anmpr.getCD_PROTO_AUX());
                    cv.put("CD_TPANO", anmpr.getCD_TPANO_AUX());
                    if (!ctx.get("PK_ANMPR_MBILE", "ANMPR", "CD_ANMPR = " + DatabaseUtils.sqlEscapeString(String.valueOf(anmpr.getCD_ANMPR()))).isEmpty()) {
                        ctx.update("ANMPR", cv, "CD_ANMPR=?", new String[]{String.valueOf(anmpr.getCD_ANMPR())});
                    }
                    else {
                        ctx.insert("ANMPR", cv);
                    }

                    cv.clear();
                }
            }
            //INSERT NA TABELA DE ANDPR
            if (baseSyncList.getListANDPR().size() > 0){
                for (ANDPR andpr: baseSyncList.getListANDPR()) {
                    crud.getValues(andpr, cv);

                    // verifyNull turns null into an empty string, so each optional key column is
                    // put only when the record has a value for it. Otherwise cv keeps whatever
                    // crud.getValues gave it.
                    if(!Util.verifyNull(andpr.getCD_AREA_DESTN()).equals("")) cv.put("CD_AREA_DESTN",andpr.getCD_AREA_DESTN());
                    if(!Util.verifyNull(andpr.getCD_TRANS()).equals("")) cv.put("CD_TRANS",andpr.getCD_TRANS());
                    if(!Util.verifyNull(andpr.getCD_MTDEV()).equals("")) cv.put("CD_MTDEV",andpr.getCD_MTDEV());
                    if(!Util.verifyNull(andpr.getCD_USUPA_REG()).equals("")) cv.put("CD_USUPA_REG",andpr.getCD_USUPA_REG());
                    if(!Util.verifyNull(andpr.getCD_USUPA_DESTN()).equals("")) cv.put("CD_USUPA_DESTN",andpr.getCD_USUPA_DESTN());

                    cv.put("CD_AREA_REG",andpr.getCD_AREA_REG());
                    cv.put("CD_PROTO",andpr.getCD_PROTO());
                    cv.put("CD_STPRT",andpr.getCD_STPRT());

                    // A record with a destination user leads to a new ANDPR row at the current
                    // local time, with CD_STPRT 2 and ID_ANDPR_UPD "S". That row takes the
                    // destination user and area as its registering user and area.
                    if(!Util.verifyNull(andpr.getCD_USUPA_DESTN()).equals("")){
                        // Same yyyy-MM-dd HH:mm:ss pattern that Util.formatDate parses.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String data = sdf.format(new Date());

                        ContentValues cvAndpr = new ContentValues();
                        cvAndpr.put("CD_PROTO", andpr.getCD_PROTO());
                        cvAndpr.put("CD_USUPA_REG", andpr.getCD_USUPA_DESTN());
                        cvAndpr.put("CD_AREA_REG", andpr.getCD_AREA_DESTN());
                        cvAndpr.put("DT_ANDPR_REG", data);
                        cvAndpr.put("CD_STPRT", 2);
                        cvAndpr.put("ID_ANDPR_UPD", "S");
                        ctx.insert("ANDPR", cvAndpr);
                    }
                    else{
                        // Without a destination user, an existing CD_ANDPR is updated in place.
                        if (!ctx.get("PK_ANDPR_MBILE", "ANDPR", "CD_ANDPR = " + DatabaseUtils.sqlEscapeString(String.valueOf(andpr.getCD_ANDPR()))).isEmpty()) {
                            ctx.update("ANDPR", cv, "CD_ANDPR=?", new String[]{andpr.getCD_ANDPR()});
                        }
                        else {
                            // A newly inserted row gets the device's current GPS coordinates,
                            // stored as strings.
                            GPS gps = new GPS();
                            cv.put("MP_ANDPR_LATIT", String.valueOf(gps.getLatitude()));
                            cv.put("MP_ANDPR_LONGT", String.valueOf(gps.getLongitude()));
                            ctx.insert("ANDPR", cv);
                        }
                    }
                    cv.clear();
                }
            }
            //INSERT NA TABELA DE LOTAR
            if (baseSyncList.getListLOTAR().size() > 0){
                for (LOTAR lotar: baseSyncList.getListLOTAR()) {
                    crud.getValues(lotar, cv);
                    cv.put("CD_AREA", lotar.getCD_AREA());
                    cv.put("CD_USUPA", lotar.getCD_USUPA());

                    // LOTAR rows are insert-only: a CD_AREA and CD_USUPA pair already present is
                    // left unchanged.
                    if (ctx.get("PK_LOTAR_MBILE", "LOTAR", "CD_AREA = " + DatabaseUtils.sqlEscapeString(String.valueOf(lotar.getCD_AREA())) + " AND CD_USUPA = " + DatabaseUtils.sqlEscapeString(String.valueOf(lotar.getCD_USUPA()))).isEmpty()) {
                        ctx.insert("LOTAR", cv);
                    }

                    cv.clear();
                }
            }

        }catch (Exception ex){
            Log.e("persistBaseSync", "persistBaseSync", ex);
            // Rethrown so baseSyncSuccessCallback logs it and skips updateSyncDate.
            throw ex;
        }finally {
            ctx.close();
        }
    }

    /**
     * getValor() holds the request's Exception. Its message is shown in a failure alert on the
     * handler's thread and the dialog is closed; the fragment list is not reopened and the sync
     * date is not updated.
     */
    private ParameterRunnable baseSyncFailCallback = new ParameterRunnable() {
        @Override
        public void run() {
            final Exception e = (Exception)getValor();
            Log.e("Sync", "baseSyncFailCallback", e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogBuilder.showAlertDialog(context, context.getString(R.string.falha), e.getMessage());
                    if(progressDialog != null) progressDialog.dismiss();
                }
            });
        }
    };

    /**
     * Entry point of a full sync: a fresh UploadSync is created, then asyncTaskLoad gathers the
     * local rows off the UI thread. With no connection only an alert is shown, and neither upload
     * nor base sync runs.
     */
    public void doUploadTracker(){
        uploadSync = new UploadSync();
        try{
            if(ConnectivityChangeReceiver.isConnectionEnable()) {
                if(progressDialog != null) progressDialog.show();
                asyncTaskLoad.execute();
            }else
                DialogBuilder.showAlertDialog(context, R.string.atencao, R.string.msg_conectar_internet);

        }catch (Exception ex){
            Log.e("doUploadTracker", ex.getMessage());
        }
    }

    /**
     * doInBackground reads local rows through the three DAOs, stores them in uploadSync and posts
     * it to the uploadTracker URL. The post is itself asynchronous, so doInBackground returns null
     * right away and the result comes through the two callbacks.
     */
    private AsyncTask asyncTaskLoad = new AsyncTask() {

        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<ANMPR> listANMPR = new ArrayList<>();
            ArrayList<ANXPR> listANXPR = new ArrayList<>();
            ArrayList<ANDPR> listANDPR = new ArrayList<>();

            DAOANMPR daoanmpr = new DAOANMPR();
            DAOANXPR daoanxpr = new DAOANXPR();
            DAOANDPR daoandpr = new DAOANDPR();

            daoanmpr.refresh(listANMPR,"");
            daoanxpr.refreshAll(listANXPR);
            daoandpr.refresh(listANDPR,0);

            uploadSync.setAnmprARR(listANMPR);
            uploadSync.setAnxprARR(listANXPR);
            uploadSync.setAndprARR(listANDPR);

            try {
                URL url = LocalResources.getURL("uploadTracker");
                new RestConnectionManager<JsonResult<String>>().postAsync(url, uploadSync, new TypeToken<JsonResult<String>>(){}.getType(), doUploadTrackerSuccessCallback(), doUploadTrackerFailCallback());

            } catch (Exception ex) {
               // A failure to start the upload is only printed to the stack trace.
               ex.printStackTrace();
            }
            return null;
        }
    };

    /**
     * When the upload succeeds, the local copy is cleared. Every row of ANXPR, ANMPR, ANDPR,
     * PROTO, PMSAC and LTSEG whose key column is not null is deleted, along with photo files, and
     * base sync then reloads data from the server.
     */
    private ParameterRunnable doUploadTrackerSuccessCallback() {
        return new ParameterRunnable() {

            @Override
            public void run() {
                DAOANXPR daoanxpr = new DAOANXPR();
                DAOANMPR daoanmpr = new DAOANMPR();
                DAOANDPR daoandpr = new DAOANDPR();
                DAOPROTO daoproto = new DAOPROTO();
                DAOPMSAC daopmsac = new DAOPMSAC();
                DAOLTSEG daoltseg = new DAOLTSEG();

                try {
                    JsonResult<String> jsonResult = (JsonResult<String>)getValor();

                    // An unsuccessful result leaves local rows and photos in place, but base sync
                    // still runs from finally.
                    if(jsonResult.isSuccess()){
                        daoanxpr.delete("CD_ANXPR IS NOT NULL");
                        daoanmpr.delete("PK_ANMPR_MBILE IS NOT NULL");
                        daoandpr.delete("PK_ANDPR_MBILE IS NOT NULL");
                        daoproto.delete("CD_PROTO IS NOT NULL");
                        daopmsac.delete("PK_PMSAC_MBILE IS NOT NULL");
                        daoltseg.delete("PK_LTSEG_MBILE IS NOT NULL");

                        // Only files directly in dataDir are checked, and the match is
                        // case-sensitive. For example TRACKER_1.jpg is removed, while
                        // tracker_1.jpg and TRACKER_1.png are kept.
                        File pastaCameraImages = new File(mainActivity.getApplicationInfo().dataDir);

                        File[] images = pastaCameraImages.listFiles();
                        for(int i = 0; i < images.length; i++) {
                            if (images[i].getName().startsWith("TRACKER") && images[i].getName().endsWith(".jpg"))
                                images[i].delete();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Sync", "doUploadTrackerSuccessCallback", e);
                } finally{
                    daoanxpr.close();
                    daoanmpr.close();
                    daoandpr.close();
                    daoproto.close();
                    daopmsac.close();
                    daoltseg.close();
                    doBaseSync(context);
                }
            }
        };
    }

    /**
     * Unlike the success path, an upload failure stops the sync: an error alert is shown, the
     * dialog is closed and doBaseSync is not called.
     */
    private ParameterRunnable doUploadTrackerFailCallback() {
        return new ParameterRunnable() {
            @Override
            public void run() {
                final Exception e = (Exception)getValor();
                Log.e("Sync", "failCallback", e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogBuilder.showAlertDialog(context, context.getString(R.string.falha), e.getMessage());
                        if(progressDialog != null) progressDialog.dismiss();
                    }
                });
            }
        };
    }
}
