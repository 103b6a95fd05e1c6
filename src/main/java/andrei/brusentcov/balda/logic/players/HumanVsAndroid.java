/*
 * Runs a match of the person, as first player, against the app, as second player, at the
 * difficulty saved in the game settings. On the app's turns it computes the answers for the board,
 * lets a helper pick one and replays it, or surrenders. At the end it turns the score into points
 * for the stored user.
 */
package andrei.brusentcov.balda.logic.players;

import andrei.brusentcov.balda.App;
import andrei.brusentcov.balda.BootActivity;
import andrei.brusentcov.balda.MainActivity;
import andrei.brusentcov.balda.data.FieldResult;
import andrei.brusentcov.balda.data.GameData;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.data.save.GameSettings;
import andrei.brusentcov.balda.data.save.UserData;
import andrei.brusentcov.balda.logic.AndroidPlayerHelper;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.balda.logic.LocalHelpers;

import android.content.Intent;

public class HumanVsAndroid implements IVS {
	public MainActivity Host;
	
	
	public void setHost(MainActivity host) {
		this.Host=host;
	}
	

	public void onGameStep(int step) {
		// Only the second player's steps are emulated; the person's steps clear the flag.
		Host.isEmulatedInput= step==GameData.SECOND_USER;
       if(Host.isEmulatedInput) 
    	   try {
    		   AndroidTurn();
    	   }catch (Throwable e) {
    		   Host.finish();
    		   Host.startActivity(new Intent(Host, BootActivity.class));
    	   }
	}
	
	
	public void AndroidTurn() {
		FieldResult[] PossibleTurns = Host.net.CalculatePossibleAnswers(Host.field.GetCells());


        GameSettings settings = App.Get(Host).GetData().getGameSettings();
        Dificulty dificulty = settings.DIFICULTY;

        FieldResult finalResult = AndroidPlayerHelper.GetAnswer(PossibleTurns, Host.gameData.GetUsedWords(), dificulty, (Host.random));


        if(finalResult==null) Host.Surrender();
        else AndroidPlayerHelper.SimulateInput(finalResult, Host.field, Host);
	}

	public void onGameComplete(int winnerId, int score, int reason) {
		AppData data = App.Get(Host).GetData();
		UserData user= data.getUserData();
		
		boolean youWon= winnerId == GameData.FIRST_USER;
		boolean isDraw= reason==GameData.REASON_DRAW_GAME;
		
		int points=0;
		GameSettings settings=  data.getGameSettings();
			Dificulty dif=  settings.DIFICULTY;
		switch (dif)
        {
            case Easy: points=1; break;
            case Medium:points=3;break;
            case Hard:points=6; break;
        }
		
		 // With the timer on, points scale by 360 / StepTime in integer division: Hard (6) with a
		 // StepTime of 60 gives 6 * 6 = 36.
		 if(settings.UseTimer)points*=(360/settings.StepTime);
		 
		 // Points are kept only when the first player wins; UserPoints then grows by points *
		 // score, e.g. 36 * 10 = 360.
		 if(!youWon) points= 0;
		 
		 user.UserPoints+= points*score;
		
		Host.ShowGameResult(user, youWon, isDraw, points, score);
	}


	//<рестарт

	@Override
	public void onGameRestart() {
		// Without a pro version and with the ad extension present, the restart runs only after the
		// interstitial completes.
		if(Host.smartInterstitialExtension!=null && !App.Get(Host).IsProVersion(Host)){
		final Runnable r = new Runnable() {
	    	@Override
	    	public void run() {
	    		LocalHelpers.RestartGame(Host);
		    }
	    };
	    	
		Host.smartInterstitialExtension.SetOnComplete(r);
		Host.smartInterstitialExtension.Show();
    	
	} else {
			LocalHelpers.RestartGame(Host);
		}
}
}
