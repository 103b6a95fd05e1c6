/*
 * Finds the app's storage directory and moves files into and out of it. Assets are copied into
 * that directory and text files are read back as UTF-8 strings. Failures become null, false or
 * skipped files rather than exceptions.
 */
package andrei.brusentcov.common.android;

import andrei.brusentcov.common.StreamHelper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidFilesHelper {
	
	public static File GetAppDirectory(Context context) {
		File result = null;
		ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
		
		try {
			// Mounted external storage is preferred; any error there falls back to the private
			// directory named after the package.
			Boolean externalIsPresent =  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (externalIsPresent) {
				result = cw.getExternalFilesDir(null);
			}
		} catch (Throwable e) {
			result = null;
		}
		
		if (result != null) {
			return result;
		}

		return cw.getDir(context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	
	public static boolean CheckIfExists( File dir, String fileName) {

			try {
				File file = new File(dir, fileName);
				return file.exists();
			} catch(Throwable e) {
				return false;
			}
	}
	
	public static String ReadFile(File file) {
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				// The finally closes the stream whether reading succeeds or not; any failure makes
				// the result null.
				return StreamHelper.ReadAllFile(stream);
			} finally {
				stream.close();
			}
		} catch(Exception e) {
			return null;
		}
	}
	
	
	 public static void CopyAssets(Activity activity) {
			AssetManager assetManager = activity.getAssets();
			String[] files = null;
			try {
				// Only the top level of the assets is listed, and each file overwrites its copy in
				// the app directory.
				files = assetManager.list("");
			} catch (IOException e) {
				
			}
			for(String filename : files) {
				InputStream in = null;
				OutputStream out = null;
				// An I/O error on one file skips it and the loop goes on with the next.
				try {
					in = assetManager.open(filename);
					File outFile = new File(GetAppDirectory(activity), filename);
					out = new FileOutputStream(outFile);
					copyFile(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				} catch(IOException e) {
					
				}       
			}
	    }
	 private static void copyFile(InputStream in, OutputStream out) throws IOException {
		    byte[] buffer = new byte[1024];
		    int read;
		    while((read = in.read(buffer)) != -1){
		      out.write(buffer, 0, read);
		    }
		}
}
