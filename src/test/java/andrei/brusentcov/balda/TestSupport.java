/*
 * Helpers shared by the Robolectric tests. boot() runs the splash until its load task is done and
 * returns the App. idle() moves the main looper's clock, and setOnline() sets what the
 * connectivity service reports.
 */
package andrei.brusentcov.balda;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests share: the app started as the phone starts it, the clock, the network. */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the splash's loading task: the current language's dictionary is unpacked and its word net loaded. */
    static App boot() throws Exception {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // Blocks until the background load ends. idle(0) then runs the result it posted, so the
        // App is ready on return.
        boot.task.get();
        idle(0);
        return App.Get(boot);
    }

    /** Lets the main looper run what is due within the next ms milliseconds. */
    static void idle(long ms) {
        // The main looper's clock stands still in these tests, and only what falls due within ms
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Turns the active network on or off, as the phone's connectivity service reports it. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported while online.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A null active network is how the connectivity service reports being offline.
        shadowOf(cm).setActiveNetworkInfo(online ? info : null);
    }
}
