/*
 * Application-wide state for the game. It lazily loads and saves one AppData object through an
 * AndroidStorageProvider under a fixed key, decides whether the paid tier is active, and keeps a
 * connectivity flag current. onCreate builds the storage provider and ConnectivityManager before
 * anything reads them, then starts a background thread that polls connectivity with a growing
 * delay. Activities reach the shared instance through Get, and read the flag the thread writes
 * through HasInternet.
 */
package andrei.brusentcov.balda;

import andrei.brusentcov.balda.data.Net;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.common.android.AndroidStorageProvider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.MobileAds;

public class App extends Application {

    ConnectivityManager cm;
    volatile boolean hasInternetConnection;
    public Net net;
    /**
     * Polling delays in milliseconds: the first sleep is 10 s, each later one is 5 s longer, and
     * the delay is capped at 2 min.
     */
    static final int minInterval = 1000 * 10;
    static final int maxInterval = 1000 * 60 * 2;
    static final int step = 1000 * 5;
    final static String APP_DATA_KEY = "appData";
    AppData data;
    boolean isProVersion;
    /**
     * Last pro state seen in stored data, so the ads-removed dialog appears only when that state
     * changes from false to true.
     */
    boolean isProversionGaned;
    // current polling interval of the connectivity updater thread, ms
    int interval = minInterval;

    AndroidStorageProvider androidStorageProvider;

    public static App Get(Activity activity) {
        return (App) activity.getApplication();
    }

    public boolean IsProVersion(Activity activity) {
        boolean currentProState = GetData().IsProVesion();
        // The dialog shows only when stored data reports pro and the previous check did not; later
        // calls stay quiet.
        if (currentProState && !isProversionGaned)
            new AlertDialog.Builder(activity)
                    .setTitle("Woohoo!")
                    .setMessage(R.string.ads_was_removed_message)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();

        isProversionGaned = currentProState;
        return isProVersion || isProversionGaned;
    }

    public boolean HasInternet() {
        return hasInternetConnection;
    }

    public AppData GetData() {
        // Loads once and caches the result; if storage has nothing under the key, a fresh AppData
        // is used, so this never returns null and SaveData writes the same object.
        if (data == null)
            data = (AppData) androidStorageProvider.get(APP_DATA_KEY, AppData.class);
        if (data == null)
            data = new AppData();
        return data;
    }

    public void SaveData() {
        if (data == null)
            return;
        androidStorageProvider.put(APP_DATA_KEY, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        androidStorageProvider = new AndroidStorageProvider(this, "Balda");
        // cm must be set before Updater starts, because the thread calls CheckConnection on it at
        // once.
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Updater.start();
        isProVersion = getPackageName().contains(".pro");
        // Needs androidStorageProvider, created above, because GetData reads through it.
        isProversionGaned = isProVersion || GetData().IsProVesion();

        if (!isProversionGaned) {
            String admobAppId = getString(R.string.admob_app_id);
            MobileAds.initialize(getApplicationContext(), admobAppId);
        }
    }



    /**
     * Refreshes the flag now instead of waiting for the updater's next wake-up; the polling
     * interval is left as it is.
     */
    public boolean CheckInternetConnection() {
        hasInternetConnection = CheckConnection();
        return hasInternetConnection;
    }

    private boolean CheckConnection() {
        // Any active network counts as connected; no reachability test is made.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Built together with the App instance but started only in onCreate; it loops for the life of
     * the process.
     */
    final Thread Updater = new Thread(new Runnable() {

        @Override
        public void run() {

            while (true) {

                boolean curstate = CheckConnection();

                synchronized (this) {
                    hasInternetConnection = curstate;
                }
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                }

                synchronized (this) {
                    // Example: sleeps go 10 s, 15 s, 20 s and so on; after 22 increments interval
                    // reaches 120000 ms and stays there.
                    interval += step;
                    if (interval > maxInterval)
                        interval = maxInterval;
                }

            }
        }
    });
}
