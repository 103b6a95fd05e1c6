/*
 * Splits a string into rows and values by two single-character separators, returning one row per
 * GetNextRow call as a shared position moves through the input. Callers keep calling until
 * IsParsed is true. There is no quoting, so a separator can never be part of a value.
 */
package andrei.brusentcov.common.maybe;

import java.util.ArrayList;

public class CSVParserHelper {

	public final char ValueSeparator;
	public final char RowSeparator;
	public final char[] Input;
	private int position;

	public CSVParserHelper(char valueSeparator, char rowSeparator, String inp) {
		this.ValueSeparator = valueSeparator;
		this.RowSeparator = rowSeparator;
		this.Input = inp.toCharArray();
	}

	public String[] GetNextRow() {
		ArrayList<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();

		while (true) {
			// The end test comes before the row separator is read. The separator itself is never
			// part of a value.
			if (IsParsed()) break;
			if (Input[position] == RowSeparator) break;
			if (Input[position] == ValueSeparator) {
				values.add(value.toString());
				value = new StringBuilder();
			}
			else value.append(Input[position]);
			position++;
		}

		// Steps past the row separator so the next call starts on the following row.
		if (!IsParsed()) position++;
		// The last value is always added, even when empty: "a,b," gives three values, and an empty
		// row gives one empty string.
		values.add(value.toString());

		return values.toArray(new String[] {});
	}

	public boolean IsParsed() {
		return position == Input.length;
	}

	public static boolean CheckHeaders(String[] header, String[] valid) {
		// Extra header columns beyond valid are allowed; only the leading ones must match, in
		// order.
		if (header.length < valid.length) return false;
		for (int i = 0; i < valid.length; i++) {
			if (!header[i].equals(valid[i])) return false;
		}
		return true;
	}
}
