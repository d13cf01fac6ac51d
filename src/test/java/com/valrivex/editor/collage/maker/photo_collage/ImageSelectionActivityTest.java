/*
 * Robolectric tests for the photo picker. open starts it with a maximum count, passed as a string,
 * and waits for the album list to load. openAlbum clicks the album whose row shows the given name,
 * and pick clicks the image in a grid cell. The tests check three cases: a multi-photo choice
 * passed on to the collage screen, refusing Next with nothing selected, and a full selection that
 * takes no more photos, where a single pick is returned through a static field.
 */
package com.valrivex.editor.collage.maker.photo_collage;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.valrivex.editor.collage.maker.ScreenTestSupport.item;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.waitFor;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.writePhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionActivityTest {
    /**
     * Albums load later, so the helper waits until the list has at least one row before returning.
     */
    private ImageSelectionActivity open(String count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class);
        intent.putExtra("noOfImage", count);
        // The interstitial-shown flag is set to true for every picker these tests open.
        intent.putExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, true);
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() > 0);
        return picker;
    }

    private void openAlbum(ImageSelectionActivity picker, String name) {
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            // A fresh row is built from the adapter instead of reading on-screen children, so rows
            // that have not been laid out can still be matched and clicked.
            View row = albums.getAdapter().getView(i, null, albums);
            if (((TextView) row.findViewById(R.id.album_name)).getText().toString().equals(name)) {
                albums.performItemClick(row, i, i);
                return;
            }
        }
        // The test fails when no row carries the requested album name.
        throw new AssertionError("no album " + name);
    }

    private void pick(ImageSelectionActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridViewImages);
        // The cell is built fresh from the adapter; its click works only through the listener that
        // getView attaches.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageView).performClick();
    }

    @Test
    public void pickedPhotosGoToTheCollage() throws Exception {
        ArrayList<String> photos = writePhotos("Holiday", 3);
        // A second album with one photo checks that the grid shows only the chosen album's three
        // photos.
        writePhotos("Other", 1);
        ImageSelectionActivity picker = open("9");
        openAlbum(picker, "Holiday");
        GridView grid = picker.findViewById(R.id.gridViewImages);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        pick(picker, 0);
        pick(picker, 1);
        pick(picker, 2);
        TextView counter = picker.findViewById(R.id.txtSelectedImgCount);
        // The counter reads "selected/maximum".
        assertEquals("3/9", counter.getText().toString());

        RecyclerView strip = picker.findViewById(R.id.rvSelectedImage);
        // Removing the second thumbnail from the strip lowers both the counter and the strip to 2.
        item(strip, 1).findViewById(R.id.delete_img).performClick();
        assertEquals("2/9", counter.getText().toString());
        assertEquals(2, strip.getAdapter().getItemCount());

        picker.findViewById(R.id.txtNext).performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<String> handed = started.getStringArrayListExtra("selectedImgList");
        assertEquals(2, handed.size());
        // Order is not asserted, only that the two paths handed on come from the Holiday album.
        assertTrue(photos.containsAll(handed));
        // The picker closes itself after starting the collage.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void nextWithNothingSelectedAsksForPhotos() throws Exception {
        writePhotos("Holiday", 2);
        ImageSelectionActivity picker = open("9");
        openAlbum(picker, "Holiday");
        pick(picker, 0);
        item((RecyclerView) picker.findViewById(R.id.rvSelectedImage), 0).findViewById(R.id.delete_img).performClick();
        picker.findViewById(R.id.txtNext).performClick();
        // With the only pick removed, Next shows a toast and starts nothing.
        assertEquals("Please select image(s)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void aFullSelectionTakesNoMoreAndASinglePickIsHandedBack() throws Exception {
        ArrayList<String> photos = writePhotos("Holiday", 2);
        ImageSelectionActivity picker = open("1");
        openAlbum(picker, "Holiday");
        pick(picker, 0);
        pick(picker, 1);
        // With a maximum of 1, the second pick is refused, the counter stays at 1/1, and a toast
        // is shown.
        assertEquals("1/1", ((TextView) picker.findViewById(R.id.txtSelectedImgCount)).getText().toString());
        assertEquals("Can't select more than 9 Images", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.txtNext).performClick();
        // For a single pick, the picker returns RESULT_OK and leaves the path in
        // AppUtils.selectedImagePath instead of starting another screen.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(photos.contains(AppUtils.selectedImagePath));
        assertTrue(picker.isFinishing());
    }
}
