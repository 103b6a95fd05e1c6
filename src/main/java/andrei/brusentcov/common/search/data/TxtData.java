package andrei.brusentcov.common.search.data;

public class TxtData extends Data<TxtData> {
	public final String Data;
	
	public TxtData(String l, long p){
		super(p);
		Data = l;
	}

	@Override
	int Compare(TxtData data) {
		// Case-insensitive, so lines differing only in case compare equal.
		return this.Data.compareToIgnoreCase(data.Data);
	}

}
