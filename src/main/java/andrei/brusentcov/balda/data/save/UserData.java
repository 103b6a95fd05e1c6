/*
 * Plain record of the user's rank, name, email, points and earlier-login flag.
 */
package andrei.brusentcov.balda.data.save;

public class UserData
{
    public static final String KEY = "USER";

    public long Rank;
    public String Name;
    public String Email;
    public int UserPoints;

    public boolean isEverLoggedInBefore;

}
