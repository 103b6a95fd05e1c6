/*
 * Tests word info and the online check of an unknown word against a local Wikipedia server,
 * started once for the whole class. Each test starts a game against the phone with "plank" as its
 * initial word and the network on, then acts only through the activity's views. A tap on a word
 * starts MainActivity's LoadWordData task, and the "check" button starts CheckWordJson.
 * awaitWordInfo and awaitCheck block on whichever task was started last and then idle the main
 * looper, so that its posted result reaches the views before the asserts. setOnline decides
 * whether a request goes out at all or the app asks for a connection.
 */
package andrei.brusentcov.balda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import java.util.Arrays;

import andrei.brusentcov.balda.controls.FieldCell;
import andrei.brusentcov.balda.data.FieldResult;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.balda.logic.players.HumanVsAndroid;
import andrei.brusentcov.common.android.DownloadHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.wikipedia.WikipediaServer;

/**
 * Word info and checking an unknown word online, against the Wikipedia stand-in,
 * which the app reaches at its real address (see the README's "Stand-ins").
 */
@RunWith(RobolectricTestRunner.class)
public class WikipediaTest {

    static WikipediaServer wikipedia;
    App app;
    MainActivity main;

    @BeforeClass
    public static void startWikipedia() throws Exception {
        wikipedia = WikipediaServer.start();
    }

    @AfterClass
    public static void stopWikipedia() {
        wikipedia.stop();
    }

    /** A game against the phone, the human to move, on a 5x5 board with "plank" in its middle row. */
    void startGame() throws Exception {
        main = GameTest.start(HumanVsAndroid.class, 5, true, Dificulty.Easy, 9);
        app = App.Get(main);
        TestSupport.setOnline(true);
        // The app checks the connection only after the network has been set on.
        app.CheckInternetConnection();
        assertEquals("plank", main.gameData.InitialWord);
        main.findViewById(R.id.flTapToStart).performClick();
    }

    /** Plays a move the word net finds for this word. */
    void play(String word) {
        // Takes the first move the net finds over the current cells whose word equals the
        // argument. If there is none, the test fails with that word as its message.
        for (FieldResult r : main.net.CalculatePossibleAnswers(main.field.GetCells()))
            if (r.toString().equals(word)) {
                GameTest.move(main, r);
                main.btnOK.performClick();
                return;
            }
        fail(word);
    }

    /** Puts the letter into the input cell, traces the path and presses OK, as the player does. */
    void move(FieldCell input, char letter, FieldCell... path) {
        GameTest.move(main, input, letter, Arrays.asList(path));
        main.btnOK.performClick();
    }

    FieldCell cell(int row, int column) {
        // Cells are stored row by row, 5 to a row, so cell(2, 3) is index 2*5+3 = 13.
        return main.field.GetCells()[row * 5 + column];
    }

    View view(int id) {
        return main.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void awaitWordInfo() throws Exception {
        // Blocks on the word-info task started last, then lets its result run on the main looper.
        main.load.get();
        TestSupport.idle(0);
    }

    void awaitCheck() throws Exception {
        // The same for the online check; checkWordJson must already be set, or get() throws a
        // NullPointerException.
        main.checkWordJson.get();
        TestSupport.idle(0);
    }

    @Test
    public void tappingAnAcceptedWordShowsItsInfoAndWikipediaPage() throws Exception {
        startGame();
        // After the move, txtWord shows the accepted word.
        play("plane");
        assertEquals("plane", text(R.id.txtWord));

        view(R.id.txtWord).performClick();
        awaitWordInfo();
        assertEquals(View.VISIBLE, view(R.id.rlWordInfoPanel).getVisibility());
        assertEquals("plane", text(R.id.txtTitle));
        // the description is longer than the intro text: it is shown and the article's address kept
        assertEquals("Flat two-dimensional surface that extends without end, in mathematics",
                text(R.id.txtDescription));
        assertEquals(View.VISIBLE, view(R.id.llWikipedia).getVisibility());

        // The Wikipedia row opens the article in the in-app WebView, at its mobile address.
        view(R.id.llWikipedia).performClick();
        assertEquals(View.VISIBLE, view(R.id.flWikipedia).getVisibility());
        assertEquals("https://en.m.wikipedia.org/wiki/Plane",
                shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());

        view(R.id.btnCloseWordPanel).performClick();
        assertEquals(View.GONE, view(R.id.rlWordInfoPanel).getVisibility());
    }

    @Test
    public void theQuestionButtonAndTheWordsListShowTheLongerIntroText() throws Exception {
        startGame();
        play("land");

        // A second press of OK, with no new move traced, opens the info panel for the last word
        // played, "land".
        main.btnOK.performClick();
        awaitWordInfo();
        assertEquals("land", text(R.id.txtTitle));
        assertEquals("Land is the solid surface of the Earth that is not covered by water.\n"
                + "It makes up about 29% of the Earth's surface.", text(R.id.txtDescription));
        // Here the intro text itself is shown, so no article link is offered.
        assertEquals(View.GONE, view(R.id.llWikipedia).getVisibility());
        view(R.id.btnCloseWordPanel).performClick();

        view(R.id.btnList).performClick();
        // Item 0 of the human's list is "land", the only word played so far.
        shadowOf((ListView) view(R.id.lvFirstUserWords)).performItemClick(0);
        awaitWordInfo();
        assertEquals(View.VISIBLE, view(R.id.rlWordInfoPanel).getVisibility());
        assertEquals("land", text(R.id.txtTitle));
    }

    @Test
    public void aWordWikipediaLacksOrNoNetworkShowsAMessage() throws Exception {
        startGame();
        play("bank");

        view(R.id.txtWord).performClick();
        awaitWordInfo();
        // Wikipedia has no page for "bank": a toast appears and the panel stays hidden.
        assertEquals(main.getString(R.string.can_find_info_about_the_word), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.rlWordInfoPanel).getVisibility());

        TestSupport.setOnline(false);
        // Keeps the last task, to show below that no new one starts while offline.
        MainActivity.LoadWordData last = main.load;
        view(R.id.txtWord).performClick();
        assertEquals(main.getString(R.string.problems_ocured_while_connecting_to_the_internet),
                ShadowToast.getTextOfLatestToast());
        // Offline, the message appears at once and no lookup task is created.
        assertSame(last, main.load);
    }

