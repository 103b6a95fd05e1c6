/*
 * A grid element as the word search sees it: its character, whether it has one, whether it is
 * active, the item it stands for and its neighbours.
 */
package andrei.brusentcov.balda.data;

public interface IFieldItem{ 
 public char GetChar();
 public boolean HasChar();
 public boolean IsActive();
 public IFieldItem GetOriginalItem();
 public IFieldItem[] GetRelativeItems();
 public IFieldItem[] GetActiveRelativeItems();
 public IFieldItem[] GetActiveRelativeItemsExcept(IFieldItem ex);
}
