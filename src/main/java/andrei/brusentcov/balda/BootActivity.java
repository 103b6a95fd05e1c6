/*
 * Splash screen that prepares the word data before opening the menu. An AsyncTask unpacks files
 * into the app's root directory if needed and builds the Net held by App. If that fails, the
 * activity closes. If it succeeds, the menu opens once at least START_DELAY ms have passed since
 * the task was created. Back presses are ignored while it runs.
 */
package andrei.brusentcov.balda;

import andrei.brusentcov.balda.logic.AppEnv;
import andrei.brusentcov.balda.logic.LocalHelpers;
import andrei.brusentcov.common.TimeHelper;
import andrei.brusentcov.common.android.PhoneHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import java.io.File;

public class BootActivity extends Activity {

    public final static int START_DELAY = 5000;
    /**
     * Created with the activity, so its startTime and Handler are set on the main thread.
     */
    LoadingTask task = new LoadingTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneHelper.DisallowLanscapeForPhones(BootActivity.this);
        setContentView(R.layout.boot_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppEnv.RestoreSavedGame = false;
        RunTask();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        RunTask();
    }

    void RunTask() {
        // onCreate and onPostCreate both call this; the PENDING check means only the first call
        // runs the task, since an AsyncTask can execute just once.
        if (task.getStatus() == AsyncTask.Status.PENDING)
            task = (LoadingTask) task.execute(new Void[]{null, null});
    }

    @Override
    public void onBackPressed() {

    }


    class LoadingTask extends AsyncTask<Void, Void, Boolean> {

        Handler handler = new Handler();
        // Taken when the splash is created, so the load time counts toward START_DELAY.
        long startTime = TimeHelper.GetCurrentTime();

        @Override
        protected Boolean doInBackground(Void... params) {

            App app = App.Get(BootActivity.this);
            // If App already holds a Net, for example when the splash is re-created in the same
            // process, unpacking is skipped.
            if (app.net != null)
                return true;

            File rootDir = AppEnv.GetRootDir(BootActivity.this);

            // Unpacking must finish before InitNet reads from rootDir.
            if (!LocalHelpers.UnZipIfNessesary(BootActivity.this, rootDir))
                return false;
            app.net = LocalHelpers.InitNet(rootDir);

            return app.net != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (!result) {
                BootActivity.this.finish();
                return;
            }

            // Example: if loading took 1200 ms, the menu starts 3800 ms later; if it took 6000 ms,
            // delta is -1000 and the menu starts at once.
            long delta = START_DELAY - (TimeHelper.GetCurrentTime() - startTime);
            StartDelayed(delta >= 0 ? delta : 0);

            super.onPostExecute(result);
        }

        void StartDelayed(long delta) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Start();
                }
            }, delta);
        }

        void Start() {
            Intent intent = new Intent(BootActivity.this, MenuActivity.class);
            startActivity(intent);
            // Finishing the splash keeps back navigation from returning to it.
            BootActivity.this.finish();
        }
    }
}
