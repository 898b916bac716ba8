/*
 * Robolectric tests of the main screen's account and logout buttons, each run from a reset app
 * that is logged in and synced as a demo user. The account dialog must show that user's name and
 * e-mail. Logout must finish the main screen, open the login screen and empty the stored user
 * code.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.LoginActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Util.LocalResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu's account and logout buttons. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        main = TestApp.loginAndSync("ana", "ana123");
    }

    @Test
    public void myAccountShowsNameAndEmail() {
        main.findViewById(R.id.btn_minha_conta).performClick();
        TestApp.idle();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ana Souza", ((TextView) dialog.findViewById(R.id.txtNomeBody)).getText().toString());
        assertEquals("ana@demo.com.br", ((TextView) dialog.findViewById(R.id.txtEmailBody)).getText().toString());
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartStaysThere() throws Exception {
        main.findViewById(R.id.btn_logout).performClick();
        TestApp.confirm(true);

        TestApp.next(main, LoginActivity.class);
        assertEquals(true, main.isFinishing());
        // With the stored user code emptied, a fresh launch must also open LoginActivity, so the
        // logout outlives this activity.
        assertEquals("", LocalResources.get("CD_USUPA"));
        TestApp.next(TestApp.launch(), LoginActivity.class);
    }
}
