/*
 * Robolectric tests of the shared helper library the app uses: unzipping, chained delays on the
 * main looper, item selection, time, CSV, bitmaps, text sizing, speech, sound and file downloads.
 * Each test drives one helper alone. It uses real Robolectric shadows, and NATIVE graphics where
 * the pixels or text metrics must be real. Timed behaviour is checked by moving the main looper's
 * clock by hand. The one change to global state, the default time zone, is undone in a finally
 * block.
 */
package andrei.brusentcov.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;

import andrei.brusentcov.balda.R;
import andrei.brusentcov.common.android.BitmapHelpers;
import andrei.brusentcov.common.android.TTSManager;
import andrei.brusentcov.common.android.ZippingHelpers;
import andrei.brusentcov.common.android.maybe.ItemSelection;
import andrei.brusentcov.common.android.maybe.SimpleSoundManager;
import andrei.brusentcov.common.android.maybe.TextHelper;
import andrei.brusentcov.common.android.tasks.DownloadFilesTask;
import andrei.brusentcov.common.android.tasks.FileInfo;
import andrei.brusentcov.common.android.tasks.IDownloadFilesProvider;
import andrei.brusentcov.common.android.maybe.butch.sequence.DelyedAction;
import andrei.brusentcov.common.maybe.CSVParserHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The maker's common code that the app rests on, where a fault would not show in the app's other tests. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    /**
     * A fresh folder for each test, removed afterwards, so files written by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipWritesEntriesAndSkipsThoseOutsideTheTarget() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[] {"vocab.txt", "../outside.txt", "net.simple", "a/b/c.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry holds its own name as its content, so reading it back shows that
                // every file got its own bytes.
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        File target = tmp.newFolder("files");

        ZippingHelpers.UnzipPackage(new ByteArrayInputStream(bytes.toByteArray()), target.toString());

        assertEquals("vocab.txt", new String(Files.readAllBytes(new File(target, "vocab.txt").toPath()), "UTF-8"));
        assertEquals("net.simple", new String(Files.readAllBytes(new File(target, "net.simple").toPath()), "UTF-8"));
        // "../outside.txt" would land beside the target folder if it were unpacked, so its absence
        // shows that it was skipped.
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        // Nested entries get their folders created.
        assertTrue(new File(target, "a/b/c.txt").exists());
    }

    @Test
    public void delayedActionsRunInOrderWithTheirDelaysAddedUpThenTheFinalAction() {
        final List<String> log = new ArrayList<>();
        ArrayList<DelyedAction> actions = new ArrayList<>();
        actions.add(new DelyedAction(() -> log.add("a"), 200));
        actions.add(new DelyedAction(() -> log.add("b"), 300));

        DelyedAction.Run(() -> log.add("start"), () -> log.add("end"), actions);
        // The start action runs at once, inside Run, and the others wait on the looper.
        assertEquals(List.of("start"), log);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("start", "a"), log);
        // The delays add up: "a" runs at 200 and "b" at 200+300=500. At 499 "b" is still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(List.of("start", "a"), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At 500 "b" runs and the final action follows straight after it, with no delay of its
        // own.
        assertEquals(List.of("start", "a", "b", "end"), log);
    }

    @Test
    public void itemSelectionColoursOnlyTheChosenViewAndReportsItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        int[] ids = {11, 12, 13};
        for (int id : ids) {
            LinearLayout item = new LinearLayout(activity);
            item.setId(id);
            root.addView(item);
        }
        activity.setContentView(root);
        final int[] selected = {0};

        // Going by the asserts below, 0xFF00FF00 marks the chosen view and 0xFF0000FF every other
        // one. The callback gets the chosen id.
        new ItemSelection(ids, activity, 0xFF00FF00, id -> selected[0] = id, 0xFF0000FF);
        activity.findViewById(12).performClick();
        // Choosing 13 after 12 gives 12 back the unselected colour.
        activity.findViewById(13).performClick();

        assertEquals(13, selected[0]);
        int[] colours = new int[3];
        for (int i = 0; i < 3; i++)
            colours[i] = ((ColorDrawable) activity.findViewById(ids[i]).getBackground()).getColor();
        assertArrayEquals(new int[] {0xFF0000FF, 0xFF0000FF, 0xFF00FF00}, colours);
    }

    /**
     * The moment, in the default zone, days days from now at h:m, with seconds and milliseconds
     * zeroed.
     */
    static long today(int days, int h, int m) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void closestTimeIsTheNextMomentOfThatTimeTodayOrTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 10 o'clock
            int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset < -12 ? offset + 24 : offset)));
            // 12:30 and 23:05 are still ahead at 10 o'clock, so both are today.
            assertEquals(today(0, 12, 30), TimeHelper.GetClosestTime(12, 30));
            assertEquals(today(0, 23, 5), TimeHelper.GetClosestTime(23, 5));
            // 9:00 has passed at 10 o'clock, so the next one is tomorrow.
            assertEquals(today(1, 9, 0), TimeHelper.GetClosestTime(9, 0));
        } finally {
            // The default zone is process-wide, so it is restored even when an assert fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void csvRowsComeBackWholeUntilTheInputIsUsedUp() {
        CSVParserHelper csv = new CSVParserHelper(';', '\n', "a;b\nc;d");
        assertArrayEquals(new String[] {"a", "b"}, csv.GetNextRow());
        // The parser is done only once the last row has been returned.
        assertFalse(csv.IsParsed());
        assertArrayEquals(new String[] {"c", "d"}, csv.GetNextRow());
        assertTrue(csv.IsParsed());

        csv = new CSVParserHelper(';', '\n', "x\n");
        // A trailing row separator leaves no empty row behind.
        assertArrayEquals(new String[] {"x"}, csv.GetNextRow());
        assertTrue(csv.IsParsed());
        // Empty input is parsed from the start.
        assertTrue(new CSVParserHelper(';', '\n', "").IsParsed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void croppingKeepsExactlyTheOpaqueBlock() {
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The red block covers x and y from 3 to 6, 4 pixels each way, inside an otherwise
        // transparent 10x10 image.
        for (int x = 3; x < 7; x++)
            for (int y = 3; y < 7; y++)
                b.setPixel(x, y, Color.RED);
        Bitmap cropped = BitmapHelpers.CropEmptyPixels(b);
        assertEquals(4, cropped.getWidth());
        assertEquals(4, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));

        Bitmap empty = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has nothing to crop to and comes back as the same object.
        assertSame(empty, BitmapHelpers.CropEmptyPixels(empty));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsDrawnIntoItsTightBox() {
        Bitmap text = BitmapHelpers.drawTextToBitmap(RuntimeEnvironment.getApplication(), "Hello world", 20);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The size passed to drawTextToBitmap is taken in dp, so the expected box scales it by the
        // display density.
        paint.setTextSize(20 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        Rect bounds = new Rect();
        paint.getTextBounds("Hello world", 0, 11, bounds);
        // The bitmap matches the text bounds to within a pixel, which allows for rounding.
        assertTrue(Math.abs(text.getWidth() - bounds.width()) <= 1);
        assertTrue(Math.abs(text.getHeight() - bounds.height()) <= 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textSizeIsTheLargestThatFitsUpToTheLimit() {
        float size = TextHelper.GetTextFontToFitSize("Hello world", 100, 200);
        assertTrue(TextHelper.GetTextLength(size, "Hello world") <= 100);
        // A size 0.7 larger already overflows, so the result lies within 0.7 of the largest size
        // that fits 100.
        assertTrue(TextHelper.GetTextLength(size + 0.7f, "Hello world") > 100);
        // spaces have no width at any size
        assertEquals(30, TextHelper.GetTextFontToFitSize("   ", 100, 30), 0.7f);
    }

    @Test
    public void speechIsOnForALanguageWithItsCountry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only a language registered here is reported as available for speech.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        TTSManager tts = new TTSManager(activity, Locale.UK);
        // The test fires the engine's init callback itself, with success.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(tts.IsEnabled());
        tts.SayIt("hello");
        assertEquals("hello", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void aSoundThatEndsLeavesANewerOnePlaying() {
        // Every sound source is given a length of 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer as it is created, so the test can finish each one by hand.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        int[] finished = {0};
        SimpleSoundManager sound = new SimpleSoundManager(RuntimeEnvironment.getApplication(), () -> finished[0]++);
        sound.PlayRaw(R.drawable.avatar);
        sound.PlayRaw(R.drawable.avatar);
        shadowOf(players.get(0)).invokeCompletionListener();
        // The first sound ending does not end playing while the second still plays.
        assertTrue(sound.isPlaying());
        assertTrue(shadowOf(players.get(1)).isReallyPlaying());
        shadowOf(players.get(1)).invokeCompletionListener();
        assertFalse(sound.isPlaying());
        // The callback runs once for each finished sound.
        assertEquals(2, finished[0]);
    }

    @Test
    public void aCancelledDownloadClosesItsDialogAndReportsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> log = new ArrayList<>();
        DownloadFilesTask task = new DownloadFilesTask(activity, new IDownloadFilesProvider() {
            public void Run() {
                log.add("done");
            }

            public void RunOnError() {
                log.add("error");
            }
        });
        // A file address that does not exist, with "copy" as the other argument to FileInfo.n.
        task.execute(FileInfo.n(new File(tmp.getRoot(), "none").toURI().toString(), "copy"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        task.cancel(true);
        // Lets the cancellation's callbacks run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A cancelled download reports through RunOnError only, never through Run.
        assertEquals(List.of("error"), log);
    }
}
