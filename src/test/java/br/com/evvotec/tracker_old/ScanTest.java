/*
 * Tests scanning a protocol's QR code from the main screen. scan hands the QR text back as the
 * scanner's result, and waitQrMenu polls for the menu dialog with a given title. Online, a new
 * protocol asks for an area, is validated by the server and is stored with the picked area and the
 * position. Offline, it is stored unvalidated with the QR's destination area. The other tests
 * cover malformed codes, a protocol the server refuses and a user without capture permission.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.ListagemAreaDialog;
import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Controller.ProtocoloActivity;
import br.com.evvotec.tracker_old.Custom.CaptureActivityPortrait;
import br.com.evvotec.tracker_old.Util.Constantes;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Scanning a protocol's QR code from the main screen, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Protocol 5004, type 1, from area 101 to 103, from user 10 to user 12.
     */
    static final String QR_5004 = "{\"PROTO\":5004,\"TPPRO\":1,\"AREA_O\":101,\"AREA_D\":103,\"USUPA_O\":10,\"USUPA_D\":12}";

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void newProtocolTakesThePickedAreaIsValidatedAndStored() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.5);
        here.setLongitude(-46.25);
        // The simulated GPS fix is set before login so the stored ANDPR row can carry it; the test
        // checks it later.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = TestApp.loginAndSync("ana", "ana123");

        scan(main, QR_5004);
        // The area picker is the first fragment on the main screen after the scan.
        ListagemAreaDialog picker = (ListagemAreaDialog) main.getFragmentManager().getFragments().get(0);
        final RecyclerView areas = (RecyclerView) picker.getView().findViewById(R.id.rcvwContainer);
        assertEquals(2, areas.getAdapter().getItemCount());
        MenuItem search = ((Toolbar) picker.getView().findViewById(R.id.toolbar)).getMenu().getItem(Constantes.ACTION_SEARCH);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("jur", false);
        TestApp.idleUntil("the search filters the areas", new Callable<Boolean>() {
            public Boolean call() {
                return areas.getAdapter().getItemCount() == 1;
            }
        });
        // The picker's list is measured and laid out by hand at 720 by 800 px so that row 0 has a
        // view holder to tap. EXACTLY combined with a size forms each measure spec.
        areas.measure(View.MeasureSpec.EXACTLY | 720, View.MeasureSpec.EXACTLY | 800);
        areas.layout(0, 0, 720, 800);
        areas.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog menu = waitQrMenu(R.string.msg_proto_sucesso);

        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rcvwContainer)).getAdapter().getItemCount());
        // The new protocol has not been synced yet, so the pending counter reads 1.
        assertEquals("1", ((TextView) main.findViewById(R.id.btn_sync_count)).getText().toString());
        assertEquals("true", TestApp.db("isValid", "PROTO", "CD_PROTO = 5004"));
        // The registered area is 102, the one picked, not the QR's origin 101 or destination 103.
        assertEquals("102", TestApp.db("CD_AREA_REG", "ANDPR", "CD_PROTO = 5004"));
        // Latitude and longitude are joined with a space to be checked in one assert.
        assertEquals("-23.5 -46.25", TestApp.db("MP_ANDPR_LATIT", "ANDPR", "CD_PROTO = 5004") + " " + TestApp.db("MP_ANDPR_LONGT", "ANDPR", "CD_PROTO = 5004"));

        // btn1 opens the scanned protocol's detail.
        menu.findViewById(R.id.btn1).performClick();
        ProtocoloActivity detail = TestApp.next(main, ProtocoloActivity.class);
        assertEquals("0000000005004", ((TextView) detail.findViewById(R.id.codBody)).getText().toString());

        scan(main, QR_5004);
        // Scanning the same code again gives the menu with a different title instead of storing
        // the protocol twice.
        waitQrMenu(R.string.msg_proto_sob_resp);
    }

    @Test
    public void malformedQrOffersANewScan() throws Exception {
        MainActivity main = TestApp.loginAndSync("ana", "ana123");
        scan(main, "PROTO 5004");
        assertEquals(main.getString(R.string.msg_qr_invalido), TestApp.alertText());
        // Confirming the alert starts the scanner again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(CaptureActivityPortrait.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userWithoutCadAndamentoGetsThePermissionAlert() throws Exception {
        // This user's login gives the main screen, but the scan button only shows the permission
        // alert.
        MainActivity main = TestApp.loginAndSync("bruno", "bruno123");
        main.findViewById(R.id.btn_qr).performClick();
        TestApp.idle();
        assertEquals(main.getString(R.string.msg_perm_captura), TestApp.alertText());
        // The scanner was never started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedProtocolAlertsAndOfflineScanIsStoredUnvalidated() throws Exception {
        MainActivity main = TestApp.loginAndSync("carla", "carla123");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rcvwContainer);
        // Row count before the scans, used to check that the offline scan adds exactly one row.
        final int before = list.getAdapter().getItemCount();

        // Type 2 with origin user 11, which the server refuses.
        scan(main, "{\"PROTO\":5005,\"TPPRO\":2,\"AREA_O\":101,\"AREA_D\":103,\"USUPA_O\":11,\"USUPA_D\":12}");
        TestApp.idleUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "Protocolo não está valido!".equals(TestApp.alertText());
            }
        });
        // The refused protocol was not stored; TestApp.db gives "" for a missing row.
        assertEquals("", TestApp.db("CD_PROTO", "PROTO", "CD_PROTO = 5005"));

        TestApp.network(false);
        // A code missing a field is not stored, and the user is told so.
        scan(main, "{\"PROTO\":5004,\"TPPRO\":1,\"AREA_O\":101,\"AREA_D\":103,\"USUPA_O\":10}");
        assertEquals(main.getString(R.string.msg_qr_invalido), TestApp.alertText());
        scan(main, QR_5004);
        // Offline, the success menu appears without the area picker being used.
        waitQrMenu(R.string.msg_proto_sucesso);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("false", TestApp.db("isValid", "PROTO", "CD_PROTO = 5004"));
        // With no area picked, the QR's destination area 103 is stored, and isValid stays false.
        assertEquals("103", TestApp.db("CD_AREA_REG", "ANDPR", "CD_PROTO = 5004"));
    }

    /** Taps the scan button and delivers the QR text as zxing's scanner returns it. */
    static void scan(MainActivity main, String qr) {
        main.findViewById(R.id.btn_qr).performClick();
        // Takes the scanner intent the click started, which answers the permission question when
        // it is null.
        Intent request = shadowOf(main).getNextStartedActivity();
        // The QR text goes back under SCAN_RESULT with RESULT_OK.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
        TestApp.idle();
    }

    /** Waits for the QR menu (details / scan again / close) with this title. */
    static AlertDialog waitQrMenu(final int title) throws Exception {
        TestApp.idleUntil("the QR menu", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The btn1 check tells the menu apart from a plain alert, and the title tells
                // which menu it is.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn1) != null
                        && RuntimeEnvironment.getApplication().getString(title).equals(((TextView) dialog.findViewById(R.id.dlg_txt_tit_alert)).getText().toString());
            }
        });
        // The dialog is read again once the condition holds, so the returned menu is the one that
        // passed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
