/*
 * Hosts the protocol list and the menu bar as two fragments and runs the QR-code flow that
 * registers protocols. On creation it places both fragments and asks for runtime permissions. When
 * a connection is available, it also posts every stored protocol to the "validproto" endpoint, so
 * the old-protocol callbacks can mark valid ones and delete finished ones. A scan result arrives
 * in onActivityResult, which either reopens a protocol already stored or picks an area and hands
 * off to verifyProto. verifyProto validates online, or goes straight to addProtoQRCode, which
 * saves the protocol and opens the action menu. The parsed scan is shared through the obj field
 * and the chosen area through mArea, so the callbacks act on whatever the latest scan left there.
 */
package br.com.evvotec.tracker_old.Controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Communication.ConnectivityChangeReceiver;
import br.com.evvotec.tracker_old.Communication.RestConnectionManager;
import br.com.evvotec.tracker_old.Custom.CaptureActivityPortrait;
import br.com.evvotec.tracker_old.Custom.ParameterRunnable;
import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.DAO.DAOAREA;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.DTO.JsonResult;
import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.Model.VALIDAPROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.LocalResources;
import br.com.evvotec.tracker_old.Util.Sync;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    /**
     * Set in onCreate and returned by getInstace, so other classes can reach the most recently
     * created activity.
     */
    private static MainActivity main;

    public static MainActivity getInstace()
    {
        return main;
    }

    private Context context;

    /**
     * Both fragments are created once in onCreate and then refreshed directly by the callbacks and
     * by openFragmentList, so those calls assume onCreate has already run.
     */
    private ListagemProtocoloFragment fragmentProto;
    private MenuFragment fragmentMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        main = this;
        context = this;

        fragmentProto = new ListagemProtocoloFragment();
        fragmentMenu = new MenuFragment();

        // A single transaction puts the menu in the title frame and the list in the main frame;
        // replace swaps out any fragment already in those frames.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frameTitle, fragmentMenu);

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frameView, fragmentProto);

        transaction.commit();

        // Runtime permission prompts exist only from API 23; on older releases the manifest grants
        // these permissions at install.
        if (Build.VERSION.SDK_INT >= 23) {
            // Asks for all three together when any one of them is still missing.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
        // Stored protocols are revalidated every time the activity is created, not only after a
        // scan.
        checkInvalidatedProto();
    }
    /**
     * Loads the stored protocols and sends one asynchronous validation post per protocol, so three
     * stored protocols give three requests and three callback runs. Without a connection nothing
     * is sent, and an exception while loading or posting is swallowed, which leaves local data
     * unchanged.
     */
    private void checkInvalidatedProto() {
        if(ConnectivityChangeReceiver.isConnectionEnable()){
            try {
                ArrayList<PROTO> protoArr = new ArrayList<>();
                DAOPROTO daoproto = new DAOPROTO();
                daoproto.refresh(protoArr, false);
                daoproto.close();
                for(int i = 0; i < protoArr.size(); i++){
                    VALIDAPROTO validaproto = new VALIDAPROTO();
                    validaproto.setCd_PROTO(protoArr.get(i).getCD_PROTO());
                    URL url = LocalResources.getURL("validproto");
                    new RestConnectionManager<JsonResult<VALIDAPROTO>>().postAsync(url, validaproto, new TypeToken<JsonResult<VALIDAPROTO>>()
                    {
                    }.getType(), successCallbackOld, failCallbackOld);
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Failure handler for the startup revalidation; it only prints, so a failed request leaves
     * that local protocol as it was.
     */
    private ParameterRunnable failCallbackOld = new ParameterRunnable<String>()
    {
        @Override
        public void run()
        {
            System.out.println("FAIL");
        }
    };


    /**
     * Handles each startup validation reply; a reply whose success flag is false changes nothing,
     * and exceptions are printed while the DAO is still closed in finally.
     */
    private ParameterRunnable successCallbackOld = new ParameterRunnable<JsonResult<VALIDAPROTO>>()
    {
        @Override
        public void run()
        {
            System.out.println("successCallback");
            DAOPROTO daoproto = new DAOPROTO();
            try
            {
                JsonResult<VALIDAPROTO> result = (JsonResult<VALIDAPROTO>) getValor();

                if (result.isSuccess())
                {
                    // The server flag is stored as text and read back; Boolean.valueOf gives true
                    // only for "true" in any letter case, so any other stored value takes the
                    // delete branch.
                    LocalResources.set("valid", String.valueOf(result.getResult().getIsValid()));
                    System.out.println(Boolean.valueOf(LocalResources.get("valid")));
                    if(Boolean.valueOf(LocalResources.get("valid"))){
                        // A valid protocol is reloaded by the code the server echoed back, then
                        // flagged valid and written back.
                        PROTO p = daoproto.getById(result.getResult().getCd_PROTO());
                        p.setValid(true);
                        daoproto.update(p);
                    }else {
                        // An invalid protocol is removed locally, and the user is told which
                        // protocol code was already finalized.
                        PROTO p = daoproto.getById(result.getResult().getCd_PROTO());
                        daoproto.delete(p);
                        DialogBuilder.showAlertDialog(context, getString(R.string.erro_protocolo), "O protocolo " + result.getResult().getCd_PROTO() + " já foi finalizado!");
                    }
                    // Both branches end here, so the list and the pending-sync counter always
                    // reflect the update or the deletion.
                    fragmentProto.atualizarLista();
                    fragmentMenu.atualizarContadorSync();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                daoproto.close();
            }
        }
    };
    private Timer mTimer1;
    private Handler mTimerHandler = new Handler();
    private TimerTask mTt1;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // The caller must supply the SYNC extra, because its value is dereferenced directly. "S"
        // starts an upload through Sync, and any other value only refreshes the list and the
        // counter.
        if(getIntent().getStringExtra("SYNC").equals("S"))
        {
            new Sync(context, this, false).doUploadTracker();
        }
        else
        {
            openFragmentList(false);
        }
    }

    /**
     * Reloads the protocol list and the pending-sync counter from the local database.
     */
    public void openFragmentList(final boolean atualizarList)
    {
        fragmentProto.atualizarLista();
        fragmentMenu.atualizarContadorSync();
    }


    /**
     * Area chosen for the current scan. verifyProto sets it and successCallback reads it, so it
     * must be set before the validation reply arrives.
     */
    private AREA mArea;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // parseActivityResult returns null for request codes other than the scanner's, so results
        // from other screens go to the else branch. A cancelled scan has null contents and does
        // nothing.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() != null) {

                DAContext daoContext = null;
                DAOAREA daoArea = null;
                DAOPROTO daoPROTO = null;
                try {
                    // The scan must be a JSON object with a PROTO key; plain text or a missing key
                    // throws and lands in the catch, which offers a rescan.
                    obj = new JSONObject(result.getContents());
                    mArea = null;

                    if (obj.get("PROTO").equals("")) {
                        DialogBuilder.showAlertDialog(context, getString(R.string.erro), getString(R.string.msg_qr_invalido));
                    } else {
                        daoContext = new DAContext();
                        // The QR content is untrusted; only a numeric code goes into the filter
                        String cdProto = daoContext.get("CD_PROTO", "PROTO", "CD_PROTO = " + Integer.parseInt(obj.get("PROTO").toString()));

                        // A non-empty lookup means the protocol code is already stored, so the
                        // scan reopens its menu instead of adding it again.
                        if (!cdProto.equals("")) {
                            ArrayList<PROTO> protoArr = new ArrayList<>();
                            daoPROTO = new DAOPROTO();
                            daoPROTO.refresh(protoArr, obj.get("PROTO").toString());

                            if (protoArr.size() > 0) {
                                menuQRCode(protoArr.get(0), getString(R.string.msg_proto_sob_resp));
                            }
                        } else {
                            ArrayList<AREA> areaArr = new ArrayList<>();
                            daoArea = new DAOAREA();
                            // Loads the logged-in user's areas. With exactly one area it is used
                            // directly, with several a non-cancelable ListagemAreaDialog receives
                            // this activity and the list, and with none the protocol is verified
                            // with a null area.
                            daoArea.getAreas(areaArr, Tracker.getUsupa().getCD_USUPA(), 0, true);

                            if (areaArr.size() == 1) {
                                verifyProto(areaArr.get(0));
                            } else if (areaArr.size() > 1) {
                                ListagemAreaDialog myDiag = new ListagemAreaDialog();

                                myDiag.setCancelable(false);
                                myDiag.setMain(this);
                                myDiag.setAreaArr(areaArr);
                                myDiag.show(getFragmentManager(), null);
                            } else {
                                verifyProto(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("MainActivity -> ", "onActivityResult", e);
                    // Whatever failed, confirming the error relaunches the portrait scanner on
                    // camera 0 so the user can scan again.
                    DialogInterface.OnClickListener okCallback = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentIntegrator intent = new IntentIntegrator(main);
                            intent.setCameraId(0);
                            intent.setCaptureActivity(CaptureActivityPortrait.class);
                            intent.initiateScan();
                        }
                    };
                    DialogBuilder.showAlertDialogWithAction(context, getString(R.string.erro), getString(R.string.msg_qr_invalido), okCallback);

                } finally{
                    // Only the DAOs the chosen branch actually created are closed, which is why
                    // each is checked against null.
                    if (daoContext != null)
                        daoContext.close();
                    if (daoArea != null)
                        daoArea.close();
                    if (daoPROTO != null)
                        daoPROTO.close();
                }
            }
        } else {
            // Results that are not scans, such as returning from ProtocoloActivity or from screens
            // the fragments started, refresh the counter. They are then passed to the superclass,
            // which dispatches them to the fragments.
            fragmentMenu.atualizarContadorSync();
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Latest parsed scan. verifyProto and addProtoQRCode read PROTO from it when they run, so they
     * see the current scan rather than the one that started a pending request.
     */
    private JSONObject obj;


    /**
     * Validation reply for a fresh scan. A valid code is stored as valid under mArea, an invalid
     * one only raises an alert and is not stored, and success false does nothing.
     */
    private ParameterRunnable successCallback = new ParameterRunnable<JsonResult<VALIDAPROTO>>()
    {
        @Override
        public void run()
        {
            System.out.println("successCallback");

            JsonResult<VALIDAPROTO> result = (JsonResult<VALIDAPROTO>) getValor();

            if (result.isSuccess())
            {
                LocalResources.set("valid", String.valueOf(result.getResult().getIsValid()));
                System.out.println(Boolean.valueOf(LocalResources.get("valid")));
                if(Boolean.valueOf(LocalResources.get("valid")))
                    addProtoQRCode(mArea, true);
                else {
                    DialogBuilder.showAlertDialog(context, getString(R.string.erro_validacao), "Protocolo não está valido!");
                }
            }
        }
    };

    /**
     * On a network failure only an alert is shown and the scan is not stored, unlike the offline
     * path in verifyProto, which stores it unvalidated.
     */
    private ParameterRunnable failCallback = new ParameterRunnable<String>()
    {
        @Override
        public void run()
        {
            System.out.println("FAIL");
            DialogBuilder.showAlertDialog(context, getString(R.string.erro_comunicacao), "Erro ao tentar comunicação com o servidor!");
        }
    };

    /**
     * Online, it posts the scanned PROTO code for validation and the flow continues in
     * successCallback or failCallback. Offline, it stores the protocol immediately with valid
     * false; a parse or request error is only logged.
     */
    public void verifyProto(AREA area){
        mArea = area;
        try
        {
            if(ConnectivityChangeReceiver.isConnectionEnable()){
                VALIDAPROTO valida = new VALIDAPROTO();
                valida.setCd_PROTO(Integer.parseInt(obj.get("PROTO").toString()));

                URL url = LocalResources.getURL("validproto");

                new RestConnectionManager<JsonResult<VALIDAPROTO>>().postAsync(url, valida, new TypeToken<JsonResult<VALIDAPROTO>>()
                {
                }.getType(), successCallback, failCallback);
            }else{
                addProtoQRCode(area, false);
            }

        }catch (Exception e) {
            Log.e("MainActivity", "verifyProto", e);
        }
    }

    /**
     * Persists the scan through DAOPROTO.addQRCode, then reloads the row by its PROTO code so the
     * stored version is added to the on-screen list. If the reload finds nothing, the screen is
     * not updated; any exception shows the invalid-QR alert.
     */
    public void addProtoQRCode(AREA area, boolean valid)
    {
        DAOPROTO daoProto = null;
        try
        {
            DAOPROTO.addQRCode(area, obj, valid);

            ArrayList<PROTO> protoArr = new ArrayList<>();
            daoProto = new DAOPROTO();
            daoProto.refresh(protoArr, obj.get("PROTO").toString());

            if (protoArr.size() > 0)
            {
                fragmentMenu.atualizarContadorSync();
                fragmentProto.getItemListPROTO().addIten(protoArr.get(0));
                menuQRCode(protoArr.get(0), getString(R.string.msg_proto_sucesso));
            }
        }
        catch (Exception e)
        {
            Log.e("MainActivity -> ", "addProtoQRCode", e);
            DialogBuilder.showAlertDialog(context, getString(R.string.erro), getString(R.string.msg_qr_invalido));
        }
        finally
        {
            if (daoProto != null)
                daoProto.close();
        }
    }

    /**
     * Action dialog for one protocol: btn1 opens ProtocoloActivity for its code with request code
     * 1, btn2 starts another scan, and btn3 only closes the dialog. Each button cancels the dialog
     * first.
     */
    public void menuQRCode(final PROTO p, String msgDlg)
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dialog_menu_qrcode, null);
        mBuilder.setView(mView);

        TextView txtTitulo = (TextView) mView.findViewById(R.id.dlg_txt_tit_alert);
        txtTitulo.setText(msgDlg);

        Button btn1 = (Button) mView.findViewById(R.id.btn1);
        Button btn2 = (Button) mView.findViewById(R.id.btn2);
        Button btn3 = (Button) mView.findViewById(R.id.btn3);

        final AlertDialog alertDialog = mBuilder.show();

        btn1.setOnClickListener(new View.OnClickListener()
        {
            final Context ctx = context;

            @Override
            public void onClick(View v)
            {
                alertDialog.cancel();

                Intent mIntent = new Intent(ctx, ProtocoloActivity.class);
                mIntent.putExtra("CD_PROTO", p.getCD_PROTO());
                startActivityForResult(mIntent, 1);
            }
        });

        // This local shadows the static field of the same name and always refers to this instance,
        // for use inside the listener.
        final MainActivity main = this;
        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.cancel();

                IntentIntegrator intent = new IntentIntegrator(main);
                intent.setCameraId(0);
                intent.setCaptureActivity(CaptureActivityPortrait.class);
                intent.initiateScan();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.cancel();

            }
        });
    }

}
