/*
 * Plain data snapshot of a game in progress; AppData stores it in one of two slots chosen by
 * IsGameVsAndroid, so only one game of each kind can be saved.
 */
package andrei.brusentcov.balda.data.save;

import andrei.brusentcov.balda.logic.Dificulty;

import java.util.ArrayList;

public class SavedGame
{
    public char[] Field;
    public int FieldSize;
    public Dificulty Dificulty;
    public boolean IsGameVsAndroid;
    public String InitialWord;

    public boolean UseTimer;
    public int StepTime;

    public ArrayList<String> FirstUserWords;
    public int FirstUserPoints;

    public ArrayList<String> SecondUserWords;
    public int SecondUserPoints;

    public int WhoseTurn;

    public int SurrenderCounter;
    public int SurrenderCounter1;
    public int SurrenderCounter2;
}
