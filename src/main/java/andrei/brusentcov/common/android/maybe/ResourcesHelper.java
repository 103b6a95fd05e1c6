/*
 * Static shortcuts for loading a bitmap or string resource and for the screen density.
 */
package andrei.brusentcov.common.android.maybe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

public class ResourcesHelper {
	public static Bitmap GetBitmapResource(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	public static String GetStringResource(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * One dp converted to pixels, i.e. the density factor, for example 2.0 on a screen of density
	 * 2.
	 */
	public static float GetPdSize(Activity activity) {
		// Values are in pixels
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics());
	}
}
