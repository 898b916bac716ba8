package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.AuthActivity;
import br.com.evvotec.tracker_old.Controller.LoginActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Controller.SplashScreenActivity;
import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.Util.LocalResources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import trackerstub.TrackerServer;

/** Drives the app as a user does, against the server stand-in. */
public final class TestApp {

    public static final String KEY = "DEMO-2026";
    public static TrackerServer server;

    /**
     * Fresh server data, no app state left over from an earlier test of this JVM, and the
     * permissions the app asks for granted, as a user does at the first prompt.
     */
    public static void reset() throws Exception {
        server = TrackerServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Tracker.setCliente(null);
        Tracker.setUsupa(null);
        Field prefs = LocalResources.class.getDeclaredField("localResources");
        prefs.setAccessible(true);
        prefs.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("local_resources", Context.MODE_PRIVATE));
    }

    /** Starts the launcher activity and waits until the splash has routed to the next screen. */
    public static SplashScreenActivity launch() throws Exception {
        return waitRoute(startSplash());
    }

    public static SplashScreenActivity startSplash() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    public static SplashScreenActivity waitRoute(final SplashScreenActivity splash) throws Exception {
        idleUntil("the splash routes", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        return splash;
    }

    public static MainActivity loginAndSync(String login, String password) throws Exception {
        AuthActivity auth = next(launch(), AuthActivity.class);
        ((EditText) auth.findViewById(R.id.edtxKey)).setText(KEY);
        tap(auth, R.string.autenticar);
        final LoginActivity loginActivity = waitNext(auth, LoginActivity.class);
        ((EditText) loginActivity.findViewById(R.id.edtxlogin)).setText(login);
        ((EditText) loginActivity.findViewById(R.id.edtxSenha)).setText(password);
        tap(loginActivity, R.string.acessar);
        MainActivity main = waitNext(loginActivity, MainActivity.class);
        waitSync();
        return main;
    }

    /** Waits until a sync started on the main screen has stored its data and closed its progress. */
    public static void waitSync() throws Exception {
        idleUntil("the sync ends", new Callable<Boolean>() {
            public Boolean call() {
                Dialog progress = ShadowDialog.getLatestDialog();
                return progress instanceof ProgressDialog && !progress.isShowing() && !LocalResources.get("syncUNDOP").isEmpty();
            }
        });
    }

    /** Answers the confirmation shown last with its first (yes) or second (no) button. */
    public static void confirm(boolean yes) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** One value of the app's database, "" when there is no such row. */
    public static String db(String column, String table, String where) throws Exception {
        DAContext context = new DAContext();
        try {
            return context.get(column, table, where);
        } finally {
            context.close();
        }
    }

    /** Turns the device's network off or on, as the system announces it. */
    public static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    public static <T extends Activity> T waitNext(final Activity from, Class<T> expected) throws Exception {
        idleUntil(expected.getSimpleName() + " starts", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, expected);
    }

    /** Builds the activity that `from` started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks the view of the activity that shows this text. */
    public static void tap(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, views.size());
        views.get(0).performClick();
        idle();
    }

    /** The message of the alert shown last, or null. */
    public static String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        TextView message = (TextView) dialog.findViewById(R.id.dlg_txt_alert);
        return message == null ? null : message.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting until " + what);
    }
}
