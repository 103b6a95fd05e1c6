/*
 * Builds the default game settings: field size 5, timer on with step time 60, Easy difficulty and
 * first turn for user 0. FriendName stays null until it is set.
 */
package andrei.brusentcov.balda.data.save;

import andrei.brusentcov.balda.logic.Dificulty;

public class GameSettings
{
    public int FieldSize;
    public boolean UseTimer;
    public int StepTime;
    public Dificulty DIFICULTY;
    public int FirstTurnUser;
    public String FriendName;


    public static final GameSettings GetDefaultSettings()
    {
        GameSettings Result = new GameSettings();

        Result.FieldSize = 5;
        Result.UseTimer = true;
        Result.StepTime = 60;
        Result.DIFICULTY = Dificulty.Easy;
        Result.FirstTurnUser = 0;

        return Result;
    }
}
