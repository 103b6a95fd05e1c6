/*
 * Two entry points: one to run, the other to run on error.
 */
package andrei.brusentcov.common.android.tasks;

public interface IDownloadFilesProvider {
	void Run();

	void RunOnError();
}
