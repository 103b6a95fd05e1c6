/*
 * Base for searchable entries: holds the position an entry was read from, and derives Equals,
 * GreaterThan and LessThen from the sign of Compare.
 */
package andrei.brusentcov.common.search.data;

public abstract class Data<TheData> {
	
	public final long Position;
	
	public Data(long position){
		Position = position;
	}

	public boolean Equals(TheData data) {
		return Compare(data) == 0;
	}

	public boolean GreaterThan(TheData data) {
		return Compare(data) > 0;
	}

	public boolean LessThen(TheData data) {
		return Compare(data) < 0;
	}

	abstract int Compare(TheData data);
}
