/*
 * Runs a match where the app plays both sides. Each step makes the first player move at easy
 * difficulty and the second at hard, feeding the chosen answer in as emulated input. At the end it
 * shows the result under the winning bot's name and closes the host screen a second later.
 */
package andrei.brusentcov.balda.logic.players;

import andrei.brusentcov.balda.MainActivity;
import andrei.brusentcov.balda.R;
import andrei.brusentcov.balda.data.FieldResult;
import andrei.brusentcov.balda.data.GameData;
import andrei.brusentcov.balda.data.save.UserData;
import andrei.brusentcov.balda.logic.AndroidPlayerHelper;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.balda.logic.LocalHelpers;

public class AndroidVsAndroid implements IVS
{

	public MainActivity Host;
	
	@Override
	public void setHost(MainActivity host) {
		Host= host;
	}

	@Override
	public void onGameStep(int step) {
	// Every move here is generated, so input is flagged as emulated on each step.
	Host.isEmulatedInput= true;
		 boolean P1IsAndroid= step==GameData.FIRST_USER;
        if(P1IsAndroid) AndroidTurn(Dificulty.Easy);
        else AndroidTurn(Dificulty.Hard);
	}

	@Override
	public void onGameComplete(int winnerId, int score, int reason) {
		final UserData user = new UserData();
		user.Name = Host.getResources().getString(winnerId==GameData.FIRST_USER? R.string.player_easy_username : R.string.player_hard_username);
		boolean isDraw= reason==GameData.REASON_DRAW_GAME;
		boolean isWin=!isDraw;
		Host.ShowGameResult(user, isWin, isDraw, 0, score);
		
        // The delay keeps the result on screen for 1000 ms before the activity closes.
        Host.h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Host.finish();
			}
		}, 1000);
	}
	
	
	public void AndroidTurn(Dificulty dificulty)
    {
		FieldResult[] PossibleTurns = Host.net.CalculatePossibleAnswers(Host.field.GetCells());

        FieldResult finalResult = AndroidPlayerHelper.GetAnswer(PossibleTurns, Host.gameData.GetUsedWords(), dificulty, (Host.random));

        // With no answer picked, the bot surrenders instead of moving.
        if(finalResult==null) Host.Surrender();
        else AndroidPlayerHelper.SimulateInput(finalResult, Host.field, Host);
    }

	
	@Override
	public void onGameRestart() {
		LocalHelpers.RestartGame(Host);
	}

	
}
