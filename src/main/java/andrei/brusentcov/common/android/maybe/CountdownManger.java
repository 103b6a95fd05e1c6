/*
 * Counts down whole steps on a Handler of the creating thread, reporting each remaining count and
 * then a stop. Start(3, 1000) calls OnReset, then OnIteration with 3, 2 and 1 a second apart, and
 * OnStop a second after the last.
 */
package andrei.brusentcov.common.android.maybe;

import android.os.Handler;

public class CountdownManger {
	Handler handler;
	int     timer;
	int     interval;
	private final ICountdown countdownProvider;

	public CountdownManger(ICountdown provider) {
		countdownProvider = provider;
		handler = new Handler();
	}

	public void Start(int timer, int interval) {
		// A nonzero count means a countdown is running, so Start throws until it reaches zero;
		// Start(0, ...) calls OnReset then OnStop at once.
		if (this.timer != 0)
			throw new IllegalStateException();

		this.timer = timer;
		this.interval = interval;

		countdownProvider.OnReset();

		Iteration();
	}

	private void Iteration() {
		if (timer == 0) {
			countdownProvider.OnStop();
			return;
		}

		countdownProvider.OnIteration(timer);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Iteration();
			}
		}, interval);

		timer--;
	}
}
