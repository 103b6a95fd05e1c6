/*
 * Application-wide constants and file locations: asset and data file names, avatar files in the
 * app's private files directory, and the points step for ad removal.
 */
package andrei.brusentcov.balda.logic;

import andrei.brusentcov.balda.data.GameData;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.logic.players.HumanVsAndroid;

import android.content.Context;

import java.io.File;

public class AppEnv
{
    public static Class<?> VERSUS = HumanVsAndroid.class;

    /**
     * There is one archive per language, for example "en.zip".
     */
    public static String GetZipFileName(AppData appData)
    {
        return appData.GetLanguage() + ".zip";
    }

    public static File GetRootDir(Context context)
    {
        return context.getFilesDir();
    }
    public static final String VOCAB_FILE_NAME = "vocab.txt";
    public static final String NET_FILE_NAME = "net.simple";


    public static final int AVATAR_SIZE = 200;
    public static String FIRST_USER_AVATAR_FILE_NAME = "first.png";
    public static String SECOND_USER_AVATAR_FILE_NAME = "second.png";
    /**
     * Only FIRST_USER and SECOND_USER have avatar names; any other index yields null, and
     * GetUserAvatarFile would then throw a NullPointerException from the File constructor.
     */
    public static String GetUserAvatarFileName(Context context, int userIndex)
    {
        if (userIndex == GameData.FIRST_USER) { return FIRST_USER_AVATAR_FILE_NAME; }
        if (userIndex == GameData.SECOND_USER) { return SECOND_USER_AVATAR_FILE_NAME; }

        return null;
    }
    public static File GetUserAvatarFile(Context context, int userIndex)
    {
        String fileName = GetUserAvatarFileName(context, userIndex);
        File rootDir = AppEnv.GetRootDir(context);
        File result = new File(rootDir, fileName);

        return result;
    }

    /**
     * OneWeekProVersion uses this as the step between pro weeks.
     */
    public static final int POINTS_TO_REMOVE_ADS = 20000;
    public static boolean RestoreSavedGame = false;
    public static boolean RestoreGameWithAndroid = true;
}
