/*
 * Helpers for setting up the game data directory and screens. UnZipIfNessesary unpacks the
 * language archive from assets only when the vocabulary or net file is missing. InitNet then loads
 * the net from the same directory. The other helpers box characters, load avatar bitmaps and
 * restart MainActivity.
 */
package andrei.brusentcov.balda.logic;

import andrei.brusentcov.balda.App;
import andrei.brusentcov.balda.MainActivity;
import andrei.brusentcov.balda.data.Net;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.common.android.ZippingHelpers;
import andrei.brusentcov.common.android.controls.RoundedImageView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LocalHelpers
{
    private static boolean CheckFiles(File dir)
    {
        File filevocab = new File(dir, AppEnv.VOCAB_FILE_NAME);
        File filenet = new File(dir, AppEnv.NET_FILE_NAME);

        // Both files must exist; if either one is missing, the whole archive is unpacked again.
        boolean Result = filevocab.exists() && filenet.exists();
        return Result;
    }

    public static boolean UnZipIfNessesary(Activity activity, File dir)
    {
        boolean Result = CheckFiles(dir);
        if (Result) { return true; }
        return Unzip(activity, dir);
    }

    public static boolean Unzip(Activity activity, File dir)
    {
        try
        {
            AppData appData = App.Get(activity).GetData();
            String zip_name = AppEnv.GetZipFileName(appData);
            AssetManager am = activity.getAssets();
            // The asset name follows the current language, so each language needs a matching
            // archive in assets.
            InputStream zip = am.open(zip_name);

            try {
                ZippingHelpers.UnzipPackage(zip, dir.toString());
            } finally {
                zip.close();
            }

            return true;
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            return false;
        }
    }


    public static Character[] CharsToCharacterArray(char[] chars)
    {
        Character[] Result = new Character[chars.length];
        for (int i = 0; i < Result.length; i ++)
        {
            Result[i] = chars[i];
        }

        return Result;
    }

    public static Net InitNet(File dir)
    {
        try
        {
            // Returns null on IOException, so callers must check the result.
            Net Result = Net.Load(new File(dir, AppEnv.NET_FILE_NAME));
            return Result;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static void SetAvatarBitmap(RoundedImageView view, int userIndex, Activity activity)
    {
        File file = AppEnv.GetUserAvatarFile(activity, userIndex);
        // A missing file leaves the view's current image unchanged.
        if (file.exists())
        {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            view.setImageBitmap(bitmap);
        }
    }

    public static void RestartGame(MainActivity activity)
    {
        // Starts a fresh MainActivity and then finishes the current one.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
