/*
 * Immutable pair of a download URL and the file name to save it under, created through the static
 * factory n.
 */
package andrei.brusentcov.common.android.tasks;

public class FileInfo {

	public final String Url;
	public final String Name;

	private FileInfo(String url, String name) {
		this.Url = url;
		this.Name = name;
	}

	public static FileInfo n(String url, String name) {
		return new FileInfo(url, name);
	}

}
