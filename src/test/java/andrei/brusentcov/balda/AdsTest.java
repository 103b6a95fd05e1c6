/*
 * Checks the free version's house ads under Robolectric: the footer banner, store intents on tap,
 * an ad saved while offline and shown later in the interstitial, the interstitial after a game,
 * and the points threshold that removes ads for a week. Tests change the app's state and then
 * build another menu to see the effect. Static AppEnv fields pick the opponent and whether a saved
 * game is restored, so they are set before MainActivity is built. A tapped ad is matched to its
 * store id through APPS by the app name it shows.
 */
package andrei.brusentcov.balda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import andrei.brusentcov.balda.controls.RateDialog;
import andrei.brusentcov.balda.data.save.GameSettings;
import andrei.brusentcov.balda.data.save.OneWeekProVersion;
import andrei.brusentcov.balda.logic.AppEnv;
import andrei.brusentcov.balda.logic.players.HumanVsAndroid;
import andrei.brusentcov.balda.logic.players.HumanVsHuman;
import andrei.brusentcov.smartads.SmartinterstitialActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The free version's ads, as a player meets them in the menu and the game. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The three house ads: app name to store id. */
    static final Map<String, String> APPS = Map.of("Long Division", "com.example.division",
            "Fractions", "com.example.mathworkout", "Sudoku", "com.example.sudoku");

    /** Opens the menu and lets the consent answer and the unfilled ad request come back. */
    static MenuActivity menu() {
        // setup runs create, start and resume and makes the window visible, so the footer is laid
        // out as a user would see it before idle lets the delayed work finish.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TestSupport.idle(0);
        return menu;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(MenuActivity menu, int id) {
        return menu.findViewById(id).getVisibility();
    }

    /** The house ad in the footer: an icon, one of the three apps and its description. */
    static View banner(MenuActivity menu) {
        ViewGroup ads = menu.findViewById(R.id.flAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getChildCount());
        View ad = ads.getChildAt(0);
        // The name must be a key of APPS, since assertOpensStore later maps that name to the store
        // id it expects.
        assertTrue(APPS.containsKey(text(ad, R.id.txtAdAppName)));
        assertFalse(text(ad, R.id.txtAdAppDscription).isEmpty());
        assertTrue(((ImageView) ad.findViewById(R.id.imgAdBanner)).getDrawable() != null);
        return ad;
    }

    static void assertOpensStore(android.app.Activity from, String appName) {
        // getNextStartedActivity removes the intent it returns from the recorded starts, so each
        // start is checked once; if nothing was started it returns null and the next line throws
        // NullPointerException.
        Intent store = shadowOf(from).getNextStartedActivity();
        assertEquals("market://details?id=" + APPS.get(appName), store.getDataString());
    }

    @Test
    public void pointsForAnAdFreeWeekHideTheAdsAndTheDialogShowsOnce() throws Exception {
        App app = TestSupport.boot();
        MenuActivity menu = menu();
        banner(menu);
        assertEquals(View.VISIBLE, visibility(menu, R.id.btnRemoveAds));
        assertEquals(View.VISIBLE, visibility(menu, R.id.txtPrivacyPolicy));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        app.GetData().getUserData().UserPoints = AppEnv.POINTS_TO_REMOVE_ADS;
        // A new menu is needed to see the change; the one above was built before the points were
        // set.
        menu = menu();
        assertEquals(View.GONE, visibility(menu, R.id.flAds));
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.flAds)).getChildCount());
        assertEquals(View.GONE, visibility(menu, R.id.btnRemoveAds));
        assertEquals(View.GONE, visibility(menu, R.id.txtPrivacyPolicy));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Woohoo!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A third menu and then a game: the dialog count must stay at one, and the game builds no
        // interstitial extension while ads are off.
        menu();
        AppEnv.VERSUS = HumanVsHuman.class;
        AppEnv.RestoreSavedGame = false;
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().smartInterstitialExtension);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anAdFreeWeekEndsAfterSevenDaysAndTheNextNeedsTheNextThreshold() {
        // week is 7 x 24 x 60 x 60 x 1000 = 604,800,000 ms; start is the time the week is measured
        // from in these calls.
        long week = 7L * 24 * 60 * 60 * 1000, start = 1_000_000;
        OneWeekProVersion pro = new OneWeekProVersion();
        assertFalse(pro.IsProVesion(AppEnv.POINTS_TO_REMOVE_ADS - 1, start));
        assertTrue(pro.IsProVesion(45300, start));
        assertEquals(60000, pro.PointsToRemoveAds());
        // One millisecond before the week ends the version stays pro even with 0 points; at
        // exactly start + week it ends, and 59999 is one short of the new 60000 threshold.
        assertTrue(pro.IsProVesion(0, start + week - 1));
        assertFalse(pro.IsProVesion(59999, start + week));
        // Meeting 60000 starts another week and moves the threshold on to 80000.
        assertTrue(pro.IsProVesion(60000, start + week));
        assertEquals(80000, pro.PointsToRemoveAds());
    }

    @Test
    public void footerShowsAHouseAdWhoseTapOpensItsStorePage() {
        MenuActivity menu = menu();
        View ad = banner(menu);
        // performClick runs the ad's click listener directly; online, it starts the store activity
        // for the name shown.
        ad.performClick();
        assertOpensStore(menu, text(ad, R.id.txtAdAppName));
    }

    @Test
    public void offlineTapSavesTheAdWhichTheNextOnlineMenuShowsOnce() {
        TestSupport.setOnline(false);
        MenuActivity menu = menu();
        View ad = banner(menu);
        String name = text(ad, R.id.txtAdAppName);
        ad.performClick();
        // Nothing is started offline; the dialog's positive button is what stores the ad for
        // later.
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        App app = App.Get(menu);
        assertTrue(app.GetData().getAdvertsData().HasSavedAdver());
        // Offline, the interstitial keeps the saved ad for later and closes.
        assertTrue(Robolectric.buildActivity(SmartinterstitialActivity.class).setup().get().isFinishing());
        assertTrue(app.GetData().getAdvertsData().HasSavedAdver());

        // Back online, CheckInternetConnection is called so the app takes in the new state before
        // the next menu is built.
        TestSupport.setOnline(true);
        app.CheckInternetConnection();
        // This menu starts the interstitial; building that activity from the intent shows the
        // saved ad and clears it.
        Intent i = shadowOf(menu()).getNextStartedActivity();
        assertEquals(SmartinterstitialActivity.class.getName(), i.getComponent().getClassName());
        SmartinterstitialActivity inter = Robolectric.buildActivity(SmartinterstitialActivity.class, i).setup().get();
        assertEquals(name, text(inter.getWindow().getDecorView(), R.id.txtAdAppName));
        assertFalse(app.GetData().getAdvertsData().HasSavedAdver());
        inter.findViewById(R.id.rlInterstitialAdvert).performClick();
        assertOpensStore(inter, name);
        // A further menu starts nothing: the saved ad is shown only once.
        assertNull(shadowOf(menu()).getNextStartedActivity());
    }

    @Test
    public void playAgainShowsTheInterstitialWhoseCloseRestartsTheGame() throws Exception {
        App app = TestSupport.boot();
        // Three skips in a row end the game, and human against human nothing moves in between.
        AppEnv.VERSUS = HumanVsHuman.class;
        AppEnv.RestoreSavedGame = false;
        app.GetData().getGameSettings().FieldSize = 3;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = c.get();
        for (int i = 0; i < 3; i++)
            game.findViewById(R.id.btnSkipStep).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.rlGameResultContainer).getVisibility());

        game.findViewById(R.id.btnPlayAgain).performClick();
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(SmartinterstitialActivity.class.getName(), i.getComponent().getClassName());
        // The game is paused and stopped by hand, as the platform would do when the interstitial
        // covers it; closing the ad alone must not finish the game.
        c.pause().stop();
        SmartinterstitialActivity inter = Robolectric.buildActivity(SmartinterstitialActivity.class, i).setup().get();
        assertTrue(APPS.containsKey(text(inter.getWindow().getDecorView(), R.id.txtAdAppName)));
        inter.findViewById(R.id.btnCloseAd).performClick();
        assertTrue(inter.isFinishing());
        assertFalse(game.isFinishing());

        // Only when the game comes back to the front does it start a new MainActivity and finish
        // itself.
        c.restart();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameExitShowsTheInterstitialAfterAPlayedWordUnlessTheRateDialogComes() throws Exception {
        App app = TestSupport.boot();
        AppEnv.RestoreSavedGame = false;
        GameSettings settings = app.GetData().getGameSettings();
        // FirstTurnUser 1 gives the second player the opening move, so against the phone its word
        // is played while the helper idles.
        settings.FirstTurnUser = 1;
        settings.UseTimer = false;
        // random.nextInt(100) is 60 for seed 0 (no rate dialog) and 8 for seed 2 (the rate dialog).
        assertNull(exit(HumanVsHuman.class, 1, 0));
        // A played word is what makes leaving start the interstitial; the rate dialog takes its
        // place rather than both showing.
        assertEquals(SmartinterstitialActivity.class.getName(), exit(HumanVsAndroid.class, 2, 0));
        assertNull(exit(HumanVsAndroid.class, 2, 2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    }

    /** Plays until the phone has moved (if it plays), leaves the game; returns what it started. */
    static String exit(Class<?> versus, int words, long seed) {
        AppEnv.VERSUS = versus;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // The activity object exists before setup, so seeding its Random here fixes what onCreate
        // and the later play draw from it.
        c.get().random.setSeed(1);
        MainActivity game = c.setup().get();
        // Ten seconds of waiting let the phone finish any word it plays.
        TestSupport.idle(10000);
        shadowOf(game).clearNextStartedActivities(); // the splash's menu, due meanwhile
        assertEquals(words, game.gameData.UsedWords.size());
        // Reseeded just before Exit so the exit's own draw decides between the rate dialog and the
        // interstitial.
        game.random.setSeed(seed);
        game.findViewById(R.id.btnExit).performClick();
        assertTrue(game.isFinishing());
        Intent next = shadowOf(game).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
