/*
 * Callbacks through which the host screen drives one kind of match.
 */
package andrei.brusentcov.balda.logic.players;

import andrei.brusentcov.balda.MainActivity;

public interface IVS
{
	void setHost(MainActivity host);
	
	void onGameStep(int step);

	void onGameComplete(int winnerId, int score, int reason);

	void onGameRestart();
	
}
