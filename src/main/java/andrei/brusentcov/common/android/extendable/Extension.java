/*
 * Abstract with no abstract methods, so a subclass overrides only the callbacks it uses;
 * ExtendableActivity invokes each right after the platform's own handling, with the same
 * arguments.
 */
package andrei.brusentcov.common.android.extendable;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A part of an ExtendableActivity: it gets the activity's lifecycle calls. Each does nothing
 * unless overridden.
 */
public abstract class Extension {

	public void onCreate(Bundle savedInstanceState) {}

	public void onStart() {}

	public void onResume() {}

	public void onPause() {}

	public void onRestart() {}

	public void onConfigurationChanged(Configuration newConfig) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
