package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.AuthActivity;
import br.com.evvotec.tracker_old.Controller.LoginActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Controller.ProtocoloActivity;
import br.com.evvotec.tracker_old.Controller.SplashScreenActivity;
import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.Util.LocalResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import trackerstub.TrackerServer;

/** Drives the app as a user does, against the server stand-in. */
public final class TestApp {

    /**
     * This must equal a clientKey in the server's data file, or authClient refuses and the key
     * screen stays.
     */
    public static final String KEY = "DEMO-2026";
    public static TrackerServer server;

    /**
     * Fresh server data, no app state left over from an earlier test of this JVM, and the
     * permissions the app asks for granted, as a user does at the first prompt.
     */
    public static void reset() throws Exception {
        // Each start gives the server its data file afresh, dropping what earlier tests uploaded.
        server = TrackerServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The company and user are held statically and would survive from an earlier test in this
        // JVM.
        Tracker.setCliente(null);
        Tracker.setUsupa(null);
        // The static preferences field is pointed at this test's application. Otherwise it keeps
        // the preferences of an earlier test's application.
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
        // Use the launcher intent, so the splash gets the same intent as a start from the home
        // screen.
        return Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    public static SplashScreenActivity waitRoute(final SplashScreenActivity splash) throws Exception {
        idleUntil("the splash routes", new Callable<Boolean>() {
            public Boolean call() {
                // Peek rather than get, so that next() can still take the intent.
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
        // The first login starts a sync, and its data must be stored before the test goes on.
        waitSync();
        return main;
    }

    /** Waits until a sync started on the main screen has stored its data and closed its progress. */
    public static void waitSync() throws Exception {
        idleUntil("the sync ends", new Callable<Boolean>() {
            public Boolean call() {
                Dialog progress = ShadowDialog.getLatestDialog();
                // Once syncUNDOP has been stored by an earlier sync, it stays non-empty. For later
                // syncs, only the closed progress dialog decides.
                return progress instanceof ProgressDialog && !progress.isShowing() && !LocalResources.get("syncUNDOP").isEmpty();
            }
        });
    }

    /** Answers the confirmation shown last with its first (yes) or second (no) button. */
    public static void confirm(boolean yes) {
        // This needs an alert dialog to have been shown; with none, the call fails with a
        // NullPointerException.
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
        // A null active network reads as offline. The broadcast lets receivers registered for
        // CONNECTIVITY_ACTION see the change.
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
        // This consumes the intent, so a second call sees the next started activity, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, as a real launch does.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens a protocol's detail by tapping its row in the main screen's list. */
    public static ProtocoloActivity openProtocol(MainActivity main, String cdProto) {
        row(main.findViewById(R.id.rcvwContainer), cdProto).performClick();
        return next(main, ProtocoloActivity.class);
    }

    /** The list row (a RecyclerView child) that shows this text. */
    public static View row(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive and by containment, so "5001" also finds a row showing
        // "50012". Only the first match is used.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no row shows " + text, found.isEmpty());
        View v = found.get(0);
        // The text must sit inside a RecyclerView. Above the window's root view the parent is no
        // longer a View and the cast fails.
        while (!(v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /**
     * Taps the screen's gallery button and answers with a picture's content URI, as the gallery
     * does; then waits past the second, since the app names its stored photos by the second.
     */
    public static void pickFromGallery(Activity activity) throws Exception {
        pickFromGallery(activity, jpeg());
    }

    /** The same, with the picked file holding these bytes. */
    public static void pickFromGallery(Activity activity, final byte[] bytes) throws Exception {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        // The content resolver opens these bytes for the fixed URI, so the app reads the picture
        // as it would from the gallery.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
            public InputStream get() {
                return new ByteArrayInputStream(bytes);
            }
        });
        activity.findViewById(R.id.imgbFolder).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The app is expected to ask for the document picker, not an intent of another action.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // Sleep until the wall clock's second changes. For example, a pick at 12.950 s waits until
        // 13.000 s, so the next photo gets another name.
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second)
            Thread.sleep(20);
    }

    public static byte[] jpeg() {
        // A plain 200 by 120 picture of one colour is enough to give real JPEG bytes, at quality
        // 90.
        Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 140, 60));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** Taps a visible item of the activity's action bar menu. */
    public static void menu(Activity activity, int id) {
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // findItem gives null for an id not in the menu, and the assertion then fails with a
        // NullPointerException.
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        idle();
    }

    /** Clicks the view of the activity that shows this text. */
    public static void tap(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may show the text; two matches would make the tap ambiguous.
        assertEquals(1, views.size());
        views.get(0).performClick();
        idle();
    }

    /** The message of the alert shown last, or null. */
    public static String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        // The message is read from the app's own alert layout. A dialog built on another layout
        // gives null.
        TextView message = (TextView) dialog.findViewById(R.id.dlg_txt_alert);
        return message == null ? null : message.getText().toString();
    }

    public static void idle() {
        // This runs only the main looper's tasks that are due. Background threads go on by
        // themselves, hence the sleeps in idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        // 750 rounds of 20 ms give about 15 s of sleep, plus the time spent idling, before the
        // wait fails.
        for (int i = 0; i < 750; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting until " + what);
    }
}
