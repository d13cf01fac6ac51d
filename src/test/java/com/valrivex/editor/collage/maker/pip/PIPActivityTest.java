/*
 * Exercises the picture-in-picture frame editor from a fixed start: frames are indexed and the
 * bundled ones copied, two photos are written, the first is saved as the selection, and frame
 * "pip_1_2" is opened. Native graphics mode lets tests read real pixels from the capture view and
 * from the bitmaps the frame shows. Tests then cover the frame strip, the filter, sticker, bubble
 * and text tabs, the per-photo popup (rotate, mirror, change, close), the download-more entry and
 * the save and back flow. Each test builds on the activity and photo list left by setUp.
 */
package com.valrivex.editor.collage.maker.pip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.PhotoShareActivity;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.Stickerview.StickerView;
import com.valrivex.editor.collage.maker.effects.ActivityFilterThree;
import com.valrivex.editor.collage.maker.host.ShadowGPUImage;
import com.valrivex.editor.collage.maker.host.StubServer;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static com.valrivex.editor.collage.maker.ScreenTestSupport.answerTextColorDialog;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.centre;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.checkStickerDownloadFaults;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.checkStickers;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.item;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.selectTab;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.tap;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.writePhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ArrayList<String> photos;
    private PIPActivity activity;

    /** The first-launch PIP job as the home screen runs it. */
    static void indexFrames(Context context) {
        ImageIndex index = new ImageIndex(context);
        for (PIP pip : CollageUtils.getPips()) {
            index.addPip(pip);
        }
        index.close();
        CollageUtils.copyAssetsToInternal(context, "pip", "pip");
    }

    @Before
    public void setUp() throws Exception {
        // Reached before any screen is built, so that network requests made while the activity
        // loads go to the shared stub server.
        StubServer.shared();
        indexFrames(context);
        photos = writePhotos("Camera", 2);
        // Only the first photo is selected, which is why the frame has a single shape view; the
        // second photo is kept for the change-photo test.
        PreferenceStore.saveList(context, new ArrayList<>(photos.subList(0, 1)), "selectedImgList");
        Intent intent = new Intent(context, PIPActivity.class);
        intent.putExtra("currentPipName", "pip_1_2");
        activity = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        // Lets up to two seconds of queued main-thread work run, so that photo decoding and the
        // backdrop posted after setup have landed before any test reads the views.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private Bitmap shown() {
        // Reads the bitmap in the first shape view; the popup tests use it to watch that photo
        // turn and flip.
        return ((android.graphics.drawable.BitmapDrawable) activity.shapeImageViews[0].getDrawable()).getBitmap();
    }

    private Dialog openPopup() {
        activity.findViewById(R.id.touchImageView1).performClick();
        // Clicking the first touch view opens the per-photo popup, and the most recent dialog is
        // taken as that popup.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void frameShowsThePhotoInItsShapeOverTheBlur() {
        View capture = activity.findViewById(R.id.captureLayout);
        // The mask 0xff0000ff keeps only the alpha and blue bytes of the ARGB centre pixel, so
        // only those two channels are compared with the expected value.
        assertEquals(0xff000080 & 0xff0000ff, centre(capture) & 0xff0000ff);
        Bitmap back = ((android.graphics.drawable.BitmapDrawable) activity.backImage.getDrawable()).getBitmap();
        assertEquals(30, back.getWidth());
        // The photo path is stored as the shape view's tag, which later tests use to see which
        // photo a frame holds.
        assertEquals(photos.get(0), activity.shapeImageViews[0].getTag());
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesTheFrameEmpty() {
        // The selected photo is deleted before a fresh activity is built, so decoding fails for
        // the only selected path.
        new File(photos.get(0)).delete();
        Intent intent = new Intent(context, PIPActivity.class);
        intent.putExtra("currentPipName", "pip_1_2");
        PIPActivity empty = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        assertEquals(1, empty.bitmaps.size());
        // In place of the photo the activity still keeps one bitmap, 1 pixel wide, so later code
        // that indexes bitmaps finds an entry.
        assertEquals(1, empty.bitmaps.get(0).getWidth());
    }

    @Test
    public void bottomStripSwitchesToAnotherDownloadedFrame() {
        RecyclerView strip = activity.findViewById(R.id.rvPIP);
        // Five entries match the five bundled frames that indexFrames copies; frames that are not
        // downloaded do not appear in the strip.
        assertEquals(5, strip.getAdapter().getItemCount());
        // Strip position 3 maps to "pip_1_4", so positions are zero-based from pip_1_1.
        item(strip, 3).findViewById(R.id.mainLayout).performClick();
        assertEquals("pip_1_4", activity.pipName);
        // After the switch the frame container again holds a single child, so the old frame view
        // is replaced and not added to, and the selected photo is carried into the new frame.
        assertEquals(1, activity.mainFrameLayout.getChildCount());
        assertEquals(photos.get(0), activity.shapeImageViews[0].getTag());
    }

    @Test
    public void filterIsSetOnTheRenderer() {
        selectTab(activity, 1);
        item((RecyclerView) activity.findViewById(R.id.rvFilter), 3).findViewById(R.id.imgFilter).performClick();
        // The GPU helper is shadowed, and its shadow records the last filter set; filter row 3
        // must install ActivityFilterThree.
        assertTrue(((ShadowGPUImage) Shadow.extract(activity.gpuImageHelper)).filter instanceof ActivityFilterThree);
    }

    @Test
    public void stickersComeFromTheDeviceOrAreDownloaded() throws Exception {
        selectTab(activity, 2);
        checkStickers(activity, R.id.stickerView, 4, "food");
    }

    @Test
    public void stickerDownloadThatBreaksOrIsCancelledOpensNothing() throws Exception {
        selectTab(activity, 2);
        checkStickerDownloadFaults(activity, 4, "food");
    }

    @Test
    public void bubbleTextIsAddedAndEdited() {
        selectTab(activity, 3);
        StickerView bubbles = activity.findViewById(R.id.bubble_sticker_view);
        int empty = centre(bubbles);
        item((RecyclerView) activity.findViewById(R.id.recyclerView_bubbletext), 1).findViewById(R.id.mainLayout).performClick();
        // Choosing a bubble style opens a text and colour dialog; after "Yo" is answered the
        // centre pixel must differ from the empty view, which shows the bubble was drawn there.
        answerTextColorDialog("Yo");
        assertNotEquals(empty, centre(bubbles));
        assertEquals("Yo", activity.currentBubbleSticker.getText());

        // A single tap on the bubble in the middle of the view opens the same dialog again for
        // editing, and the new text replaces the old on the current bubble.
        tap(bubbles, bubbles.getWidth() / 2f, bubbles.getHeight() / 2f);
        answerTextColorDialog("Yes");
        assertEquals("Yes", activity.currentBubbleSticker.getText());
    }

    @Test
    public void textStickerIsAddedAndEditedOnDoubleTap() {
        selectTab(activity, 4);
        View panel = activity.findViewById(R.id.textFullLayout);
        activity.textEditText.setText("Hey");
        View stickers = activity.findViewById(R.id.stickerView);
        int before = centre(stickers);
        // Adding text hides the text panel and draws a sticker that changes the centre pixel.
        activity.findViewById(R.id.txtAddText).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertNotEquals(before, centre(stickers));
        // The field is cleared first, so "Hey" turning up after the double tap can only have come
        // from the sticker being edited.
        activity.textEditText.setText("");
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f, 2);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Hey", activity.textEditText.getText().toString());
    }

    @Test
    public void popupRotatesByNinetyEachTap() {
        Dialog popup = openPopup();
        int corner = shown().getPixel(0, 0);
        popup.findViewById(R.id.btnRotate).performClick();
        // Each tap turns the photo by 90 degrees: the width goes 40, then 60, then 40, so the
        // photo is 60 by 40 before the first turn.
        assertEquals(40, shown().getWidth());
        popup.findViewById(R.id.btnRotate).performClick();
        assertEquals(60, shown().getWidth());
        // After two turns (180 degrees) the top-left pixel of the original must sit at the
        // bottom-right corner, (59, 39), of the 60 by 40 bitmap.
        assertEquals(corner, shown().getPixel(59, 39));
        popup.findViewById(R.id.btnRotate).performClick();
        assertEquals(40, shown().getWidth());
        // Three taps of 90 degrees give 270 for the first photo.
        assertEquals(270, activity.rotations[0]);
    }

    @Test
    public void popupMirrorsTheSelectedPhotoChangesItAndCloses() {
        Dialog popup = openPopup();
        int left = shown().getPixel(0, 0);
        // Despite its id, this button is checked for a horizontal flip: the left-edge pixel at (0,
        // 0) must end up at the right edge, (59, 0), and the bitmap list still holds one entry, so
        // the flip replaces the photo and adds none.
        popup.findViewById(R.id.btnFilter).performClick();
        assertEquals(1, activity.bitmaps.size());
        assertEquals(left, shown().getPixel(59, 0));

        popup.findViewById(R.id.btnPicChange).performClick();
        assertFalse(popup.isShowing());
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is opened in secondary mode so that it hands back one path and does not start
        // a new frame.
        assertTrue(picker.getBooleanExtra("secondarySelection", false));
        // The picker is not run; the test sets the static path that a real pick would write and
        // then delivers RESULT_OK with no data, because the activity reads the path from AppUtils.
        AppUtils.selectedImagePath = photos.get(1);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals(photos.get(1), activity.shapeImageViews[0].getTag());

        popup = openPopup();
        // The popup is opened afresh after the change, and Close must dismiss it.
        popup.findViewById(R.id.btnClose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void downloadMoreOpensTheLibraryOnceThumbsAreKnown() {
        // Until "setpipThumb" is "1" the button starts the thumbnail download service and not the
        // library.
        activity.findViewById(R.id.llDownloadMore).performClick();
        assertEquals(PIPThumbDownloadIntentService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Once the flag is set, the same button opens the frame library.
        PreferenceStore.putString(activity, "setpipThumb", "1");
        activity.findViewById(R.id.llDownloadMore).performClick();
        assertEquals(PipSelectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveOpensTheShareScreenAndBackAsks() {
        activity.findViewById(R.id.txtSave).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the saved image through the KEY_IMAGE_PATH extra, and that file
        // must already exist on disk.
        assertTrue(new File(share.getStringExtra(AppUtils.KEY_IMAGE_PATH)).isFile());

        activity.onBackPressed();
        activity.onBackPressed();
        // The latest dialog after the back presses is the exit confirmation; its positive button
        // finishes the activity once the main looper has run.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
