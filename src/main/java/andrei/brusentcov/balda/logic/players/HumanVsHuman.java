/*
 * Handles a game of two people on one device: steps need no action, and the result names either
 * the stored user or, when the second player wins, a user built from the saved friend name. A
 * restart waits behind an interstitial unless the app is a pro version.
 */
package andrei.brusentcov.balda.logic.players;

import andrei.brusentcov.balda.App;
import andrei.brusentcov.balda.MainActivity;
import andrei.brusentcov.balda.data.GameData;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.data.save.UserData;
import andrei.brusentcov.balda.logic.LocalHelpers;

public class HumanVsHuman implements IVS
{

	public MainActivity Host;
	
	@Override
	public void setHost(MainActivity host) {
		this.Host= host;
	}

	@Override
	public void onGameStep(int step) {}

	@Override
	public void onGameComplete(int winnerId, int score, int reason) {
		AppData data = App.Get(Host).GetData();
		UserData user= data.getUserData();
		
		if(winnerId==GameData.SECOND_USER)
			{
			user= new UserData();
			user.Name= data.getGameSettings().FriendName;
			}
		
		// Any end other than a draw counts as a win for winnerId.
		boolean isWin= reason!= GameData.REASON_DRAW_GAME;
		boolean isDraw= !isWin;
		
		 
		 Host.ShowGameResult(user, isWin, isDraw, 0, score);
	}

	@Override
	public void onGameRestart() {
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
