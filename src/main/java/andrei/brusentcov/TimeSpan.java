/*
 * Stores two millisecond marks; getSeconds truncates, so 1000 to 3999 gives 2.
 */
package andrei.brusentcov;

/**
 * The time between Start and End, both in milliseconds.
 */
public class TimeSpan {
	long start;
	long end;

	public void Start(long ms) {
		start = ms;
	}

	public void End(long ms) {
		end = ms;
	}

	public long getSeconds() {
		return (end - start) / 1000;
	}
}
