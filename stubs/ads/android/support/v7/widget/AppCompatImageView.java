/*
 * Stand-in for appcompat-v7's AppCompatImageView: appcompat is served only as an AAR whose
 * resources this build cannot link, so this is a plain ImageView with the constructors in use.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike appcompat's class, this adds no background or image tinting.
 */
public class AppCompatImageView extends ImageView {

	public AppCompatImageView(Context context) {
		super(context);
	}

	public AppCompatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
