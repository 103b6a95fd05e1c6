/*
 * An immutable record of a word with its description, image file and wiki URL, each set once in
 * the constructor.
 */
package andrei.brusentcov.balda.data;

import java.io.File;

public class WordInfo{
	public final String Word;
	public final String Description;
	public final File Image;
	public final String WikiURL;
	
	public WordInfo(String word, String description, File image, String wikiURL){
		this.Word = word;
		this.Description = description;
		this.Image = image;
		this.WikiURL = wikiURL;
	}
}
