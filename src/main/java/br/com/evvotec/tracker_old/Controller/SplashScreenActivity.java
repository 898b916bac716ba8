/*
 * Shows a splash screen with a progress bar, waits three seconds and then chains background checks
 * to choose the first screen. checkAuth loads the stored client; without one with a positive id it
 * opens AuthActivity. Otherwise checkLogin looks up the saved user code and opens MainActivity if
 * that user exists, or LoginActivity if not. Each step starts the next from onPostExecute on the
 * UI thread, and handler posts move progress updates off the worker threads.
 */
package br.com.evvotec.tracker_old.Controller;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.evvotec.tracker_old.DAL.DAO.DAOCliente;
import br.com.evvotec.tracker_old.DAL.DAO.DAOUSUPA;
import br.com.evvotec.tracker_old.Model.Cliente;
import br.com.evvotec.tracker_old.Model.USUPA;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.LocalResources;

import java.util.ArrayList;

public class SplashScreenActivity extends Activity {
    private ProgressBar pbarSplashScreen;
    /**
     * Created while the activity is built on the main thread, so its posts run there; used to
     * reach views from background threads.
     */
    private Handler handler = new Handler();
    private TextView txvwStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        pbarSplashScreen = (ProgressBar)findViewById(R.id.pbarSplashScreen);
        txvwStatus = (TextView) findViewById(R.id.txvwStatus);
        txvwStatus.setText(getString(R.string.veri_autenticacao));

        // The 3-second wait runs on a separate thread so the splash layout stays responsive.
        // checkAuth is then posted to the UI thread, where its AsyncTask must start.
        Thread threadSplashScreen = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt only logs, and checkAuth is still posted.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAuth();
                    }
                });
            }
        };
        threadSplashScreen.start();
    }

    private void checkAuth() {
        // The background step reads all clients and makes the first one current; an empty table
        // makes get(0) throw, which like any DAO error yields false.
        AsyncTask<Void, Void, Boolean> checkAuth = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    setProgressTo(10);

                    ArrayList<Cliente> aCliente = new ArrayList<Cliente>();
                    DAOCliente cliDAO = new DAOCliente();
                    cliDAO.getAll(aCliente);
                    cliDAO.close();
                    Tracker.setCliente(aCliente.get(0));

                    setProgressTo(20);

                    // Only a client with a positive id counts as authenticated.
                    return Tracker.getCliente().getId() > 0;
                } catch (Exception exception) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the UI thread, so the checks that follow start from there.
                setProgressTo(30);

                if (result) {
                    checkLogin();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            txvwStatus.setText("");
                            pbarSplashScreen.setProgress(100);
                        }
                    });

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(getApplicationContext(), AuthActivity.class);
                    // finishAffinity exists only from API 16 and clears the other activities of
                    // this task; finish below closes the splash on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    }
                    startActivity(intent);
                    finish();
                }
            }
        };

        checkAuth.execute();
    }

    private void checkLogin() {
        // An empty stored user code, an unknown code or any exception sends the user to
        // LoginActivity; only an existing USUPA row opens MainActivity.
        AsyncTask<Void, Void, Boolean> checkLogin = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    String CD_USUPA = LocalResources.get("CD_USUPA");
                    if ("".equals(CD_USUPA)) {
                        return false;
                    }

                    DAOUSUPA usuDAO = new DAOUSUPA();
                    // The stored code is joined into the condition, so "7" gives "CD_USUPA = 7".
                    USUPA usuario = usuDAO.getSingle("CD_USUPA = " + CD_USUPA);
                    usuDAO.close();

                    if (usuario == null) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception exception) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    setProgressTo(35);
                    checkUpdate();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // SYNC "N" is passed to MainActivity with the start from a saved login.
                    intent.putExtra("SYNC", "N");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        checkLogin.execute();
        // checkLogin is called from onPostExecute on the UI thread, so the bar is set directly
        // here.
        pbarSplashScreen.setProgress(30);
    }

    private void checkUpdate() {
        AsyncTask<Void, Void, Boolean> checkUpdate = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return true;
                } catch (Exception exception) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        checkUpdate.execute();
    }

    // Updates the progress bar on the UI thread
    private void setProgressTo(final int value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pbarSplashScreen.setProgress(value);
            }
        });
    }
}
