/*
 * A TextView that drops every layout request: the constructors only pass their arguments to
 * TextView, and requestLayout is overridden to do nothing, so text or size changes never schedule
 * a new measure and layout pass.
 */
package andrei.brusentcov.balda.controls.foo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Does not fire any View.requestLayout() calls
 */
@SuppressLint("NewApi")
public class SilentTextView extends TextView {

	public SilentTextView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public SilentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SilentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SilentTextView(Context context) {
		super(context);
	}
	
	/**
	 * With no call to the parent method, nothing is scheduled, so a size change after the first
	 * layout keeps the old bounds.
	 */
	@Override
	public void requestLayout() {
		
	}

}
