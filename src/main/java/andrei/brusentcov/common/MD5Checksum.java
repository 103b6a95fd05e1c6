/*
 * Computes the MD5 digest of a stream, read to its end in 1024-byte blocks, and renders it as 32
 * lowercase hex digits.
 */
package andrei.brusentcov.common;

import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Checksum {

	public static byte[] createChecksum(InputStream inputStream) throws Exception {
		
		byte[] buffer = new byte[1024];
		MessageDigest complete = MessageDigest.getInstance("MD5");
		int numRead;
		do {
			numRead = inputStream.read(buffer);
			if (numRead > 0) {
				complete.update(buffer, 0, numRead);
			}
		} while (numRead != -1);
		return complete.digest();
	}

	public static String getMD5Checksum(InputStream inputStream) throws Exception {
		byte[] b = createChecksum(inputStream);
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 and dropping the first digit keeps leading zeros: byte 0x0a gives
			// "10a", then "0a".
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
		
	}
	
}
