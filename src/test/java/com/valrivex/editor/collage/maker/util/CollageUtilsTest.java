/*
 * Checks the static catalogues and first-launch copying in CollageUtils against the app's real
 * resources and assets. The frame test runs the same index-then-copy job as the home screen and
 * checks which of the 32 frames are marked downloaded, with their image and thumbnail files. Other
 * tests check sticker and pattern copying and lookup, whole-name pattern matching, that every
 * collage layout inflates with the cells for its photo count, that ratio titles match icon names,
 * and that a GPU filter is built for each listed filter. Each test reads state from the
 * application's files directory and the image index.
 */
package com.valrivex.editor.collage.maker.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.effects.ActivityFilterOne;
import com.valrivex.editor.collage.maker.model.Collage;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.model.Pattern;
import com.valrivex.editor.collage.maker.model.Ratio;
import com.valrivex.editor.collage.maker.pip.PorterShapeImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollageUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The first-launch PIP job as the home screen runs it: index all frames, copy the bundled ones. */
    @Test
    public void firstLaunchIndexesFramesAndCopiesBundledAssets() {
        ImageIndex index = new ImageIndex(context);
        for (PIP pip : CollageUtils.getPips()) {
            index.addPip(pip);
        }
        index.close();
        CollageUtils.copyAssetsToInternal(context, "pip", "pip");

        index = new ImageIndex(context);
        ArrayList<PIP> pips = index.getPips();
        // The count covers every frame from getPips, downloaded or not.
        assertEquals(32, pips.size());
        for (PIP pip : pips) {
            // Frames with ids 1 to 5 are the bundled ones: only they must be downloaded and have
            // both image and thumbnail files on disk; every other frame must have neither.
            boolean bundled = pip.getId() <= 5;
            assertEquals(bundled, pip.isDownloaded());
            assertEquals(bundled, pip.getImage() != null && new File(pip.getImage()).isFile());
            assertEquals(bundled, pip.getThumb() != null && new File(pip.getThumb()).isFile());
        }
        assertEquals(new File(context.getFilesDir(), "pip/pip_1_3_img.png").getAbsolutePath(), index.getPip("pip_1_3").getImage());
        assertTrue(new File(context.getFilesDir(), "pip/pip_1_3_s1.png").isFile());
        // The copy stores the absolute path of the internal "pip" folder under "PipPath".
        assertEquals(new File(context.getFilesDir(), "pip").getAbsolutePath(), PreferenceStore.getString(context, "PipPath"));
        // getPipList(1) returns the five bundled frames and grows to six once frame 7 is marked
        // downloaded, while getPipList(2) is empty.
        assertEquals(5, index.getPipList(1).size());
        assertEquals(0, index.getPipList(2).size());
        index.updateDownloaded(7, true);
        assertEquals(6, index.getPipList(1).size());
        // An unknown frame name gives null rather than an exception.
        assertNull(index.getPip("pip_9_9"));
        index.close();
    }

    @Test
    public void firstLaunchCopiesStickersAndPatterns() throws Exception {
        CollageUtils.copyStickerAssets(context);
        CollageUtils.copyAssetDirectory(context, "patternimages", "patternimages");
        // Found sticker images depend on the folder name: "wow" has three after the copy and
        // "animal" has none.
        assertEquals(3, CollageUtils.findStickerImages("wow", context).size());
        assertEquals(0, CollageUtils.findStickerImages("animal", context).size());

        ArrayList<Pattern> patterns = CollageUtils.getPatterns(context);
        assertEquals(54, patterns.size());
        // Patterns at positions 0 and 2 are found on disk after the copy, while position 3 is not.
        assertTrue(patterns.get(0).isDownloaded());
        assertTrue(patterns.get(2).isDownloaded());
        assertFalse(patterns.get(3).isDownloaded());
        ArrayList<String> files = CollageUtils.findPatternImages(context, "pattern_bg_1");
        assertEquals(1, files.size());
        assertTrue(files.get(0).endsWith("/pattern_bg_1.png"));
    }

    /** A pattern's own file only: pattern_bg_10 does not make pattern_bg_1 downloaded. */
    @Test
    public void patternScanMatchesWholeNames() throws Exception {
        File dir = new File(context.getFilesDir(), "patternimages");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "pattern_bg_10.png")).close();
        // Only pattern_bg_10.png exists, so a prefix match would wrongly report pattern_bg_1 as
        // present; the check must compare whole names.
        assertFalse(CollageUtils.hasPatternImage(context, "pattern_bg_1"));
        assertTrue(CollageUtils.hasPatternImage(context, "pattern_bg_10"));
    }

    /** Every collage layout holds exactly the cells the collage screen looks up for its photo count. */
    @Test
    public void collageLayoutsInflateWithTheirCells() {
        int total = 0;
        // Collage lists exist for photo counts 1 to 9, and every layout is inflated into a
        // throwaway parent without being attached.
        for (int n = 1; n <= 9; n++) {
            for (Collage collage : CollageUtils.getCollages(n)) {
                total++;
                View grid = LayoutInflater.from(context).inflate(collage.getLayout(), new LinearLayout(context), false);
                String name = context.getResources().getResourceEntryName(collage.getLayout());
                assertTrue(name, grid.findViewById(R.id.mainFrame) instanceof LinearLayout);
                for (int k = 1; k <= 9; k++) {
                    // Cells are looked up by building the names "frame", "image_add" and "rel"
                    // with the numbers 1 to 9. For cell numbers above n the view must be missing,
                    // so instanceof is false.
                    View frame = grid.findViewById(id("frame" + k));
                    View image = grid.findViewById(id("image_add" + k));
                    View rel = grid.findViewById(id("rel" + k));
                    assertEquals(name + " frame" + k, k <= n, frame instanceof RoundedCornerLayout);
                    assertEquals(name + " image_add" + k, k <= n, image instanceof PorterShapeImageView);
                    // Only type 2 layouts wrap each cell in a RelativeLayout; for type 1 each
                    // frame's parent must be a LinearLayout.
                    assertEquals(name + " rel" + k, k <= n && collage.getType() == 2, rel instanceof RelativeLayout);
                    if (k <= n && collage.getType() == 1) {
                        assertTrue(name, frame.getParent() instanceof LinearLayout);
                    }
                }
            }
        }
        // Counting all layouts catches a photo count whose list has quietly shrunk; there are none
        // for ten photos.
        assertEquals(145, total);
        assertTrue(CollageUtils.getCollages(10).isEmpty());
    }

    @Test
    public void ratioLabelsFollowTheirIcons() {
        for (Ratio ratio : CollageUtils.getRatios()) {
            String icon = context.getResources().getResourceEntryName(ratio.getImage());
            // A title's colon becomes an underscore: a title "3:4" must use the icon named
            // ic_r_3_4.
            assertEquals("ic_r_" + ratio.getTitle().replace(':', '_'), icon);
        }
    }

    @Test
    public void gpuFilterForEveryListedFilter() {
        // The activity is only built, not created; it serves as the context from which filters
        // load their resources.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        int count = CollageUtils.getFilters().size();
        for (int i = 0; i < count; i++) {
            GPUImageFilter filter = CollageUtils.createGpuFilter(activity, i);
            assertNotNull("filter " + i, filter);
            // Filters from index 8 onward must be lookup filters with their table bitmap loaded;
            // the cast fails if one is not.
            if (i >= 8) {
                assertNotNull("lookup table " + i, ((GPUImageLookupFilter) filter).getBitmap());
            }
        }
        // Index 0 must be exactly the base GPUImageFilter, not a subclass, and index 1 must be
        // ActivityFilterOne.
        assertEquals(GPUImageFilter.class, CollageUtils.createGpuFilter(activity, 0).getClass());
        assertTrue(CollageUtils.createGpuFilter(activity, 1) instanceof ActivityFilterOne);
        // One past the last listed filter gives null.
        assertNull(CollageUtils.createGpuFilter(activity, count));
    }

    private int id(String name) {
        // Resolves an id name at run time; an unknown name gives 0, which finds no view.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
