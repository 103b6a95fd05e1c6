/*
 * An AppCompatImageView that shows the avatar drawable from the moment it is built, because each
 * of the three constructors calls initialize after the superclass constructor.
 */
package andrei.brusentcov.controls;

import andrei.brusentcov.balda.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AvatarImage extends AppCompatImageView {

    public static final String TAG = "AvatarImage";

    public AvatarImage(Context context) {
        super(context);
        initialize();
    }

    public AvatarImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AvatarImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Runs after the superclass constructor, so the avatar resource replaces any image that XML
     * attributes set.
     */
    private void initialize() {
        setImageResource(R.drawable.avatar);
    }

    Bitmap image;

}
