package br.com.evvotec.tracker_old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import br.com.evvotec.tracker_old.Controller.AuthActivity;
import br.com.evvotec.tracker_old.Controller.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void emptyDatabaseRoutesToRegister() throws Exception {
        TestApp.next(TestApp.launch(), AuthActivity.class);
    }

    @Test
    public void loggedInUserRoutesToMainWithoutSync() throws Exception {
        MainActivity main = TestApp.loginAndSync("ana", "ana123");
        assertEquals(2, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rcvwContainer)).getAdapter().getItemCount());
    }
}
