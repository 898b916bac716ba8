/*
 * Tests the first screen, which takes the company key. A known key stores the client and its
 * charset, then opens the login screen with the client's login methods and logo. An empty key, an
 * unknown key and a lost network are each refused with an alert.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import br.com.evvotec.tracker_old.Controller.AuthActivity;
import br.com.evvotec.tracker_old.Controller.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering the device with the company key. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private AuthActivity auth;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The launch goes first to the key screen, since reset leaves the device unregistered.
        auth = TestApp.next(TestApp.launch(), AuthActivity.class);
    }

    private void register(String key) {
        ((EditText) auth.findViewById(R.id.edtxKey)).setText(key);
        // Types the key, then taps the button whose label is the autenticar string.
        TestApp.tap(auth, R.string.autenticar);
    }

    @Test
    public void keyStoresCompanyAndOpensLoginWithItsMethodsAndLogo() throws Exception {
        register(TestApp.KEY);
        LoginActivity login = TestApp.waitNext(auth, LoginActivity.class);

        assertEquals("Empresa Demo", Tracker.getCliente().getNome());
        // The server's charset is stored in LocalResources.
        assertEquals("UTF-8", br.com.evvotec.tracker_old.Util.LocalResources.get("charset"));
        Spinner methods = (Spinner) login.findViewById(R.id.spnrMTAUS);
        assertEquals(2, methods.getAdapter().getCount());
        // The login methods spinner holds 2 entries, and entry 1 is the second method's label.
        assertEquals("Rede corporativa", methods.getAdapter().getItem(1).toString());
        // The logo must be decoded into a bitmap, not only set as a drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) login.findViewById(R.id.imvwClienteLogo)).getDrawable()).getBitmap());
    }

    @Test
    public void emptyUnknownKeyAndOfflineAreRefused() throws Exception {
        register("");
        // The empty key is refused at once, before any network call.
        assertEquals(auth.getString(R.string.msg_auth_text_vazio), TestApp.alertText());

        register("NO-SUCH-KEY");
        // An unknown key is refused by the server, and the alert is polled for.
        TestApp.idleUntil("the failure alert", () -> auth.getString(R.string.msg_auth_invalida).equals(TestApp.alertText()));

        TestApp.network(false);
        register(TestApp.KEY);
        assertEquals(auth.getString(R.string.msg_conectar_internet), TestApp.alertText());
        // After three refusals no client has been stored.
        assertEquals(null, Tracker.getCliente());
    }
}
