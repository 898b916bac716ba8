/*
 * Authenticates the app with a typed key, stores the client the server returns, fetches a charset,
 * then syncs MTAUS records before opening LoginActivity. The button handler posts the key
 * asynchronously. successCallback saves the client and requests the charset, and when that returns
 * it runs getAuth on the main thread. getAuth's callbacks upsert each record and open the next
 * screen. Network callbacks hand UI work to the shared handler, and one progress dialog stays up
 * from the click until an alert or the navigation dismisses it.
 */
package br.com.evvotec.tracker_old.Controller;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import br.com.evvotec.tracker_old.Communication.ConnectivityChangeReceiver;
import br.com.evvotec.tracker_old.Communication.RestConnectionManager;
import br.com.evvotec.tracker_old.Custom.ParameterRunnable;
import br.com.evvotec.tracker_old.DAL.DAO.DAOCliente;
import br.com.evvotec.tracker_old.DAL.DAO.DAOMTAUS;
import br.com.evvotec.tracker_old.DTO.JsonResult;
import br.com.evvotec.tracker_old.Model.Cliente;
import br.com.evvotec.tracker_old.Model.MTAUS;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.LocalResources;
import br.com.evvotec.tracker_old.Util.ProgressBuilder;

import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.util.ArrayList;

public class AuthActivity extends Activity {

    /**
     * Created with the activity, so it posts to the main thread's looper; callbacks use it to
     * reach the UI from whatever thread calls them.
     */
    private Handler handler = new Handler();
    private EditText edtxKey;
    private Context context;
    /**
     * Built once in onCreate and reused for the whole chain: shown on the click, dismissed by the
     * failure alerts or by the final navigation.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_auth);

        this.context = this;

        this.progressDialog = ProgressBuilder.indeterminateProgressDialog(this, R.string.autenticando, R.string.msg_autenticando_app);

        this.edtxKey = (EditText) findViewById(R.id.edtxKey);


        // Runtime permissions exist from API 23; older versions grant them at install time, so the
        // check is skipped there.
        if (Build.VERSION.SDK_INT >= 23) {
            int PERMISSION_ALL = 0;
            String[] PERMISSIONS = {android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION};

            // Request all permissions if any of them is still missing
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        }

    }

    /**
     * Rejects an empty key, then a missing connection, each with an alert and no request;
     * otherwise it shows the progress dialog and posts a Cliente carrying the key to the
     * authClient URL.
     */
    public void bttnAuth_OnClick(View v) throws Exception {

        if (edtxKey.getText().toString().isEmpty()) {
            DialogBuilder.showAlertDialog(context, R.string.chave_invalida, R.string.msg_auth_text_vazio);
            return;
        }

        try {

            if (!ConnectivityChangeReceiver.isConnectionEnable()) {
                DialogBuilder.showAlertDialog(context, R.string.atencao, R.string.msg_conectar_internet);
                return;
            }


            progressDialog.show();

            URL url = LocalResources.getURL("authClient");

            Cliente cliente = new Cliente().setKey(edtxKey.getText().toString());

            RestConnectionManager rest = new RestConnectionManager<JsonResult<Cliente>>();
            // The anonymous TypeToken subclass keeps the generic JsonResult<Cliente> type at
            // runtime despite erasure, so the reply can be parsed into that shape; successCallback
            // casts it back.
            rest.postAsync(url, cliente, new TypeToken<JsonResult<Cliente>>(){}.getType(), successCallback, failCallback);

        } catch (Exception e) {
            Log.e("AuthActivity", "bttnAuth_OnClick", e);
        }

    }

