/*
 * Drives the photo picker through its album list and photo grid and checks where each entry point
 * sends the first picked photo. A plain launch with a frame name goes on to the frame editor and
 * stores the pick in preferences. A launch marked as a secondary selection returns a result, and
 * the photo-editor subclass opens the photo editor. pickFirstPhoto is shared by three tests: it
 * waits for the albums to load, opens the first album and taps the first grid cell. The remaining
 * test opens albums by hand and lays the grid out, so that the grid's visible child count shows
 * whether files that have since gone away are skipped.
 */
package com.valrivex.editor.collage.maker.pip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.photo_editor.EditorActivity;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static com.valrivex.editor.collage.maker.ScreenTestSupport.waitFor;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.writePhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionActivityTest {
    /**
     * The bound lets the photo-editor picker subclass share this path. The photo count is passed
     * as the string "1", not an int extra. The cell is taken straight from the adapter's getView
     * and its inner image view is clicked, so no grid layout pass is needed.
     */
    private <T extends ImageSelectionActivity> T pickFirstPhoto(Class<T> screen, Intent intent) throws Exception {
        T picker = Robolectric.buildActivity(screen, intent.putExtra("noOfImage", "1")).setup().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // Albums fill in after setup, so the test polls until the list adapter exists and has a
        // row; reading it earlier would find no adapter or an empty one.
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() > 0);
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        GridView grid = picker.findViewById(R.id.gridViewImages);
        // The grid is asserted visible only after an album click, which makes this the point where
        // the grid is shown.
        assertEquals(View.VISIBLE, grid.getVisibility());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
        return picker;
    }

    @Test
    public void firstPickOpensTheFrameEditor() throws Exception {
        ArrayList<String> photos = writePhotos("Shots", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class).putExtra("currentPipName", "pip_1_3");
        ImageSelectionActivity picker = pickFirstPhoto(ImageSelectionActivity.class, intent);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("pip_1_3", editor.getStringExtra("currentPipName"));
        // The list saved under "selectedImgList" must equal the one written photo, in the same
        // order.
        assertEquals(photos, PreferenceStore.getStringList(picker, "selectedImgList"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anAlbumWhosePhotosAreGoneShowsAnEmptyGrid() throws Exception {
        // Albums are written in this order, and row 0 is then asserted to hold one photo, which
        // matches "Kept"; row 1 is therefore "Lost" with its two files.
        writePhotos("Kept", 1);
        ArrayList<String> lost = writePhotos("Lost", 2);
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, new Intent().putExtra("noOfImage", "1")).setup().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // Exactly two rows are awaited so that both albums are indexed before any click.
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2);
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        GridView grid = picker.findViewById(R.id.gridViewImages);
        // A GridView only creates child views during layout, so without a measure and layout the
        // child count would stay 0 and the test could not tell an empty grid from one never drawn.
        layOut(grid);
        assertEquals(1, grid.getChildCount());
        // The files are deleted after the album list is built, so the row for "Lost" still exists
        // while its photos are gone.
        for (String path : lost) {
            new File(path).delete();
        }
        albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 0);
        layOut(grid);
        // Zero children after reopening shows that the grid checks the files again when the album
        // is opened and does not reuse the list scanned at startup.
        assertEquals(0, grid.getChildCount());
    }

    /**
     * Both specs are EXACTLY, so the grid gets a fixed 320 by 480 box no matter what content it
     * has.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 480);
    }

    @Test
    public void pickForAResultHandsThePathBack() throws Exception {
        ArrayList<String> photos = writePhotos("Shots", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class).putExtra("secondarySelection", true);
        ImageSelectionActivity picker = pickFirstPhoto(ImageSelectionActivity.class, intent);
        // The "secondarySelection" extra makes the picker return RESULT_OK and hand the path back
        // through the static AppUtils.selectedImagePath, not through the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photos.get(0), AppUtils.selectedImagePath);
    }

    @Test
    public void theEditorsPickerOpensThePhotoEditor() throws Exception {
        ArrayList<String> photos = writePhotos("Shots", 1);
        // This class shares its simple name with the picker in the photo_editor package and is
        // accepted by pickFirstPhoto, so it extends the pip picker and changes only where the pick
        // goes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valrivex.editor.collage.maker.photo_editor.ImageSelectionActivity.class);
        ImageSelectionActivity picker = pickFirstPhoto(com.valrivex.editor.collage.maker.photo_editor.ImageSelectionActivity.class, intent);
        assertEquals(EditorActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals(photos.get(0), AppUtils.defaultImagePath);
    }
}
