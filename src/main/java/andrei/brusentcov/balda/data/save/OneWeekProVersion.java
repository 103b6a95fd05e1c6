/*
 * Decides whether the pro version is active from the user's points and the current time in
 * milliseconds, moving the points threshold forward each time it grants a week.
 */
package andrei.brusentcov.balda.data.save;

import static andrei.brusentcov.balda.logic.AppEnv.POINTS_TO_REMOVE_ADS;

//каждый раз, когда очки пользователя достигают следующего порога, даётся неделя pro-версии
public class OneWeekProVersion
{
    int basePoints;
    long start;
    long end;

    public int PointsToRemoveAds()
    {
        return basePoints + POINTS_TO_REMOVE_ADS;
    }

    public boolean IsProVesion(int currentUserPoints, long now)
    {
        // While the current week runs, the points are not checked and no new week starts.
        if (now < end)
        {
            return true;
        }
        else if (currentUserPoints >= basePoints + POINTS_TO_REMOVE_ADS)
        {
            // Rounds down to a multiple of the step: 45300 points with a 20000 step gives
            // basePoints 40000, so the next week needs 60000.
            basePoints = currentUserPoints - (currentUserPoints % POINTS_TO_REMOVE_ADS);
            start = now;
            // The product is 604800000 milliseconds, which fits in int.
            end = start + 7 * 24 * 60 * 60 * 1000;

            return true;
        }
        else
        {
            return false;
        }
    }
}
