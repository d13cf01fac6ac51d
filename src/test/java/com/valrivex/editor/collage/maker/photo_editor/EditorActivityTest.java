/*
 * Robolectric tests for the single-photo editor. setUp writes two photos and points the static
 * default image path at the first, since the editor reads its photo from there and gets no intent
 * extra. It clears the static crop result, starts the activity and lets delayed main-thread work
 * run. The shown helper reads the bitmap an image view is displaying, and the tests compare those
 * bitmaps by object identity or by pixel. Together they cover the blurred backdrop, the ratio
 * frame, background choices, adjustments, filters, crop, rotate and flip, bubble text, stickers,
 * text, and save and back.
 */
package com.valrivex.editor.collage.maker.photo_editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.PhotoShareActivity;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.Stickerview.StickerView;
import com.valrivex.editor.collage.maker.effects.ActivityFilterTwo;
import com.valrivex.editor.collage.maker.host.ShadowGPUImage;
import com.valrivex.editor.collage.maker.host.StubServer;
import com.valrivex.editor.collage.maker.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
import static com.valrivex.editor.collage.maker.ScreenTestSupport.tapItem;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.waitFor;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.writePhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private ArrayList<String> photos;
    private EditorActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.shared();
        photos = writePhotos("Camera", 2);
        AppUtils.defaultImagePath = photos.get(0);
        // cropSourceBitmap is static, so it is cleared so that one test's crop cannot reach the
        // next.
        EditorActivity.cropSourceBitmap = null;
        activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Two seconds of main-looper time lets work that the screen schedules during start-up
        // finish before the tests read its images.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Assumes the view is an ImageView showing a BitmapDrawable; anything else throws
     * ClassCastException.
     */
    private Bitmap shown(View image) {
        return ((BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap();
    }

    @Test
    public void opensWithThePhotoInFrontOfItsBlur() {
        assertEquals(60, shown(activity.originalImage).getWidth());
        // The backdrop shows blurredBitmap, a different object from the scaled photo.
        assertNotSame(activity.scaledBitmap, shown(activity.backImage));
        assertSame(activity.blurredBitmap, shown(activity.backImage));
    }

    @Test
    public void ratioButtonsReshapeThePhotoFrame() {
        ((View) activity.findViewById(R.id.Image_16_9).getParent()).performClick();
        assertEquals("16:9", ((ConstraintLayout.LayoutParams) activity.frameLayout.getLayoutParams()).dimensionRatio);
        ((View) activity.findViewById(R.id.Image_3_4).getParent()).performClick();
        assertEquals("3:4", ((ConstraintLayout.LayoutParams) activity.frameLayout.getLayoutParams()).dimensionRatio);
    }

    @Test
    public void backgroundIsBlurredColouredGradientOrAnotherPhoto() throws Exception {
        selectTab(activity, 1);
        SeekBar blur = activity.findViewById(R.id.blurSeekbar);
        Bitmap before = shown(activity.backImage);
        blur.setProgress(3);
        // The blur is applied later as a new bitmap, so the test waits for the shown object to
        // change; the label shows the raw progress.
        waitFor(() -> shown(activity.backImage) != before);
        assertEquals("3", ((TextView) activity.findViewById(R.id.txtBlurPercentage)).getText().toString());

        // Click handlers are called directly with a null view, which the test shows they accept.
        activity.blurGone(null);
        assertEquals(View.GONE, activity.backImage.getVisibility());
        activity.originalBlurImage(null);
        assertEquals(View.VISIBLE, activity.backImage.getVisibility());

        activity.ColorImageClick(null);
        tapItem((RecyclerView) activity.findViewById(R.id.recyclerView_color), 3);
        assertTrue(activity.backImage.getBackground() instanceof ColorDrawable);

        activity.GradientImageClick(null);
        tapItem((RecyclerView) activity.findViewById(R.id.recyclerView_gradient), 0);
        assertTrue(activity.backImage.getBackground() instanceof BitmapDrawable);

        activity.selectblurImage(null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is opened with secondarySelection set, marking it as a background pick.
        assertTrue(picker.getBooleanExtra("secondarySelection", false));
        AppUtils.selectedImagePath = photos.get(1);
        Bitmap foreground = shown(activity.originalImage);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        // The second photo replaces scaledBitmap while the foreground keeps its very same bitmap
        // object.
        assertEquals(BitmapFactory.decodeFile(photos.get(1)).getPixel(1, 1), activity.scaledBitmap.getPixel(1, 1));
        assertSame(foreground, shown(activity.originalImage));
    }

    @Test
    public void adjustSlidersTintThePhoto() {
        selectTab(activity, 2);
        int[] bars = {R.id.lightnessSeekbar, R.id.contrastSeekbar, R.id.warmthSeekbar, R.id.saturationSeekbar, R.id.fadeSeekbar};
        for (int bar : bars) {
            // The filter is cleared before each bar, so a non-null filter afterwards shows that
            // this bar set it.
            activity.originalImage.clearColorFilter();
            ((SeekBar) activity.findViewById(bar)).setProgress(40);
            assertNotNull(activity.originalImage.getColorFilter());
            assertNotNull(activity.backImage.getColorFilter());
        }
    }

    @Test
    public void filterIsSetOnTheRenderer() {
        selectTab(activity, 3);
        item((RecyclerView) activity.findViewById(R.id.rvFilter), 2).findViewById(R.id.imgFilter).performClick();
        // The third filter sets ActivityFilterTwo on gpuImageFilter.
        assertTrue(((ShadowGPUImage) Shadow.extract(activity.gpuImageFilter)).filter instanceof ActivityFilterTwo);
    }

    @Test
    public void cropKeepsItsResultWhenABackgroundIsPickedAfterIt() {
        selectTab(activity, 4);
        // Selecting tab 4 starts the crop screen straight away; its intent is reused to build that
        // screen.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        android.view.ViewGroup ratios = cropScreen.findViewById(R.id.cropRatios);
        // The second ratio option crops the 60 by 40 photo to a 40 by 40 square, as the asserts
        // below expect.
        ratios.getChildAt(1).performClick();
        cropScreen.btnCropDoneClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop result is passed back through the static cropSourceBitmap, not through the
        // result intent.
        assertEquals(40, EditorActivity.cropSourceBitmap.getWidth());
        assertEquals(40, EditorActivity.cropSourceBitmap.getHeight());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(40, shown(activity.originalImage).getWidth());
        float[] fit = new float[9];
        activity.originalImage.getImageMatrix().getValues(fit);
        // The image matrix scales the 40-pixel crop to fill the view width, within 1 pixel.
        assertEquals(activity.originalImage.getWidth(), 40 * fit[Matrix.MSCALE_X], 1);

        Bitmap cropped = shown(activity.originalImage);
        activity.BtnFlipHClick(null);
        Bitmap flipped = shown(activity.originalImage);
        // Flipping produces a new bitmap object rather than changing the shown one.
        assertNotSame(cropped, flipped);
        activity.selectblurImage(null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        AppUtils.selectedImagePath = photos.get(1);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        // Picking a background after the crop and flip leaves the foreground's bitmap object
        // unchanged.
        assertSame(flipped, shown(activity.originalImage));
    }

    @Test
    public void rotateFlipZoomAndAngle() {
        selectTab(activity, 5);
        activity.BtnRotateRClick(null);
        // Each rotate button turns by 10 degrees: one right then two left gives +10 and then -10.
        assertEquals(10f, activity.originalImage.getRotation(), 0.01);
        activity.BtnRotateLClick(null);
        activity.BtnRotateLClick(null);
        assertEquals(-10f, activity.originalImage.getRotation(), 0.01);
        Bitmap before = shown(activity.originalImage);
        activity.BtnFlipHClick(null);
        Bitmap flipped = shown(activity.originalImage);
        // A horizontal flip moves the pixel at (0, 0) to the last column of row 0.
        assertEquals(before.getPixel(0, 0), flipped.getPixel(flipped.getWidth() - 1, 0));
        ((SeekBar) activity.findViewById(R.id.angleSeekbar)).setProgress(225);
        // Angle progress 225 is shown as a rotation of 45 degrees.
        assertEquals(45f, activity.originalImage.getRotation(), 0.01);
        activity.zoomBtn(null);
        ((SeekBar) activity.findViewById(R.id.zoomSeekbar)).setProgress(150);
        // Zoom progress is divided by 100: 150 gives a scale of 1.5.
        assertEquals(1.5f, activity.originalImage.getScaleX(), 0.01);
    }

    @Test
    public void bubbleTextIsAddedEditedAndDeleted() {
        selectTab(activity, 6);
        StickerView bubbles = activity.findViewById(R.id.bubble_sticker_view);
        int empty = centre(bubbles);
        item((RecyclerView) activity.findViewById(R.id.recyclerView_bubbletext), 0).findViewById(R.id.mainLayout).performClick();
        // Enters the text into the dialog that adding a bubble opens.
        answerTextColorDialog("Hi");
        assertNotEquals(empty, centre(bubbles));

        float x = bubbles.getWidth() / 2f, y = bubbles.getHeight() / 2f;
        // A tap at the centre selects the bubble and opens the same dialog to edit it.
        tap(bubbles, x, y);
        answerTextColorDialog("Hello");
        assertEquals("Hello", activity.selectedBubble.getText());

        // The delete handle on the bubble's top-left corner, as addSticker centres and scales it.
        float scale = Math.min(1f, bubbles.getWidth() / 2f / activity.selectedBubble.getWidth());
        // For example, with a 1000-pixel-wide view and an 800-pixel bubble, the scale is min(1,
        // 500 / 800) = 0.625, so the handle sits at x = (1000 - 500) / 2 = 250.
        tap(bubbles, (bubbles.getWidth() - activity.selectedBubble.getWidth() * scale) / 2f, (bubbles.getHeight() - activity.selectedBubble.getHeight() * scale) / 2f);
        assertEquals(empty, centre(bubbles));
        item((RecyclerView) activity.findViewById(R.id.recyclerView_bubbletext), 0).findViewById(R.id.mainLayout).performClick();
        // Confirming empty text adds no bubble, so the centre value matches the empty view.
        answerTextColorDialog("");
        assertEquals(empty, centre(bubbles));
    }

    @Test
    public void stickersComeFromTheDeviceOrAreDownloaded() throws Exception {
        selectTab(activity, 7);
        // The shared sticker check, run with this screen's sticker view, tab index and "emoji"
        // category.
        checkStickers(activity, R.id.sticker_view, 3, "emoji");
    }

    @Test
    public void stickerDownloadThatBreaksOrIsCancelledOpensNothing() throws Exception {
        selectTab(activity, 7);
        checkStickerDownloadFaults(activity, 3, "emoji");
    }

    @Test
    public void textStickerIsAddedAndEdited() {
        selectTab(activity, 8);
        View panel = activity.findViewById(R.id.textFullLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.textInput.setText("Note");
        View stickers = activity.findViewById(R.id.sticker_view);
        int before = centre(stickers);
        activity.findViewById(R.id.txtAddText).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertNotEquals(before, centre(stickers));
        // The field is cleared first, so "Note" reappearing proves it was restored from the tapped
        // sticker.
        activity.textInput.setText("");
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Note", activity.textInput.getText().toString());
    }

    @Test
    public void saveOpensTheShareScreenAndBackAsks() {
        activity.findViewById(R.id.btnSave).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        // Saving writes a real file whose path is passed to the share screen.
        assertTrue(new File(share.getStringExtra(AppUtils.KEY_IMAGE_PATH)).isFile());

        activity.saveLayout(null);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Posted work is run so that finishing happens before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The sticker view ends up unlocked after saving and leaving.
        assertFalse(((StickerView) activity.findViewById(R.id.sticker_view)).isLocked());
    }
}
