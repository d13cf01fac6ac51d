/*
 * Robolectric tests for the collage screen. Each test starts a fresh CollageActivity with three
 * photos, written to an album named "Trip" and passed in the "selectedImgList" extra. The tests
 * cover layouts, unreadable photos, sliders, backgrounds including a downloaded pattern, stickers,
 * text, ratios, the per-cell popup, drag-to-swap, save and back. Native graphics mode makes views
 * draw real pixels, which the corner helper reads. The static flags and static paths that the
 * screens share are reset or set before they are read, so that one test's state does not leak into
 * another.
 */
package com.valrivex.editor.collage.maker.photo_collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valrivex.editor.collage.maker.PhotoShareActivity;
import com.valrivex.editor.collage.maker.ScreenTestSupport.HalfServer;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.Stickerview.StickerView;
import com.valrivex.editor.collage.maker.effects.ActivityFilterFour;
import com.valrivex.editor.collage.maker.fragment.TextKeyboardFragment;
import com.valrivex.editor.collage.maker.host.ShadowGPUImage;
import com.valrivex.editor.collage.maker.host.StubServer;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.CollageUtils;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /**
     * Paths in the order they were written, so photo k - 1 is expected in cell k.
     */
    private ArrayList<String> photos;
    private CollageActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.shared();
        // Each photo is 60 pixels wide and 40 high: the blank-slot test asserts the width of 60,
        // and the rotate test sees 40 by 60 after a quarter turn.
        photos = writePhotos("Trip", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        // A copy is passed so that photos keeps the original order even when the activity reorders
        // its own list, as the drag test checks.
        intent.putStringArrayListExtra("selectedImgList", new ArrayList<>(photos));
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before any test touches them.
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // textEditing is static, so it is cleared here; otherwise a text test that sets it would
        // carry it into the next test.
        StickerView.textEditing = false;
    }

    /**
     * Looks up the 1-based slot by its resource name (image_add1, image_add2, …) inside
     * mainViewLayout, so it works for whichever layout is currently inflated. An unknown name
     * makes getIdentifier return 0, and the result is then null.
     */
    private View cell(int k) {
        return activity.mainViewLayout.findViewById(activity.getResources().getIdentifier("image_add" + k, "id", activity.getPackageName()));
    }

    /**
     * Draws the view into a bitmap of its own size and returns the top-left pixel. A square corner
     * is painted, so the pixel is non-zero. A rounded corner is clipped and stays transparent, so
     * it reads 0. The view must already have a non-zero size, or createBitmap throws.
     */
    private static int corner(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    /**
     * Clicking a cell shows its popup; the latest dialog is returned, which is that popup as long
     * as the click opened one.
     */
    private Dialog openPopup(int k) {
        cell(k).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void photosFillTheFirstLayoutAndAnotherLayoutRearrangesThem() {
        // With three photos, the first collage in the list for that count is the default.
        assertEquals(CollageUtils.getCollages(3).get(0).getLayout(), activity.layoutId);
        for (int k = 1; k <= 3; k++) {
            assertEquals(photos.get(k - 1), cell(k).getTag());
            // A BitmapDrawable shows that the file was decoded into the slot, not left with a
            // placeholder resource.
            assertTrue(((android.widget.ImageView) cell(k)).getDrawable() instanceof BitmapDrawable);
        }
        // Tapping the third collage replaces the layout.
        item((RecyclerView) activity.findViewById(R.id.rvCollage), 2).performClick();
        assertEquals(CollageUtils.getCollages(3).get(2).getLayout(), activity.layoutId);
        // The old layout is removed, so only the new one remains as a child.
        assertEquals(1, activity.mainViewLayout.getChildCount());
        // Photos carry over to the new layout in the same order.
        assertEquals(photos.get(2), cell(3).getTag());
    }

    @Test
    public void photosThatCannotBeReadLeaveTheirSlotsBlank() throws Exception {
        // The first file is overwritten with three bytes that no decoder accepts, and the second
        // is deleted, giving one bad file and one missing file.
        Files.write(new File(photos.get(0)).toPath(), new byte[]{1, 2, 3});
        new File(photos.get(1)).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        intent.putStringArrayListExtra("selectedImgList", new ArrayList<>(photos));
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // Both unreadable slots get a placeholder bitmap only 1 pixel wide instead of failing.
        assertEquals(1, ((BitmapDrawable) ((android.widget.ImageView) cell(1)).getDrawable()).getBitmap().getWidth());
        assertEquals(1, ((BitmapDrawable) ((android.widget.ImageView) cell(2)).getDrawable()).getBitmap().getWidth());
        assertEquals(photos.get(2), cell(3).getTag());
        // The readable third photo still decodes at its full 60-pixel width.
        assertEquals(60, ((BitmapDrawable) ((android.widget.ImageView) cell(3)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void slidersSetSpacingRadiusAndPadding() {
        selectTab(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdjustLayout).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sbSpacing)).setProgress(20);
        assertEquals(20, activity.mainFrame.getPaddingLeft());

        activity.findViewById(R.id.llAdjustPadding).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sbPadding).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sbPadding)).setProgress(15);
        // Padding is applied as the margin of each cell's parent frame, not of the cell itself.
        View frame = (View) cell(1).getParent();
        assertEquals(15, ((LinearLayout.LayoutParams) frame.getLayoutParams()).leftMargin);

        activity.findViewById(R.id.llAdjustRadius).performClick();
        SeekBar radius = activity.findViewById(R.id.sbRadius);
        radius.setProgress(0);
        // Radius 0 leaves the corner pixel painted; radius 40 rounds it away, so the sample reads
        // fully transparent, which is 0.
        assertNotEquals(0, corner(frame));
        radius.setProgress(40);
        assertEquals(0, corner(frame));
    }

    @Test
    public void backgroundsTakeColourGradientAndADownloadedPattern() throws Exception {
        selectTab(activity, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlBackgrounds).getVisibility());
        tapItem((RecyclerView) activity.findViewById(R.id.rvColor1), 2);
        // The third default colour becomes a plain ColorDrawable background on mainFrame.
        assertEquals((int) CollageUtils.getDefaultColors().get(2), ((ColorDrawable) activity.mainFrame.getBackground()).getColor());
        RecyclerView shades = activity.findViewById(R.id.rvColor2);
        // Picking a colour fills the second list with 14 shades of it. The first shade is expected
        // to equal getColorShades(2).get(0), the shades of the colour at index 2.
        assertEquals(14, shades.getAdapter().getItemCount());
        tapItem(shades, 0);
        assertEquals((int) CollageUtils.getColorShades(2).get(0), ((ColorDrawable) activity.mainFrame.getBackground()).getColor());

        activity.findViewById(R.id.btnGradient).performClick();
        tapItem((RecyclerView) activity.findViewById(R.id.rvGradient), 1);
        // A gradient is applied as a bitmap rather than as a colour drawable.
        assertTrue(activity.mainFrame.getBackground() instanceof BitmapDrawable);

        activity.findViewById(R.id.btnPattern).performClick();
        RecyclerView patterns = activity.findViewById(R.id.rvPattern);
        // The pattern list gets its adapter later, so the test waits before touching items.
        waitFor(() -> patterns.getAdapter() != null);
        // The fifth pattern starts out not downloaded; tapping its icon opens the download dialog.
        item(patterns, 4).findViewById(R.id.bg_download_icon_layout).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        // The fifth item maps to a file named pattern_bg_5.png under the app's files directory.
        File file = new File(activity.getFilesDir(), "patternimages/pattern_bg_5.png");
        // The done row becoming visible marks the end of the download, whether it succeeded or
        // not.
        waitFor(() -> download.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);
        assertTrue(file.isFile());
        download.findViewById(R.id.txtDone).performClick();
        assertFalse(download.isShowing());
        // After the dialog is closed, the list of 54 patterns is reloaded, with item 4 now marked
        // as downloaded.
        waitFor(() -> activity.patterns.size() == 54 && activity.patterns.get(4).isDownloaded());
        // The download icon is hidden only once the row is bound again, so this also needs a wait.
        waitFor(() -> item(patterns, 4).findViewById(R.id.bg_download_icon_layout).getVisibility() != View.VISIBLE);
        item(patterns, 4).findViewById(R.id.imgBackground).performClick();
        Bitmap background = ((BitmapDrawable) activity.mainFrame.getBackground()).getBitmap();
        // Comparing one pixel from the saved file with one from the background shows that the
        // background came from the downloaded file.
        assertEquals(BitmapFactory.decodeFile(file.getPath()).getPixel(5, 5), background.getPixel(5, 5));
    }

    @Test
    public void aPatternDownloadThatBreaksLeavesNoFile() throws Exception {
        selectTab(activity, 2);
        activity.findViewById(R.id.btnPattern).performClick();
        RecyclerView patterns = activity.findViewById(R.id.rvPattern);
        waitFor(() -> patterns.getAdapter() != null);
        Dialog download;
        // The served bytes are those of the stub pattern file, read by a path relative to the
        // working directory. Try-with-resources closes the server even if a wait times out.
        try (HalfServer server = new HalfServer(Files.readAllBytes(new File("stubs/files/patternimages/pattern_bg_5.png").toPath()), false)) {
            item(patterns, 4).findViewById(R.id.bg_download_icon_layout).performClick();
            download = ShadowDialog.getLatestDialog();
            waitFor(() -> ((ProgressBar) download.findViewById(R.id.progressBar)).getProgress() > 0);
            // letGo is called only after some progress has shown, so the fault comes part way
            // through the transfer.
            server.letGo();
            waitFor(() -> download.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);
        }
        // A broken transfer reports this message and leaves no partial file behind.
        assertEquals("Some Issue In Download! Try Again.", ((TextView) download.findViewById(R.id.txtDownloadedText)).getText().toString());
        assertFalse(new File(activity.getFilesDir(), "patternimages/pattern_bg_5.png").exists());
    }

    @Test
    public void stickersComeFromTheDeviceOrAreDownloaded() throws Exception {
        selectTab(activity, 3);
        // The same shared check that EditorActivityTest runs, here with this screen's sticker
        // view, tab index and "animal" category.
        checkStickers(activity, R.id.stickerView, 1, "animal");
    }

    @Test
    public void stickerDownloadThatBreaksOrIsCancelledOpensNothing() throws Exception {
        selectTab(activity, 3);
        checkStickerDownloadFaults(activity, 1, "animal");
    }

    @Test
    public void textStickerIsAddedAndTappedToEdit() throws Exception {
        selectTab(activity, 4);
        View panel = activity.findViewById(R.id.textFullLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText text = activity.findViewById(R.id.addTxtEditText);
        text.setText("Hello");
        ViewPager pages = activity.findViewById(R.id.viewPagerTextSticker);
        // Pages are created as they come near, so the test waits until the third page exists
        // before searching the children.
        pages.setCurrentItem(2);
        waitFor(() -> pages.getChildCount() > 2);
        RecyclerView colours = null;
        // The colour page is recognised as the RecyclerView child with a grid layout manager; if
        // several match, the last one wins, and if none match, colours stays null.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof RecyclerView && ((RecyclerView) pages.getChildAt(i)).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
                colours = (RecyclerView) pages.getChildAt(i);
            }
        }
        item(colours, 5).performClick();
        // The chosen colour is kept in the static TextKeyboardFragment.textColor and applied to
        // the edit field.
        assertEquals(TextKeyboardFragment.textColor, text.getCurrentTextColor());

        View stickers = activity.findViewById(R.id.stickerView);
        // A value taken at the sticker view's centre before and after adding shows whether
        // something was drawn there.
        int before = centre(stickers);
        activity.findViewById(R.id.txtAddText).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Adding text closes the panel and raises the static textEditing flag.
        assertTrue(StickerView.textEditing);
        assertNotEquals(before, centre(stickers));

        // The field is cleared first, so a restored "Hello" can only come from the tapped sticker.
        text.setText("");
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Hello", text.getText().toString());
    }

    @Test
    public void ratiosResizeTheCollage() {
        selectTab(activity, 5);
        int width = activity.screenWidth;
        tapItem((RecyclerView) activity.findViewById(R.id.rvRatio), 1);
        // Item 1 gives 4:5, full height and four fifths of the width; with a 320-pixel screen,
        // that is 256 by 320.
        assertEquals(width * 4 / 5, activity.captureLayout.getLayoutParams().width);
        assertEquals(width, activity.captureLayout.getLayoutParams().height);
        tapItem((RecyclerView) activity.findViewById(R.id.rvRatio), 4);
        // Item 4 keeps the full width with three quarters of the height, for example 320 by 240.
        assertEquals(width * 3 / 4, activity.captureLayout.getLayoutParams().height);
        // A pause between taps near the same place, which would otherwise make a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapItem((RecyclerView) activity.findViewById(R.id.rvRatio), 5);
        // Multiplying before dividing keeps the truncation to the last step: 320 * 9 / 16 = 180.
        assertEquals(width * 9 / 16, activity.captureLayout.getLayoutParams().width);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapItem((RecyclerView) activity.findViewById(R.id.rvRatio), 6);
        assertEquals(width * 9 / 16, activity.captureLayout.getLayoutParams().height);
    }

    @Test
    public void cellPopupRotatesFiltersChangesAndCloses() throws Exception {
        Dialog popup = openPopup(1);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnRotate).performClick();
        Bitmap rotated = ((BitmapDrawable) ((android.widget.ImageView) cell(1)).getDrawable()).getBitmap();
        // A quarter turn swaps the 60 by 40 photo to 40 by 60 in place in the cell.
        assertEquals(40, rotated.getWidth());
        assertEquals(60, rotated.getHeight());

        popup.findViewById(R.id.btnFilter).performClick();
        // Filter closes the popup and shows the filter strip instead.
        assertFalse(popup.isShowing());
        RecyclerView filters = activity.findViewById(R.id.rvFilter);
        assertEquals(View.VISIBLE, filters.getVisibility());
        item(filters, 4).findViewById(R.id.imgFilter).performClick();
        // The fifth filter sets ActivityFilterFour on the renderer, read back through its shadow.
        assertTrue(((ShadowGPUImage) Shadow.extract(activity.gpuImage)).filter instanceof ActivityFilterFour);

        String replacement = writePhotos("New", 1).get(0);
        popup = openPopup(2);
        popup.findViewById(R.id.btnPicChange).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is asked for a single image, with the count passed as a string.
        assertEquals("1", picker.getStringExtra("noOfImage"));
        // The picked path travels through the static selectedImagePath, not through the result
        // intent, so it is set before the result arrives with null data.
        AppUtils.selectedImagePath = replacement;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals(replacement, cell(2).getTag());

        popup = openPopup(3);
        popup.findViewById(R.id.btnClose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void droppingOneCellOnAnotherSwapsThem() {
        View first = cell(1), second = cell(2);
        // A long click starts the drag and reports that it was handled.
        assertTrue(first.performLongClick());
        // DragEvent has no public factory, so its hidden static obtain is called by reflection.
        // The event is a drop at (1, 1) with the dragged cell as local state. The parameter types
        // must match the hidden method exactly, or the call fails.
        DragEvent drop = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain",
                ReflectionHelpers.ClassParameter.from(int.class, DragEvent.ACTION_DROP), ReflectionHelpers.ClassParameter.from(float.class, 1f),
                ReflectionHelpers.ClassParameter.from(float.class, 1f), ReflectionHelpers.ClassParameter.from(float.class, 0f),
                ReflectionHelpers.ClassParameter.from(float.class, 0f), ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(Object.class, first), ReflectionHelpers.ClassParameter.from(android.content.ClipDescription.class, null),
                ReflectionHelpers.ClassParameter.from(android.content.ClipData.class, null), ReflectionHelpers.ClassParameter.from(android.view.SurfaceControl.class, null),
                ReflectionHelpers.ClassParameter.from(com.android.internal.view.IDragAndDropPermissions.class, null), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Dropping on the second cell swaps the two tags and updates the activity's own list.
        assertTrue(second.dispatchDragEvent(drop));
        assertEquals(photos.get(1), first.getTag());
        assertEquals(photos.get(0), second.getTag());
        assertEquals(photos.get(1), activity.selectedImages.get(0));
    }

    @Test
    public void saveWritesTheCollageAndOpensTheShareScreen() {
        activity.findViewById(R.id.btnSave).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra(AppUtils.KEY_IMAGE_PATH);
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved collage is scaled so that its longer side is 1000 pixels.
        assertEquals(1000, Math.max(saved.getWidth(), saved.getHeight()));
        // The sticker view is left unlocked after saving.
        assertFalse(((StickerView) activity.findViewById(R.id.stickerView)).isLocked());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        // The first back press does not finish the screen; the second shows a confirmation dialog.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the button runs before isFinishing is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
