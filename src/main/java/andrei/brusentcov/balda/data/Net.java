/*
 * A dictionary trie used to find every word that can be formed on the grid by adding exactly one
 * letter to an empty cell. For each start item, Trace walks grid neighbours and trie children in
 * step. Cells with letters must match a child, and one empty cell may take any child's character.
 * A path is kept when its trie node has an END_OF_WORD child. Save and Load use Cell's bracketed
 * text format, and LoadJson reads the same object through Gson.
 */
package andrei.brusentcov.balda.data;

import andrei.brusentcov.common.StreamHelper;
import andrei.brusentcov.common.android.GsonProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class Net {
	Cell rootCell;
	
	public Cell GetRootCell(){
		if(rootCell==null)
			rootCell = new Cell();
		return rootCell;
	}	
	
	public FieldResult[] CalculatePossibleAnswers(IFieldItem[] start){
		ArrayList<FieldResult> results = new ArrayList<FieldResult>();
		
		for (IFieldItem origin : start) 
			results.addAll(CalculatePossibleAnswers(origin));
		return results.toArray(new FieldResult[results.size()]);
	}
	
	ArrayList<FieldResult> CalculatePossibleAnswers(IFieldItem start){
		ArrayList<FieldResult> results = new ArrayList<FieldResult>();
		// Reads the rootCell field directly, so Load, LoadJson or GetRootCell must have set it
		// first.
		Trace(results, null, start, rootCell,  new FieldResult());
		return results;
	}
	
	void Trace(ArrayList<FieldResult> results, 
			IFieldItem trace, 
			IFieldItem current, 
			Cell cell, 
			FieldResult result){
	   try{	
		   
		   // Ends a branch whose path already contains two or more empty items, since only one
		   // letter may be placed per move.
		   int count = 0;
		   for (IFieldItem item : result.word) {
			   if(!item.HasChar())
				   count++;
		   }
		   if(count > 1)
			   return;
		   
		   if(current.HasChar()){
			   if(cell.cells == null)
				   return;
			   
			   for (Cell option : cell.cells) {			   
				   if(option.Data == current.GetChar()){
					   // Add fails when the item is already in the path, which stops a path from
					   // visiting a cell twice.
					   if(!result.Add(current)) 
						   return;
					   
					   CheckAndAddIfPossible(results,option,result);
					   
					   // Skips the item just left, and each branch gets its own copy, so sibling
					   // paths never share one list.
					   for (IFieldItem child : current.GetActiveRelativeItemsExcept(trace)) 
						      Trace(results, current, child, option, result.Copy());	
					   // Returns after the first match because AddCell keeps at most one child per
					   // character.
					   return;
				   }		
			   }
			   return;
		   }
		   
		   // An empty cell after the letter has been placed ends the branch.
		   if(result.CharacterWasAssined()) return;
		   

			// Tries every trie child as the letter for this empty cell, paired with every
			// neighbour to continue from. An empty cell with no active neighbours other than the
			// previous item therefore adds nothing.
			for (Cell option : cell.GetCells())
			for (IFieldItem child : current.GetActiveRelativeItemsExcept(trace)){
				FieldResult copyWithAssignedCharacter = result.Copy();
				   copyWithAssignedCharacter.SetChar(current, option.Data);
				   if(!copyWithAssignedCharacter.Add(current)) 
					   return;
				   
				   CheckAndAddIfPossible(results,option,copyWithAssignedCharacter);
				      Trace(results, current, child, option, copyWithAssignedCharacter.Copy());								
			}
		 }
		 catch(Throwable e){}
	}
	
	
	/**
	 * Adds a copy only when a letter was placed, the node has an END_OF_WORD child, the path has
	 * at least 3 items and no equal result exists. For example, a path 'c', empty with 'a' placed,
	 * 't' whose node has an '@' child has 3 items and is added.
	 */
	private void CheckAndAddIfPossible(ArrayList<FieldResult> results, Cell option, FieldResult result){
		if(option.cells == null)
			return;
		
		int count = 0;
		for (IFieldItem item : result.word) {
			   if(!item.HasChar())
				   count++;
		   }
		if(count > 1)
			return;
		
		for (Cell content : option.cells) {
			if(result.CharacterWasAssined() && content.Data == Cell.END_OF_WORD && result.word.size() > 2 && !results.contains(result))
				results.add(result.Copy());								
		}
	}
	
	
	/**
	 * Needs rootCell to be set; the text can be read back with Load.
	 */
	public String Save(){
		StringBuilder str = new StringBuilder();
		rootCell.toString(str);
		return str.toString();
	}
	
	public static Net Load(File file) throws IOException{
		Net net = new Net();
		FileInputStream stream = new FileInputStream(file);
		// The text is trimmed before parsing so surrounding whitespace is not read as the root's
		// character or as the first OPEN.
		String text = StreamHelper.ReadAllFile(stream);
		text = text.trim();
		stream.close();
		
		net.rootCell = Cell.toObject(new StringReader(text));
		return net;
	}
	
	public static Net LoadJson(File file) throws IOException{
		GsonProcessor gson = new GsonProcessor();
		FileReader reader = new FileReader(file);
		try{
			return (Net)gson.GsonDeserialize(reader, Net.class);
		}
		finally{
			reader.close();
		}		
	}
}
