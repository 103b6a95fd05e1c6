/*
 * Hides a group of views in one call: each id is looked up in the activity and its view is set to
 * GONE through a ButchOperation.
 */
package andrei.brusentcov.common.android.maybe.butch;

import andrei.brusentcov.common.IRunnable;

import android.app.Activity;
import android.view.View;

public class ButchHelper {

	public static void HideAll(Activity act, int... ids) {
		
		IRunnable<View> run = new IRunnable<View>() {
			@Override
			public void run(View view) {
				view.setVisibility(View.GONE);
			}
		};
		new ButchOperation<View>(
				ids, act,
				run
				).Run();
	}
}
