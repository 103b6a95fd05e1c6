/*
 * Cycles through a fixed array: GetCurrent returns the current element, and Roll hands it to
 * Update and then advances, wrapping back to the start.
 */
package andrei.brusentcov.common.maybe;

public abstract class DataWeel<T> {

	public final T[] data;

	public DataWeel(T[] data) {

		this.data = data;
	}

	int curIndex = 0;

	public T GetCurrent() {

		if (Check()) {

			return data[curIndex];
		}

		return null;
	}

	public void Roll() {

		if (data.length == 0) return;

		if (Check()) {

			Update(data[curIndex]);
		}
		curIndex++;

		// Example: with three elements, index 2 rolls to 3 and wraps back to 0.
		if (!Check()) curIndex = 0;
	}

	private boolean Check() {
		return !(curIndex >= data.length);
	}

	protected abstract void Update(T updateData);

}
