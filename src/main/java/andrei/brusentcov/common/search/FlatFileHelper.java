/*
 * Locates and reads lines in a file opened for random access, working in windows of x4DataSize
 * bytes, with both '\n' and '\r' as separators. FindLineStart and FindLineStartOld move a byte
 * position back to the first byte after the preceding separator. ReadLine reads from the file
 * pointer up to the next separator and leaves the pointer on the following line.
 */
package andrei.brusentcov.common.search;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public class FlatFileHelper {

	public static final int x4DataSize = 100; // size
	public static final char SEPARATOR = '\n';
	public static final char SEPARATOR2 = '\r';
	public static final String READ_ONLY = "r";
	public static final Charset charsetUTF8 = Charset.forName("UTF-8");

	/** returns the start position of the line containing position l */
	public static long FindLineStart(long l, long size, RandomAccessFile raf) throws IOException {

		// The fast path needs a full window both before and after l; otherwise the byte-by-byte
		// walk is used. Bytes [l-100, l) are scanned from the end: with l=500 and a separator at
		// 497, i is 2 and the result is 498. With no separator in the window, l comes back
		// unchanged.
		if ((l - x4DataSize) > 0 && (l + x4DataSize) < size) {
			raf.seek(l - x4DataSize);
			byte[] array = new byte[x4DataSize];
			int read = raf.read(array);
			if (read == array.length) {
				for (int i = 0; i < array.length; i++) {
					if (IsSeparatior(array[array.length - i - 1])) {
						l = l - i;
						return l;
					}
				}
			} else {
				l = FindLineStartOld(l, raf);
			}
		} else {
			l = FindLineStartOld(l, raf);
		}

		return l;
	}

	public static long FindLineStartOld(long l, RandomAccessFile raf) throws IOException {
		// The byte at l is checked first, so a position on a separator yields the start of the
		// next line. Reading past the end just steps back.
		while (l != 0) {
			raf.seek(l);
			byte theByte;
			try {
				theByte = raf.readByte();
			} catch (EOFException e) {
				l--;
				continue;
			}
			if (IsSeparatior(theByte)) {
				l++;
				break;
			} else {
				l--;
				continue;
			}
		}
		return l;
	}

	@SuppressLint(value = "NewApi")
	public static String ReadLine(RandomAccessFile raf) throws IOException {
		// reads up to x4DataSize bytes and moves the pointer past the line and its separators
		long l = raf.getFilePointer();
		byte[] array = new byte[x4DataSize];
		int read = raf.read(array);
		if (read == -1) {
			return null;
		}

		byte[] ret = null;
		int j = 0;
		for (int i = 0; i < array.length; i++) {
			// A zero byte also ends the line, which covers the unfilled tail of the array at end
			// of file. After the first terminator, l skips each following separator: "cat\r\ndog"
			// gives "cat" with the pointer on "d". With no terminator in the window, the pointer
			// returns to where it started and null comes back.
			if ((IsSeparatior(array[i]) || array[i] == 0) && ret == null/* - found 1st */) {
				ret = new byte[i];
				for (j = 0; j < ret.length; j++) {
					ret[j] = array[j];
				}
				l += i;
			}

			if (ret != null) {
				if (IsSeparatior(array[i])) {
					l++;
				} else {
					break;
				}
			}
		}
		raf.seek(l);

		if (ret == null)
			return null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return new String(ret, charsetUTF8);
		} else {
			return new String(ret);
		}

	}

	public static boolean IsSeparatior(byte theByte) {
		return theByte == SEPARATOR || theByte == SEPARATOR2;
	}
}
