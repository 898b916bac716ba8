/*
 * Tests how the splash screen routes at start and how protocols scanned offline are checked with
 * the server on the next start, run under Robolectric against a local HTTP server that TestApp
 * drives. Each test starts with TestApp.reset, which reloads the server's data, clears the static
 * company and user in Tracker, and points LocalResources at the shared preferences again. The
 * steps follow a user: launch the splash, log in and sync, then launch again. Screens and database
 * values are read at each step. Offline scans are added straight through DAOPROTO. In the last
 * test, the database is altered by SQL before Application.onCreate runs again.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.evvotec.tracker_old.Controller.AuthActivity;
import br.com.evvotec.tracker_old.Controller.LoginActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Util.LocalResources;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's routing, and re-validating protocols stored offline at the start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Without this, a company or user stored by an earlier test in the same JVM would send the
        // splash straight past the screens checked here.
        TestApp.reset();
    }

    @Test
    public void routesByStoredCompanyAndUser() throws Exception {
        // Nothing is stored yet, so the splash must start AuthActivity; next fails the test if it
        // started any other activity.
        TestApp.next(TestApp.launch(), AuthActivity.class);

        TestApp.loginAndSync("ana", "ana123");
        MainActivity main = TestApp.next(TestApp.launch(), MainActivity.class);
        // After a login the splash opens the main screen and passes SYNC as "N" in the intent.
        assertEquals("N", main.getIntent().getStringExtra("SYNC"));

        // Emptying only the stored user code keeps the company, so the next launch must stop at
        // the login screen instead of the authentication screen.
        LocalResources.set("CD_USUPA", "");
        TestApp.next(TestApp.launch(), LoginActivity.class);
    }

    @Test
    public void offlineScansAreValidatedAtTheNextStart() throws Exception {
        TestApp.loginAndSync("ana", "ana123");
        // Two scans stored on the device before the next start; they are then sent to the server,
        // one at a time, for validation.
        DAOPROTO.addQRCode(null, new JSONObject("{\"PROTO\":5004,\"TPPRO\":1,\"AREA_O\":101,\"AREA_D\":103,\"USUPA_O\":10,\"USUPA_D\":12}"), false);
        DAOPROTO.addQRCode(null, new JSONObject("{\"PROTO\":5005,\"TPPRO\":2,\"AREA_O\":101,\"AREA_D\":103,\"USUPA_O\":11,\"USUPA_D\":12}"), false);

        MainActivity main = TestApp.next(TestApp.launch(), MainActivity.class);
        // The test expects 5005 to be rejected and removed from PROTO, and 5004 to stay with
        // isValid stored as the text "true". It polls until both have happened, or fails after 750
        // rounds of about 20 ms.
        TestApp.idleUntil("both are answered", () -> TestApp.db("CD_PROTO", "PROTO", "CD_PROTO = 5005").isEmpty()
                && "true".equals(TestApp.db("isValid", "PROTO", "CD_PROTO = 5004")));
        // The alert shown after validation names the rejected protocol.
        assertTrue(TestApp.alertText().contains("5005"));

        // The finished protocol's record went with it, so the sync does not bring it back.
        main.findViewById(R.id.btn_sync).performClick();
        TestApp.confirm(true);
        TestApp.waitSync();
        // TestApp.db gives "" when no row matches, so this checks the sync did not insert 5005
        // again.
        assertEquals("", TestApp.db("CD_PROTO", "PROTO", "CD_PROTO = 5005"));
    }

    /** An update starts on an older install's database: a table it lacks, another with an older definition. */
    @Test
    public void updateKeepsTheDataOfAnOlderInstall() throws Exception {
        TestApp.loginAndSync("ana", "ana123");
        DAOPROTO.addQRCode(null, new JSONObject("{\"PROTO\":5005,\"TPPRO\":2,\"AREA_O\":101,\"AREA_D\":103,\"USUPA_O\":11,\"USUPA_D\":12}"), false);
        DAContext db = new DAContext();
        // Rebuilds an older install: MTDEV and its entry in DATABASE_CONFIGURATIONS are gone, and
        // PROTO lacks a column and has a stored HashCode that no longer matches.
        db.executeQuery("DROP TABLE MTDEV");
        db.executeQuery("DELETE FROM DATABASE_CONFIGURATIONS WHERE TableName = 'MTDEV'");
        db.executeQuery("ALTER TABLE PROTO DROP COLUMN ID_PROTO_QR_CODE");
        db.executeQuery("UPDATE DATABASE_CONFIGURATIONS SET HashCode = 0 WHERE TableName = 'PROTO'");
        db.close();

        // The updated app starts; the scan is still re-validated and the protocols keep their type and areas.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = TestApp.next(TestApp.launch(), MainActivity.class);
        TestApp.idleUntil("the offline scan is answered", () -> TestApp.db("CD_PROTO", "PROTO", "CD_PROTO = 5005").isEmpty());
        // row fails the test if no list row shows 5001, so the protocols loaded before the update
        // are still listed.
        TestApp.row(main.findViewById(R.id.rcvwContainer), "5001");
    }
}
