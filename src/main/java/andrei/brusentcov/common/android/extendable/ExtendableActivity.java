/*
 * Runs the platform's own handling of each lifecycle call first, then passes the same call and
 * arguments to every registered extension in list order. The extensions share the activity only
 * through these calls, and the list only grows.
 */
package andrei.brusentcov.common.android.extendable;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Hands each lifecycle call on to its extensions, in the order they were added. Extensions are
 * added before super.onCreate runs.
 */
public class ExtendableActivity extends Activity {

	/**
	 * Added to but never removed from; an extension added late misses every call made before it
	 * joined.
	 */
	private final ArrayList<Extension> extensions = new ArrayList<Extension>();

	public void AddExtension(Extension extension) {
		extensions.add(extension);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A for-each over the list: calling AddExtension from inside an extension's callback would
		// make this loop throw ConcurrentModificationException.
		for (Extension extension : extensions)
			extension.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (Extension extension : extensions)
			extension.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (Extension extension : extensions)
			extension.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (Extension extension : extensions)
			extension.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (Extension extension : extensions)
			extension.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for (Extension extension : extensions)
			extension.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Extension extension : extensions)
			extension.onActivityResult(requestCode, resultCode, data);
	}
}
