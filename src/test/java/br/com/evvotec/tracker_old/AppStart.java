/*
 * Launches the app at the splash, waits for it to route, follows whichever activity it started,
 * and saves a PNG of each screen. The other screen tests reuse screenshot for their own captures.
 */
package br.com.evvotec.tracker_old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import br.com.evvotec.tracker_old.Controller.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B test -Dtest=AppStart` launches the app as the system does, with the server
 * stand-in running, and writes a screenshot of each screen it shows to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.reset();
        SplashScreenActivity splash = TestApp.startSplash();
        screenshot(splash);
        TestApp.waitRoute(splash);
        // peek reads the started intent without consuming it, so TestApp.next can still take it.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // The target class comes from the intent, so the test follows whichever screen the splash
        // chose.
        Activity reached = TestApp.next(splash, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        System.out.println("The app left the splash for " + reached.getClass().getSimpleName());
        screenshot(reached);
    }

    static void screenshot(Activity activity) throws Exception {
        // Idles first so pending layout and drawing finish; createBitmap throws if the decor view
        // still has zero width or height.
        TestApp.idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by the activity's simple class name, so a second capture of the same screen
        // overwrites the first.
        File out = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
