/*
 * Root of the saved application state: settings, user data, used-word history, language, advert
 * state, the pro-version tracker and up to two saved games. Most getters create their object on
 * first access when the field is null, so callers get a usable default. IsProVesion combines the
 * user's points from UserData with OneWeekProVersion. GetAlphabet picks its letters from the
 * language that GetLanguage returns.
 */
package andrei.brusentcov.balda.data.save;

import andrei.brusentcov.common.android.localisation.LanguageCodes;

import java.util.ArrayList;

public class AppData
{
    GameSettings gameSettings;
    UserData userData;
    UsedWordsManager usedWordsManager;
    String language;
    AdvertsData advertsData;
    SavedGame SavedGameWithAndroid;
    SavedGame SavedGameWithFriend;
    OneWeekProVersion oneWeekProVersion;
    public boolean LikeMessageWasShown;


    /**
     * Calling this can change state: when the user has crossed the next points threshold, it
     * starts a new pro week inside oneWeekProVersion, so it is more than a read.
     */
    public boolean IsProVesion()
    {
        if (oneWeekProVersion == null) { oneWeekProVersion = new OneWeekProVersion(); }

        long now = System.currentTimeMillis();
        int Points = getUserData().UserPoints;
        boolean Result = oneWeekProVersion.IsProVesion(Points, now);

        return Result;
    }

    /**
     * Returns the points total needed for the next pro week, for example 20000 on a fresh tracker.
     */
    public int PointsToRemoveAds()
    {
        if (oneWeekProVersion == null) { oneWeekProVersion = new OneWeekProVersion(); }
        int Result = oneWeekProVersion.PointsToRemoveAds();

        return Result;
    }


    
    public UsedWordsManager GetUsedWordsManager()
    {
        if (usedWordsManager == null) { usedWordsManager = new UsedWordsManager(); }
        return usedWordsManager;
    }
    

    /**
     * Each game goes to one of two slots chosen by IsGameVsAndroid and replaces any game already
     * there; game must not be null.
     */
    public void SaveGame(SavedGame game)
    {
        if (game.IsGameVsAndroid) { SavedGameWithAndroid = game; }
        else { SavedGameWithFriend = game; }
    }
    public void DeleteGame(boolean withAndroid)
    {
        if (withAndroid) { SavedGameWithAndroid = null; }
        else { SavedGameWithFriend = null; }
    }
    public boolean CanResumeGame() { return SavedGameWithFriend != null || SavedGameWithAndroid != null; }
    /**
     * Builds a fresh list with the friend game first, then the game against Android; the list is
     * empty when neither slot is filled.
     */
    public ArrayList<SavedGame> GetSavedGames()
    {
        ArrayList<SavedGame> Result = new ArrayList<>();
        if (SavedGameWithFriend != null) { Result.add(SavedGameWithFriend); }
        if (SavedGameWithAndroid != null) { Result.add(SavedGameWithAndroid); }

        return Result;
    }


    public UserData getUserData() {
        if (userData == null) { userData = new UserData(); }
        return userData;
    }
    public GameSettings getGameSettings()
    {
        if (gameSettings == null) { gameSettings = GameSettings.GetDefaultSettings(); }
        return gameSettings;
    }
    public AdvertsData getAdvertsData()
    {
        if (advertsData == null) { advertsData = AdvertsData.GetInital(); }
        return advertsData;
    }


    /**
     * The phone's language is read only once; after that the stored value is returned until
     * SetLanguage changes it.
     */
    public String GetLanguage()
    {
        if (language == null) { language = LanguageCodes.GetPhoneLanguage(); }
        return language;
    }
    public void SetLanguage(String lang) { language = lang; }


    /**
     * Codes other than ru, en, es, fr and de fall back to the 26 Latin letters; a new array is
     * built on every call.
     */
    public char[] GetAlphabet()
    {
        char[] Result;
        String lan = GetLanguage();
        if (lan.equals("ru"))
        {
            Result = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ".toCharArray();
        }
        else if (lan.equals("en"))
        {
            Result = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        }
        else if (lan.equals("es"))
        {
            Result = "ABCDEFGHIJKLMNOPQRSTUVWXYZÁÉÍÑÓÚÜ".toCharArray();
        }
        else if (lan.equals("fr"))
        {
            Result = "ABCDEFGHIJKLMNOPQRSTUVWXYZÀÁÂÇÈÉÊÎÏÔÛŒ".toCharArray();
        }
        else if (lan.equals("de"))
        {
            Result = "ABCDEFGHIJKLMNOPQRSTUVWXYZßÄÉÖÜ".toCharArray();
        }
        else
        {
            Result = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        }

        return Result;
    }
}
