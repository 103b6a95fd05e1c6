/*
 * A candidate word built as a path of distinct field items, with at most one item given an
 * assigned character. toString joins the items' characters and shows any DEFAULT one as the
 * assigned character. For example, 'c', DEFAULT, 't' with 'a' assigned gives "cat".
 */
package andrei.brusentcov.balda.data;

import java.util.ArrayList;

public class FieldResult {
	/**
	 * The space character stands for "no character" in both the path text and the
	 * assigned-character slot.
	 */
	public static final char DEFAULT = (char) 32;

	public final ArrayList<IFieldItem> word = new ArrayList<IFieldItem>();
	private IFieldItem item;
	private char assignedCharacter = DEFAULT;

	public boolean Add(IFieldItem fieldItem) {
		// Unwraps to the original item, so a wrapper and its cell count as one item and the same
		// cell cannot enter the path twice.
		fieldItem = fieldItem.GetOriginalItem();
		if (word.contains(fieldItem))
			return false;
		return word.add(fieldItem);
	}

	public FieldResult Copy() {
		FieldResult copy = new FieldResult();
		copy.item = item;
		copy.assignedCharacter = assignedCharacter;
		// The copy gets its own list holding the same item objects, so adding to one path does not
		// change the other.
		copy.word.addAll(word);
		return copy;
	}

	public IFieldItem GetItem() {
		return item;
	}

	public char GetAssignedCharacter() {
		return assignedCharacter;
	}

	public void SetChar(IFieldItem fieldItem, char ch) {
		this.item = fieldItem;
		this.assignedCharacter = ch;
	}

	public boolean CharacterWasAssined() {
		return assignedCharacter != DEFAULT && item != null;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (IFieldItem item : word) {
			str.append(item.GetChar());
		}
		return str.toString().replace(FieldResult.DEFAULT, assignedCharacter);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj.getClass() != FieldResult.class)
			return false;

		FieldResult other = (FieldResult) obj;
		// Order is not compared: the result is true when the other path contains every item of
		// this one.
		return other.word.containsAll(word);
	}
}
