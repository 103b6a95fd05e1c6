/*
 * Clips each draw of the image to an oval that fills the view's current width and height.
 */
package andrei.brusentcov.common.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to the oval of its bounds.
 */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reset first, or every draw would add one more oval to the same path.
		clip.reset();
		clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
