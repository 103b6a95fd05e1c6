/*
 * Plays the game screen as a user would under Robolectric: taps go through dispatchTouchEvent at a
 * view's centre, letters are typed by clicking the key whose label matches, and each word played
 * comes from the app's own Net search so the game accepts it. start writes the game settings and
 * seeds MainActivity's Random before onCreate, so each seed gives the same game on every run. What
 * was saved is read back from the storage provider by stored(), not from the live game objects.
 * The tests wait with TestSupport.idle for the timer's ticks and the phone's cell-by-cell play.
 */
package andrei.brusentcov.balda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import andrei.brusentcov.balda.controls.FieldCell;
import andrei.brusentcov.balda.controls.MyKeyboard;
import andrei.brusentcov.balda.controls.RateDialog;
import andrei.brusentcov.balda.data.FieldResult;
import andrei.brusentcov.balda.data.IFieldItem;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.data.save.GameSettings;
import andrei.brusentcov.balda.data.save.SavedGame;
import andrei.brusentcov.balda.logic.AppEnv;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.balda.logic.players.HumanVsAndroid;
import andrei.brusentcov.balda.logic.players.HumanVsHuman;
import andrei.brusentcov.smartads.SmartinterstitialActivity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game screen played through its views. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** MainActivity as MenuActivity's Start opens it; the app's own Random seeded before onCreate. */
    static MainActivity start(Class<?> versus, int size, boolean timer, Dificulty dificulty, long seed) throws Exception {
        App app = TestSupport.boot();
        // Settings are written to the booted app's data before the activity is built, so the new
        // game starts with them.
        GameSettings s = app.GetData().getGameSettings();
        s.FieldSize = size;
        s.UseTimer = timer;
        // StepTime 60 is why a fresh clock reads 01:00.
        s.StepTime = 60;
        s.DIFICULTY = dificulty;
        // FirstTurnUser 0: the first player, the test's human, moves first.
        s.FirstTurnUser = 0;
        AppEnv.VERSUS = versus;
        AppEnv.RestoreSavedGame = false;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // get returns the instance before any lifecycle call, so the seed is in place when
        // onCreate first draws from random.
        c.get().random.setSeed(seed);
        return c.setup().get();
    }

    static String text(MainActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    static void click(MainActivity m, int id) {
        assertTrue(m.findViewById(id).performClick());
    }

    /** A finger's tap on a view, dispatched to the window at the view's centre. */
    static void tap(MainActivity m, Object view) {
        // Takes Object so field items typed as IFieldItem can be passed; anything that is not a
        // View throws ClassCastException.
        View v = (View) view;
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp and one point, a tap with no movement, dispatched
        // through the activity so the whole touch path runs rather than a click listener.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            m.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
    }

    static void type(MyKeyboard keyboard, char c) {
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView key = row.getChildAt(j).findViewById(R.id.txt);
                // Compares each key's txt label with the letter upper-cased; String.toUpperCase
                // turns ß into SS, so type(keyboard, 'ß') looks for a key labelled SS.
                if (key.getText().toString().equals(("" + c).toUpperCase())) {
                    assertTrue(key.performClick());
                    return;
                }
            }
        }
        // No matching key fails the test instead of silently typing nothing.
        throw new AssertionError("no key " + c);
    }

    /** Taps the input cell, types the letter on the bottom keyboard, taps the word's cells in order. */
    static void move(MainActivity m, FieldCell input, char letter, List<? extends IFieldItem> word) {
        // The word list includes the input cell itself, at the place its new letter takes in the
        // word.
        tap(m, input);
        type(m.BottomKeyboard, letter);
        for (IFieldItem cell : word)
            tap(m, cell);
    }

    static void move(MainActivity m, FieldResult r) {
        // r's input cell is GetItem().GetOriginalItem(), and its letter is GetAssignedCharacter.
        move(m, (FieldCell) r.GetItem().GetOriginalItem(), r.GetAssignedCharacter(), r.word);
    }

    /** The longest word the app's own search finds on the board that was not played yet. */
    static FieldResult pick(MainActivity m) {
        FieldResult best = null;
        for (FieldResult r : m.net.CalculatePossibleAnswers(m.field.GetCells()))
            if (!m.gameData.GetUsedWords().contains(r.toString()) && (best == null || r.word.size() > best.word.size()))
                best = r;
        return best;
    }

    static AppData stored() {
        // Reads AppData back through the storage provider under APP_DATA_KEY, so tests see what
        // was saved rather than the live objects.
        App app = (App) RuntimeEnvironment.getApplication();
        return (AppData) app.androidStorageProvider.get(App.APP_DATA_KEY, AppData.class);
    }

    @Test
    public void aWordScoresGoesToTheListPassesTheTurnAndIsSaved() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 1);
        click(m, R.id.flTapToStart);
        FieldResult r = pick(m);
        String word = r.toString();
        FieldCell input = (FieldCell) r.GetItem().GetOriginalItem();

        move(m, r);
        assertEquals(View.VISIBLE, m.findViewById(R.id.myKeyboardBottom).getVisibility());
        assertEquals(word, text(m, R.id.txtWord));
        click(m, R.id.btnCancel);
        assertEquals("", text(m, R.id.txtWord));
        assertFalse(input.HasChar());

        move(m, r);
        click(m, R.id.btnOK);
        // One point per letter: a five-letter word shows 5.
        assertEquals("" + word.length(), text(m, R.id.txtPlayerPoints));
        assertEquals(word, ((ListView) m.findViewById(R.id.lvFirstUserWords)).getAdapter().getItem(0));
        assertEquals(m.getString(R.string.your_turn), text(m, R.id.txtSecondUserTurnSign));
        assertEquals("", text(m, R.id.txtFirstUserTurnSign));
        // The save is written as soon as the word is accepted: the word, whose turn is next (1),
        // and the new letter at the cell's index, since Field is indexed like GetCells.
        SavedGame save = stored().GetSavedGames().get(0);
        assertEquals(Arrays.asList(word), save.FirstUserWords);
        assertEquals(1, save.WhoseTurn);
        assertEquals(r.GetAssignedCharacter(), save.Field[Arrays.asList(m.field.GetCells()).indexOf(input)]);
        // the starting word is recorded, so later games do not start with it again
        assertTrue(stored().GetUsedWordsManager().words5.contains(m.gameData.InitialWord));
    }

    @Test
    public void aWordWithoutTheNewLetterTheStartingWordAUsedOrAnUnknownWordIsRefused() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 2);
        click(m, R.id.flTapToStart);
        FieldCell[] c = m.field.GetCells();
        String initial = m.gameData.InitialWord;

        // c[5] sits above c[10], so x is in a legal cell, but the traced word c[10] to c[12]
        // leaves it out.
        move(m, c[5], 'x', Arrays.asList(c[10], c[11], c[12]));
        click(m, R.id.btnOK);
        // The message's addedChar placeholder is filled with the missing letter.
        assertEquals(m.getString(R.string.new_word_must_contain_added_char).replace("addedChar", "x"), ShadowToast.getTextOfLatestToast());
        // Cancel clears the refused move before the next one.
        click(m, R.id.btnCancel);

        // the starting word again: its first four letters, then its last letter typed above the fourth
        move(m, c[8], initial.charAt(4), Arrays.asList(c[10], c[11], c[12], c[13], c[8]));
        click(m, R.id.btnOK);
        assertEquals(m.getString(R.string.word_text_is_a_game_word).replace("text", initial), ShadowToast.getTextOfLatestToast());
        // The refused letter is gone from c[8] once a second has passed.
        TestSupport.idle(1000);
        assertFalse(c[8].HasChar());

        // the first player's word, then the same word mirrored across the middle row by the second
        FieldResult r = pick(m);
        move(m, r);
        click(m, R.id.btnOK);
        List<FieldCell> mirror = new ArrayList<>();
        for (IFieldItem cell : r.word) {
            int i = Arrays.asList(c).indexOf(cell);
            // Rows are i / 5, so row r maps to 4 - r: c[7], row 1, becomes (4 - 1) * 5 + 2 =
            // c[17], and the middle row with the starting word maps to itself.
            mirror.add(c[(4 - i / 5) * 5 + i % 5]);
        }
        // The mirrored input cell is the one at the same place in the word as the original input
        // cell.
        move(m, mirror.get(r.word.indexOf(r.GetItem().GetOriginalItem())), r.GetAssignedCharacter(), mirror);
        click(m, R.id.btnOK);
        // A used word opens the used-word panel, and its button swaps that panel for the words
        // list.
        assertEquals(View.VISIBLE, m.findViewById(R.id.flTheWordWasUsed).getVisibility());
        assertEquals(m.getString(R.string.word_text_was_already_used).replace("text", r.toString()), text(m, R.id.txtUsedWordMessage));
        click(m, R.id.btnShowWordInWordsList);
        assertEquals(View.GONE, m.findViewById(R.id.flTheWordWasUsed).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.llWordsList).getVisibility());
        click(m, R.id.btnCloseWordsList);

        // the starting word with a q after it: no word of the en list ends in q
        FieldCell q = c[9].HasChar() ? c[19] : c[9];
        move(m, q, 'q', Arrays.asList(c[10], c[11], c[12], c[13], c[14], q));
        click(m, R.id.btnOK);
        assertEquals(m.getString(R.string.word_text_is_not_presented_in_dictionary).replace("text", initial + "q"), ShadowToast.getTextOfLatestToast());
        assertFalse(q.HasChar());
        // Refused words do not end the turn: the second player is still to move and the second
        // score still reads 0.
        assertEquals(1, m.gameData.getUser());
        assertEquals("0", text(m, R.id.txtAndroidPoints));
    }

    @Test
    public void inGermanTheSharpSKeyTypesSharpSAndItsWordIsAccepted() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).GetData().SetLanguage("de");
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 145);
        click(m, R.id.flTapToStart);
        FieldResult r = null;
        // Keeps the last result whose new letter is ß; if none were found, r would stay null and
        // move would throw.
        for (FieldResult each : m.net.CalculatePossibleAnswers(m.field.GetCells()))
            if (each.GetAssignedCharacter() == 'ß')
                r = each;
        move(m, r);
        // type looked for the key labelled SS, yet the cell must hold the single letter ß.
        assertEquals('ß', r.GetItem().GetOriginalItem().GetChar());
        click(m, R.id.btnOK);
        assertEquals(r.toString(), ((ListView) m.findViewById(R.id.lvFirstUserWords)).getAdapter().getItem(0));
    }

    /**
     * Counts the cells holding a letter, the starting word's included.
     */
    static int filled(MainActivity m) {
        int n = 0;
        for (FieldCell cell : m.field.GetCells())
            n += cell.HasChar() ? 1 : 0;
        return n;
    }

    @Test
    public void thePhonePlaysItsWordCellByCellAndTheTurnComesBack() throws Exception {
        MainActivity m = start(HumanVsAndroid.class, 5, false, Dificulty.Medium, 3);
        click(m, R.id.flTapToStart);
        move(m, pick(m));
        click(m, R.id.btnOK);
        // The first player's sign now shows the phone's turn, and isTouchable false keeps the
        // human's taps out while it plays.
        assertEquals(m.getString(R.string.enemis_turn), text(m, R.id.txtFirstUserTurnSign));
        assertFalse(m.isTouchable);

        TestSupport.idle(800);
        // 800 ms in: 7 letters, the 5 of the starting word, the human's one and the phone's new
        // one, and no points yet because its word is not finished.
        assertEquals(7, filled(m));
        assertEquals("0", text(m, R.id.txtAndroidPoints));

        // By 5800 ms the phone's word is done: listed, scored at one point per letter, saved, and
        // the turn is back.
        TestSupport.idle(5000);
        String word = (String) ((ListView) m.findViewById(R.id.lvSecondUserWords)).getAdapter().getItem(0);
        assertEquals("" + word.length(), text(m, R.id.txtAndroidPoints));
        assertEquals(m.getString(R.string.your_turn), text(m, R.id.txtFirstUserTurnSign));
        assertTrue(m.isTouchable);
        assertEquals(Arrays.asList(word), stored().GetSavedGames().get(0).SecondUserWords);
    }

    @Test
    public void theTimerCountsDownAndSkipsAndThreeSkipsEndTheGame() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, true, Dificulty.Easy, 4);
        click(m, R.id.flTapToStart);
        assertEquals("01:00", text(m, R.id.txtTimer));
        TestSupport.idle(1250);
        assertEquals("00:59", text(m, R.id.txtTimer));

        // 60,250 ms in all: the full minute has run out, the turn has passed to the second player,
        // and that player's clock, txtTimer2, starts at 01:00.
        TestSupport.idle(59000);
        assertEquals(1, m.gameData.getUser());
        assertEquals(View.VISIBLE, m.findViewById(R.id.txtTimer2).getVisibility());
        assertEquals("01:00", text(m, R.id.txtTimer2));

        // The timeout counted as a skip: two more skips make three in a row, and only the third
        // ends the game.
        click(m, R.id.btnSkipStep);
        assertEquals(0, m.gameData.getUser());
        assertEquals(View.GONE, m.findViewById(R.id.rlGameResultContainer).getVisibility());
        click(m, R.id.btnSkipStep);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlGameResultContainer).getVisibility());
    }

    @Test
    public void threeSkipsInARowEndWithTheLeaderWinning() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 10);
        click(m, R.id.flTapToStart);
        // The first player's word puts them ahead before the three skips, so the result is a win.
        move(m, pick(m));
        click(m, R.id.btnOK);
        for (int i = 0; i < 3; i++)
            click(m, R.id.btnSkipStep);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlGameResultContainer).getVisibility());
        assertEquals(m.getString(R.string.game_you_win), text(m, R.id.txtYouWin));
        assertEquals(View.VISIBLE, m.findViewById(R.id.txtUserName).getVisibility());
    }

    @Test
    public void afterTwoOwnSkipsAWarningThenTheNextSkipLoses() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 5);
        click(m, R.id.flTapToStart);
        // Each round the first player skips and the second plays, so the skips are never
        // consecutive; the second own skip brings the warning toast and the third loses.
        for (int i = 0; i < 2; i++) {
            click(m, R.id.btnSkipStep);
            move(m, pick(m));
            click(m, R.id.btnOK);
        }
        assertEquals(m.getString(R.string.you_missed_two_steps_one_more_and_you_will_loose), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, m.findViewById(R.id.rlGameResultContainer).getVisibility());
        click(m, R.id.btnSkipStep);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlGameResultContainer).getVisibility());
        assertEquals(m.getString(R.string.default_friendname), text(m, R.id.txtUserName));
    }

    /** Against the phone on a 3x3 field: the human plays its longest word each turn until the result shows. */
    MainActivity playOut(long seed) throws Exception {
        MainActivity m = start(HumanVsAndroid.class, 3, true, Dificulty.Medium, seed);
        click(m, R.id.flTapToStart);
        do {
            move(m, pick(m));
            click(m, R.id.btnOK);
            // Ten seconds let the phone finish its answer before the next human move.
            TestSupport.idle(10000);
            // Between turns exactly one saved game exists; it is removed when the board fills and
            // the game ends.
            if (!m.field.IsFull())
                assertEquals(1, stored().GetSavedGames().size());
        } while (m.findViewById(R.id.rlGameResultContainer).getVisibility() != View.VISIBLE);
        assertTrue(m.field.IsFull());
        assertTrue(stored().GetSavedGames().isEmpty());
        return m;
    }

    @Test
    public void aFullBoardWinsPointsThenPlayAgainOrBackToMenu() throws Exception {
        MainActivity m = playOut(1);
        // Points are from player 0, the human, who must lead to win.
        int score = m.gameData.GetUserPoints(0);
        assertTrue(score > m.gameData.GetUserPoints(1));
        assertEquals(m.getString(R.string.game_you_win), text(m, R.id.txtYouWin));
        // Medium 3 x (360 / 60 s) = 18 points per letter
        assertEquals(18 * score, stored().getUserData().UserPoints);
        // 18 shows as 18x; with a score of 5 the stored points would be 90.
        assertEquals("18x", text(m, R.id.txtMultiplier));

        click(m, R.id.btnLike);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog && ShadowDialog.getLatestDialog().isShowing());
        click(m, R.id.btnPlayAgain);
        // Play again starts the interstitial; Back to menu finishes the game.
        assertEquals(SmartinterstitialActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        click(m, R.id.btnBackToMenu);
        assertTrue(m.isFinishing());
    }

    @Test
    public void equalScoresEndInADrawWithoutPoints() throws Exception {
        MainActivity m = playOut(12);
        assertEquals(m.gameData.GetUserPoints(0), m.gameData.GetUserPoints(1));
        assertEquals(m.getString(R.string.draw), text(m, R.id.txtYouWin));
        // A draw adds nothing, so the stored points stay at 0.
        assertEquals(0, stored().getUserData().UserPoints);
    }

    @Test
    public void theWordsListStopsThePhonesClockAndHowToPlayAnimates() throws Exception {
        MainActivity m = start(HumanVsAndroid.class, 5, true, Dificulty.Easy, 6);
        click(m, R.id.flTapToStart);
        TestSupport.idle(1250);
        // While the words list is open the clock holds at 00:59 through 5 s; after closing, one
        // more second takes it to 00:58.
        click(m, R.id.btnList);
        assertEquals(View.VISIBLE, m.findViewById(R.id.llWordsList).getVisibility());
        TestSupport.idle(5000);
        assertEquals("00:59", text(m, R.id.txtTimer));
        click(m, R.id.btnCloseWordsList);
        assertEquals(View.GONE, m.findViewById(R.id.llWordsList).getVisibility());
        TestSupport.idle(1000);
        assertEquals("00:58", text(m, R.id.txtTimer));

        click(m, R.id.btnHowToPlay);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlHowToPlayContainer).getVisibility());
        // The how-to-play panel's background is an AnimationDrawable that must be running once
        // shown.
        assertTrue(((AnimationDrawable) m.findViewById(R.id.flHowToPlayAnimation).getBackground()).isRunning());
        click(m, R.id.btnCloseHowToPlay);
        assertEquals(View.GONE, m.findViewById(R.id.rlHowToPlayContainer).getVisibility());
    }

    @Test
    public void aRestoredGameRunsWithItsSavedTimerAndDifficulty() throws Exception {
        App app = TestSupport.boot();
        // The current settings say no timer and Easy; the restored game shows a timer and the
        // Medium opponent instead, taken from the save.
        app.GetData().getGameSettings().UseTimer = false;
        app.GetData().getGameSettings().DIFICULTY = Dificulty.Easy;
        SavedGame save = MenuTest.save(true, "cat", " o cat   ", 4, "coat");
        save.WhoseTurn = 0;
        app.GetData().SaveGame(save);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnContinue).performClick();
        menu.findViewById(R.id.btnResumeGameWithAndroid).performClick();
        // The menu's started intent is handed to the new activity, as the platform would do.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(m.getString(R.string.player_medium_username), text(m, R.id.txtSecondUserName));
        assertEquals(View.VISIBLE, m.findViewById(R.id.txtTimer).getVisibility());
        click(m, R.id.flTapToStart);
        TestSupport.idle(1250);
        assertEquals("00:59", text(m, R.id.txtTimer));
    }

    @Test
    public void theDemonstrationPlaysItselfAndCloses() throws Exception {
        TestSupport.boot();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnDemonstration).performClick();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity());
        // Seeded before setup so the self-playing game repeats.
        c.get().random.setSeed(7);
        MainActivity m = c.setup().get();
        assertEquals(5, m.field.Size);
        assertEquals("01:00", text(m, R.id.txtTimer));
        // No start overlay: the demonstration begins on its own, against the Hard opponent.
        assertEquals(View.GONE, m.findViewById(R.id.flTapToStart).getVisibility());
        assertEquals(m.getString(R.string.player_hard_username), text(m, R.id.txtSecondUserName));

        TestSupport.idle(3000);
        assertTrue(filled(m) > 5);
        // Up to 100 waits of 10 s each, 1000 s in all, stopping as soon as the activity finishes.
        for (int i = 0; i < 100 && !m.isFinishing(); i++)
            TestSupport.idle(10000);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlGameResultContainer).getVisibility());
        assertTrue(m.isFinishing());
    }

    /** The phone's Back key, pressed and released. */
    static void back(MainActivity m) {
        // Activity reacts to Back on the key's release after a tracked press, so both events are
        // sent.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesInputAndPanelsFirstThenLeaves() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 8);
        App.Get(m).GetData().LikeMessageWasShown = true;
        click(m, R.id.flTapToStart);
        click(m, R.id.btnList);
        back(m);
        assertEquals(View.GONE, m.findViewById(R.id.llWordsList).getVisibility());
        FieldResult r = pick(m);
        tap(m, r.GetItem().GetOriginalItem());
        type(m.BottomKeyboard, r.GetAssignedCharacter());
        // With a letter typed, Back leaves input mode without leaving the game; only the next Back
        // finishes it.
        back(m);
        assertFalse(m.field.IsInInputMode());
        assertFalse(m.isFinishing());
        back(m);
        assertTrue(m.isFinishing());
    }

    @Test
    public void backClosingThePhonesWordsListRestartsItsClock() throws Exception {
        MainActivity m = start(HumanVsAndroid.class, 5, true, Dificulty.Easy, 6);
        click(m, R.id.flTapToStart);
        TestSupport.idle(1250);
        click(m, R.id.btnList);
        TestSupport.idle(5000);
        // Closed with Back instead of its button, the list must still restart the clock: 00:58 a
        // second later.
        back(m);
        assertEquals(View.GONE, m.findViewById(R.id.llWordsList).getVisibility());
        TestSupport.idle(1000);
        assertEquals("00:58", text(m, R.id.txtTimer));
    }

    /**
     * The qualifiers give a 1280 x 800 dp landscape screen, where the controls and keyboard sit
     * beside the field.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletInLandscapeTheControlsAndKeyboardAreOnTheRight() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 9);
        click(m, R.id.flTapToStart);
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlLanscapeControls).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.rlPortraitControls).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.iiLandscapeButtons).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.iiPortraitButtons).getVisibility());

        FieldResult r = pick(m);
        FieldCell input = (FieldCell) r.GetItem().GetOriginalItem();
        tap(m, input);
        TestSupport.idle(1000);
        View right = m.findViewById(R.id.myKeyboardRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.myKeyboardBottom).getVisibility());
        assertTrue(right.getLeft() >= m.field.getRight());
        assertTrue(m.findViewById(R.id.rlLanscapeControls).getLeft() >= m.field.getRight());
        // Orientation is left unspecified rather than locked on this screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, m.getRequestedOrientation());
        // The letter is typed on the right keyboard, the one shown here.
        type(m.RightKeyboard, r.GetAssignedCharacter());
        assertEquals(r.GetAssignedCharacter(), input.GetChar());
    }
}
