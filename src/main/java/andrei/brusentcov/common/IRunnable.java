/*
 * A callback that takes one value of type T and returns nothing.
 */
package andrei.brusentcov.common;

public interface IRunnable<T> {
	void run(T obj);
}
