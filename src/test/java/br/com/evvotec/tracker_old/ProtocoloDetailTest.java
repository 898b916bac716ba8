/*
 * Tests protocol 5001's detail screen: its fields, the anomaly badge, and the photo pager, whose
 * pages match the ANXPR rows for the protocol. takePicture and tapPhoto drive the camera and the
 * photo dialog, and text reads a TextView. With the protocol open, photos can be removed; after it
 * is set to status 5, the status shows and removal is offered nowhere.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Controller.ProtocoloActivity;
import br.com.evvotec.tracker_old.Custom.TextDrawable;
import br.com.evvotec.tracker_old.DAL.DAContext;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A protocol's detail, and the photos attached to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProtocoloDetailTest {

    /**
     * Logged in and synced by setUp before each test.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        main = TestApp.loginAndSync("ana", "ana123");
    }

    @Test
    public void showsTheProtocolAndPagesPhotosThatCanBeRemoved() throws Exception {
        ProtocoloActivity detail = TestApp.openProtocol(main, "5001");
        assertEquals("0000000005001", text(detail, R.id.codBody));
        assertEquals("01/12/2026 09:30", text(detail, R.id.dataBody));
        // Origin and destination each read as area, sector and person joined by " - ".
        assertEquals("Sede - Protocolo Geral - Ana Souza", text(detail, R.id.origemBody));
        assertEquals("Filial Norte - Expedição - Carla Dias", text(detail, R.id.destinoBody));
        // Three fields are joined with spaces to be checked in one assert.
        assertEquals("Ofício Interno Contrato assinado", text(detail, R.id.tipoBody) + " " + text(detail, R.id.tipoDestBody) + " " + text(detail, R.id.descBody));
        // The status line is hidden while the protocol has not reached a status that is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.statusBody).getVisibility());
        Field badge = TextDrawable.class.getDeclaredField("text");
        badge.setAccessible(true);
        // Reads the badge text from TextDrawable's private field by reflection.
        assertEquals("1", badge.get(((ImageView) detail.findViewById(R.id.imvwTotalizador)).getDrawable()));
        // The menu button shows while the protocol can still be changed.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fabtMenu).getVisibility());

        // an empty picture file (its download never finished) is not attached
        TestApp.pickFromGallery(detail, new byte[0]);
        assertEquals("0", TestApp.db("COUNT(*)", "ANXPR", "CD_PROTO = 5001"));
        TestApp.pickFromGallery(detail);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vwpgAnexos);
        // One gallery pick plus one camera shot gives two pages and two rows.
        takePicture(detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2", TestApp.db("COUNT(*)", "ANXPR", "CD_PROTO = 5001"));
        AppStart.screenshot(detail);

        // Tapping a photo opens a dialog whose negative button removes it.
        Button remove = tapPhoto(pager).getButton(DialogInterface.BUTTON_NEGATIVE);
        // Label and visibility are joined into one compare; VISIBLE is 0, so the expected string
        // is the label followed by "0".
        assertEquals(main.getString(R.string.remover) + View.VISIBLE, remove.getText().toString() + remove.getVisibility());
        remove.performClick();
        TestApp.idle();
        assertEquals(1, pager.getAdapter().getCount());
        // Removal drops the database row as well as the page.
        assertEquals("1", TestApp.db("COUNT(*)", "ANXPR", "CD_PROTO = 5001"));
    }

    @Test
    public void deliveredProtocolShowsItsStatusAndNoRemove() throws Exception {
        // Status 5 is written straight into ANDPR before the detail opens, so the screen reads it
        // on opening.
        new DAContext().executeQuery("UPDATE ANDPR SET CD_STPRT = '5' WHERE CD_PROTO = 5001");
        ProtocoloActivity detail = TestApp.openProtocol(main, "5001");
        assertEquals("Entregue", text(detail, R.id.statusBody));
        // The menu button is hidden for this status.
        assertEquals(View.GONE, detail.findViewById(R.id.fabtMenu).getVisibility());

        TestApp.pickFromGallery(detail);
        AlertDialog photo = tapPhoto((ViewPager) detail.findViewById(R.id.vwpgAnexos));
        // Anything but VISIBLE passes, so a GONE or INVISIBLE remove button both count.
        assertNotEquals(View.VISIBLE, photo.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** Taps the camera button and writes the picture where the app asked the camera to. */
    static ViewPager takePicture(ProtocoloActivity detail) throws Exception {
        detail.findViewById(R.id.imgbCamera).performClick();
        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after this one.
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path is used as a file path, so this needs the app to pass a URI backed
        // by a file.
        try (FileOutputStream file = new FileOutputStream(output.getPath())) {
            file.write(TestApp.jpeg());
        }
        // The result data is null because the picture is read from the file, not from the intent.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        TestApp.idle();
        return (ViewPager) detail.findViewById(R.id.vwpgAnexos);
    }

    static AlertDialog tapPhoto(ViewPager pager) {
        // findViewById returns the first R.id.content in the pager, so the first page that is
        // built is tapped.
        pager.findViewById(R.id.content).performClick();
        TestApp.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
