/*
 * Remembers recently used words in four lists keyed by length, and Contains both checks for a word
 * and records it. The lists are created lazily and trimmed from the front, so the oldest words are
 * forgotten first.
 */
package andrei.brusentcov.balda.data.save;

import java.util.ArrayList;

/**
 * Списки использованных слов отдельно для длин 3, 5, 7 и 9 букв.
 * Список для 3-х букв ограничен 150 словами, остальные - MAX_LIST_LENGTH.
 */
public class UsedWordsManager
{
    public ArrayList<String> words3;
    public ArrayList<String> words5;
    public ArrayList<String> words7;
    public ArrayList<String> words9;


    //////////////////////////////////////////////////////////////////////////////////////////
    //      PUBLIC                                                                          //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean Contains(String word)
    {
        // Returns true only if the word was already present; otherwise the word is added and false
        // is returned, so a second call with the same word returns true.
        int len = word.length();
        if (len != 3 && len != 5 && len != 7 && len != 9)
        {
            // Lengths other than 3, 5, 7 or 9 throw here, so this method reaches getUsedWords only
            // with a supported length.
            throw new IllegalStateException("Word '" + word + "' has wrong length " + len + ". Word must contain 3, 5, 7 or 9 letters");
        }

        ArrayList<String> list = getUsedWords(len);
        boolean res = list.contains(word);
        if (res) { return true; }

        list.add(word);
        int max = (len == 3) ? 150 : MAX_LIST_LENGTH;
        // One removal is enough because each call adds at most one word: with 150 three-letter
        // words, adding a new one makes 151, and the oldest at index 0 is dropped.
        if (list.size() > max) { list.remove(0); }

        return res;
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////
    //     INTERNAL                                                                              //
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ArrayList<String> getUsedWords(int len)
    {
        // All four lists are created together, which covers instances whose fields were left null.
        if (words3 == null) { words3 = new ArrayList<>(); }
        if (words5 == null) { words5 = new ArrayList<>(); }
        if (words7 == null) { words7 = new ArrayList<>(); }
        if (words9 == null) { words9 = new ArrayList<>(); }

        switch (len)
        {
            // Any other length shares the five-letter list; Contains never passes one.
            default:
            case 5: { return words5; }
            case 3: { return words3; }
            case 7: { return words7; }
            case 9: { return words9; }
        }
    }
    public static final int MAX_LIST_LENGTH = 500;
}
