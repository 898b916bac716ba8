/*
 * Robolectric tests of recording progress steps, each starting from a reset app that is logged in
 * and synced as the same demo user. One test records a transport, a return and a delivery from
 * three protocols' detail screens, one of them scanned in through the QR button, then syncs and
 * checks the rows the fake server received. Another delivers two ticked protocols in batch and
 * keeps one photo of two. The last checks the rule that some return reasons require a description.
 * The private helpers drive the detail's action buttons, spinners and dialog lists, and look up
 * uploaded rows.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.AndamentoActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Controller.ProtocoloActivity;
import br.com.evvotec.tracker_old.Controller.ProtocoloLoteActivity;
import br.com.evvotec.tracker_old.DAL.DAO.DAOANXPR;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Model.ANXPR;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndamentoTest {

    @Before
    public void setUp() throws Exception {
        // Reset before each test, so each one starts without the records and photos of the others.
        TestApp.reset();
    }

    /** T, D and E from the detail (synced 5001 and 5002, scanned 5004), then the upload. */
    @Test
    public void recordsProgressOfOneProtocolAndUploadsIt() throws Exception {
        MainActivity main = TestApp.loginAndSync("ana", "ana123");

        ProtocoloActivity detail = TestApp.openProtocol(main, "5001");
        // A transport needs origin, destination, carrier and a freight value; this gallery photo
        // is the only one in the test, which the attachment count at the end relies on.
        AndamentoActivity form = action(detail, R.string.encam_transp);
        select(form, R.id.spnrAreaOrigem, "Jurídico");
        select(form, R.id.spnrAreaDestino, "Expedição");
        select(form, R.id.spnrTrans, "TransLog");
        ((EditText) form.findViewById(R.id.edtxFrete)).setText("12.50");
        TestApp.pickFromGallery(form);
        saveAndReturn(form, detail, "Encaminhado para transportadora");

        detail = TestApp.openProtocol(main, "5002");
        // The return keeps the default origin; "Outros" needs a description, so one is typed in.
        form = action(detail, R.string.devolver);
        select(form, R.id.spnrAreaDestino, "Jurídico");
        select(form, R.id.spnrMtdev, "Outros");
        ((EditText) form.findViewById(R.id.edtxObs)).setText("Cliente mudou");
        saveAndReturn(form, detail, "Devolvido");

        // A scanned protocol: its only record was made on the device and has no server code.
        main.findViewById(R.id.btn_qr).performClick();
        // Hands the scanner's result straight to MainActivity, as if the scan had returned this
        // JSON payload.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "{\"PROTO\":5004,\"TPPRO\":1,\"AREA_O\":101,\"AREA_D\":103,\"USUPA_O\":10,\"USUPA_D\":12}"));
        TestApp.idle();
        clickRow(ShadowDialog.getLatestDialog(), "Protocolo Geral");
        // Storing the scanned protocol is asynchronous, so the test polls until the dialog with
        // its btn1 has appeared.
        TestApp.idleUntil("the scanned protocol is stored", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn1) != null;
            }
        });
        // That button leads to the stored protocol's detail screen, which the next line checks.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn1).performClick();
        detail = TestApp.next(main, ProtocoloActivity.class);
        form = action(detail, R.string.entregar);
        // The recipient field opens the user list; choosing a row must write the name back into
        // the field.
        form.findViewById(R.id.edtxUsupa).performClick();
        TestApp.idle();
        clickRow(ShadowDialog.getLatestDialog(), "Carla Dias");
        assertEquals("Carla Dias", ((EditText) form.findViewById(R.id.edtxUsupa)).getText().toString());
        saveAndReturn(form, detail, "Entregue");

        // The menu's sync uploads the three records and the photo.
        main.findViewById(R.id.btn_sync).performClick();
        // Accepts the sync prompt and waits until the upload has finished before reading the
        // server rows.
        TestApp.confirm(true);
        TestApp.waitSync();
        // Rows are found by protocol and status code; each assertion joins the uploaded fields
        // with spaces, so one string checks user, areas, carrier and freight together.
        JsonObject t = serverRow("5001", "3");
        assertEquals("10 102 103 2 12.50", t.get("CD_USUPA_REG").getAsString() + " " + t.get("CD_AREA_REG").getAsString()
                + " " + t.get("CD_AREA_DESTN").getAsString() + " " + t.get("CD_TRANS").getAsString() + " " + t.get("VL_ANDPR_FRETE").getAsString());
        JsonObject d = serverRow("5002", "6");
        assertEquals("101 102 2 Cliente mudou", d.get("CD_AREA_REG").getAsString() + " " + d.get("CD_AREA_DESTN").getAsString()
                + " " + d.get("CD_MTDEV").getAsString() + " " + d.get("DS_ANDPR_OBS").getAsString());
        // The scanned protocol's delivery carries the recipient chosen in the dialog as its
        // destination user.
        JsonObject e = serverRow("5004", "5");
        assertEquals("101 12 103", e.get("CD_AREA_REG").getAsString() + " " + e.get("CD_USUPA_DESTN").getAsString()
                + " " + e.get("CD_AREA_DESTN").getAsString());
        // Only the transport had a photo, so exactly one attachment row reaches the server, and it
        // belongs to 5001.
        assertEquals(1, TestApp.server.rows("ANXPR").size());
        assertEquals("5001", TestApp.server.rows("ANXPR").get(0).getAsJsonObject().get("CD_PROTO").getAsString());
    }

    /** Batch delivery to Carla of the two ticked protocols, with a photo (of two, one removed). */
    @Test
    public void recordsProgressInBatch() throws Exception {
        MainActivity main = TestApp.loginAndSync("ana", "ana123");
        // The batch screen takes the step type and the recipient before any protocol is ticked.
        main.findViewById(R.id.btn_lote).performClick();
        ProtocoloLoteActivity lote = TestApp.next(main, ProtocoloLoteActivity.class);
        select(lote, R.id.spnrOpcao, lote.getString(R.string.entregar));
        lote.findViewById(R.id.edtxUsupaDestnLote).performClick();
        TestApp.idle();
        clickRow(ShadowDialog.getLatestDialog(), "Carla Dias");
        for (String cd : new String[] {"5001", "5002"}) {
            View row = TestApp.row(lote.findViewById(R.id.rcvwContainer), cd);
            ((CheckBox) row.findViewById(R.id.ckbxRecycle)).performClick();
        }
        TestApp.menu(lote, R.id.action_forward);
        AndamentoActivity form = TestApp.next(lote, AndamentoActivity.class);
        // The recipient chosen on the batch screen arrives already filled in on the progress form.
        assertEquals("Carla Dias", ((EditText) form.findViewById(R.id.edtxUsupa)).getText().toString());
        TestApp.pickFromGallery(form);
        TestApp.pickFromGallery(form);
        ViewPager pager = (ViewPager) form.findViewById(R.id.vwpgAnexos);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping a photo offers to remove it.
        form.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vwpgAnexos + ":0").getView()
                .findViewById(R.id.content).performClick();
        TestApp.idle();
        // The negative button removes the photo here; afterwards both the adapter and the pager's
        // child views must be down to one, so no stale page stays behind.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
        TestApp.menu(form, R.id.action_save);

        // The form finishes with result 1, and handing that result to the batch screen must finish
        // that screen too.
        assertEquals(1, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        shadowOf(lote).receiveResult(form.getIntent(), 1, null);
        assertTrue(lote.isFinishing());
        // Each ticked protocol gets its own delivery record to the same recipient, and the one
        // kept photo is stored for each of them.
        for (int cd : new int[] {5001, 5002}) {
            assertEquals("12", TestApp.db("CD_USUPA_DESTN", "ANDPR", "CD_STPRT = 5 AND CD_PROTO = " + cd));
            ArrayList<ANXPR> photos = new ArrayList<>();
            new DAOANXPR().getWhere(photos, "CD_PROTO = " + cd);
            assertEquals(1, photos.size());
        }
    }

    /** A return whose reason requires a description is not saved without one; another reason is. */
    @Test
    public void requiredFieldLeftEmptyGivesAlert() throws Exception {
        MainActivity main = TestApp.loginAndSync("ana", "ana123");
        ProtocoloActivity detail = TestApp.openProtocol(main, "5002");
        AndamentoActivity form = action(detail, R.string.devolver);
        select(form, R.id.spnrMtdev, "Outros");
        TestApp.menu(form, R.id.action_save);
        assertEquals("Campo obrigatório", TestApp.alertText());
        assertFalse(form.isFinishing());
        // The protocol's last status is unchanged, so nothing was written.
        assertEquals("2", new DAOPROTO().getUltAndpr(5002).getCD_STPRT());

        // A reason that needs no description saves with the observation still empty.
        select(form, R.id.spnrMtdev, "Endereço não localizado");
        saveAndReturn(form, detail, "Devolvido");
    }

    /** Taps the detail's action button with this title. */
    private static AndamentoActivity action(ProtocoloActivity detail, int title) {
        // Fails at once if the detail shows no actions, as it does after a step has been recorded.
        ViewGroup fabs = (ViewGroup) detail.findViewById(R.id.fabtMenu);
        assertEquals(View.VISIBLE, fabs.getVisibility());
        for (int i = 0; i < fabs.getChildCount(); i++) {
            View v = fabs.getChildAt(i);
            // Matches buttons by their title string, so the resource passed in must be that
            // button's title.
            if (v instanceof FloatingActionButton && detail.getString(title).equals(((FloatingActionButton) v).getTitle()))
                v.performClick();
        }
        return TestApp.next(detail, AndamentoActivity.class);
    }

    /** Saves, hands the result to the detail and checks it is rebuilt without actions, with the new status. */
    private static void saveAndReturn(AndamentoActivity form, ProtocoloActivity detail, String status) {
        TestApp.menu(form, R.id.action_save);
        assertEquals(1, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        shadowOf(detail).receiveResult(form.getIntent(), 1, null);
        TestApp.idle();
        assertEquals(View.GONE, detail.findViewById(R.id.fabtMenu).getVisibility());
        assertEquals(status, ((TextView) detail.findViewById(R.id.statusBody)).getText().toString());
    }

    private static void select(Activity activity, int spinner, String text) {
        Spinner s = (Spinner) activity.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            // Matched by ending, so an item whose text has anything before the name still matches;
            // with several matches the last one stays selected.
            if (String.valueOf(s.getItemAtPosition(i)).endsWith(text))
                s.setSelection(i);
        }
        assertTrue(String.valueOf(s.getSelectedItem()).endsWith(text));
        TestApp.idle();
    }

    private static void clickRow(android.app.Dialog dialog, final String text) throws Exception {
        final View root = dialog.getWindow().getDecorView();
        // The list is filled asynchronously, so this polls until the text appears before clicking
        // its row.
        TestApp.idleUntil("the list shows " + text, new Callable<Boolean>() {
            public Boolean call() {
                ArrayList<View> found = new ArrayList<>();
                root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            }
        });
        TestApp.row(root, text).performClick();
        TestApp.idle();
    }

    /** The uploaded record of this protocol with this status, or null. */
    private static JsonObject serverRow(String cdProto, String stprt) {
        for (JsonElement e : TestApp.server.rows("ANDPR")) {
            JsonObject r = e.getAsJsonObject();
            if (cdProto.equals(r.get("CD_PROTO").getAsString()) && stprt.equals(r.get("CD_STPRT").getAsString()))
                return r;
        }
        // A missing row makes the caller fail on its first get.
        return null;
    }
}
