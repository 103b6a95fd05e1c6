/*
 * DoRun calls Run at most once; the flag is set first, so even a throwing Run is never repeated.
 */
package andrei.brusentcov.common.maybe;

public abstract class SingleRun {
	boolean wasRun;

	public void DoRun() {
		if (wasRun) return;

		wasRun = true;
		Run();
	};

	protected abstract void Run();

}
