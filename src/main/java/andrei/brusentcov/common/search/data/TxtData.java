/*
 * A line of text with its position, ordered by String.compareToIgnoreCase on its content.
 */
package andrei.brusentcov.common.search.data;

public class TxtData extends Data<TxtData> {
	public final String Data;
	
	public TxtData(String line, long position){
		super(position);
		Data = line;
	}

	@Override
	int Compare(TxtData data) {
		return this.Data.compareToIgnoreCase(data.Data);
	}

}
