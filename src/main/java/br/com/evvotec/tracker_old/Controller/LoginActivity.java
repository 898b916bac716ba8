/*
 * Handles the login screen. It loads the MTAUS options from the local database into a spinner,
 * which is hidden when there is exactly one. On the button, it checks that both fields are filled
 * and that a connection exists. It then posts a USUPA holding the login, the encrypted password
 * and the chosen MTAUS code to the "validaLogin" URL. The success callback stores the returned
 * user locally, sets it as the current user and opens MainActivity. Failures close the progress
 * dialog and show an alert. The callbacks do their UI work through the handler.
 */
package br.com.evvotec.tracker_old.Controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Communication.ConnectivityChangeReceiver;
import br.com.evvotec.tracker_old.Communication.RestConnectionManager;
import br.com.evvotec.tracker_old.Custom.ParameterRunnable;
import br.com.evvotec.tracker_old.DAL.DAO.DAOMTAUS;
import br.com.evvotec.tracker_old.DAL.DAO.DAOUSUPA;
import br.com.evvotec.tracker_old.DTO.JsonResult;
import br.com.evvotec.tracker_old.Model.MTAUS;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Crypt;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.LocalResources;
import br.com.evvotec.tracker_old.Util.ProgressBuilder;
import br.com.evvotec.tracker_old.Util.Sync;

import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.util.ArrayList;

public class LoginActivity extends Activity {

    private Context context;
    private TextView edtxSenha;
    private TextView edtxlogin;
    private Spinner spnrMTAUS;
    private ArrayAdapter<MTAUS> spnrMtausAdapter;
    private Sync sync;
    private ProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that builds the activity, the main thread. The request
     * callbacks post UI work through it.
     */
    private Handler handler = new Handler();
    private ArrayList<MTAUS> mtausArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;

        progressDialog = ProgressBuilder.indeterminateProgressDialog(this,
                R.string.login, R.string.verificando_credenciais);

        edtxlogin = (TextView) findViewById(R.id.edtxlogin);
        edtxSenha = (TextView) findViewById(R.id.edtxSenha);


        spnrMTAUS = (Spinner) findViewById(R.id.spnrMTAUS);
        final ImageView logoView = (ImageView) findViewById(R.id.imvwClienteLogo);
        if (Tracker.getCliente() != null && Tracker.getCliente().getImageAsBitmap() != null)
            logoView.setImageBitmap(Tracker.getCliente().getImageAsBitmap());

        DAOMTAUS daomtaus = new DAOMTAUS();
        try {
            // getAll fills the list passed in. On error the list keeps what was loaded so far, and
            // the DAO is closed either way.
            daomtaus.getAll(mtausArr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            daomtaus.close();
        }
        spnrMtausAdapter = new ArrayAdapter<MTAUS>(this, android.R.layout.simple_spinner_item, mtausArr);
        spnrMtausAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        spnrMTAUS.setAdapter(spnrMtausAdapter);

        // With a single option the whole selector row is hidden, but the spinner still holds and
        // selects that one entry.
        if (mtausArr.size() == 1) {
            LinearLayout llMTAUS = (LinearLayout) findViewById(R.id.llMTAUS);
            llMTAUS.setVisibility(View.GONE);
        }

        sync = new Sync(context, null, false);
    }

