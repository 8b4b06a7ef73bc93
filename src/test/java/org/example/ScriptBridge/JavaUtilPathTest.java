/*
 * Checks, under Robolectric, that JavaUtilPath copies the recognition assets into the activity's
 * external cache directory, both in one call and one file per next call, comparing bytes with the
 * files under src/test/assets/recognition. The stepwise test needs the order openAsset, then
 * hasNext and next, then progress, then closeAsset.
 */
package org.example.ScriptBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaUtilPathTest {
    /**
     * Files are read straight from disk so each copy can be compared byte for byte with its
     * source.
     */
    private static final File ASSETS = new File("src/test/assets/recognition");
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JavaUtilPath util = new JavaUtilPath(activity);

    @Test
    public void copyAssetInExternalCacheDirCopiesEveryFileAndKeepsOnesAlreadyThere() throws Exception {
        File cache = new File(util.getExternalCacheDir());
        assertEquals(activity.getExternalCacheDir(), cache);
        Files.write(new File(cache, "a.txt").toPath(), "kept".getBytes());

        util.copyAssetInExternalCacheDir();

        assertEquals("kept", new String(Files.readAllBytes(new File(cache, "a.txt").toPath())));
        assertCopied(cache, "b.bin", "c.txt");
        // Opening and closing an asset afterwards shows the asset manager still serves files after
        // the copy.
        activity.getAssets().open("recognition/a.txt").close();
    }

    @Test
    public void nextCopiesOneFileACallAndProgressCounts() throws Exception {
        File cache = activity.getExternalCacheDir();
        util.openAsset();
        // The folder lists a.txt, b.bin, c.txt, then sub, a folder that fails to open: it is passed.
        for (int k = 1; k <= 4; k++) {
            assertTrue(util.hasNext());
            util.next();
            // Four steps cover only three files, so at k = 4 the sub folder is passed, the count
            // stays 3 and progress reaches 4 / 4 = 1.
            assertEquals(Math.min(k, 3), cache.list().length);
            assertEquals(k / 4f, util.progress(), 0);
        }
        assertFalse(util.hasNext());
        assertCopied(cache, "a.txt", "b.bin", "c.txt");

        // Reopening starts over: progress drops back to 0 and hasNext is true again.
        util.openAsset();
        assertEquals(0, util.progress(), 0);
        assertTrue(util.hasNext());
        util.closeAsset();
        activity.getAssets().open("recognition/a.txt").close();
    }

    private static void assertCopied(File cache, String... names) throws Exception {
        for (String name : names) {
            assertArrayEquals(name, Files.readAllBytes(new File(ASSETS, name).toPath()),
                    Files.readAllBytes(new File(cache, name).toPath()));
        }
    }
}
