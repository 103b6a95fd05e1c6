/*
 * Notified when a countdown resets, on each iteration with the timer's value, and on stop.
 */
package andrei.brusentcov.common.android.maybe;

public interface ICountdown {
	void OnReset();

	void OnIteration(int timer);

	void OnStop();
}
