package andrei.brusentcov.common.android.tasks;

import andrei.brusentcov.common.android.AndroidFilesHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads files one after another into the app directory and reports overall progress from 0 to
 * 100.
 */
public class DownloadFilesTask extends AsyncTask<FileInfo, Integer, Boolean> {
	private final Activity activity;
	private ProgressDialog mProgressDialog;
	private final IDownloadFilesProvider provider;

	public DownloadFilesTask(Activity act, IDownloadFilesProvider provider) {
		activity = act;
		this.provider = provider;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("Downloading files..");

		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		// The dialog cannot be dismissed by the user while files download.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(FileInfo... files) {
		int length = files.length;
		// Each file gets an equal share of the bar. Three files give offset 33, so the third file
		// starts at 66.
		int offset = 100 / length;
		boolean success = true;

		for (int i = 0; i < length; i++) {
			success &= success
					&& DownloadFile(files[i].Url, files[i].Name, i * offset,
							offset);
			// Stops at the first failure. Files downloaded before it stay on disk.
			if (!success) return false;
		}
		return success;
	}

	/**
	 * offset is where this file's share starts and shareSize is the size of that share.
	 */
	private boolean DownloadFile(String url, String fileName, int offset,
			int shareSize) {
		try {
			URL source = new URL(url);
			URLConnection conn = source.openConnection();
			conn.connect();

			int length = conn.getContentLength();
			File appDir = AndroidFilesHelper.GetAppDirectory(activity);
			// create a new file, specifying the path, and the filename
			// which we want to save the file as.
			File target = new File(appDir, fileName);

			InputStream input = null;
			FileOutputStream output = null;
			try {
				input = source.openStream();

				output = new FileOutputStream(target);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// With shareSize 33 and offset 33, half of the file read reports 33 + 16 = 49.
				while ((count = input.read(data)) != -1) {
					total += count;
					if (length > 0)
						publishProgress(offset + (int) (total * shareSize / length));

					output.write(data, 0, count);
				}
			} finally {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mProgressDialog.setProgress(values[0]);
	}

	/**
	 * After a cancel, AsyncTask skips onPostExecute, so the dialog is closed and the error callback
	 * is called here.
	 */
	@Override
	protected void onCancelled() {
		mProgressDialog.dismiss();

		provider.RunOnError();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A failing dismiss is ignored so the provider callback below still runs.
		try {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		} catch (Exception e) {
		}
		if (result) provider.Run();
		else provider.RunOnError();
	}
}
