/*
 * Tests the anomaly records of protocol 5001 through its detail screen. Each test resets the app,
 * logs in, syncs and opens that detail, then works the anomaly list dialog that opens from the
 * detail's badge. The helpers share the `list` field, so openList must run before openNew, line or
 * swipeLeft. The save helper hands the form's result back to the detail through receiveResult.
 * Results are checked in three places: the views on screen, row counts in the local database read
 * through DAContext, and the rows the server holds after a sync.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.AnomaliaActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Controller.ProtocoloActivity;
import br.com.evvotec.tracker_old.DAL.DAContext;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANMPR;
import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.Model.ANXPR;

import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnomaliaTest {

    /**
     * Main screen reached by the login and sync in setUp; its sync button sends the anomalies up
     * in addEditDeleteAndUpload.
     */
    private MainActivity main;
    /**
     * Detail screen of protocol 5001. Anomaly forms are started from it, and their results are
     * delivered back to it.
     */
    private ProtocoloActivity detail;
    /**
     * Only openList sets this, so it is null until openList has run.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        main = TestApp.loginAndSync("ana", "ana123");
        detail = TestApp.openProtocol(main, "5001");
    }

    /** The detail's badge opens the protocol's anomaly list. */
    private void openList() {
        detail.findViewById(R.id.fmltAnomalia).performClick();
        TestApp.idle();
        // Reads the most recently shown dialog, so this must come right after the click. A dialog
        // opened in between would be read instead.
        list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcvwContainer);
    }

    @Test
    public void addEditDeleteAndUpload() throws Exception {
        // The synced data already gives 5001 one anomaly: the badge reads "1" and row 0 holds it.
        assertEquals("1", badge());
        openList();
        assertEquals("Envelope rasgado", line(0));
        AnomaliaActivity form = openNew();
        ((Spinner) form.findViewById(R.id.spnrTipo)).setSelection(1);
        ((EditText) form.findViewById(R.id.edtxDescricao)).setText("Falta a segunda via");
        // Two picks attach two photos, which the pager count of 2 confirms once the form is
        // reopened.
        TestApp.pickFromGallery(form);
        TestApp.pickFromGallery(form);
        save(form);
        // The new anomaly lands at row 1, after the synced one, and spinner position 1 shows as
        // this type title.
        assertEquals("Documento faltando", ((TextView) list.getChildAt(1).findViewById(R.id.txvwTitle)).getText().toString());
        assertEquals("Falta a segunda via", line(1));
        assertEquals("2", badge());

        // Tapping the row reopens the same anomaly for editing, and its type, text and photos come
        // back.
        list.getChildAt(1).performClick();
        form = TestApp.next(detail, AnomaliaActivity.class);
        assertEquals(1, ((Spinner) form.findViewById(R.id.spnrTipo)).getSelectedItemPosition());
        EditText descricao = (EditText) form.findViewById(R.id.edtxDescricao);
        assertEquals("Falta a segunda via", descricao.getText().toString());
        assertEquals(2, ((ViewPager) form.findViewById(R.id.vwpgAnexos)).getAdapter().getCount());
        // The dash and accented letters check that the text survives saving and uploading
        // unchanged, as asserted again after the sync.
        descricao.setText("Falta a terceira via – cópia");
        save(form);
        assertEquals("Falta a terceira via – cópia", line(1));

        // A second one, with a photo, is swiped away after confirming, and its photo with it.
        form = openNew();
        ((EditText) form.findViewById(R.id.edtxDescricao)).setText("Lacre violado");
        TestApp.pickFromGallery(form);
        save(form);
        // There are 3 rows: the synced anomaly, the edited one and this one. The 3 photo rows are
        // the 2 from the second anomaly plus 1 from this one.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, count("SELECT COUNT(*) FROM ANXPR"));
        swipeLeft(2);
        // The swipe only asks for confirmation; the row goes only after the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", badge());
        // The photo rows fall from 3 to 2, so deleting the anomaly also removed its photo.
        assertEquals(2, count("SELECT COUNT(*) FROM ANXPR"));

        main.findViewById(R.id.btn_sync).performClick();
        TestApp.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload finishes after a single idle, so the test polls until the server holds both
        // photo rows.
        TestApp.idleUntil("the anomaly is uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return TestApp.server.rows("ANXPR").size() == 2;
            }
        });
        // Index 0 is the anomaly that came from the server and index 1 is the one made on the
        // device.
        assertEquals(2, TestApp.server.rows("ANMPR").size());
        JsonElement uploaded = TestApp.server.rows("ANMPR").get(1).getAsJsonObject().get("DS_ANMPR");
        assertEquals("Falta a terceira via – cópia", uploaded.getAsString());
        for (JsonElement photo : TestApp.server.rows("ANXPR")) {
            assertFalse(photo.getAsJsonObject().get("DS_ANXPR").getAsString().isEmpty());
            // Each photo must carry the server's CD_ANMPR for the uploaded anomaly, so photos are
            // linked to the anomaly's server code.
            assertEquals(TestApp.server.rows("ANMPR").get(1).getAsJsonObject().get("CD_ANMPR"), photo.getAsJsonObject().get("CD_ANMPR"));
        }
    }

    @Test
    public void swipeRefusedForServerAnomalyOrClosedProtocol() throws Exception {
        ANMPR local = new ANMPR();
        local.setCD_PROTO_AUX("5001");
        local.setCD_TPANO_AUX("1");
        local.setDS_ANMPR("Caixa molhada");
        DAOANMPR dao = new DAOANMPR();
        // Stored through the DAO with an empty attachment list. It becomes row 1, after the
        // server's anomaly at row 0.
        dao.insertOrUpdate(local, new ArrayList<ANXPR>());
        dao.close();
        openList();
        // The same refusal text is expected for all four swipes below.
        String refused = Tracker.getAppContext().getString(R.string.msg_anomalia_nao_exclusao);
        // The server's anomaly has its code.
        swipeLeft(0);
        assertEquals(refused, TestApp.alertText());
        // The device's own one, once the protocol's last record is in status 3, 5 or 6.
        for (String status : new String[]{"3", "5", "6"}) {
            DAContext db = new DAContext();
            // Each round adds a new ANDPR row for 5001, so the newest row carries the status under
            // test.
            db.executeQuery("INSERT INTO ANDPR (CD_PROTO, CD_STPRT) VALUES (5001, " + status + ")");
            db.close();
            // Clearing the shown dialogs keeps an alert from the previous round from passing this
            // round's check.
            ShadowAlertDialog.reset();
            swipeLeft(1);
            assertEquals(refused, TestApp.alertText());
        }
        // Nothing was removed: both list rows and both ANMPR rows remain.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, count("SELECT COUNT(*) FROM ANMPR"));
    }

    @Test
    public void emptyDescriptionIsRefused() throws Exception {
        openList();
        AnomaliaActivity form = openNew();
        ((EditText) form.findViewById(R.id.edtxDescricao)).setText("  ");
        save(form);
        assertEquals(Tracker.getAppContext().getString(R.string.msg_anomalia_campos), TestApp.alertText());
        // A refused save leaves the form open, so save does not pass any result back.
        assertFalse(form.isFinishing());
        // Only the synced anomaly is in the table.
        assertEquals(1, count("SELECT COUNT(*) FROM ANMPR"));
    }

    /**
     * Needs openList first, since the add button is looked up from the dialog's root view.
     */
    private AnomaliaActivity openNew() {
        list.getRootView().findViewById(R.id.fabtAdd).performClick();
        return TestApp.next(detail, AnomaliaActivity.class);
    }

    /** Taps the save item and hands the result back to the list, as the system does. */
    private void save(AnomaliaActivity form) {
        TestApp.menu(form, R.id.action_save);
        // Only a finished form has a result to deliver. A refused save, with the form still open,
        // skips the hand-back.
        if (form.isFinishing()) {
            shadowOf(detail).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            TestApp.idle();
        }
    }

    /** Drags the row to the left across the list, as a finger does. */
    private void swipeLeft(int position) {
        View row = list.getChildAt(position);
        // getTop is measured within the list, which matches the coordinates the list's touch
        // events use.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge. Ten moves of a tenth of the width each end 10 px
        // past the left edge; with a width of 720, x runs 710, 638, and so on down to -10.
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= list.getWidth() / 10f;
            // Each move is 10 ms after the last, and the up event comes at 110 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper's clock by one second so timed work that the swipe posts can
        // run before the dialog is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestApp.idle();
    }

    private String line(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.txvwLine1)).getText().toString();
    }

    private String badge() throws Exception {
        Object drawable = ((ImageView) detail.findViewById(R.id.imvwTotalizador)).getDrawable();
        // getDeclaredField looks only at the runtime class of the drawable, not at its
        // superclasses. It throws NoSuchFieldException if that class has no `text` field.
        Field text = drawable.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(drawable);
    }

    private static int count(String sql) throws Exception {
        DAContext db = new DAContext();
        try {
            Cursor cursor = db.select(sql);
            // Expects the query to return one row; the first column is read as an int.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            // The database is closed even when the query or the read throws.
            db.close();
        }
    }
}
