/*
 * A trie node that holds one character and an array of child nodes, and turns a tree of nodes into
 * bracketed text and back. toString writes OPEN, the character, each child in turn, then CLOSE.
 * For example, a node 'a' with child 'b', whose own child is END_OF_WORD, becomes "[a[b[@]]]".
 * toObject reads that text back by recursion.
 */
package andrei.brusentcov.balda.data;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class Cell {
	public static char OPEN = '[';
	public static char CLOSE = ']';
	public static char END_OF_WORD = '@';
	
	char Data;
	Cell[] cells;
	
	public static Cell Create(char data){
		Cell cell = new Cell();
		cell.Data = data;
		return cell;
	}
	
	public boolean IsEndOfWord(){
		return Data == END_OF_WORD;
	}
	
	/**
	 * Creates the empty array lazily, so callers of this method never get null; toString and Net
	 * still read the field directly and test it for null.
	 */
	public Cell[] GetCells(){
		if(cells==null)
			cells = new Cell[]{};
		return cells;
	}
	
	/**
	 * Merges duplicates: if a child with the same character already exists, that child is returned
	 * and the argument is dropped. Otherwise the array grows by one and the new cell goes last.
	 */
	public Cell AddCell(Cell cell){
		cells = GetCells();
		for (Cell child : cells) {
			if(child.Data==cell.Data)
				return child;
		}
		Cell[] newCells = new Cell[cells.length + 1];
		for (int i = 0; i < cells.length; i++) {
			newCells[i] = cells[i];	
		}
		newCells[newCells.length-1] = cell;
		cells = newCells;
		return cell;
	}
	
	
	public void toString(StringBuilder str){
		str.append(OPEN);
		str.append(Data);
		if(cells!=null)
			for (Cell child : cells) {
				child.toString(str);
			}
		str.append(CLOSE);
	}

	public static Cell toObject(Reader reader){
		Cell cell = new Cell();
		List<Cell> cells = new ArrayList<Cell>();
		
		try{
			// Takes one more character when the first is OPEN, so parsing works both at the top
			// level, where '[' is still unread, and inside a nested call, where the loop has
			// already consumed it.
			char next = (char)reader.read();
			if(next==OPEN)
			   next = (char)reader.read();
			cell.Data = next;		 
			
			while(next!=CLOSE){
				next = (char)reader.read();
				// Each nested OPEN starts a recursive call that reads up to and including its own
				// CLOSE, so this loop's CLOSE test only fires for this node.
				if(next==OPEN){
					cells.add(Cell.toObject(reader));
				}
			}
			cell.cells = cells.toArray(new Cell[cells.size()]);
			 
		}
		catch(IOException e){}
		
		return cell;
	}
	
	
}
