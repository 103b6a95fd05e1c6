/*
 * Tests that start the app the way a phone does, through the splash activity, and check where it
 * leads. The success test keeps the default language "en". It waits on the splash's loading task,
 * then advances the main looper's clock. It checks that the dictionary files were unpacked, that
 * the word net was loaded, and that the menu opened only after START_DELAY. The failure test sets
 * a language whose dictionary cannot load and expects the splash to close without starting
 * anything.
 */
package andrei.brusentcov.balda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as the phone starts it, and the splash opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashUnpacksTheDictionaryAndOpensTheMenu() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("en", app.GetData().GetLanguage());

        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // get() blocks until the background load ends, and its result tells whether it succeeded.
        assertTrue(boot.task.get());
        // the splash lasts START_DELAY in all, the load time included
        Thread.sleep(1000);
        // Runs what the finished task posted to the main looper, without moving the clock on.
        TestSupport.idle(0);

        File dir = app.getFilesDir();
        assertTrue(new File(dir, "vocab.txt").length() > 0);
        assertTrue(new File(dir, "net.simple").length() > 0);
        assertNotNull(app.net);
        // Too little time has passed for the menu to be started yet.
        assertEquals(null, shadowOf(boot).getNextStartedActivity());

        // Together with the second already slept, this brings the total to START_DELAY, so the
        // menu start falls due now.
        TestSupport.idle(BootActivity.START_DELAY - 1000);
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(boot.isFinishing());

        // The menu is built from the very intent the splash sent.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        ViewFlipper flipper = menu.findViewById(R.id.vfMenu);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(View.GONE, menu.findViewById(R.id.btnContinue).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnNewGame).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnGameLanguage).getVisibility());
    }

    @Test
    public void aDictionaryThatCannotBeLoadedClosesTheSplashWithoutOpeningTheMenu() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).GetData().SetLanguage("xx");
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // false here marks the failed load, as against true in the test above.
        assertFalse(boot.task.get());
        // Idling the whole delay shows that the failure still closes the splash rather than
        // leaving it open.
        TestSupport.idle(BootActivity.START_DELAY);
        assertTrue(boot.isFinishing());
        assertNull(shadowOf(boot).getNextStartedActivity());
    }
}
