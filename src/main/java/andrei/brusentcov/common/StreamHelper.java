/*
 * Reads a whole UTF-8 stream into one string, ending each line, the last included, with "\r\n".
 */
package andrei.brusentcov.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamHelper {

	/**
	 * Reads all file to string
	 * @param inStream
	 * @return
	 * @throws IOException
	 */
	public static String ReadAllFile(FileInputStream inStream) throws IOException  {
		BufferedReader br = new BufferedReader(new InputStreamReader(inStream, Charset.forName("utf-8")), 1024*8);
		StringBuilder sb = new StringBuilder();

		String line;
		// The stream is not closed here, so the caller must close it.
		while ((line = br.readLine()) != null) {
			sb.append(line);
			sb.append("\r\n");
		}
		return sb.toString();
	}
	
}
