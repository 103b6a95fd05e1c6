/*
 * Treats a device as a tablet when its physical screen diagonal is at least 6 inches, and locks
 * the activity to portrait on anything smaller.
 */
package andrei.brusentcov.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

public class PhoneHelper
{
	// utils
	
	public static boolean isTablet(Context context)
	{
		boolean result = false;
	
		try
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Pixels divided by dots per inch gives inches per side; e.g. 1080/420 ≈ 2.57 and
			// 1920/420 ≈ 4.57 give a diagonal near 5.24, so that device counts as a phone.
			double x = Math.pow(dm.widthPixels/dm.xdpi,2);
			double y = Math.pow(dm.heightPixels/dm.ydpi,2);
			double screenInches = Math.sqrt(x+y);
			if (screenInches >= 6.0)
				result = true;
		}
		catch(Throwable t) {}
    
		// Any failure while reading the metrics leaves result false, so the device is then handled
		// as a phone.
		return result;
	}
	
	public static void DisallowLanscapeForPhones(Activity activity)
	{
		if (!isTablet(activity))
			activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
}