    @Test
    public void lookUpsGoToTheGameLanguageAndNeedTheWholeTitle() throws Throwable {
        startGame();
        // "lank" is not found, since a lookup needs the word as a whole title.
        assertFalse(main.new CheckWordJson().doInBackground("lank").GetObject());

        // Only the game language is changed, and the next lookups go to the Russian site.
        app.GetData().SetLanguage("ru");
        assertTrue(main.new CheckWordJson().doInBackground("кошка").GetObject());
        assertEquals("Кошка — домашнее животное из семейства кошачьих.",
                main.new LoadWordData().doInBackground("кошка").GetObject().Description);
        // an error reply is no answer
        assertFalse(DownloadHelper.GetFile("https://en.m.wikipedia.org/w/api.php?action=none").IsOK());
    }

    @Test
    public void anUnknownWordIsCheckedOnWikipedia() throws Exception {
        startGame();
        // Row 2 reads p-l-a-n-k. The path p, l, a, n across it, then up to the new 'd' at (1,3),
        // spells "pland".
        move(cell(1, 3), 'd', cell(2, 0), cell(2, 1), cell(2, 2), cell(2, 3), cell(1, 3));
        assertEquals(View.VISIBLE, view(R.id.flNoSuchWord).getVisibility());
        assertEquals(main.getString(R.string.word_xxx_is_not_presented_you_can_check_it).replace("XXX", "pland"),
                text(R.id.txtNoSuchWordMessage));
        // Online, the button offers to check the word.
        assertEquals("Check", text(R.id.btnCheckWordVIAInternet));

        view(R.id.btnCheckWordVIAInternet).performClick();
        awaitCheck();
        assertEquals(View.GONE, view(R.id.flNoSuchWord).getVisibility());
        assertEquals(main.getString(R.string.no_such_word_its_your_imagination), ShadowToast.getTextOfLatestToast());
        // The rejected word earns nothing, and the word field is cleared.
        assertEquals("0", text(R.id.txtPlayerPoints));
        assertEquals("", text(R.id.txtWord));

        // 'a' at (1,4) with the path l, a, n, k along row 2 and then up to it spells "lanka",
        // which the server knows.
        move(cell(1, 4), 'a', cell(2, 1), cell(2, 2), cell(2, 3), cell(2, 4), cell(1, 4));
        view(R.id.btnCheckWordVIAInternet).performClick();
        awaitCheck();
        assertAccepted();
    }

    @Test
    public void offlineTheCheckWaitsForTheConnection() throws Exception {
        startGame();
        TestSupport.setOnline(false);
        move(cell(1, 4), 'a', cell(2, 1), cell(2, 2), cell(2, 3), cell(2, 4), cell(1, 4));
        // Offline, the same button offers to connect instead.
        assertEquals("Connect", text(R.id.btnCheckWordVIAInternet));

        view(R.id.btnCheckWordVIAInternet).performClick();
        // The press opens the Wi-Fi settings and shows a waiting panel.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, view(R.id.llWaitingForInternetConnection).getVisibility());
        TestSupport.idle(1000);
        // A second later the check has still not started, because the network is still off.
        assertEquals(null, main.checkWordJson);

        TestSupport.setOnline(true);
        // Within a second of the network coming back, the check starts by itself, so awaitCheck
        // finds a task.
        TestSupport.idle(1000);
        awaitCheck();
        assertAccepted();
    }

    /** "lanka" is played: scored, in the human's list, and the phone's turn. */
    void assertAccepted() {
        assertEquals(View.GONE, view(R.id.flNoSuchWord).getVisibility());
        assertEquals(main.getString(R.string.word_exists_word_is_accepted), ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(R.id.txtPlayerPoints));
        assertEquals("lanka", ((ListView) view(R.id.lvFirstUserWords)).getAdapter().getItem(0));
        // getUser() is 1 once the turn has passed to the phone.
        assertEquals(1, main.gameData.getUser());
        assertEquals(main.getString(R.string.enemis_turn), text(R.id.txtFirstUserTurnSign));
    }
}