    public void bttnAcessar_OnClick(View v) {
        if (edtxlogin.getText().toString().isEmpty() || edtxSenha.getText().toString().isEmpty()) {
            DialogBuilder.showAlertDialog(this, R.string.atencao, R.string.msg_login_text_vazio);
        } else {
            try {
                progressDialog.show();

                // With no connection the progress dialog just shown is closed before the alert.
                if (ConnectivityChangeReceiver.isConnectionEnable()) {

                    USUPA usupa = new USUPA();
                    usupa.setNM_USUPA_LOGIN(edtxlogin.getText().toString());
                    usupa.setNM_USUPA_SENHA(Crypt.addEncriptation(edtxSenha.getText().toString()));
                    // ArrayAdapter uses the position as the item id, so the selected id indexes
                    // the chosen entry. With no entries the lookup throws, and the catch below
                    // logs it and closes the progress dialog.
                    usupa.setCd_MTAUS_AUX(spnrMtausAdapter.getItem((int) spnrMTAUS.getSelectedItemId()).getCD_MTAUS());

                    URL url = LocalResources.getURL("validaLogin");
                    // The anonymous TypeToken subclass captures the generic type JsonResult<USUPA>
                    // so the response can be parsed into it. The result or the error reaches the
                    // callbacks through getValor.
                    new RestConnectionManager<JsonResult<USUPA>>().
                            postAsync(url, usupa, new TypeToken<JsonResult<USUPA>>() {
                            }.getType(), loginSuccessCallback, loginFailCallback);
                } else {
                    progressDialog.dismiss();
                    DialogBuilder.showAlertDialog(this, R.string.atencao, R.string.msg_conectar_internet);
                }
            } catch (Exception e) {
                Log.e("LoginActivity", "bttnAcessar_OnClick", e);
                progressDialog.dismiss();
            }
        }
    }

    private ParameterRunnable loginSuccessCallback = new ParameterRunnable() {
        @Override
        public void run() {
            DAOUSUPA daousupa = new DAOUSUPA();
            DAOMTAUS daomtaus = new DAOMTAUS();
            try {
                JsonResult jsonResult = (JsonResult) getValor();
                final boolean success = jsonResult.isSuccess();

                if (success) {
                    // The returned user code is stored as a string before the record is saved
                    // locally.
                    LocalResources.set("CD_USUPA", String.valueOf(((USUPA) jsonResult.getResult()).getCD_USUPA()));
                    ((USUPA) jsonResult.getResult()).setMTAUS(daomtaus.getSingle("CD_MTAUS = " + ((USUPA) jsonResult.getResult()).getCd_MTAUS_AUX()));
                    // Inserts the user or updates it, depending on whether it already exists
                    // locally, so repeated logins do not duplicate the record.
                    if (daousupa.exist((USUPA) jsonResult.getResult())) {
                        daousupa.update((USUPA) jsonResult.getResult());
                    } else {
                        daousupa.insert((USUPA) jsonResult.getResult());
                    }
                    Tracker.setUsupa((USUPA) jsonResult.getResult());
                } else {
                    // A rejected login keeps the user on this screen. The runnable posted below
                    // then does nothing, because success is false.
                    progressDialog.dismiss();
                    DialogBuilder.showAlertDialog(context, getString(R.string.erro_login), getString(R.string.msg_login_invalida));
                }
                // Navigation is posted to the handler so it runs on the main thread. success is
                // final so the runnable can capture it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            Intent it = new Intent(context, MainActivity.class);
                            // MainActivity receives "SYNC" = "S" after every successful login.
                            it.putExtra("SYNC", "S");
                            startActivity(it);
                            // close dismisses the progress dialog before finishing, so it is not
                            // left open on a finishing activity.
                            close();
                        }
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
                // Any parsing or DAO error closes the progress dialog and tells the user, who stays
                // on the login screen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        DialogBuilder.showAlertDialog(context, getString(R.string.erro), getString(R.string.erro_login));
                    }
                });
            } finally {
                // Both DAOs are closed on every path, including the success, rejection and error
                // paths.
                daousupa.close();
                daomtaus.close();
            }
        }
    };

    private ParameterRunnable loginFailCallback = new ParameterRunnable() {
        @Override
        public void run() {
            // Here getValor holds the exception from the request rather than a parsed result.
            final Exception e = (Exception) getValor();
            Log.e("LoginActivity", "bttnAcessar_OnClick", e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    // The alert shows the exception's own message as its text.
                    DialogBuilder.showAlertDialog(context, getString(R.string.erro_login), e.getMessage());
                }
            });

        }
    };

    private void close() {
        progressDialog.dismiss();
        finish();
    }
}
