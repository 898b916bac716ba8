/*
 * Tests the sync started from the main screen's button. A progress record and an anomaly made on
 * the device go up to the local HTTP server, and the tables come back down. The test logs in and
 * runs a first sync through TestApp. It records a move of protocol 5001 from area 101 to 103 with
 * carrier 1 and freight "12,50", and adds an anomaly to it. Then it syncs again and compares the
 * server's rows with the device's database.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANDPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANMPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOAREA;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.DAL.DAO.DAOTRANS;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;
import br.com.evvotec.tracker_old.Model.PROTO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's sync uploads what was recorded on the device, then brings every table back. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        // Reloads the server's data and clears the app state left by an earlier test.
        TestApp.reset();
    }

    @Test
    public void recordsMadeOnTheDeviceGoUpAndComeBackInTheHistory() throws Exception {
        MainActivity main = TestApp.loginAndSync("ana", "ana123");
        ArrayList<PROTO> protos = new ArrayList<>();
        // Loads the protocols matching "5001" into the list; get(0) below assumes the first sync
        // brought 5001 down.
        new DAOPROTO().refresh(protos, "5001");
        new DAOANDPR().fluxo(protos.get(0), "T", new DAOAREA().getById(101), new DAOAREA().getById(103),
                new DAOTRANS().getById(1), null, null, "12,50", null, "", 0);
        ANMPR anmpr = new ANMPR();
        anmpr.setCD_PROTO_AUX("5001");
        anmpr.setCD_TPANO_AUX("2");
        anmpr.setDS_ANMPR("Falta a folha 2");
        new DAOANMPR().insertOrUpdate(anmpr, new ArrayList<ANXPR>());
        // Before the upload, the device reports one protocol waiting to be synced.
        assertEquals(1, new DAOPROTO().getCountSyncProto());

        main.findViewById(R.id.btn_sync).performClick();
        // The sync button asks for confirmation first; confirm(true) presses its positive button.
        TestApp.confirm(true);
        // Returns once the progress dialog is closed and syncUNDOP holds a date, or fails after
        // about 15 seconds.
        TestApp.waitSync();

        assertEquals("0", ((TextView) main.findViewById(R.id.btn_sync_count)).getText().toString());
        JsonObject last = null;
        // The server appends uploaded records at the end of its rows, so the last ANDPR row is the
        // one sent here.
        for (JsonElement row : TestApp.server.rows("ANDPR"))
            last = row.getAsJsonObject();
        assertEquals("3", last.get("CD_STPRT").getAsString());
        assertEquals("12,50", last.get("VL_ANDPR_FRETE").getAsString());
        // After the round trip, the device's record carries the code the server gave it, not the
        // one made on the device.
        assertEquals(last.get("CD_ANDPR").getAsString(), TestApp.db("CD_ANDPR", "ANDPR", "CD_PROTO = 5001"));
        assertEquals("3", TestApp.db("CD_STPRT", "ANDPR", "CD_PROTO = 5001"));
        // The anomaly text came back in the history; it is found here by a code above 900.
        assertEquals("Falta a folha 2", TestApp.db("DS_ANMPR", "ANMPR", "CD_ANMPR > 900"));
    }
}
