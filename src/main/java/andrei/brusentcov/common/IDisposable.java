/*
 * One method, Dispose, for objects that have something to let go.
 */
package andrei.brusentcov.common;

public interface IDisposable {
	void Dispose();
}
