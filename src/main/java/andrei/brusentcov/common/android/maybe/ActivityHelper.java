/*
 * Static helpers for activity navigation, screen size, view visibility, opening links, dp/pixel
 * conversion and volume keys. The StartActivity overloads narrow to the four-argument form. That
 * form builds an explicit intent, can turn off the transition animation, starts the activity and
 * can finish the caller.
 */
package andrei.brusentcov.common.android.maybe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

public class ActivityHelper {
	/**
	 * Posts the start to the given handler, so it runs later on that handler's thread instead of
	 * inside the current call.
	 */
	public static void StartActivity(final Class<?> activityClass, final Activity host, final boolean needfinish, final boolean needAnimate, Handler handler) {
		handler.post(
				new Runnable() {
			
			@Override
			public void run() {
				StartActivity(activityClass, host, needfinish, needAnimate);
			}
		});
	}

	public static void StartActivity(Class<?> activityClass, Activity host, boolean needFinish, boolean needAnimate) {
		Intent intent = new Intent(host, activityClass);
		
		// Turning off the animation uses both the intent flag and a zero transition override.
		if(!needAnimate) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			host.overridePendingTransition(0, 0);
		}
		
		host.startActivity(intent);

		// Finishing after startActivity lets the new activity come up before this one closes; a
		// host already finishing is not finished again.
		if (needFinish && host != null && !host.isFinishing())
			host.finish();
	}

	public static void StartActivity(Class<?> activityClass, Activity host, boolean needFinish) {
		StartActivity(activityClass,host,needFinish,true);
	}

	/**
	 * Defaults: finish the caller and keep the animation.
	 */
	public static void StartActivity(Class<?> activityClass, Activity host) {
		StartActivity(activityClass, host, true);
	}

	@SuppressLint("NewApi")
	public static Point GetDispalyDimentions(Activity host)
	{
		Display dispaly = host.getWindowManager().getDefaultDisplay();
		Point result = new Point();
		// This works only on 3.2 or higher
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			dispaly.getSize(result);
		} else {
			result.x = dispaly.getWidth();
			result.y = dispaly.getHeight();
		}
		
		return result;
	}
	
	public static void ToggleVisibility(View v, boolean visible) {
		// GONE, unlike INVISIBLE, also frees the view's layout space.
		v.setVisibility(visible?View.VISIBLE:View.GONE);		
	}
	
	public static void OpenLink(String linkUri, Context context) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(linkUri));

		context.startActivity(i);
	}
	
	/**
	 * Returns null on success, or the error thrown, for example when no app can handle the link,
	 * so the caller decides how to report it.
	 */
	public static Throwable OpenLinkSafe(String linkUri, Context context) {
		try {
			OpenLink(linkUri, context);
		} catch(Throwable error) {
			return error;
		}
		
		return null;
	}
	
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Rounds to the nearest whole pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
		float px = (int) (dp * metrics.density + 0.5);
		return px;
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Not rounded, so the result may be fractional.
		float dp = px / metrics.density;
		return dp;
	}
	
	/**
	 * Volume up or down adjusts the music stream, shows the system volume UI and returns true so
	 * the key counts as handled; any other key returns false.
	 */
	public static boolean ProcessAudioKeys(int keyCode, KeyEvent event, Context context) {
		boolean result = false;
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		if(audio == null)
		return false;
		
		switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            result = true;
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            result = true;
            break;

        default:
            break;
    }
		
		return result;
	}
}
