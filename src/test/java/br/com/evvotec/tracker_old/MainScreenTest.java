/*
 * Logs in and syncs, saves a screenshot of the main screen, and checks its two protocol rows and
 * pending counter. It then taps the second row and checks that the detail shows that protocol's
 * code.
 */
package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Controller.MainActivity;
import br.com.evvotec.tracker_old.Controller.ProtocoloActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The protocol list and the pending counter of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    @Test
    public void listsSyncedProtocolsAndOpensTheTappedOne() throws Exception {
        TestApp.reset();
        MainActivity main = TestApp.loginAndSync("ana", "ana123");
        AppStart.screenshot(main);

        RecyclerView list = (RecyclerView) main.findViewById(R.id.rcvwContainer);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. The fixed
        // screen size lets both rows be laid out.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // The title is the code padded to 13 digits, then " - ", then the type.
        assertEquals("#0000000005002 - Externo", ((TextView) row.itemView.findViewById(R.id.txvwTitle)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.btn_sync_count)).getText().toString());

        row.itemView.performClick();
        ProtocoloActivity detail = TestApp.next(main, ProtocoloActivity.class);
        // The detail shows the same padded code without the type.
        assertEquals("0000000005002", ((TextView) detail.findViewById(R.id.codBody)).getText().toString());
    }
}
