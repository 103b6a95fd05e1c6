/*
 * Answers whether a sorted text file holds a line, comparing without regard to case. RunSafe opens
 * the file read-only, hands the searcher to the work, and closes the file even if the work throws.
 * The file length is cached at construction. Find passes byte offsets to getEntry, which snaps
 * them back to a line start before reading. getRange reads consecutive lines from such a start.
 */
package andrei.brusentcov.common.search;

import andrei.brusentcov.common.search.data.TxtData;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class FlatTextFileBinarySearch extends
		FlatFileBinarySearchBase<TxtData, String> {
	public interface Work {
		void Run(FlatTextFileBinarySearch data) throws Throwable;
	}

	public static void RunSafe(File f, Work work) throws Throwable {
		FlatTextFileBinarySearch search = new FlatTextFileBinarySearch(f);
		try {
			work.Run(search);
		} finally {
			search.randomAccessFile.close();
		}
	}

	static final String READ_ONLY = "r";
	final RandomAccessFile randomAccessFile;
	final Charset charsetUTF8 = Charset.forName("UTF-8");

	final long size;

	FlatTextFileBinarySearch(File f) throws Throwable {
		randomAccessFile = new RandomAccessFile(f, READ_ONLY);
		size = randomAccessFile.length();
	}

	public boolean Contains(String elem) throws IOException {
		// The probe's position is not used by the comparison.
		return Find(new TxtData(elem, 0)) != null;
	}

	@Override
	TxtData getEntry(long l) throws IOException {
		l = FlatFileHelper.FindLineStart(l, this.getSize(), randomAccessFile);

		randomAccessFile.seek(l);
		String readLine = ReadLine();
		// Landing on a separator reads an empty line. FindLineStartOld then moves past it to the
		// next line. Past the final separator nothing is left, so the line before it is read.
		if (readLine == null || readLine.length() == 0) {
			l = FlatFileHelper.FindLineStartOld(readLine == null && l == size ? l - 2 : l, randomAccessFile);
			randomAccessFile.seek(l);
			readLine = ReadLine();
		}

		return new TxtData(readLine, l);
	}

	@SuppressLint(value = "NewApi")
	private String ReadLine() throws IOException {
		return FlatFileHelper.ReadLine(randomAccessFile);
	}

	@Override
	long getSize() throws IOException {
		return size;
	}

	@Override
	String getResult(TxtData entry) {
		return entry.Data;
	}

	@Override
	TxtData[] getRange(long l, long h) throws IOException {
		ArrayList<TxtData> ret = new ArrayList<>();
		ret.add(getEntry(l));

		// Reads line after line from the pointer left by getEntry until it reaches h, so the last
		// line read may start just before h and end after it.
		while (randomAccessFile.getFilePointer() < h) {
			long pos = randomAccessFile.getFilePointer();
			String txt = ReadLine();
			if (txt != null) {
				ret.add(new TxtData(txt, pos));
			} else
				break; // a line too long to read ends past h
		}

		return ret.toArray(new TxtData[ret.size()]);
	}

	@Override
	long getTargetGapSize() {
		// Matches the read window, so the final linear scan covers fewer than x4DataSize bytes of
		// offsets.
		return FlatFileHelper.x4DataSize;
	}

}
