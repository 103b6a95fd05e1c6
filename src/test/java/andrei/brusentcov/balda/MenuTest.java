/*
 * Drives the main menu under Robolectric the way a player would, by clicking buttons, picking
 * spinner entries and pressing back. Each test then checks which ViewFlipper page or panel shows,
 * what the app's live AppData holds and which activity the menu starts next. Games launched from
 * the menu are built from the recorded intent, so the tests can read the resulting board, names
 * and turn signs. A small content provider serves one picture as the gallery, so avatar picking
 * runs end to end. All helpers read the activity held in m, so menu() must run before any of them.
 */
package andrei.brusentcov.balda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import andrei.brusentcov.balda.controls.FieldCell;
import andrei.brusentcov.balda.controls.RateDialog;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.data.save.GameSettings;
import andrei.brusentcov.balda.data.save.SavedGame;
import andrei.brusentcov.balda.logic.AppEnv;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.balda.logic.players.HumanVsAndroid;
import andrei.brusentcov.balda.logic.players.HumanVsHuman;
import andrei.brusentcov.common.android.AndroidStorageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The main menu as a player uses it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The application shared with every activity built here; its GetData is the AppData the menu
     * reads and edits.
     */
    final App app = (App) RuntimeEnvironment.getApplication();
    MenuActivity m;

    /**
     * Builds and fully sets up a new menu and stores it in m, which v, shown, click, page, pick
     * and next all read.
     */
    MenuActivity menu() {
        return m = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    <T extends View> T v(int id) {
        return m.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return v(id).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        // After the click, TestSupport.idle(100) gives work queued by the click a chance to run
        // before the asserts look at the views.
        v(id).performClick();
        TestSupport.idle(100);
    }

    int page() {
        // Menu pages are children of one ViewFlipper, so the id of its current child names the
        // page on screen.
        return ((ViewFlipper) v(R.id.vfMenu)).getCurrentView().getId();
    }

    void pick(int spinner, int position) {
        ((Spinner) v(spinner)).setSelection(position);
        TestSupport.idle(100);
    }

    Intent next() {
        // Takes the next activity the menu started, or null if none; each call consumes one
        // intent.
        return shadowOf(m).getNextStartedActivity();
    }

    MainActivity game() {
        Intent i = next();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i);
        // The random source is seeded before setup, so whatever setup draws from it repeats from
        // run to run.
        c.get().random.setSeed(1);
        return c.setup().get();
    }

    @Test
    public void newGameAgainstThePhone() throws Exception {
        TestSupport.boot();
        menu();
        click(R.id.btnNewGame);
        assertEquals(R.id.menu2, page());
        click(R.id.btnGameVsAndroid);
        assertEquals(R.id.menu4, page());
        assertFalse(v(R.id.btnDificultyNext).isEnabled());
        click(R.id.llHigherMind);
        assertTrue(v(R.id.btnDificultyNext).isEnabled());
        click(R.id.btnDificultyNext);
        assertEquals(R.id.menu3, page());
        // Positions 2, 3 and 1 of these spinners become field size 7, step time 180 and first turn
        // to user 1, as the settings line below shows.
        pick(R.id.spinnerFieldSize, 2);
        pick(R.id.spinnerStepTime, 3);
        pick(R.id.spinnerWhosTurnIsFirst, 1);
        // After this click the timer is off and a foreground covers the timer panel; the game then
        // hides its timer text.
        click(R.id.checkBoxEnableTimer);
        assertTrue(shown(R.id.flTimerPanelForeground));
        GameSettings s = app.GetData().getGameSettings();
        // Hard comes from picking the Higher Mind card on the difficulty page, not from a spinner.
        assertEquals("7 180 1 false Hard", s.FieldSize + " " + s.StepTime + " " + s.FirstTurnUser + " " + s.UseTimer + " " + s.DIFICULTY);

        click(R.id.btnGameSettingsNext);
        assertEquals(R.id.menu5, page());
        assertEquals("Higher Mind", text(m, R.id.txtUser2Name));
        assertEquals(R.drawable.higher_mind, shadowOf(((ImageView) v(R.id.imgUser2Avatar)).getDrawable()).getCreatedFromResId());
        // The phone's name cannot be edited, so its change button stays hidden.
        assertFalse(shown(R.id.btnChangeUser2Name));
        click(R.id.btnStartGameFromVersusScreen);
        MainActivity g = game();
        assertEquals(HumanVsAndroid.class, AppEnv.VERSUS);
        assertEquals(7, g.field.Size);
        assertEquals(View.GONE, g.findViewById(R.id.txtTimer).getVisibility());
        assertEquals("Higher Mind", text(g, R.id.txtSecondUserName));
        // With the first turn set to user 1, the first user's sign reads as the enemy's turn.
        assertEquals(g.getString(R.string.enemis_turn), text(g, R.id.txtFirstUserTurnSign));
    }

    @Test
    public void newGameAgainstAFriend() throws Exception {
        TestSupport.boot();
        // Settings stored before the menu opens are where the settings page starts: step time 90
        // shows as spinner position 2, and size 7 reaches the game.
        app.GetData().getGameSettings().FieldSize = 7;
        app.GetData().getGameSettings().StepTime = 90;
        menu();
        click(R.id.btnNewGame);
        click(R.id.btnGameVsFriend);
        assertEquals(R.id.menu3, page());
        assertEquals(2, ((Spinner) v(R.id.spinnerStepTime)).getSelectedItemPosition());
        click(R.id.btnGameSettingsNext);
        assertTrue(shown(R.id.btnChangeUser1Name));
        assertTrue(shown(R.id.btnChangeUser2Name));
        assertEquals("Friend", text(m, R.id.txtUser2Name));
        click(R.id.btnStartGameFromVersusScreen);
        MainActivity g = game();
        assertEquals(HumanVsHuman.class, AppEnv.VERSUS);
        assertEquals(7, g.field.Size);
        assertEquals("Friend", text(g, R.id.txtSecondUserName));
        // Against a friend, the game waits behind a tap-to-start panel.
        assertEquals(View.VISIBLE, g.findViewById(R.id.flTapToStart).getVisibility());
    }

    /**
     * The field size is the initial word's length, so for cat the nine characters fill a 3x3
     * board; the timer is on at 60 seconds and WhoseTurn is 1.
     */
    static SavedGame save(boolean phone, String word, String field, int points, String words) {
        SavedGame g = new SavedGame();
        g.IsGameVsAndroid = phone;
        g.InitialWord = word;
        g.FieldSize = word.length();
        g.Field = field.toCharArray();
        g.FirstUserPoints = points;
        g.WhoseTurn = 1;
        g.UseTimer = true;
        g.StepTime = 60;
        g.Dificulty = Dificulty.Medium;
        g.FirstUserWords = new ArrayList<>(List.of(words));
        g.SecondUserWords = new ArrayList<>();
        return g;
    }

    @Test
    public void continueRestoresASavedGameAndClearDeletesBoth() throws Exception {
        TestSupport.boot();
        AppEnv.VERSUS = HumanVsAndroid.class;
        AppData data = app.GetData();
        data.SaveGame(save(false, "cat", " o cat   ", 4, "coat"));
        menu();
        assertTrue(shown(R.id.btnContinue));
        click(R.id.btnContinue);
        assertTrue(shown(R.id.flResumeGamePanel));
        assertTrue(v(R.id.btnResumeGameWithFriend).isEnabled());
        // With no phone game saved, that slot's button is disabled and labelled Empty.
        assertFalse(v(R.id.btnResumeGameWithAndroid).isEnabled());
        assertEquals("Empty", text(m, R.id.btnResumeGameWithAndroid));

        click(R.id.btnResumeGameWithFriend);
        MainActivity g = game();
        StringBuilder board = new StringBuilder();
        for (FieldCell c : g.field.GetCells())
            board.append(c.txt.getText());
        // Cells show the saved letters in upper case, and spaces stay blank.
        assertEquals(" O CAT   ", board.toString());
        assertEquals("4", text(g, R.id.txtPlayerPoints));
        assertEquals("0", text(g, R.id.txtAndroidPoints));
        assertEquals("coat", ((ListView) g.findViewById(R.id.lvFirstUserWords)).getAdapter().getItem(0));
        // WhoseTurn 1 puts the your-turn sign on the second user's side and leaves the first
        // user's sign empty.
        assertEquals(g.getString(R.string.your_turn), text(g, R.id.txtSecondUserTurnSign));
        assertEquals("", text(g, R.id.txtFirstUserTurnSign));
        // Saving from the game rewrites the friend slot with its size of 3 intact.
        g.SaveGame();
        assertEquals(3, data.GetSavedGames().get(0).FieldSize);

        // A phone game saved while the menu is open is picked up on the next Continue click, which
        // enables its resume button.
        data.SaveGame(save(true, "house", "", 0, "mouse"));
        click(R.id.btnContinue);
        assertTrue(v(R.id.btnResumeGameWithAndroid).isEnabled());
        // Clear removes both slots at once and hides Continue and the resume panel.
        click(R.id.btnClearSavedGames);
        assertFalse(data.CanResumeGame());
        assertFalse(shown(R.id.btnContinue));
        assertFalse(shown(R.id.flResumeGamePanel));
    }

    @Test
    public void anotherLanguageRestartsTheSplashWithItsDictionary() throws Exception {
        TestSupport.boot();
        app.GetData().SaveGame(save(false, "cat", " o cat   ", 4, "coat"));
        app.GetData().SaveGame(save(true, "house", "", 0, "mouse"));
        menu();
        click(R.id.btnGameLanguage);
        assertEquals(R.id.menu6, page());
        // Accepting the language already in use returns to the first page and starts nothing.
        click(R.id.btnAcceptLanguage);
        assertEquals(R.id.menu1, page());
        assertNull(next());

        click(R.id.btnGameLanguage);
        pick(R.id.spinnerGameLanguage, 1);
        // A different language drops both saved games, deletes the dictionary file, clears
        // app.net, finishes the menu and starts BootActivity again.
        click(R.id.btnAcceptLanguage);
        assertTrue(m.isFinishing());
        assertFalse(app.GetData().CanResumeGame());
        File vocab = new File(app.getFilesDir(), "vocab.txt");
        assertFalse(vocab.exists());
        assertNull(app.net);
        Intent i = next();
        assertEquals(BootActivity.class.getName(), i.getComponent().getClassName());

        BootActivity boot = Robolectric.buildActivity(BootActivity.class, i).setup().get();
        // The boot task's result is awaited, and TestSupport.idle(0) lets queued work finish
        // before the new dictionary file is read.
        assertTrue(boot.task.get());
        TestSupport.idle(0);
        assertEquals("абажур", Files.readAllLines(vocab.toPath()).get(0));
        AppEnv.VERSUS = HumanVsHuman.class;
        MainActivity g = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout keyboard = g.findViewById(R.id.myKeyboardBottom);
        StringBuilder keys = new StringBuilder();
        // The keyboard is made of rows of keys, each with a txt view, so reading row by row gives
        // the key letters in order.
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++)
                keys.append(((TextView) row.getChildAt(k).findViewById(R.id.txt)).getText());
        }
        assertEquals("АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ", keys.toString());
    }

    /** The gallery: one picture, 400x300. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by gallery() before the provider is created; query and openFile both read it.
         */
        static File picture;

        public boolean onCreate() { return true; }

        public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            // Answers any query with one row of path and name, filled in the order of the
            // requested columns, so two columns are expected.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[] {picture.getPath(), picture.getName()});
            return c;
        }

        // Closing a real descriptor makes Robolectric reach into java.io.FileDescriptor, which Java 17 keeps closed.
        public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY)) {
                public void close() {}
            };
        }

        /**
         * Every uri reads as PNG, and the writing methods change nothing.
         */
        public String getType(Uri u) { return "image/png"; }

        public Uri insert(Uri u, ContentValues v) { return null; }

        public int delete(Uri u, String s, String[] a) { return 0; }

        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    void gallery() throws Exception {
        // Writes a 400x300 PNG into the cache directory and registers Gallery under the authority
        // gallery, which answerPick's content uri names.
        Gallery.picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
    }

    /** Answers the gallery request with its picture; the avatar file of that slot is then 200x200. */
    void answerPick(int slot, int view) {
        // Fails unless the preceding click started a pick request.
        IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        // Returning RESULT_OK with the gallery uri makes the menu read the picture, save it as the
        // slot's avatar file and show it in the given view.
        shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        Bitmap saved = BitmapFactory.decodeFile(AppEnv.GetUserAvatarFile(m, slot).getPath());
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        Bitmap shown = ((BitmapDrawable) ((ImageView) v(view)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    void rename(int change, int edit, int save, String name) {
        // Opens the editor, types the name and saves; the tests show that an empty name leaves the
        // default in place.
        click(change);
        ((EditText) v(edit)).setText(name);
        click(save);
    }

    @Test
    public void profileShowsAndEditsTheNameAndTakesAnAvatarFromTheGallery() throws Exception {
        gallery();
        app.GetData().getUserData().UserPoints = 1234;
        app.GetData().getUserData().Rank = 7;
        menu();
        click(R.id.btnProfile);
        assertTrue(shown(R.id.flUserProfile));
        assertEquals("Player", text(m, R.id.txtProfileUserName));
        assertEquals("1234", text(m, R.id.txtProfileUserPoints));
        assertTrue(shown(R.id.llUserRank));
        assertEquals("7", text(m, R.id.txtUserRank));

        // An empty name is ignored, and the default Player stays.
        rename(R.id.btnProfileChangeUserName, R.id.editProfileUserName, R.id.btnSaveProfileUserName, "");
        assertEquals("Player", text(m, R.id.txtProfileUserName));
        rename(R.id.btnProfileChangeUserName, R.id.editProfileUserName, R.id.btnSaveProfileUserName, "Ann");
        assertEquals("Ann", text(m, R.id.txtProfileUserName));
        assertEquals("Ann", app.GetData().getUserData().Name);

        // Tapping the profile avatar opens the gallery, and the picture goes to avatar slot 0.
        click(R.id.imgUserProfileAvatar);
        answerPick(0, R.id.imgUserProfileAvatar);
    }

    @Test
    public void versusScreenNamesAndAvatars() throws Exception {
        gallery();
        menu();
        click(R.id.btnNewGame);
        click(R.id.btnGameVsFriend);
        click(R.id.btnGameSettingsNext);
        Button start = v(R.id.btnStartGameFromVersusScreen);
        click(R.id.btnChangeUser1Name);
        // While either name is being edited, the start button stays disabled, and saving the
        // editor enables it again.
        assertFalse(start.isEnabled());
        assertTrue(shown(R.id.llEditUser1Name));
        ((EditText) v(R.id.editUser1Name)).setText("");
        click(R.id.btnSaveUser1Name);
        assertTrue(start.isEnabled());
        assertEquals("Player", text(m, R.id.txtUser1Name));
        rename(R.id.btnChangeUser1Name, R.id.editUser1Name, R.id.btnSaveUser1Name, "Ann");
        assertEquals("Ann", text(m, R.id.txtUser1Name));
        // Player one's name is the profile's user name; player two's is kept as FriendName in game
        // settings.
        assertEquals("Ann", app.GetData().getUserData().Name);
        click(R.id.btnChangeUser2Name);
        assertFalse(start.isEnabled());
        rename(R.id.btnChangeUser2Name, R.id.editUser2Name, R.id.btnSaveUser2Name, "");
        assertEquals("Friend", text(m, R.id.txtUser2Name));
        rename(R.id.btnChangeUser2Name, R.id.editUser2Name, R.id.btnSaveUser2Name, "Bob");
        assertTrue(start.isEnabled());
        assertEquals("Bob", text(m, R.id.txtUser2Name));
        assertEquals("Bob", app.GetData().getGameSettings().FriendName);

        // Slot 0 holds player one's avatar and slot 1 holds the friend's.
        click(R.id.imgUser1Avatar);
        answerPick(0, R.id.imgUser1Avatar);
        click(R.id.imgUser2Avatar);
        answerPick(1, R.id.imgUser2Avatar);

        m.onBackPressed();
        click(R.id.btnNewGame);
        click(R.id.btnGameVsAndroid);
        click(R.id.llStupidRobot);
        click(R.id.btnDificultyNext);
        click(R.id.btnGameSettingsNext);
        click(R.id.imgUser2Avatar);
        // Against the phone, the second avatar is fixed, so tapping it opens no gallery.
        assertNull(shadowOf(m).getNextStartedActivityForResult());
    }

    @Test
    public void removeAdsTellsThePointsAndBuyProOpensTheStore() {
        menu();
        click(R.id.btnRemoveAds);
        assertTrue(shown(R.id.flRemoveAdsPannel));
        // The condition text fills in the point threshold for dropping ads.
        assertEquals("When you reach 20000 points, ads will be removed for a week.", text(m, R.id.txtAdsAutoremoveCondition));
        // Buy Pro sends a view intent with a market uri.
        click(R.id.btnBuyPro);
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.example.balda.pro", i.getDataString());
    }

    @Test
    public void likeOpensTheRateDialog() {
        menu();
        click(R.id.likeButton);
        Dialog d = ShadowDialog.getLatestDialog();
        // Like shows the rate dialog: Rate closes it and opens the market page, while Cancel
        // closes it and starts nothing.
        assertTrue(d instanceof RateDialog && d.isShowing());
        assertEquals("If you enjoy Word Game, please rate it. Thank you!",
                ((TextView) d.findViewById(R.id.txtRateMessage)).getText().toString());
        d.findViewById(R.id.btnRate).performClick();
        assertFalse(d.isShowing());
        assertEquals("market://details?id=andrei.brusentcov.balda", next().getDataString());

        click(R.id.likeButton);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnCancelRate).performClick();
        assertFalse(d.isShowing());
        assertNull(next());
    }

    @Test
    public void settingsShowTheEmailAndReturnTheirResultCodes() {
        menu();
        click(R.id.settingsButton);
        IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.REQUEST_CODE, r.requestCode);
        // With no stored email, the settings screen shows its placeholder text.
        assertEquals("email", text(Robolectric.buildActivity(SettingsActivity.class, r.intent).setup().get(), R.id.txtUserEmail));

        app.GetData().getUserData().Email = "ann@example.org";
        click(R.id.settingsButton);
        Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
        // Each pair is a button and the result code its click must finish with: sign-out and
        // achievements have their own codes, and closing cancels.
        int[][] buttons = {{R.id.llLogOut, SettingsActivity.RESULT_SING_OUT},
                {R.id.llAchievements, SettingsActivity.RESULT_ACHIEVEMENTS}, {R.id.btnCloseSettings, Activity.RESULT_CANCELED}};
        for (int[] b : buttons) {
            // A new settings activity is built for each button, because each click finishes the
            // one before.
            SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
            assertEquals("ann@example.org", text(s, R.id.txtUserEmail));
            s.findViewById(b[0]).performClick();
            assertTrue(s.isFinishing());
            assertEquals(b[1], shadowOf(s).getResultCode());
        }
    }

    @Test
    public void offlineTheConnectPanelsShowUntilTheNetworkIsBack() {
        TestSupport.setOnline(false);
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        m = c.get();
        // Offline, the connect bar shows; the why panel leads to the internet settings panel,
        // which launches wifi settings for a result.
        assertTrue(shown(R.id.rlConnect));
        click(R.id.txtWhyConnect);
        assertTrue(shown(R.id.flWhyConnectPannel));
        click(R.id.btnConnectFromWhyPannel);
        assertFalse(shown(R.id.flWhyConnectPannel));
        assertTrue(shown(R.id.flInternetSettingsPanel));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(m).getNextStartedActivityForResult().intent.getAction());

        c.pause().stop();
        TestSupport.setOnline(true);
        // The network returns while the menu is stopped; on resume the settings panel is still up
        // and only hides a second later, together with the connect bar.
        TestSupport.idle(3000);
        c.restart().start().resume();
        assertTrue(shown(R.id.flInternetSettingsPanel));
        TestSupport.idle(1000);
        assertFalse(shown(R.id.flInternetSettingsPanel));
        assertFalse(shown(R.id.rlConnect));

        click(R.id.txtPrivacyPolicy);
        // The privacy link opens as a view intent.
        assertEquals("https://privacy.example/policy", next().getDataString());
    }

    @Test
    public void backUnwindsPagesAndPanelsThenSavesAndLeaves() {
        menu();
        click(R.id.btnNewGame);
        click(R.id.btnGameVsFriend);
        m.onBackPressed();
        // Back from any page returns to the first one.
        assertEquals(R.id.menu1, page());

        click(R.id.btnRemoveAds);
        click(R.id.btnProfile);
        // Panels close one per back press, the last opened first.
        m.onBackPressed();
        assertFalse(shown(R.id.flUserProfile));
        assertTrue(shown(R.id.flRemoveAdsPannel));
        m.onBackPressed();
        assertFalse(shown(R.id.flRemoveAdsPannel));
        assertFalse(m.isFinishing());

        AndroidStorageProvider stored = new AndroidStorageProvider(app, "Balda");
        // Closing pages and panels writes nothing under appData in the Balda preferences; only the
        // back press that leaves the menu saves AppData, including the changed name.
        assertNull(stored.get("appData", AppData.class));
        app.GetData().getUserData().Name = "Ann";
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertEquals("Ann", ((AppData) stored.get("appData", AppData.class)).getUserData().Name);
    }
}
