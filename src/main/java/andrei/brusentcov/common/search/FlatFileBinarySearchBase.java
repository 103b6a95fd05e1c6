/*
 * Finds an element in data sorted by a long position. Find rejects elements outside the first and
 * last entries, then halves [l, h) by comparing the entry at the midpoint. Once the gap drops
 * below getTargetGapSize, it scans getRange(l, h) linearly. Subclasses supply entry lookup, range
 * reading, size and the mapping to a result.
 */
package andrei.brusentcov.common.search;

import andrei.brusentcov.common.search.data.Data;

import java.io.IOException;

public abstract class FlatFileBinarySearchBase<MyData extends Data<MyData>, MyResult> {

	public MyResult Find(MyData elem) throws IOException {
		long l = 0, h = getSize();
		long targetSize = getTargetGapSize();
		if (h == 0)
			return null;

		{
			// boundary check
			MyData e0 = getEntry(0);
			if (e0.GreaterThan(elem))
				return null;

			e0 = getEntry(h - 1);
			if (e0.LessThen(elem))
				return null;
		}

		while (l < h) {
			// The midpoint is written as l + (h - l) / 2 so large positions cannot overflow; for
			// l=0 and h=1000, m is 500.
			long m = l + (h - l) / 2;
			MyData mid = getEntry(m);
			if (elem.Equals(mid))
				return getResult(mid);

			if (elem.LessThen(mid))
				h = m;
			else
				l = m;

			// fine grain
			if ((h - l) < targetSize) {
				break;
			}
		}

		MyData[] range = getRange(l, h);
		for (MyData rng : range) {
			if (rng.Equals(elem))
				return getResult(rng);
		}

		return null;
	}

	abstract MyData getEntry(long l) throws IOException;

	abstract MyData[] getRange(long l, long h) throws IOException;

	abstract long getSize() throws IOException;

	abstract long getTargetGapSize();

	abstract MyResult getResult(MyData entry);
}
