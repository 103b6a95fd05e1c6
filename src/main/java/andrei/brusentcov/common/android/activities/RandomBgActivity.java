/*
 * Base activity that picks a random background image for the current orientation on each resume.
 * It scales the image to the display size and sets it on a view supplied by the subclass. On pause
 * the background is cleared and the bitmap recycled, so the image is released before the next
 * resume loads another. Subclasses supply the image resource ids for each orientation and the view
 * to decorate.
 */
package andrei.brusentcov.common.android.activities;

import andrei.brusentcov.common.android.BitmapHelpers;
import andrei.brusentcov.common.android.maybe.ResourcesHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Random;

public abstract class RandomBgActivity extends Activity {

    private Random rnd;
    /**
     * Holds the bitmap loaded in onResume so that onPause can recycle it.
     */
    private Bitmap bmpBackground;

    public RandomBgActivity() {
        rnd = new Random();
    }

    public abstract int[] getLandscapeImagesIds();

    public abstract int[] getPortraitImagesIds();

    public abstract View getViewForBackground();

    @Override
    protected void onResume() {
        super.onResume();

        final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final int[] imagesIds = isLandscape ? getLandscapeImagesIds() : getPortraitImagesIds();
        // A single id skips the random draw; with three ids, nextInt(3) returns 0, 1 or 2. An
        // empty array makes nextInt(0) throw.
        final int imageIdx = imagesIds.length == 1 ? 0 : rnd.nextInt(imagesIds.length);

        bmpBackground = ResourcesHelper.GetBitmapResource(this, imagesIds[imageIdx]);
        final Resources resources = getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        // The display width and height follow the current orientation, so the chosen image is
        // fitted to the screen as it is held now.
        bmpBackground = BitmapHelpers.Fit(bmpBackground, dm.widthPixels, dm.heightPixels);
        SetBackgroundDrawable(new BitmapDrawable(resources, bmpBackground));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The drawable is detached before the bitmap is recycled, so the view never draws a
        // recycled bitmap.
        SetBackgroundDrawable(null);

        if (bmpBackground != null) {
            bmpBackground.recycle();
        }
    }

    /**
     * setBackground exists only from Jelly Bean onward; older releases use the deprecated
     * setBackgroundDrawable, which is why both warnings are suppressed.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void SetBackgroundDrawable(final Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getViewForBackground().setBackgroundDrawable(drawable);
        } else {
            getViewForBackground().setBackground(drawable);
        }
    }
}
