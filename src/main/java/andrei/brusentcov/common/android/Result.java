/*
 * Null stands for failure, so a Result can never carry null as a success; new Result() is a failed
 * one.
 */
package andrei.brusentcov.common.android;

/**
 * The outcome of an operation that may fail: it is OK when it holds a value.
 */
public class Result<T> {

	private final T object;

	public Result() {
		this(null);
	}

	public Result(T object) {
		this.object = object;
	}

	public boolean IsOK() {
		return object != null;
	}

	public T GetObject() {
		return object;
	}
}
