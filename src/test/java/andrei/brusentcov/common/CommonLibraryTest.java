package andrei.brusentcov.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.LinearLayout;

import andrei.brusentcov.common.android.ZippingHelpers;
import andrei.brusentcov.common.android.maybe.ItemSelection;
import andrei.brusentcov.common.android.maybe.butch.sequence.DelyedAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The maker's common code that the app's jobs rest on, where a fault would not show in a job's test. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipWritesEntriesAndSkipsThoseOutsideTheTarget() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[] {"vocab.txt", "../outside.txt", "net.simple"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        File target = tmp.newFolder("files");

        ZippingHelpers.UnzipPackage(new ByteArrayInputStream(bytes.toByteArray()), target.toString());

        assertEquals("vocab.txt", new String(Files.readAllBytes(new File(target, "vocab.txt").toPath()), "UTF-8"));
        assertEquals("net.simple", new String(Files.readAllBytes(new File(target, "net.simple").toPath()), "UTF-8"));
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }

    @Test
    public void delayedActionsRunInOrderWithTheirDelaysAddedUpThenTheFinalAction() {
        final List<String> log = new ArrayList<>();
        ArrayList<DelyedAction> actions = new ArrayList<>();
        actions.add(new DelyedAction(() -> log.add("a"), 200));
        actions.add(new DelyedAction(() -> log.add("b"), 300));

        DelyedAction.Run(() -> log.add("start"), () -> log.add("end"), actions);
        assertEquals(List.of("start"), log);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("start", "a"), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(List.of("start", "a"), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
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

        new ItemSelection(ids, activity, 0xFF00FF00, id -> selected[0] = id, 0xFF0000FF);
        activity.findViewById(12).performClick();
        activity.findViewById(13).performClick();

        assertEquals(13, selected[0]);
        int[] colours = new int[3];
        for (int i = 0; i < 3; i++)
            colours[i] = ((ColorDrawable) activity.findViewById(ids[i]).getBackground()).getColor();
        assertArrayEquals(new int[] {0xFF0000FF, 0xFF0000FF, 0xFF00FF00}, colours);
    }
}
