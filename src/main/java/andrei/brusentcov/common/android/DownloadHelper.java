/*
 * Fetches a URL with a new Apache HTTP client on each call, either as a UTF-8 string in a Result
 * or written into a file. The client's connections are shut down afterwards. Failures are
 * swallowed: the string comes back null and the download reports false.
 */
package andrei.brusentcov.common.android;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadHelper {

	public static Result<String> GetFile(String url) {
		HttpClient httpclient = new DefaultHttpClient();		
		HttpResponse response;
		String responseString = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
		    response = httpclient.execute(new HttpGet(url));
		    // an error page is not the file
		    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
		    	throw new IOException(response.getStatusLine().toString());
		    response.getEntity().writeTo(out);
		    // Any failure, including the status check, leaves responseString null in the returned
		    // Result.
		    responseString = out.toString("UTF-8");
		} catch (Throwable e) {
			
		}
		httpclient.getConnectionManager().shutdown();
		
		return new Result<String>( responseString);
	}

	public static boolean DownloadFile(String url, File targetFile) {
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpResponse response;
	    OutputStream out = null;
	    
	    boolean fileCreated = false;
	    
	    //удаляем файл если существует
	    if(targetFile.exists()) targetFile.delete();
	    
	    // The file is created before the request, so a failed download can leave an empty or
	    // partial file behind while returning false.
	    try {
	        out = new FileOutputStream(targetFile);
	        response = httpclient.execute(new HttpGet(url));
	        // an error page is not the file
	        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
	        	throw new IOException(response.getStatusLine().toString());
	        
	        response.getEntity().writeTo(out);
	        fileCreated = true;
  
	    } catch (Throwable e) {
	    	// any failure means the file was not downloaded
	    } finally {
	    	httpclient.getConnectionManager().shutdown();
	    	if(out != null) {
		    	try {
					out.close();
				} catch (Throwable e) {}
	    	}
	    }
	    
	    // Success needs a finished write and a non-empty file, so an empty 200 response also
	    // counts as failure.
	    fileCreated = fileCreated && targetFile.exists() && targetFile.length() > 0;
	    return fileCreated;
	}
	
}
