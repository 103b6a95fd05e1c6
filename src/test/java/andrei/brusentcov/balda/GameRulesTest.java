/*
 * Checks the rules one layer below the screen flow: which field cells take input, how a word is
 * traced, which words Net finds, how the phone picks a word by difficulty, the sorted-file search,
 * the clock text and the used-words record. Cells are numbered row by row, so on the 5x5 field
 * c[12] is the centre, c[7] the cell above it and c[17] the one below.
 */
package andrei.brusentcov.balda;

import static andrei.brusentcov.balda.GameTest.start;
import static andrei.brusentcov.balda.GameTest.tap;
import static andrei.brusentcov.balda.GameTest.text;
import static andrei.brusentcov.balda.GameTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import andrei.brusentcov.balda.controls.FieldCell;
import andrei.brusentcov.balda.data.Cell;
import andrei.brusentcov.balda.data.FieldMessage;
import andrei.brusentcov.balda.data.FieldResult;
import andrei.brusentcov.balda.data.FieldState;
import andrei.brusentcov.balda.data.IFieldItem;
import andrei.brusentcov.balda.data.Net;
import andrei.brusentcov.balda.data.save.UsedWordsManager;
import andrei.brusentcov.balda.logic.AndroidPlayerHelper;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.balda.logic.players.HumanVsHuman;
import andrei.brusentcov.common.search.FlatTextFileBinarySearch;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /** Sleep leaves the field Idle, and Awake brings back the state it slept in. */
    static void sleepAndWake(MainActivity m, FieldState state) {
        m.field.FieldFSM.Post(FieldMessage.Sleep, null, ' ');
        assertEquals(FieldState.Idle, m.field.FieldFSM.getState());
        m.field.FieldFSM.Post(FieldMessage.Awake, null, ' ');
        assertEquals(state, m.field.FieldFSM.getState());
    }

    @Test
    public void fieldTakesInputOnlyNextToALetterAndWordsOnlyThroughNeighbours() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 1);
        m.findViewById(R.id.flTapToStart).performClick();
        FieldCell[] c = m.field.GetCells();
        // a letter, and an empty cell with no letter next to it, take no input
        tap(m, c[12]);
        // c[0], a corner, has no letter next to it.
        tap(m, c[0]);
        assertEquals(FieldState.Waiting, m.field.FieldFSM.getState());
        assertFalse(m.field.IsInInputMode());
        sleepAndWake(m, FieldState.Waiting);

        // the empty cell above a letter does; touching letters before typing starts no word
        tap(m, c[7]);
        tap(m, c[12]);
        assertEquals(FieldState.Input, m.field.FieldFSM.getState());
        sleepAndWake(m, FieldState.Input);
        // Typed into c[7], the input cell opened by the first tap.
        type(m.BottomKeyboard, 'a');
        // tapping another input cell moves the input there and takes the typed letter back
        tap(m, c[17]);
        assertFalse(c[7].HasChar());
        type(m.BottomKeyboard, 'a');
        assertEquals('a', c[17].GetChar());

        // the word grows only by a lettered neighbour of its last cell, each cell once
        tap(m, c[12]);
        assertEquals(FieldState.Selection, m.field.FieldFSM.getState());
        sleepAndWake(m, FieldState.Selection);
        // c[14] is two columns away, c[12] is already in the word, and c[16] touches it only at a
        // corner, so all three are ignored; c[17], directly below, is taken.
        tap(m, c[14]);
        tap(m, c[12]);
        tap(m, c[16]);
        tap(m, c[17]);
        assertEquals(c[12].GetChar() + "a", text(m, R.id.txtWord));
    }

    @Test
    public void netFindsWordsWithOneNewLetterAndNoCellTwice() throws Exception {
        MainActivity m = start(HumanVsHuman.class, 5, false, Dificulty.Easy, 1);
        // Init with size 3 and cat leaves c, a and t in c[3], c[4] and c[5], the middle row, as
        // the expected path below bears out.
        m.field.Init(3, "cat", m.callbacks);
        FieldCell[] c = m.field.GetCells();
        Net net = new Net();
        // tact: one new letter; caca: the c twice; qtacq: two new letters
        for (String word : new String[] {"tact", "caca", "qtacq"}) {
            // Each word is inserted letter by letter from the root, with END_OF_WORD added as its
            // last node.
            Cell cell = net.GetRootCell();
            for (char ch : (word + Cell.END_OF_WORD).toCharArray())
                cell = cell.AddCell(Cell.Create(ch));
        }
        Set<IFieldItem> inputs = new HashSet<>();
        // Every result must be tact, reading t, a, c from c[5], c[4], c[3], with the new t in a
        // neighbour of c[3]: c[0] above or c[6] below.
        for (FieldResult r : net.CalculatePossibleAnswers(c)) {
            assertEquals("tact", r.toString());
            assertEquals(Arrays.asList(c[5], c[4], c[3]), r.word.subList(0, 3));
            // GetItem().GetOriginalItem() is the field cell that gets the new letter.
            inputs.add(r.GetItem().GetOriginalItem());
        }
        assertEquals(new HashSet<>(Arrays.asList(c[0], c[6])), inputs);
    }

    /**
     * Builds each candidate from loose FieldCells, passes used in a resizable ArrayList since
     * Arrays.asList lists are fixed-size, and makes every nextInt return chance whatever its
     * bound, so the difficulty rule alone decides.
     */
    static String answer(Dificulty dificulty, int chance, List<String> used, String... words) {
        FieldResult[] variants = new FieldResult[words.length];
        for (int i = 0; i < words.length; i++) {
            variants[i] = new FieldResult();
            for (char ch : words[i].toCharArray()) {
                FieldCell cell = new FieldCell(RuntimeEnvironment.getApplication(), null, null);
                cell.SetChar(ch);
                variants[i].Add(cell);
            }
        }
        Random random = new Random() {
            @Override
            public int nextInt(int bound) {
                return chance;
            }
        };
        FieldResult r = AndroidPlayerHelper.GetAnswer(variants, new ArrayList<>(used), dificulty, random);
        return r == null ? null : r.toString();
    }

    @Test
    public void thePhoneChoosesByDifficultyAndGivesUpWhenEveryWordIsUsed() {
        List<String> none = Arrays.asList();
        // At 99, Hard and Medium take the longest word and Easy the shortest; with tables used,
        // Hard falls back to beige.
        assertEquals("tables", answer(Dificulty.Hard, 99, none, "cat", "beige", "tables"));
        assertEquals("beige", answer(Dificulty.Hard, 99, Arrays.asList("tables"), "cat", "beige", "tables"));
        assertEquals("tables", answer(Dificulty.Medium, 99, none, "cat", "beige", "tables"));
        assertEquals("cat", answer(Dificulty.Easy, 99, none, "cat", "beige", "tables"));
        // Easy knows a 6-letter word never, a 5-letter one at 5 %, a 3-letter one at 55 %
        assertEquals("beige", answer(Dificulty.Easy, 4, none, "tables", "beige", "cat"));
        assertEquals("cat", answer(Dificulty.Easy, 5, none, "tables", "beige", "cat"));
        // Every candidate already used gives null: the phone finds no word.
        assertNull(answer(Dificulty.Hard, 0, Arrays.asList("cat", "beige", "tables"), "cat", "beige", "tables"));
    }

    @Test
    public void sortedFileSearchFindsEveryLineFromFirstToLast() throws Throwable {
        // Sorted case-insensitively before writing, since a binary search needs the lines in
        // order.
        TreeSet<String> words = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (char a = 'a'; a <= 'z'; a++)
            for (char b = 'a'; b <= 'z'; b++) {
                words.add("" + a + b);
                // Adds the s form where the two letters' codes sum to a multiple of three: a and b
                // give 97 + 98 = 195, so abs is in; z and z give 244, so zz stays the last line.
                if ((a + b) % 3 == 0)
                    words.add("" + a + b + "s");
            }
        File file = File.createTempFile("vocab", ".txt");
        // Joined with newlines and no trailing one, so the last line ends at the end of the file.
        Files.write(file.toPath(), String.join("\n", words).getBytes("UTF-8"));
        FlatTextFileBinarySearch.RunSafe(file, s -> {
            assertTrue(s.Contains("aa"));
            assertTrue(s.Contains("zz"));
            assertFalse(s.Contains("a"));
            assertFalse(s.Contains("zzz"));
            for (String word : words) {
                assertTrue(word, s.Contains(word));
                // Every three-letter line ends in s, so no word plus t is ever a line.
                assertFalse(word, s.Contains(word + "t"));
            }
        });
        // a file that ends with its separator
        Files.write(file.toPath(), "ab\ncd\n".getBytes("UTF-8"));
        FlatTextFileBinarySearch.RunSafe(file, s -> assertTrue(s.Contains("cd")));
    }

    @Test
    public void timeShowsAsMinutesAndSeconds() {
        // get without setup gives an instance whose onCreate has not run; formatting needs none of
        // it.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("01:15", m.GetTimeFromSeconds(75));
        assertEquals("00:09", m.GetTimeFromSeconds(9));
        assertEquals("00:00", m.GetTimeFromSeconds(0));
        assertEquals("01:00", m.GetTimeFromSeconds(60));
        assertEquals("10:00", m.GetTimeFromSeconds(600));
    }

    @Test
    public void usedWordsAreRecordedOnceAndTheOldestThreeLetterWordGoesAfter150() {
        UsedWordsManager used = new UsedWordsManager();
        assertFalse(used.Contains("cat"));
        // Contains records a word the first time and reports false; the second call finds it.
        assertTrue(used.Contains("cat"));
        for (int i = 0; i < 150; i++)
            assertFalse(used.Contains("x" + (char) ('a' + i / 26) + (char) ('a' + i % 26)));
        assertEquals(150, used.words3.size());
        assertFalse(used.words3.contains("cat"));
        assertEquals("xaa", used.words3.get(0));
    }
}
