/*
 * Checks three rules under the menu. AppData stored by AndroidStorageProvider survives a round
 * trip through SharedPreferences as JSON. AppData keeps at most one saved game per opponent kind.
 * BitmapHelpers.Fit crops and scales a picture to a target size. Each test builds its own objects
 * and shares no state with the others.
 */
package andrei.brusentcov.balda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;

import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.data.save.SavedGame;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.common.android.AndroidStorageProvider;
import andrei.brusentcov.common.android.BitmapHelpers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the menu rests on: stored data, saved-game slots, avatar fitting. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {

    /**
     * Only IsGameVsAndroid is set: true marks a game against the phone, false a game against a
     * friend.
     */
    static SavedGame game(boolean phone) {
        SavedGame g = new SavedGame();
        g.IsGameVsAndroid = phone;
        return g;
    }

    @Test
    public void storageProviderKeepsAppDataAsJsonInSharedPreferences() {
        App app = (App) RuntimeEnvironment.getApplication();
        AppData d = new AppData();
        d.getUserData().Name = "Ann";
        d.getGameSettings().FieldSize = 7;
        d.SetLanguage("ru");
        SavedGame g = game(true);
        g.Field = "ab c".toCharArray();
        g.Dificulty = Dificulty.Hard;
        g.FirstUserWords = new java.util.ArrayList<>(List.of("word"));
        d.SaveGame(g);
        AndroidStorageProvider p = new AndroidStorageProvider(app, "T");
        assertTrue(p.put("k", d));
        assertTrue(app.getSharedPreferences("T", 0).getString("k", "").contains("\"Name\":\"Ann\""));

        // A second provider on file T reads the value back, and every nested part must survive,
        // down to the char field, the enum and the word list.
        AppData r = (AppData) new AndroidStorageProvider(app, "T").get("k", AppData.class);
        assertEquals("Ann", r.getUserData().Name);
        assertEquals(7, r.getGameSettings().FieldSize);
        assertEquals("ru", r.GetLanguage());
        SavedGame s = r.GetSavedGames().get(0);
        assertTrue(s.IsGameVsAndroid);
        assertEquals("ab c", new String(s.Field));
        assertEquals(Dificulty.Hard, s.Dificulty);
        assertEquals(List.of("word"), s.FirstUserWords);

        // Putting null reports failure, and afterwards get returns null, just as it does for a key
        // never written.
        assertFalse(p.put("k", null));
        assertNull(p.get("k", AppData.class));
        assertNull(p.get("missing", AppData.class));
    }

    @Test
    public void appDataKeepsOneSavedGameOfEachKind() {
        AppData d = new AppData();
        assertFalse(d.CanResumeGame());
        SavedGame phone1 = game(true), friend = game(false), phone2 = game(true);
        d.SaveGame(phone1);
        d.SaveGame(friend);
        // A second phone game replaces the first instead of taking a third slot, and it lands
        // after the friend game.
        d.SaveGame(phone2);
        assertEquals(List.of(friend, phone2), d.GetSavedGames());
        // DeleteGame picks the slot by the same flag, and resuming stays possible while any slot
        // is filled.
        d.DeleteGame(false);
        assertEquals(List.of(phone2), d.GetSavedGames());
        assertTrue(d.CanResumeGame());
        d.DeleteGame(true);
        assertFalse(d.CanResumeGame());
        assertTrue(d.GetSavedGames().isEmpty());
    }

    @Test
    public void fitCutsTheLargestTopLeftPartOfTheTargetShapeAndScalesIt() {
        Bitmap wide = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        // Fit keeps the largest top-left piece with the target's proportions: 1000x800 into
        // 200x200 keeps the 800x800 square at the origin, scales it down by four and recycles the
        // source.
        Bitmap fit = BitmapHelpers.Fit(wide, 200, 200);
        assertEquals(200, fit.getWidth());
        assertEquals(200, fit.getHeight());
        assertTrue(shadowOf(fit).getDescription().contains("taken from " + new Rect(0, 0, 800, 800)));
        assertTrue(wide.isRecycled());

        Bitmap tall = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        // Into 40x20 the ratio is 2:1, so the full width of 100 is kept with a height of 50,
        // giving the rect 0,0,100,50.
        fit = BitmapHelpers.Fit(tall, 40, 20);
        assertEquals(40, fit.getWidth());
        assertEquals(20, fit.getHeight());
        assertTrue(shadowOf(fit).getDescription().contains("taken from " + new Rect(0, 0, 100, 50)));
    }
}
