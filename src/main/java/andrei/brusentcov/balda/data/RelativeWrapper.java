/*
 * Wraps a FieldCell with a Selection position and passes every IFieldItem call to that cell.
 */
package andrei.brusentcov.balda.data;

import andrei.brusentcov.balda.controls.FieldCell;

public class RelativeWrapper implements IFieldItem{

	public final FieldCell Cell;
	public final Selection Position;
	
	public RelativeWrapper(FieldCell cell, Selection position){
		this.Cell = cell;
		this.Position = position;
	}
	
	@Override
	public IFieldItem[] GetRelativeItems() {
		return Cell.GetRelativeItems();
	}

	@Override
	public IFieldItem[] GetActiveRelativeItems() {		
		return Cell.GetActiveRelativeItems();
	}

	@Override
	public IFieldItem[] GetActiveRelativeItemsExcept(IFieldItem ex) {
		return Cell.GetActiveRelativeItemsExcept(ex);
	}

	@Override
	public char GetChar() {
		return Cell.GetChar();
	}

	@Override
	public boolean HasChar() {
		return Cell.HasChar();
	}

	@Override
	public boolean IsActive() {
		return Cell.IsActive();
	}

	@Override
	public IFieldItem GetOriginalItem() {
		// Returns the wrapped cell, so FieldResult.Add treats this wrapper and the bare cell as
		// one item.
		return Cell;
	}

}