    /**
     * The client is stored locally and set on Tracker before the charset request, so both are in
     * place when getAuth runs. A refused result dismisses the dialog and shows the invalid-auth
     * alert.
     */
    private ParameterRunnable successCallback = new ParameterRunnable() {
        @Override
        public void run() {

            try {
                JsonResult<Cliente> result = (JsonResult<Cliente>) getValor();

                if (result.isSuccess()) {

                    DAOCliente daoCliente = new DAOCliente();
                    try {
                        daoCliente.insert(result.getResult());
                    } finally {
                        // Closing in finally releases the DAO even if the insert throws; the
                        // exception still reaches the outer catch.
                        daoCliente.close();
                    }

                    Tracker.setCliente(result.getResult());

                    RestConnectionManager<String> rest = new RestConnectionManager<String>();
                    // The charset must be stored before getAuth starts, which is why getAuth is
                    // launched only from this callback's success path.
                    rest.GET(LocalResources.getURL("getCharset"), new ParameterRunnable() {
                        @Override
                        public void run() {
                            LocalResources.set("charset", getValor().toString());

                            // getAuth touches the progress dialog and alerts, so it is posted to
                            // the main thread instead of running on the callback's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    //Pega termos depois login
                                    getAuth();

                                }
                            });
                        }
                    }, new ParameterRunnable() {
                        @Override
                        public void run() {
                            // A charset failure ends the chain with the invalid-auth alert even
                            // though the client has already been saved.
                            Log.e("AuthActivity", "failCallback", (Exception) getValor());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogBuilder.showAlertDialog(context, getString(R.string.falha), getString(R.string.msg_auth_invalida));
                                    progressDialog.dismiss();
                                }
                            });

                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            DialogBuilder.showAlertDialog(context, getString(R.string.falha), getString(R.string.msg_auth_invalida));
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("AuthActivity", "successCallback", e);
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Handles a transport failure of the authClient request: the exception comes through getValor,
     * and its message becomes the alert text.
     */
    private ParameterRunnable failCallback = new ParameterRunnable() {
        @Override
        public void run() {
            final Exception e = (Exception) getValor();
            Log.e("AuthActivity", "failCallback", e);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogBuilder.showAlertDialog(context, getString(R.string.falha), e.getMessage());
                    progressDialog.dismiss();
                }
            });

        }
    };

    private void close() {

        finish();

    }

    // region Getters

    private void getAuth() {

        // Runs on the main thread through the handler. Connectivity is checked again because time
        // has passed since the click. The request body is a fresh MTAUS, and the reply is typed as
        // a JsonResult list of MTAUS.
        try {

            if (!ConnectivityChangeReceiver.isConnectionEnable()) {
                progressDialog.dismiss();
                DialogBuilder.showAlertDialog(this, R.string.atencao, R.string.msg_conectar_internet);
                return;
            }

            MTAUS mtaus = new MTAUS();

            RestConnectionManager rest = new RestConnectionManager<JsonResult<ArrayList<MTAUS>>>();
            rest.postAsync(LocalResources.getURL("getAuth"), mtaus, new TypeToken<JsonResult<ArrayList<MTAUS>>>(){}.getType(), getAuthSuccessCallback, getAuthFailCallback);

        } catch (Exception e) {
            Log.e("LoginActivity", "bttnAcessar_OnClick", e);
            progressDialog.dismiss();
        }


    }

    // endregion

    // region Callbacks

    private ParameterRunnable getAuthSuccessCallback = new ParameterRunnable() {
        @Override
        public void run() {
            try {

                JsonResult<ArrayList<MTAUS>> results = (JsonResult<ArrayList<MTAUS>>) getValor();
                // A refusal ends, like a failed write, in the failure alert below.
                if (!results.isSuccess())
                    throw new IllegalStateException("getAuth refused");

                // Checks whether each record exists before writing it, so a record already stored
                // is updated rather than inserted again. A null list throws in the loop and ends
                // in the catch below.
                DAOMTAUS daomtaus = new DAOMTAUS();

                try {
                    for (MTAUS m : results.getResult()) {
                        if (daomtaus.exist(m))
                            daomtaus.update(m);
                        else
                            daomtaus.insert(m);
                    }
                } finally {
                    daomtaus.close();
                }

                // LoginActivity opens only after every write succeeds; finishing afterwards
                // removes this screen from the back stack, so Back does not return here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                        close();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        DialogBuilder.showAlertDialog(context, getString(R.string.falha), getString(R.string.msg_auth_invalida));
                    }
                });
            }
        }
    };

    /**
     * Handles a transport failure of getAuth: it closes the dialog and shows the exception's
     * message under a fixed title.
     */
    private ParameterRunnable getAuthFailCallback = new ParameterRunnable() {
        @Override
        public void run() {
            final Exception e = (Exception) getValor();

            Log.e("LoginActivity", "bttnAcessar_OnClick - TERMOS", e);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogBuilder.showAlertDialog(context, "TERMOS ERRO", e.getMessage());
                }
            });

        }
    };

    // endregion

}
