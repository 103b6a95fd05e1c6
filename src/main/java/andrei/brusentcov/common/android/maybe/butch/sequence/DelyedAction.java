/*
 * Runs an action at once, then plays a list of delayed actions on a Handler, each scheduled only
 * after the previous one has run, and finally calls the after callback.
 */
package andrei.brusentcov.common.android.maybe.butch.sequence;

import android.os.Handler;

import java.util.ArrayList;

public class DelyedAction {
	
	public static void Run(final Runnable action, final Runnable after, final ArrayList<DelyedAction> actions) {
		
		action.run();
		// The list must be non-empty because the first step reads element 0; the Handler is
		// created on the calling thread.
		Run(actions, 0, new Handler(), after);
		
	}
	public static void Run(final ArrayList<DelyedAction> actions, final int sStart, final Handler handler, final Runnable after) {
		
		handler.postDelayed(new Runnable() {
			final int index = sStart;
			@Override
			public void run() {
				
				actions.get(index).Action.run();
				
				// Example: with three actions, index 2 is the last one, so after runs instead of a
				// step for index 3 being scheduled.
				if (actions.size() == index + 1) {
					after.run();
				} else {
					DelyedAction.Run(actions, index + 1, handler, after);
				}
				
			}
		}, actions.get(sStart).Delay);
		
	}
	
	public final Runnable Action;
	public final int Delay;
	
	public DelyedAction(Runnable action, int delay) {
		Action = action;
		Delay = delay;
	}

}
