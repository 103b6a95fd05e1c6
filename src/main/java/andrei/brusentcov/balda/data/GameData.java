/*
 * Game state for two players, indexed by FIRST_USER and SECOND_USER: their points, whose turn it
 * is, the words already played and a saved copy of the grid's characters. AddWord records each new
 * word once in the shared list and in the current player's words adapter. SaveFieldData copies one
 * character per cell in the order Field.GetCells returns, and Restore writes them back in that
 * same order.
 */
package andrei.brusentcov.balda.data;

import andrei.brusentcov.balda.controls.Field;
import andrei.brusentcov.balda.controls.FieldCell;
import andrei.brusentcov.balda.logic.WordsListAdapter;

import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

public class GameData {
	
	public static final int FIRST_USER = 0;
	public static final int SECOND_USER = 1;
	public static final int UNDEFINED_USER = 2;
	
	public static final int REASON_DRAW_GAME = 0;
	public static final int REASON_MORE_POINTS = 1;
	public static final int REASON_TIME_IS_UP = 2;
	
	public String InitialWord;
	public int firstUserPoints;
	public int secondUserPoints;
	public ArrayList<String> UsedWords;
	public char[] data;
	
	WordsListAdapter firstUserWords;
	WordsListAdapter secondUserWords;
	/**
	 * The player whose turn it is; starts as FIRST_USER and is changed only by SwitchUser.
	 */
	int user = 0;
	
	/**
	 * Both adapters must have been set through SetWordsAdapter first, since each is called without
	 * a null check.
	 */
	public void SelectUsedWord(String word){
		firstUserWords.Select(word);
		secondUserWords.Select(word);
	}
	
	
	public void SetWordsAdapter(WordsListAdapter adapter, int AdapterUser){
		if(AdapterUser==FIRST_USER)
			this.firstUserWords = adapter;
		if(AdapterUser==SECOND_USER)
			this.secondUserWords = adapter;
	}
	
	public int getUser() {
		return user;
	}
	
	/**
	 * A tie returns SECOND_USER, because only a strictly higher first score picks FIRST_USER.
	 */
	public int getWinner(){
		if(firstUserPoints>secondUserPoints)
			return FIRST_USER;
		else
			return SECOND_USER;
	}
	
	public int GetUserPoints(int user){
		if(user==FIRST_USER)
			return firstUserPoints;
		if(user==SECOND_USER)
			return secondUserPoints;		
		throw new IllegalStateException("WRONG USER CONSTANT SPECIFIED");
	}
	
	/**
	 * Any value other than FIRST_USER, UNDEFINED_USER included, switches to FIRST_USER.
	 */
	public void SwitchUser(){
		if(user==FIRST_USER)
			user = SECOND_USER;
		else
			user = FIRST_USER;
	}
	
	/**
	 * Adds to the player whose turn it is; for example, with SECOND_USER at 3 points, adding 4
	 * gives 7.
	 */
	public void AddUserPoints(int points){
		if(user==FIRST_USER)
			firstUserPoints += points;
		else if(user==SECOND_USER)
			secondUserPoints += points;
		else 
			throw new IllegalStateException("WRONG USER CONSTANT SPECIFIED");
	}
	
	public int GetUserPoints(){
		if(user==FIRST_USER)
			return firstUserPoints;
		else if(user==SECOND_USER)
			return secondUserPoints;
		else 
			throw new IllegalStateException("WRONG USER CONSTANT SPECIFIED");
	}
	
	public void UpdateViewsState(TextView view1, TextView view2){
		if(view1!= null)
			view1.setText(firstUserPoints+"");
		if(view2!= null)
			view2.setText(secondUserPoints+"");
	}
	
	/**
	 * Resets scores, used words, both adapters and the saved grid; InitialWord and the current
	 * player are kept.
	 */
	public void Clear(){
		firstUserPoints = 0;
		secondUserPoints = 0;
		UsedWords = null;
		firstUserWords.clear();
		secondUserWords.clear();
		ClearFiledData();
	}
	
	/**
	 * A null field clears the saved copy, which is how ClearFiledData works; otherwise the saved
	 * array has exactly one character per cell.
	 */
	public char[] SaveFieldData(Field field){
		if(field == null){
			data = null;
			return null;
		}
		FieldCell[] cells = field.GetCells();
		data = new char[cells.length];
		for(int i=0;i<cells.length;i++)
			data[i] = cells[i].GetChar();
		return data;
	}
	
	public void ClearFiledData(){
		SaveFieldData(null);
	}
	
	public boolean CanRestore(){
		return data!=null;
	}
	
	public void Restore(Field field, char[] grid){
		// The given grid replaces the saved copy before any check, so a null grid clears it and a
		// grid of the wrong size is still kept.
		this.data = grid;
		if(grid==null)
			return;
		
		FieldCell[] cells = field.GetCells();		
		// The cell count must match the saved array; on a mismatch the error is logged and no cell
		// is changed.
		if(cells.length!=data.length){
			Log.e("balda","Can not restore data. cells.length != data.length");
			return;
		}		
		for(int i=0;i<cells.length;i++)
			cells[i].SetChar(data[i]);
		// This overload also clears each cell's selection, which the one-argument Restore does
		// not.
		for(FieldCell cell:cells)
			cell.ClearSeletion();
	}
	
	public void Restore(Field field){		
		if(data==null)
			return;		
		FieldCell[] cells = field.GetCells();		
		if(cells.length!=data.length){
			Log.e("balda","Can not restore data. cells.length != data.length");
			return;
		}		
		for(int i=0;i<cells.length;i++)
			cells[i].SetChar(data[i]);
	}
	
	
	public ArrayList<String> GetUsedWords(){
		if(UsedWords==null)
			UsedWords = new ArrayList<String>();
		return UsedWords;
	}
	
	public boolean UsedWordCheck(String word){
		return GetUsedWords().contains(word);
	}
	
	/**
	 * A word already in the list is ignored; a new one goes to the current player's adapter, and
	 * any user other than FIRST_USER goes to the second adapter.
	 */
	public void AddWord(String word){
		UsedWords = GetUsedWords();
		if(!UsedWords.contains(word)){
			UsedWords.add(word);
			if(user==FIRST_USER)
				firstUserWords.add(word);
			else secondUserWords.add(word);
		}
	}
	
	/**
	 * The starting word is marked as used so nobody can play it, but it is added to neither
	 * player's adapter.
	 */
	public void AddInitialWord(String word){
		InitialWord = word;
		UsedWords = GetUsedWords();
		if(!UsedWords.contains(word))
			UsedWords.add(word);
	}
	
	public boolean isInitialWord(String word){
		return InitialWord!=null && word.equals(InitialWord);
	}
}
