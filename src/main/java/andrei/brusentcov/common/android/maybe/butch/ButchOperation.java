/*
 * Looks up all views for the given ids once, at construction, then applies one callback to each of
 * them in id order whenever Run is called.
 */
package andrei.brusentcov.common.android.maybe.butch;

import andrei.brusentcov.common.IRunnable;

import android.app.Activity;

import java.util.ArrayList;

public class ButchOperation<T> {

	final ArrayList<T> views = new ArrayList<T>();
	final IRunnable<T> runnable;

	public ButchOperation(int[] ids, Activity act, IRunnable<T> runnable) {
		this.runnable = runnable;
		
		int length = ids.length;

		for (int i = 0; i < length; i++) {
			
			// The cast is unchecked, and an id with no view in the activity adds null, which Run
			// then hands to the callback.
			views.add( (T)act.findViewById(ids[i]) );
			
		}
	}

	public void Run() {
		for (T t : views) {
			runnable.run(t);
		}
	}

}
