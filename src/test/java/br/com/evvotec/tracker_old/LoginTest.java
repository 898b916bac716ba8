/*
 * Tests the login screen, which is reached only after the device is registered with TestApp.KEY. A
 * good login stores the user's code and data and opens the main screen with the server's
 * protocols. An empty field, a wrong password and a lost network each end in an alert.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.AuthActivity;
import br.com.evvotec.tracker_old.Controller.LoginActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Util.LocalResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in, which stores the user and syncs on entering the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void userLogsInAndTheFirstSyncListsTheServersProtocols() throws Exception {
        MainActivity main = TestApp.loginAndSync("ana", "ana123");

        // The user's code is kept under CD_USUPA in LocalResources, which reads "" when no one has
        // logged in.
        assertEquals("10", LocalResources.get("CD_USUPA"));
        assertEquals("Ana Souza", Tracker.getUsupa().getNM_USUPA());
        // The main screen was started with the SYNC extra set to "S", which marks that entering it
        // syncs.
        assertEquals("S", main.getIntent().getStringExtra("SYNC"));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rcvwContainer)).getAdapter().getItemCount());
        // The pending counter reads 0 right after the first sync.
        assertEquals("0", ((TextView) main.findViewById(R.id.btn_sync_count)).getText().toString());
    }

    @Test
    public void wrongPasswordEmptyFieldAndOfflineAreRefused() throws Exception {
        AuthActivity auth = TestApp.next(TestApp.launch(), AuthActivity.class);
        ((EditText) auth.findViewById(R.id.edtxKey)).setText(TestApp.KEY);
        TestApp.tap(auth, R.string.autenticar);
        LoginActivity login = TestApp.waitNext(auth, LoginActivity.class);

        ((EditText) login.findViewById(R.id.edtxlogin)).setText("ana");
        // The password field is still empty, so the alert is checked at once, with no wait for the
        // network.
        TestApp.tap(login, R.string.acessar);
        assertEquals(login.getString(R.string.msg_login_text_vazio), TestApp.alertText());

        ((EditText) login.findViewById(R.id.edtxSenha)).setText("errada");
        TestApp.tap(login, R.string.acessar);
        // The server's refusal arrives only after some time, so the test polls for the alert.
        TestApp.idleUntil("the login error", () -> login.getString(R.string.msg_login_invalida).equals(TestApp.alertText()));
        assertEquals("", LocalResources.get("CD_USUPA"));

        // Offline: the alert, and the progress shown before the check closed again.
        TestApp.network(false);
        TestApp.tap(login, R.string.acessar);
        assertEquals(login.getString(R.string.msg_conectar_internet), TestApp.alertText());
        // Any progress dialog shown before the offline check must no longer be on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
