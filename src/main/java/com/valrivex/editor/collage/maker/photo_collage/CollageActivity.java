package com.valrivex.editor.collage.maker.photo_collage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.valrivex.editor.collage.maker.PhotoShareActivity;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.Stickerview.DrawableSticker;
import com.valrivex.editor.collage.maker.Stickerview.Sticker;
import com.valrivex.editor.collage.maker.Stickerview.StickerView;
import com.valrivex.editor.collage.maker.Stickerview.TextSticker;
import com.valrivex.editor.collage.maker.adapter.CollageAdapter;
import com.valrivex.editor.collage.maker.adapter.ColorAdapter;
import com.valrivex.editor.collage.maker.adapter.FilterAdapter;
import com.valrivex.editor.collage.maker.adapter.GradientAdapter;
import com.valrivex.editor.collage.maker.adapter.PatternAdapter;
import com.valrivex.editor.collage.maker.adapter.RatioAdapter;
import com.valrivex.editor.collage.maker.fragment.EmptyStickerFragment;
import com.valrivex.editor.collage.maker.fragment.TextKeyboardFragment;
import com.valrivex.editor.collage.maker.model.Collage;
import com.valrivex.editor.collage.maker.model.Filter;
import com.valrivex.editor.collage.maker.api.ServerSetting;
import com.valrivex.editor.collage.maker.model.NameID;
import com.valrivex.editor.collage.maker.model.Pattern;
import com.valrivex.editor.collage.maker.model.Ratio;
import com.valrivex.editor.collage.maker.pager.StickerPagerAdapter;
import com.valrivex.editor.collage.maker.pip.PorterShapeImageView;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.BitmapUtils;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.CustomViewPager;
import com.valrivex.editor.collage.maker.util.ImageDragShadowBuilder;
import com.valrivex.editor.collage.maker.util.RecyclerItemClickListener;
import com.valrivex.editor.collage.maker.util.RoundedCornerLayout;
import com.valrivex.editor.collage.maker.widget.CustomTextView;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import com.michael.easydialog.EasyDialog;

import id.zelory.compressor.Compressor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import me.relex.circleindicator.CircleIndicator;

public class CollageActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, CollageAdapter.OnCollageClickListener, FilterAdapter.OnFilterClickListener, PatternAdapter.PatternSelectListener, PatternAdapter.PatternDownloadListener {

    /**
     * applyMargins writes this to every cell, but inflateCollageLayout calls applyPadding right
     * after, which writes paddingValue to the same margins or padding, so the visible gap follows
     * paddingValue.
     */
    int defaultMargin = 6;
    /**
     * Corner radius shared by every RoundedCornerLayout; the radius seek bar changes it, and
     * inflateCollageLayout and onCollageClick apply it again, so switching layout keeps the
     * current rounding.
     */
    int cornerRadius = 10;
    /**
     * Per-cell gap: for layoutType 1 it becomes the LinearLayout margins around each rounded
     * frame, for other layouts the padding inside each RelativeLayout cell. Kept in a field so a
     * newly inflated layout gets the same value.
     */
    int paddingValue = 6;
    /**
     * Padding of mainFrame, the border between the collage edge and its cells; applySpacing stores
     * and applies it.
     */
    int spacingValue = 6;

    /**
     * Kept as a field so the anonymous listeners and inner AsyncTasks can pass the activity as a
     * Context without writing CollageActivity.this.
     */
    Activity activity = this;
    CollageAdapter collageAdapter;
    RecyclerView collageRecyclerView, stickersRecyclerView, filterRecyclerView, color1RecyclerView, color2RecyclerView, gradientRecyclerView, patternRecyclerView, ratioRecyclerView;
    LinearLayoutManager collageLayoutManager, stickersLayoutManager, filterLayoutManager, color1LayoutManager, color2LayoutManager, gradientLayoutManager, patternLayoutManager, ratioLayoutManager;
    Button saveButton, colorButton, gradientButton, patternButton, doneButton;
    LinearLayout captureLayout, adjustLayout, doneLayout, progressLayout, failedLayout, colorBackgroundLayout, gradientBackgroundLayout, patternBackgroundLayout;
    LinearLayout.LayoutParams captureLayoutParams;
    /**
     * One image view per slot, rebuilt by every inflateCollageLayout; index i always corresponds
     * to selectedImages index i and bitmaps index i.
     */
    PorterShapeImageView[] collageImageViews;
    /**
     * Rounded frames wrapping each image; they get the corner radius and, in layoutType 1, the
     * padding margins.
     */
    RoundedCornerLayout[] roundedLayouts;
    /**
     * Filled only when layoutType is 1; holds the existing LinearLayout params of each rounded
     * frame so margins can be changed in place and set back.
     */
    LinearLayout.LayoutParams[] frameLayoutParams;
    RelativeLayout backgroundsLayout;
    /**
     * Written by the save button and read later by the ad listener's onAdClosed, so the share
     * screen gets the path of the picture saved before the ad was shown.
     */
    String savedImagePath = "";
    RatioAdapter ratioAdapter;
    /**
     * Static so the static addDrawableSticker can reach it; initViews assigns it each time the
     * activity is created, and the other code refers to it through this field.
     */
    public static StickerView stickerView;
    ImageView adjustSpacingIcon, adjustRadiusIcon, adjustPaddingIcon, btnDownloadSticker, stickerBanner;
    SeekBar spacingSeekBar, radiusSeekBar, paddingSeekBar;
    CustomTextView paddingLabel, radiusLabel, spacingLabel, downloadedText;

    /**
     * Set to true only after a sticker zip downloaded successfully and extraction was started;
     * ExtractZipTask checks it before reloading the sticker category.
     */
    boolean stickerDownloaded = false;
    LinearLayout controlLayer;
    LinearLayout mainViewLayout;
    LinearLayout mainFrame;
    View collageView;
    ViewPager stickerViewPager;
    CircleIndicator indicator;
    Animation slideUpAnimation, slideDownAnimation;
    StickerPagerAdapter stickerPagerAdapter;
    RelativeLayout stickerContainerLayout, downloadContainerLayout;
    StickerAdapter stickerFilterAdapter;
    /**
     * Collage layout catalog for the current image count, filled by CollageUtils.getCollages in
     * setupCollage; onCollageClick reads layout id and type from it by adapter position.
     */
    ArrayList<Collage> collages = new ArrayList<>();
    StickerDownloadTask stickerDownloadTask;
    EditText addTextEditText;
    RelativeLayout mainLayout;
    LinearLayout textFullLayout;
    InputMethodManager inputMethodManager;
    CustomViewPager textViewPager;
    /**
     * selectedTextSticker decides what addTextSticker does: null makes it create a new text
     * sticker, non-null makes it rewrite that sticker. Sticker clicks set it, and unselecting a
     * sticker or opening the text tab while not editing clears it.
     */
    TextSticker newTextSticker, selectedTextSticker = null;
    /**
     * Filled only for layouts whose type is not 1; applyPadding and applyMargins pad these cells
     * instead of changing frame margins.
     */
    RelativeLayout[] relativeLayouts;
    Dialog downloadDialog;
    RelativeLayout blurLayout;
    TextView progressText, cancelText, titleText, stickerCategoryName;
    ProgressBar progressBar;
    /**
     * Target directory shared by both download tasks: each doInBackground assigns it, and
     * extractStickerZip and PatternDownloadTask.onPostExecute read it afterwards on the main
     * thread.
     */
    File downloadDir;
    /**
     * Name of the sticker category last opened by loadStickerCategory; StickerDownloadTask builds
     * the zip name and folder from it.
     */
    String currentStickerName;
    /**
     * Adapter position of that category; ExtractZipTask passes it back to loadStickerCategory once
     * the zip is unpacked.
     */
    int selectedStickerPosition;
    ColorAdapter colorAdapter, color2Adapter;

    ArrayList<Integer> colorList = new ArrayList<>();
    ArrayList<Integer> color2List = new ArrayList<>();
    ArrayList<String> gradientPaths = new ArrayList<>();
    /**
     * backgroundType 0 means mainFrame shows backgroundColor, 1 means it shows backgroundDrawable
     * (a gradient or pattern); onCollageClick reads both to restore the background on a freshly
     * inflated mainFrame.
     */
    int backgroundType = 0, backgroundColor = Color.parseColor("#ffffff");
    ArrayList<Ratio> ratios = new ArrayList<>();
    GradientAdapter gradientAdapter;

    int screenWidth;
    ArrayList<String> stickerPaths = new ArrayList<>();
    ArrayList<Filter> filters = new ArrayList<>();
    PatternDownloadTask patternDownloadTask;
    ArrayList<Pattern> patterns = new ArrayList<>();
    ArrayList<String> patternPaths = new ArrayList<>();
    PatternAdapter patternAdapter;
    /**
     * Fixed file on external storage that receives every downloaded sticker zip before extraction,
     * so each download overwrites the previous one.
     */
    String patternName, downloadZipPath = Environment.getExternalStorageDirectory() + "/DownloadedZip";
    /**
     * Count of selected images, taken from the intent in initViews; every per-slot array is sized
     * by it, and the view id tables below hold nine entries, so it is expected to be between 1 and
     * 9.
     */
    int imageCount = 0;
    /**
     * Layout resource of the current collage and its type; type 1 layouts place rounded frames in
     * LinearLayouts adjusted through margins, any other type places them in RelativeLayouts
     * adjusted through padding.
     */
    int layoutId;
    int layoutType;

    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    /**
     * Holds the last position passed to onFilterClick; the drop handler reapplies that filter to
     * both swapped images when it is not 0, and shows unfiltered bitmaps when it is 0.
     */
    int selectedPatternPosition = 0;
    SpotsDialog adProgressDialog;

    /**
     * Index i is the id of slot i's RoundedCornerLayout; every collage layout must use these ids
     * for its first imageCount cells.
     */
    int[] paddingViewIds = {R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4, R.id.frame5,
            R.id.frame6, R.id.frame7, R.id.frame8, R.id.frame9};
    /**
     * Index i is the id of slot i's RelativeLayout cell, looked up only for layouts whose type is
     * not 1.
     */
    int[] relativeViewIds = {R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5,
            R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9};

    /**
     * Clockwise rotation in degrees per slot, growing by 90 with each rotate press; it is reset to
     * 0 when the layout is inflated, when a slot gets a new picture and when two slots are
     * swapped.
     */
    int[] rotations;
    ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Slot that the popup, filter list, rotate button and image picker result act on; onClick and
     * showCollagePopup set it from the tapped view.
     */
    int selectedImageIndex;
    /**
     * Ids of the image views for slots 0 to 8; onClick maps each id back to its slot index.
     */
    int[] addImageViewIds = {R.id.image_add1, R.id.image_add2, R.id.image_add3, R.id.image_add4, R.id.image_add5,
            R.id.image_add6, R.id.image_add7, R.id.image_add8, R.id.image_add9};
    /**
     * Compressed source bitmaps, never rotated or filtered themselves: rotate and filter render
     * derived bitmaps for display, and this list only changes when a picture is replaced or two
     * slots are swapped.
     */
    ArrayList<Bitmap> bitmaps;
    ArrayList<Filter> filterList = new ArrayList<>();
    /**
     * Last gradient or pattern drawable applied; reused when a new layout is inflated and
     * backgroundType is 1.
     */
    Drawable backgroundDrawable;
    private AssetManager assetManager;
    /**
     * One GPUImage shared by filter clicks, rotation and drops; its filter stays whatever was set
     * last, so rotating an image also applies the most recently chosen filter.
     */
    GPUImage gpuImage;
    FilterAdapter filterEffectAdapter;

    /**
     * Static so callers without a reference to this activity can add a sticker; it works only
     * after initViews has assigned stickerView.
     */
    public static void addDrawableSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }


    //================= Set Padding and Spacing =================
    public void applyPadding(int padding) {
        // Stores the value so a later layout change reapplies it. For type 1, a padding of 6 gives
        // every frame a 6-pixel margin on each side, so two neighbouring frames end up 12 pixels
        // apart.
        this.paddingValue = padding;
        for (int i = 0; i < imageCount; i++) {
            if (layoutType == 1) {
                frameLayoutParams[i].setMargins(padding, padding, padding, padding);
                // Changing the params object alone does not request a new layout; setting it back
                // makes the parent measure the frame again.
                roundedLayouts[i].setLayoutParams(frameLayoutParams[i]);
            } else {
                relativeLayouts[i].setPadding(padding, padding, padding, padding);
            }
        }
    }


    //================= Select Collage Layout =================
    @Override
    public void onCollageClick(int position) {
        // The old collage view is removed first so mainViewLayout only ever holds the view
        // inflated below.
        mainViewLayout.removeAllViews();
        layoutId = collages.get(position).getLayout();
        layoutType = collages.get(position).getType();

        // Inflation rebuilds every per-slot array, shows the unfiltered bitmaps and zeroes
        // rotations, so filters and rotations shown before the switch are not carried over.
        inflateCollageLayout();

        // mainFrame is a new view after inflation, so the background chosen earlier has to be set
        // on it again.
        if (backgroundType == 1) {
            mainFrame.setBackgroundDrawable(backgroundDrawable);
        } else {
            mainFrame.setBackgroundColor(backgroundColor);
        }
        // Each frame gets the current radius and is redrawn so the new rounding is visible at
        // once.
        for (int i = 0; i < imageCount; i++) {
            roundedLayouts[i].setCornerRadius(cornerRadius);
            roundedLayouts[i].invalidate();
        }

        applyPadding(paddingValue);
    }

    //======================================= PARSE LOAD DATA ======================================
    public class PatternLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Loads the pattern list with CollageUtils.getPatterns off the main thread, then gives
         * patternRecyclerView a new PatternAdapter. Started from onCreate and again after each
         * pattern download so newly stored patterns appear.
         */
        @Override
        protected Void doInBackground(Void... params) {
            patterns = CollageUtils.getPatterns(activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            patternAdapter = new PatternAdapter(activity, patterns);
            patternRecyclerView.setAdapter(patternAdapter);
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Clears the list the current adapter was built with; doInBackground then replaces the
            // field with a new list, and onPostExecute builds a fresh adapter from it.
            patterns.clear();
            super.onPreExecute();
        }
    }

    //============================= Load stickers from Internet/Asset ==========================

    public void extractStickerZip() throws IOException {
        // ZipExtractor joins destDir and entry names by plain string concatenation, so the
        // trailing slash added here is what puts extracted files inside the directory.
        ExtractZipTask deCompress = new ExtractZipTask();
        deCompress.execute(downloadZipPath, downloadDir.getCanonicalPath() + "/");
    }

    /**
     * position indexes getStickerNames here and getStickerNameIds below, so those lists must be in
     * the same order as the category adapter. When the category has images, a paged sticker grid
     * opens; when it has none, the download panel with its banner is shown instead.
     */
    private void loadStickerCategory(int position) {
        selectedStickerPosition = position;
        currentStickerName = (String) CollageUtils.getStickerNames().get(position);
        try {
            stickerPaths = CollageUtils.findStickerImages(currentStickerName, getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a successful download ExtractZipTask calls this method again with the same
        // position, and this branch is then taken because the extracted files are found.
        if (stickerPaths.size() > 0) {
            stickerPagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), stickerPaths, getResources());
            // Keeps up to four pages on each side of the current one alive, so swiping between
            // nearby sticker pages does not recreate them.
            stickerViewPager.setOffscreenPageLimit(4);
            stickerViewPager.setAdapter(stickerPagerAdapter);
            indicator.setViewPager(stickerViewPager);
            // Registering the indicator's observer lets its dots follow any later change in the
            // number of pages.
            stickerPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());

            downloadContainerLayout.setVisibility(View.GONE);

            // The slide animation plays only when the panel goes from hidden to shown, so choosing
            // another category while it is open does not replay it.
            if (stickerContainerLayout.getVisibility() != View.VISIBLE) {
                stickerContainerLayout.startAnimation(slideUpAnimation);
            }
            stickerContainerLayout.setVisibility(View.VISIBLE);
        } else {
            // The banner resource comes from the same position in getStickerNameIds as the
            // category name.
            stickerBanner.setBackgroundResource(CollageUtils.getStickerNameIds().get(position).getBanner());
            stickerCategoryName.setText(currentStickerName);
            downloadContainerLayout.setVisibility(View.VISIBLE);
            stickerContainerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each argument is a View visibility constant for one seek bar (spacing, radius, padding). A
     * value of 0 is View.VISIBLE, so the first argument equal to 0 picks the icon to highlight;
     * every icon is reset to the normal colour first.
     */
    private void setAdjustSelection(int a, int b, int c) {
        adjustSpacingIcon.setColorFilter(getResources().getColor(R.color.Collage_Normal_Color));
        adjustRadiusIcon.setColorFilter(getResources().getColor(R.color.Collage_Normal_Color));
        adjustPaddingIcon.setColorFilter(getResources().getColor(R.color.Collage_Normal_Color));
        if (a == 0) {
            adjustSpacingIcon.setColorFilter(getResources().getColor(R.color.Collage_Selected_Color));
        } else if (b == 0) {
            adjustRadiusIcon.setColorFilter(getResources().getColor(R.color.Collage_Selected_Color));
        } else if (c == 0) {
            adjustPaddingIcon.setColorFilter(getResources().getColor(R.color.Collage_Selected_Color));
        }
        spacingSeekBar.setVisibility(a);
        radiusSeekBar.setVisibility(b);
        paddingSeekBar.setVisibility(c);
    }

    /**
     * Positional visibilities: a for the collage list, b for the adjust panel, c for the filter
     * list, d for the sticker category list, f for the backgrounds layout and g for the ratio
     * list. Callers pass View visibility constants from AppUtils.
     */
    private void setVisibilities(int a, int b, int c, int d, int e, int f, int g) {
        collageRecyclerView.setVisibility(a);
        adjustLayout.setVisibility(b);
        filterRecyclerView.setVisibility(c);
        stickersRecyclerView.setVisibility(d);
        backgroundsLayout.setVisibility(f);
        ratioRecyclerView.setVisibility(g);
    }

    /**
     * Linear search over the first imageCount paths. If two slots hold the same path the first
     * index wins, and a path that is not found yields 0.
     */
    private int indexOfImage(String str) {
        for (int i = 0; i < imageCount; i++) {
            if (selectedImages.get(i).equals(str)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Full display height in pixels from the window's default display; showCollagePopup uses it as
     * the popup window height.
     */
    private int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Reads the platform dimension named status_bar_height; when the resource id is not found (0)
     * the height is 0. showCollagePopup uses it as the popup's top offset.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Order matters: the layout id and type come from catalog entry 0, the bitmaps are built next,
     * and only then is the layout inflated, because inflateCollageLayout reads bitmaps.get(i) for
     * every slot.
     */
    private void setupCollage() {
        stickerContainerLayout.setVisibility(View.GONE);
        setVisibilities(AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
        collages.clear();
        // getCollages is keyed on the image count, so only layouts with exactly imageCount cells
        // are offered, and entry 0 becomes the starting layout.
        collages = CollageUtils.getCollages(imageCount);
        collageAdapter = new CollageAdapter(activity, collages);
        collageRecyclerView.setAdapter(collageAdapter);
        layoutId = collages.get(0).getLayout();
        layoutType = collages.get(0).getType();
        gpuImage = new GPUImage(activity);
        // bitmaps is rebuilt here so that its index i holds the compressed copy of selectedImages
        // index i.
        bitmaps = new ArrayList<>(imageCount);
        for (int i = 0; i < imageCount; i++) {
            try {
                if (selectedImages.get(i) != null) {
                    // Compressor loads each file as a JPEG-compressed bitmap at quality 0, the
                    // lowest JPEG quality, which keeps several full photos in memory at once
                    // affordable.
                    Compressor compressor = new Compressor(this);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    compressor.setQuality(0);
                    bitmaps.add(compressor.compressToBitmap(new File(selectedImages.get(i))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An image that cannot be read leaves its slot blank, so the others keep theirs.
                bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            }
        }
        // Every field used by inflation (imageCount, layoutId, layoutType, bitmaps,
        // selectedImages) is set above, so the collage can be drawn now.
        inflateCollageLayout();
    }

    /**
     * Starts ImageSelectionActivity for a single image with request code 259. onActivityResult
     * matches that code and reads the chosen path from AppUtils.selectedImagePath, not from the
     * result intent.
     */
    private void openImagePicker() {
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        intent.putExtra("noOfImage", "1");
        startActivityForResult(intent, 259);
    }


    /**
     * inflate is called with attachToRoot false and the view is then added explicitly, so
     * collageView is the inflated root itself and not mainViewLayout.
     */
    private void inflateCollageLayout() {
        collageView = getLayoutInflater().inflate(layoutId, mainViewLayout, false);
        mainViewLayout.addView(collageView);
        mainFrame = collageView.findViewById(R.id.mainFrame);
        // All per-slot arrays are replaced on every inflation, so the image views, frames and
        // rotations from the previous layout are no longer referenced.
        rotations = new int[imageCount];
        collageImageViews = new PorterShapeImageView[imageCount];
        roundedLayouts = new RoundedCornerLayout[imageCount];

        for (int i = 0; i < imageCount; i++) {
            rotations[i] = 0;
            collageImageViews[i] = collageView.findViewById(addImageViewIds[i]);
            roundedLayouts[i] = collageView.findViewById(paddingViewIds[i]);
            // The radius is applied while the frames are looked up so a new layout shows the
            // current rounding immediately.
            roundedLayouts[i].setCornerRadius(cornerRadius);
            // Transparent frames let mainFrame's colour or pattern show through the gaps and the
            // rounded corners.
            roundedLayouts[i].setBackgroundColor(Color.TRANSPARENT);
        }

        for (int i = 0; i < imageCount; i++) {
            collageImageViews[i].setImageBitmap(bitmaps.get(i));
            // The tag carries the image path; drag-and-drop and DRAG_ENDED recovery identify a
            // slot's picture by this tag, not by the view's position.
            collageImageViews[i].setTag(selectedImages.get(i));
            collageImageViews[i].setOnClickListener(this);
        }

        // Type 1 cells are sized through LinearLayout margins, so their params are kept for
        // applyPadding; other types are padded through their enclosing RelativeLayout cells
        // instead.
        if (layoutType == 1) {
            frameLayoutParams = new LinearLayout.LayoutParams[imageCount];
            for (int i = 0; i < imageCount; i++) {
                // The cast holds only because type 1 layouts put each rounded frame directly
                // inside a LinearLayout.
                frameLayoutParams[i] = (LinearLayout.LayoutParams) roundedLayouts[i].getLayoutParams();
            }
        } else {
            relativeLayouts = new RelativeLayout[imageCount];
            for (int i = 0; i < imageCount; i++) {
                // Looked up by the ids in relativeViewIds; layouts of other types must define one
                // such cell per slot.
                relativeLayouts[i] = collageView.findViewById(relativeViewIds[i]);
            }
        }
        // Drag listeners go on the new views first; then margins, spacing and padding are applied
        // in that order, so the padding call decides each cell's final gap.
        setupDragAndDrop();
        applyMargins();
        applySpacing(spacingValue);
        applyPadding(paddingValue);
    }

    //============================= Apply Filter =============================

    @Override
    public void onFilterClick(int position) {
        // Stores the position for reuse on drops, sets the shared GPUImage filter and shows a
        // filtered copy of the slot's stored bitmap. The stored bitmap is unrotated, so the slot
        // shows the picture without rotation while rotations keeps its count; the next rotate
        // press continues from that count.
        selectedPatternPosition = position;
        gpuImage.setFilter(CollageUtils.createGpuFilter(activity, position));
        collageImageViews[selectedImageIndex].setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmaps.get(selectedImageIndex)));
    }

    /**
     * Long-pressing any image starts a system drag with that image view as local state, and every
     * image view's drag listener can receive it, so any slot can be dropped onto any other slot.
     */
    public void setupDragAndDrop() {
        for (int i = 0; i < collageImageViews.length; i++) {
            collageImageViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The clip text is never read; the drop handler gets the dragged view from
                    // getLocalState.
                    view.startDrag(ClipData.newPlainText("test", "drag:"), new ImageDragShadowBuilder(view), view, 0);
                    return true;
                }
            });
            // Each listener answers for the view it is attached to, while the local state always
            // refers to the view being dragged.
            collageImageViews[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {

                    try {
                        Context context;
                        // porterShapeImageView is the dragged source; porterShapeImageView2 is the
                        // view this listener belongs to, i.e. the possible target.
                        final PorterShapeImageView porterShapeImageView = (PorterShapeImageView) dragEvent.getLocalState();
                        final PorterShapeImageView porterShapeImageView2 = (PorterShapeImageView) view;
                        switch (dragEvent.getAction()) {
                            // The source view declines DRAG_STARTED and gets no later events, so
                            // this branch runs in the listeners of the other image views, once per
                            // view.
                            case DragEvent.ACTION_DRAG_ENDED:
                                // A false result means the drag ended without a drop being
                                // accepted; the source's picture is then reloaded from the path in
                                // its tag, compressed again and shown unfiltered.
                                if (!dragEvent.getResult()) {
                                    String selectedPath = porterShapeImageView.getTag().toString();
                                    Bitmap bitmap = null;
                                    try {
                                        Compressor compressor = new Compressor(CollageActivity.this);
                                        compressor.setQuality(0);
                                        bitmap = compressor.compressToBitmap(new File(selectedPath));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    porterShapeImageView.setImageBitmap(bitmap);
                                }
                                return true;

                            // Returning true keeps this view receiving the rest of the drag's
                            // events.
                            case DragEvent.ACTION_DRAG_ENTERED:
                                return true;

                            case DragEvent.ACTION_DRAG_LOCATION:
                                return true;

                            // Swaps the two slots. Example: dragging slot 0 (path P0) onto slot 2
                            // (path P2) gives pathA = P2 and pathB = P0, so indexA = 2 and indexB
                            // = 0; the target shows bitmaps[0], the source shows bitmaps[2], and
                            // both lists are then swapped so index 0 holds P2 and index 2 holds
                            // P0, matching the exchanged tags.
                            case DragEvent.ACTION_DROP:
                                context = activity;
                                final String pathA = porterShapeImageView2.getTag().toString();
                                final String pathB = porterShapeImageView.getTag().toString();

                                Log.i("TagPosition", "path-" + indexOfImage(pathA) + " path1-" + indexOfImage(pathB));
                                // The tags are exchanged before the lists, but indexOfImage
                                // searches selectedImages, not tags, so indexA and indexB below
                                // are still the pre-swap positions.
                                porterShapeImageView2.setTag(pathB);
                                porterShapeImageView.setTag(pathA);

                                // These indices must be taken before the swaps below; afterwards
                                // each path sits at the other index.
                                int indexA = indexOfImage(pathA);
                                int indexB = indexOfImage(pathB);
                                // The last chosen filter is applied again to both pictures so the
                                // swapped slots keep the filtered look; when no filter was chosen
                                // the stored bitmaps are shown directly.
                                if (selectedPatternPosition != 0) {
                                    gpuImage.setFilter(CollageUtils.createGpuFilter(activity, selectedPatternPosition));
                                    porterShapeImageView2.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmaps.get(indexB)));
                                    porterShapeImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmaps.get(indexA)));
                                } else {
                                    porterShapeImageView2.setImageBitmap(bitmaps.get(indexB));
                                    porterShapeImageView.setImageBitmap(bitmaps.get(indexA));
                                }
                                // Swapping both lists keeps index i of bitmaps and selectedImages
                                // pointing at the same picture, which filter, rotate and picker
                                // results depend on.
                                Collections.swap(bitmaps, indexA, indexB);
                                Collections.swap(selectedImages, indexA, indexB);

                                // Both swapped paths now sit at swapped indices, so this loop sets
                                // both slots' rotation to 0, matching the unrotated bitmaps just
                                // displayed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < selectedImages.size(); i++) {
                                            if (selectedImages.get(i).equals(pathA) || selectedImages.get(i).equals(pathB)) {
                                                rotations[i] = 0;
                                            }
                                        }
                                    }
                                });
                                return true;
                            case DragEvent.ACTION_DRAG_EXITED:
                                return true;
                            // A view accepts the drag only when it is not the source, so a picture
                            // cannot be dropped onto itself.
                            case DragEvent.ACTION_DRAG_STARTED:
                                try {
                                    return porterShapeImageView != porterShapeImageView2;
                                } catch (Exception ex) {
                                    return false;
                                }
                            default:
                                return false;
                        }
                    } catch (Exception ex2) {
                        return false;
                    }

                }
            });
        }
    }

    //================= Select Pattern =================

    // Applies the first image of the chosen pattern as the collage background
    @Override
    public void onPatternSelected(String name, int position) {
        // backgroundType 1 makes onCollageClick restore backgroundDrawable on the next layout. An
        // empty path list makes get(0) throw here, and an unreadable file gives a drawable without
        // a bitmap.
        backgroundType = 1;
        patternPaths = CollageUtils.findPatternImages(activity, name);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(patternPaths.get(0), options);
        backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
        mainFrame.setBackground(backgroundDrawable);
        // The adapter redraws its items so the selection mark moves to the chosen pattern.
        patternAdapter.setSelectedPosition(position);
        patternAdapter.notifyDataSetChanged();
    }

    //================= Download Pattern =================

    @Override
    public void onPatternDownload(String id, int position) {
        // patternName is read later by PatternDownloadTask in the background to build the file
        // name and request, so it must be set before the task starts.
        patternName = id;
        if (CollageUtils.isNetworkAvailable(activity)) {
            // The dialog views are stored in activity fields that the sticker download dialog also
            // uses, so a running task's callbacks update whichever download dialog was set up
            // last.
            downloadDialog = new Dialog(activity, R.style.Custom_Dialog);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.layout_progrees1);
            downloadDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            downloadDialog.show();
            // The blur layout dims the screen behind the dialog; the Done button and the cancel
            // path hide it again.
            blurLayout = activity.findViewById(R.id.blur_layout);
            blurLayout.setVisibility(View.VISIBLE);
            downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            downloadDialog.setCancelable(true);
            // Back can cancel the dialog, but a touch outside it cannot.
            downloadDialog.setCanceledOnTouchOutside(false);
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            // These views come from the dialog's own layout, so they exist only after
            // setContentView and show above.
            progressLayout = downloadDialog.findViewById(R.id.llProgress);
            doneLayout = downloadDialog.findViewById(R.id.llDone);
            progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progressBar);
            progressText = (TextView) downloadDialog.findViewById(R.id.txtProgress);
            cancelText = (TextView) downloadDialog.findViewById(R.id.txtCancel);
            doneButton = (Button) downloadDialog.findViewById(R.id.txtDone);
            downloadedText = (CustomTextView) downloadDialog.findViewById(R.id.txtDownloadedText);
            failedLayout = downloadDialog.findViewById(R.id.llfailed);
            // Indeterminate until the task's onPreExecute switches the bar to determinate
            // percentages.
            progressBar.setIndeterminate(true);
            // cancel(true) stops the task and sends its completion to onCancelled, and
            // markCancelled clears isActive so onPostExecute takes the cleanup path: the stored
            // file is deleted and the dialog closed.
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (patternDownloadTask != null) {
                            patternDownloadTask.cancel(true);
                            // Both calls are needed: cancel alone leaves isActive true, and
                            // onPostExecute decides its branch from isActive.
                            patternDownloadTask.markCancelled();
                            progressBar.setIndeterminate(true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Done only closes the dialog and hides the blur; the pattern list has already been
            // reloaded by the task.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.dismissDialog(downloadDialog);
                    blurLayout.setVisibility(View.INVISIBLE);
                }
            });
            // A new task per request; the field keeps only the latest so the cancel button above
            // reaches it.
            patternDownloadTask = new PatternDownloadTask();
            patternDownloadTask.execute();

        } else {
            // Without a network connection no dialog or task is created, only this toast.
            Toast.makeText(this, "Check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads one pattern image into files/patternimages/<patternName>.png, skipping the request
     * when that file already exists, then reports progress and outcome to the download dialog and
     * reloads the pattern list in every case.
     */
    public class PatternDownloadTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Doubles as the success signal for onPostExecute: a positive value selects the done
         * layout as is, while 0 or -1 (length unknown) also sets the retry text.
         */
        int contentLength;
        /**
         * Cleared by markCancelled from the UI thread; onPostExecute reads it to choose between
         * showing a result and deleting the file and closing the dialog.
         */
        private volatile boolean isActive = true;


        @Override
        protected Void doInBackground(Void... voids) {
            // mkdir creates a single level, which suffices because the app files directory already
            // exists.
            downloadDir = new File(String.valueOf(activity.getFilesDir()), "patternimages");
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
            // The stored name is patternName plus .png, the same name onPostExecute deletes on
            // cancel.
            File myFile = new File(downloadDir.getAbsolutePath(), patternName + ".png");

            // An existing file means this pattern is already stored, so no connection is opened.
            if (!myFile.exists()) {
                try {
                    URL url = new URL(ServerSetting.url("http://assets.example/app/patternimages/" + patternName + ".png"));
                    Log.d("DownloadUrl", url + "");

                    URLConnection connection = url.openConnection();
                    connection.connect();

                    // getContentLength returns -1 when the server sends no length; only a positive
                    // length is downloaded, because the percentage below divides by it.
                    contentLength = connection.getContentLength();

                    Log.d("lenghtOfFile", contentLength + "");

                    // For a length of 0 or -1 nothing is written.
                    if (contentLength > 0) {

                        // url.openStream opens a second request; the connection above is only used
                        // to learn the length. Both streams close at the end of the try block.
                        try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                             OutputStream output = new FileOutputStream(myFile.getAbsolutePath())) {
                            byte data[] = new byte[1024];
                            int count;
                            int total = 0;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // Percentage uses int arithmetic. Example: contentLength 200000
                                // and total 51200 give 51200 * 100 / 200000 = 25. total * 100
                                // stays exact only while total is under about 21.4 million bytes.
                                publishProgress(total * 100 / contentLength);
                                output.write(data, 0, count);
                            }
                            output.flush();
                        }
                    }
                } catch (Exception ex) {
                    // A broken download leaves no partial file and shows the retry message.
                    myFile.delete();
                    contentLength = 0;
                }
            }
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            // Routing cancellation through onPostExecute keeps one cleanup path; with isActive
            // already false its else branch runs.
            super.onCancelled(aVoid);
            onPostExecute(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);
            // Both active outcomes show the done layout; only the failure case also changes its
            // text to the retry message.
            if (isActive) {
                if (contentLength > 0) {
                    cancelText.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelText.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    downloadedText.setText("Some Issue In Download! Try Again.");

                }
            } else {
                // Removes whatever was written before the cancel; since an existing file skips the
                // download, leaving it would stop the next attempt from fetching the image.
                File myFile = new File(downloadDir.getAbsolutePath(), patternName + ".png");
                if (myFile.exists()) {
                    myFile.delete();
                }
                blurLayout.setVisibility(View.INVISIBLE);
                AppUtils.dismissDialog(downloadDialog);
            }
            // Reloading after every outcome makes the adapter reflect the files actually present
            // in storage.
            new PatternLoadTask().execute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Values arrive as whole percentages from 0 to 100, shown on the bar and as text.
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + " %");
        }

        /**
         * Called by the dialog's cancel button together with cancel(true).
         */
        public void markCancelled() {
            isActive = false;
        }

        @Override
        protected void onPreExecute() {
            // Switches the bar to determinate so the percentages published during the download are
            // drawn.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed picks change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 259 is the request code used by openImagePicker for a single replacement picture.
        if (requestCode == 259) {
            // The new path replaces the old one at the slot chosen in the popup, so the parallel
            // lists stay aligned.
            selectedImages.set(selectedImageIndex, AppUtils.selectedImagePath);
            try {
                Compressor compressor = new Compressor(this);
                compressor.setQuality(0);
                // Compressed the same way as in setupCollage so replaced pictures match the others
                // in memory use.
                Bitmap bitmap = compressor.compressToBitmap(new File(selectedImages.get(selectedImageIndex)));
                collageImageViews[selectedImageIndex].setImageBitmap(bitmap);
                rotations[selectedImageIndex] = 0;
                collageImageViews[selectedImageIndex].setTag(selectedImages.get(selectedImageIndex));
                // Storing the new bitmap makes later filter, rotate and drag-and-drop work on the
                // new picture; it is shown unfiltered and unrotated, matching rotations reset to
                // 0.
                bitmaps.set(selectedImageIndex, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the text panel to the sticker view: with selectedTextSticker set it rewrites that
     * sticker, otherwise it adds a new TextSticker and selects it. Text backgrounds come from
     * TextKeyboardFragment's static settings, and the panel is closed afterwards even when the
     * text is empty.
     */
    public void addTextSticker(View view) {
        View backgroundView = findViewById(R.id.viewBG);

        String txt = addTextEditText.getText().toString();
        // Both sizes are used for the Bitmap calls below and must be positive, so the text field
        // must have been laid out before this runs.
        int textWidth = addTextEditText.getMeasuredWidth();
        int textHeight = addTextEditText.getMeasuredHeight();
        // viewBG is resized to the text field so a tiled background drawn from it matches the
        // text's size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        layoutParams.height = textHeight;
        layoutParams.width = textWidth;

        backgroundView.setLayoutParams(layoutParams);
        backgroundView.requestLayout();

        // Empty text changes no sticker; only the panel closes below.
        if (!addTextEditText.getText().toString().equals("")) {
            // Editing branch: text, typeface, colour and alpha come from the edit text as the user
            // left it.
            if (selectedTextSticker != null) {
                selectedTextSticker.setText(txt);
                selectedTextSticker.setTypeface(addTextEditText.getTypeface());
                selectedTextSticker.setTextColor(addTextEditText.getCurrentTextColor());
                Drawable background = ContextCompat.getDrawable(activity, R.drawable.transparent_background);

                // When backgrounds are off the sticker gets the transparent background drawable.
                if (TextKeyboardFragment.backgroundEnabled) {

                    if (TextKeyboardFragment.backgroundType == 0) {
                        background = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        // LightingColorFilter(mul, add) with the same colour for both gives, per
                        // channel, source * c / 255 + c, clamped at 255. Example: for c = 100, a
                        // source channel of 0 becomes 100 and one of 255 becomes 200.
                        background.setColorFilter(new LightingColorFilter(TextKeyboardFragment.backgroundValue, TextKeyboardFragment.backgroundValue));
                        int width = background.getIntrinsicWidth();
                        // Shape drawables without a fixed size report -1, so width and height fall
                        // back to 1 to keep createBitmap valid; the 1x1 result is then scaled to
                        // the text size.
                        width = width > 0 ? width : 1;
                        int height = background.getIntrinsicHeight();
                        height = height > 0 ? height : 1;
                        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        background.draw(canvas);

                        // Scaling to the measured text size makes the frame cover the sticker's
                        // text area.
                        bm = Bitmap.createScaledBitmap(bm, textWidth, textHeight, true);

                        background = new BitmapDrawable(getResources(), bm);

                        // Opacity is a percentage: 50 gives round(127.5) = 128, 100 gives 255.
                        background.setAlpha(Math.round(TextKeyboardFragment.backgroundOpacity / 100f * 255f));

                    } else {
                        // backgroundType other than 0 means backgroundValue is a drawable resource
                        // id to tile.
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), TextKeyboardFragment.backgroundValue);
                        BitmapDrawable d = new BitmapDrawable(getResources(), bm);

                        // REPEAT in both directions tiles the image across viewBG instead of
                        // stretching it.
                        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        backgroundView.setBackgroundDrawable(d);

                        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // viewBG is laid out at its current bounds and drawn into a bitmap of text
                        // size, capturing the tiled background as one image.
                        backgroundView.layout(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getRight(), backgroundView.getBottom());
                        backgroundView.draw(canvas);

                        background = new BitmapDrawable(getResources(), bitmap);
                        background.setAlpha(Math.round(TextKeyboardFragment.backgroundOpacity / 100f * 255f));
                    }
                }
                // The background has to be set before fitText so the sticker is sized with it.
                selectedTextSticker.setDrawable(background);
                selectedTextSticker.setShadow(TextKeyboardFragment.shadowRadius, TextKeyboardFragment.shadowDx, TextKeyboardFragment.shadowDy, TextKeyboardFragment.shadowColor);
                // Alpha is read from the edit text's paint, which onStickerClicked set from the
                // sticker, so unchanged text keeps its opacity.
                selectedTextSticker.setAlpha(addTextEditText.getPaint().getAlpha());
                selectedTextSticker.fitText();
            } else {
                // New-sticker branch: the same background is built, but alpha is applied once
                // after either background type.
                Drawable background = ContextCompat.getDrawable(activity, R.drawable.transparent_background);

                if (TextKeyboardFragment.backgroundEnabled) {
                    if (TextKeyboardFragment.backgroundType == 0) {
                        background = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        background.setColorFilter(new LightingColorFilter(TextKeyboardFragment.backgroundValue, TextKeyboardFragment.backgroundValue));
                        int width = background.getIntrinsicWidth();
                        width = width > 0 ? width : 1;
                        int height = background.getIntrinsicHeight();
                        height = height > 0 ? height : 1;
                        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        background.draw(canvas);

                        bm = Bitmap.createScaledBitmap(bm, textWidth, textHeight, true);
                        background = new BitmapDrawable(getResources(), bm);

                    } else {
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), TextKeyboardFragment.backgroundValue);
                        BitmapDrawable d = new BitmapDrawable(getResources(), bm);

                        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        backgroundView.setBackgroundDrawable(d);

                        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        backgroundView.layout(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getRight(), backgroundView.getBottom());
                        backgroundView.draw(canvas);

                        background = new BitmapDrawable(getResources(), bitmap);
                    }
                    // Shared alpha for both background types in this branch, from the same opacity
                    // percentage.
                    background.setAlpha(Math.round(TextKeyboardFragment.backgroundOpacity / 100f * 255f));

                }
                // The sticker is created with its background and text, sized by fitText, then
                // added to the sticker view.
                newTextSticker = new TextSticker(activity);
                newTextSticker.setDrawable(background);
                newTextSticker.setText(txt);
                newTextSticker.fitText();
                stickerView.addSticker(newTextSticker);

                // Selecting the new sticker makes the next apply update it instead of adding
                // another one.
                selectedTextSticker = newTextSticker;

                // The typeface is set only when one has been chosen, so the sticker otherwise
                // keeps its own default.
                if (TextKeyboardFragment.selectedTypeface != null) {
                    selectedTextSticker.setTypeface(TextKeyboardFragment.selectedTypeface);
                }
                selectedTextSticker.setShadow(TextKeyboardFragment.shadowRadius, TextKeyboardFragment.shadowDx, TextKeyboardFragment.shadowDy, TextKeyboardFragment.shadowColor);

                // Text colour is applied only for textColorType 0; other types leave the sticker's
                // colour as created.
                if (TextKeyboardFragment.textColorType == 0) {
                    selectedTextSticker.setTextColor(TextKeyboardFragment.textColor);
                }

                // Text opacity percentage to alpha: 80 gives round(204.0) = 204.
                selectedTextSticker.setAlpha(Math.round(TextKeyboardFragment.textOpacity / 100f * 255f));
            }
            stickerView.invalidate();
            // With textEditing true, opening the text tab again keeps the current text instead of
            // resetting the field.
            StickerView.textEditing = true;

            // viewBG goes back to wrap_content once its size has been used for the background.
            backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            backgroundView.requestLayout();
        }
        // Closing the panel hides the keyboard if it was on the keyboard page, and moves the pager
        // to page 1 so the next opening starts without the keyboard.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.startAnimation(slideDownAnimation);
            textFullLayout.setVisibility(View.GONE);
            if (textViewPager.getCurrentItem() == 0) {
                TextKeyboardFragment.hideKeyboard(inputMethodManager, addTextEditText);
            }
            // Page 1 is also where setupTextSticker starts the pager.
            textViewPager.setCurrentItem(1);
        }
    }

    /**
     * Stores the spacing so a new layout reapplies it; before the first inflation mainFrame is
     * null and only the value is kept.
     */
    private void applySpacing(int spacing) {
        spacingValue = spacing;
        try {
            // Padding on mainFrame insets every cell by the same amount from the collage edge,
            // e.g. 10 gives a 10-pixel border on all four sides.
            if (mainFrame != null) {
                mainFrame.setPadding(spacing, spacing, spacing, spacing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes defaultMargin to every cell, as margins for type 1 and padding otherwise, using the
     * arrays inflateCollageLayout just filled.
     */
    private void applyMargins() {
        if (layoutType == 1) {
            for (int i = 0; i < imageCount; i++) {
                frameLayoutParams[i].setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                roundedLayouts[i].setLayoutParams(frameLayoutParams[i]);
            }
        } else {
            for (int i = 0; i < imageCount; i++) {
                relativeLayouts[i].setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
            }
        }
    }

    /**
     * Downloads the zip for currentStickerName into downloadZipPath with progress, records the
     * outcome in resultStatus, and on success starts ExtractZipTask into downloadDir, which in
     * turn reopens the category.
     */
    public class StickerDownloadTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Length reported by the server; only positive values start the copy, and they are the
         * divisor of the percentage.
         */
        int contentLength;
        /**
         * Cleared by markCancelled on the UI thread while the copy loop reads it on the worker
         * thread, which is why it is volatile.
         */
        private volatile boolean isActive = true;
        /**
         * "true" after a completed copy, "false" after an exception, and still empty when the
         * length was not positive; onPostExecute treats anything but "true" as failure.
         */
        String resultStatus = "";

        @Override
        protected Void doInBackground(Void... voids) {
            // The target folder is "stickers" when the name matches a category name from
            // getStickerNameIds, otherwise the category name itself. The loop runs to
            // getStickerCategories().size() while indexing getStickerNameIds, so both lists must
            // have at least that many entries.
            String str = currentStickerName;
            for (int i = 0; i < CollageUtils.getStickerCategories().size(); i++) {
                if (str.equals(CollageUtils.getStickerNameIds().get(i).getName())) {
                    str = "stickers";
                    break;
                }
            }
            // Set on the worker thread and read in onPostExecute by extractStickerZip; AsyncTask
            // makes doInBackground's writes visible to onPostExecute.
            downloadDir = new File(String.valueOf(getFilesDir()), str);
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
            try {
                // The request name is always the category name, even when the folder chosen above
                // is "stickers".
                URL url = new URL(ServerSetting.url("http://assets.example/app/StickersZip/" + currentStickerName + ".zip"));
                Log.d("DownloadUrl", url + "");

                URLConnection connection = url.openConnection();
                connection.connect();

                contentLength = connection.getContentLength();

                Log.d("lenghtOfFile", contentLength + "");

                // Unknown (-1) or zero length leaves resultStatus empty, which onPostExecute
                // reports as a failure.
                if (contentLength > 0) {

                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(downloadZipPath)) {
                        byte data[] = new byte[1024];
                        int count;
                        // total is a long so total * 100 cannot overflow: a 30,000,000-byte zip
                        // gives 3,000,000,000 before the division, which int could not hold.
                        long total = 0;
                        // Cancel stops the copy at the next chunk.
                        while (isActive && (count = input.read(data)) != -1) {
                            total += count;
                            // Example: total 512000 of 1024000 bytes publishes 50.
                            publishProgress((int) ((total * 100) / contentLength));
                            output.write(data, 0, count);
                        }
                    }

                    // Also reached when a cancel ended the loop early; onPostExecute then skips
                    // extraction because isActive is false.
                    resultStatus = "true";
                    return null;
                }
            } catch (Exception ex) {
                // Network or file errors mark the download as failed for onPostExecute.
                resultStatus = "false";
            }
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // Cancellation is sent through onPostExecute so the dialog is closed by the same code.
            onPostExecute(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);
            // Both active outcomes swap the progress views for the done layout; failure also shows
            // the retry text.
            if (isActive) {
                if (resultStatus.equalsIgnoreCase("true")) {
                    cancelText.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelText.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    downloadedText.setText("Some Issue In Download! Try Again.");
                }
            } else {
                // On cancel the dialog closes and the blur is hidden without showing a result.
                AppUtils.dismissDialog(downloadDialog);
                blurLayout.setVisibility(View.GONE);
            }
            // Extraction runs only for an active, successful download; stickerDownloaded is set
            // right after starting it, before ExtractZipTask.onPostExecute can run on this thread
            // and read it.
            if (isActive && resultStatus.equalsIgnoreCase("true")) {
                try {
                    extractStickerZip();
                    stickerDownloaded = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + " %");
        }

        public void markCancelled() {
            isActive = false;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }

    //============================== Sticker Zip Extraction ======================
    private class ExtractZipTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Unpacks the sticker zip on a worker thread; its result is not consulted, and
         * onPostExecute reopens the selected category whenever stickerDownloaded is set.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean status=false;
            String zipPath = params[0];
            String extractPath = params[1];
            try {
                ZipExtractor d = new ZipExtractor(zipPath, extractPath);
                d.extract();
            }
            catch (Exception e){
                // Exceptions thrown while building or running the extractor end here with false.
                status=false;
                return status;
            }
            status=true;
            return status;

        }

        @Override
        protected void onPostExecute(Boolean status) {
            // Reopening the same category now finds the extracted images and shows the sticker
            // pages instead of the download panel.
            if(stickerDownloaded) {
                loadStickerCategory(selectedStickerPosition);
            }
        }
    }

    /**
     * Unpacks a zip file into destDir. destDir must end with a path separator, because output
     * paths are built by concatenating it with entry names.
     */
    public class ZipExtractor {

        private String zipPath;
        private String destDir;

        public ZipExtractor(String zipPath, String destDir) {
            this.zipPath = zipPath;
            this.destDir = destDir;
            // Creating destDir up front means top-level files can be written even if the zip has
            // no directory entries.
            createDirectory("");
        }

        /**
         * mkdirs creates any missing parents, so nested directory entries work whatever their
         * depth.
         */
        private void createDirectory(String dirName) {
            File f = new File(destDir + dirName);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }

        public void extract() {

            // The archive is streamed entry by entry with an 8 KB buffer, so its size does not
            // affect memory use.
            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
                ZipEntry ze;
                byte[] buffer = new byte[8 * 1024];
                int count;

                while ((ze = zis.getNextEntry()) != null) {
                    Log.v("Decompress", "Unzipping " + ze.getName());
                    // The canonical path resolves ".." and symbolic links. Example: with destDir
                    // "/data/files/stickers/", an entry "../x.png" resolves to
                    // "/data/files/x.png", fails the prefix test below and is skipped.
                    String canonicalPath=new File(destDir, ze.getName()).getCanonicalPath();
                    // Skip entries that would be written outside the target directory
                    if (!canonicalPath.startsWith(destDir)) {
                        Log.d("SecurityException", "");
                        continue;
                    }
                    // Need to create directories if not exists, or
                    // it will generate an Exception...
                    if (ze.isDirectory()) {
                        // Directory entries only create folders; a file inside a folder relies on
                        // that folder's entry appearing earlier, because no parent directories are
                        // created for files.
                        createDirectory(ze.getName());
                        continue;
                    }

                    // Each file is written to destDir plus the entry name, and an existing file of
                    // that name is overwritten.
                    try (FileOutputStream fout = new FileOutputStream(destDir + ze.getName())) {
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    }
                    // Moves the stream past the current entry before getNextEntry reads the next
                    // one.
                    zis.closeEntry();
                }

                // Closing inside try-with-resources is harmless; the resource is closed again on
                // exit.
                zis.close();
            } catch (Exception e) {
                // A failure stops extraction at that entry and is only logged, so extract returns
                // normally, files already written remain, and ExtractZipTask records success.
                Log.e("Decompress", "unzip", e);
            }

        }
    }

    /**
     * Lists the sticker categories, using Filter objects for their image resource and name, draws
     * a border on the selected one, and opens the category on tap.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        /**
         * The selection is kept as a string and parsed on every bind; "-1" matches no position, so
         * no border is shown until a tap.
         */
        String selectedId = "-1";
        /**
         * The same list object the activity assigned to its filters field in setupAdapters.
         */
        ArrayList<Filter> filters;
        Context context;

        public StickerAdapter(Context context, ArrayList<Filter> filters) {
            this.filters = filters;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {

            // The category image is decoded from resources on every bind.
            Bitmap resource = BitmapFactory.decodeResource(getResources(), filters.get(position).getImgFilterID());
            holder.imageView.setImageBitmap(resource);
            holder.nameText.setText(filters.get(position).getFilterName());
            // Only the item whose position equals the parsed selection gets a visible border;
            // every other item is set invisible so recycled views do not keep an old border.
            if (position == Integer.parseInt(selectedId)) {
                holder.borderLayout.setVisibility(View.VISIBLE);
            } else {
                holder.borderLayout.setVisibility(View.INVISIBLE);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the item is bound; notifyDataSetChanged rebinds all
                    // items so the border moves to this one.
                    selectedId = String.valueOf(position);
                    loadStickerCategory(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.adapter_sticker, viewGroup, false);
            return new StickerViewHolder(view);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout borderLayout;
            TextView nameText;

            public StickerViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.sticker_img);
                borderLayout = (RelativeLayout) view.findViewById(R.id.border);
                nameText = (TextView) view.findViewById(R.id.txtstickerName);
            }
        }
    }

    //========================= Show Interstitial Ads ==============================

    public void showInterstitialAd() {
        // Shows a spinner for one second, then dismisses it and shows the ad; the share screen is
        // opened afterwards by the listener's onAdClosed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            adProgressDialog.setCancelable(false);
            adProgressDialog.setCanceledOnTouchOutside(false);
            adProgressDialog.show();
            // The delay runs on a Handler for the thread calling this method, which is the main
            // thread when called from the save button.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialog(adProgressDialog);
                    interstitialAd.show();
                }
            }, 1000);
        }
    }

    /**
     * Installs the toolbar as the action bar with a back arrow; onOptionsItemSelected turns its
     * home press into onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Collage");
    }

    private void setupListeners() {
        // Save flow: lock the sticker view, capture captureLayout, scale, write the file, then
        // open the share screen directly or after the ad, and unlock again.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker view is locked while the capture is taken and unlocked at the end of
                // this handler.
                if (!stickerView.isLocked()) {
                    stickerView.setLocked(true);
                }
                // The drawing cache holds captureLayout as drawn, which includes the collage and
                // the sticker view inside it.
                captureLayout.setDrawingCacheEnabled(true);

                Bitmap bmOriginal = captureLayout.getDrawingCache();

                // Examples: 1080x1080 is kept as is; 720x960 (ratio 0.75) has width < height,
                // giving round(750) = 750 by 1000; 720x540 (ratio 1.333) gives 1000 by
                // round(750.0) = 750.
                float aspectRatio = bmOriginal.getWidth() / (float) bmOriginal.getHeight();
                int newWidth;
                int newHeight;
                if (bmOriginal.getWidth() >= 1000) {
                    newWidth = bmOriginal.getWidth();
                    newHeight = bmOriginal.getHeight();
                } else if (bmOriginal.getWidth() < bmOriginal.getHeight()) {
                    newWidth = Math.round(1000 * aspectRatio);
                    newHeight = 1000;
                } else {
                    newHeight = Math.round(1000 / aspectRatio);
                    newWidth = 1000;
                }

                Matrix matrix = new Matrix();

                // Separate x and y factors take the bitmap exactly to newWidth by newHeight;
                // filtering is on for smoother upscaling.
                matrix.postScale((float) newWidth / bmOriginal.getWidth(), (float) newHeight / bmOriginal.getHeight());

                Bitmap resizedBitmap = Bitmap.createBitmap(bmOriginal, 0, 0, bmOriginal.getWidth(), bmOriginal.getHeight(), matrix, true);

                // saveBitmap returns the stored path, which both the direct path and onAdClosed
                // pass to PhotoShareActivity.
                savedImagePath = BitmapUtils.saveBitmap(activity, resizedBitmap, getResources().getString(R.string.save_image_name_2));

                // With an ad ready the share screen opens when the ad is closed; otherwise it
                // opens here with a toast.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    showInterstitialAd();
                } else {
                    try {
                        Intent intent = new Intent(activity, PhotoShareActivity.class);
                        intent.putExtra(AppUtils.KEY_IMAGE_PATH, savedImagePath);
                        startActivity(intent);
                        Toast.makeText(activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Unlocked again so stickers can be edited after saving.
                if (stickerView.isLocked()) {
                    stickerView.setLocked(false);
                }
            }
        });
        // Sets a solid background and switches backgroundType to 0. Picking white or black keeps
        // the previous shade list; any other colour loads its shades into the second list.
        color1RecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mainFrame.setBackgroundColor(colorList.get(position));
                colorAdapter.setSelectedPosition(position);
                backgroundType = 0;
                backgroundColor = colorList.get(position);
                // Color.parseColor gives an int, so these comparisons are between unboxed colour
                // values.
                if (colorList.get(position) != Color.parseColor("#ffffff") && colorList.get(position) != Color.parseColor("#000000")) {
                    color2List = CollageUtils.getColorShades(position);
                    color2Adapter = new ColorAdapter(activity, color2List);
                    color2RecyclerView.setAdapter(color2Adapter);
                }
            }
        }));

        // A shade replaces the solid background colour and is stored so a new layout keeps it.
        color2RecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundType = 0;
                backgroundColor = color2List.get(position);
                mainFrame.setBackgroundColor(color2List.get(position));
                color2Adapter.setSelectedPosition(position);
            }
        }));

        // Loads the tapped gradient from the assets folder "gradient" and uses it as the
        // background drawable, so backgroundType becomes 1.
        gradientRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundType = 1;
                Bitmap bitmap = null;
                InputStream inputStream = null;
                try {
                    Log.d("gradientpath", "gradient/" + gradientPaths.get(position));
                    // gradientPaths holds file names relative to that folder, as listed by
                    // CollageUtils.listAssetImages in setupAdapters.
                    inputStream = assetManager.open("gradient/" + gradientPaths.get(position));
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // If opening the asset failed the stream is still null here.
                bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Kept in backgroundDrawable so onCollageClick can restore it on a new layout.
                backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
                mainFrame.setBackground(backgroundDrawable);
                gradientAdapter.setSelectedId(String.valueOf(position));
                gradientAdapter.notifyDataSetChanged();
            }
        }));

        // Resizes the capture area for the tapped ratio and moves the adapter's selection mark.
        ratioRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                applyRatio(position);
                ratioAdapter.setSelectedPosition(position);
                ratioAdapter.notifyDataSetChanged();
            }
        }));

        // Restyles the three buttons and slides the colour panel in only when the gradient or
        // pattern panel was showing; if neither was, it returns after restyling, which leaves an
        // already open colour panel as it is.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorButton.setBackgroundResource(R.drawable.rounded_button_pink);
                colorButton.setTextColor(getResources().getColor(R.color.select_button_font_color));
                gradientButton.setBackgroundResource(R.drawable.rounded_button_dark);
                gradientButton.setTextColor(getResources().getColor(R.color.footertextcolor));
                patternButton.setBackgroundResource(R.drawable.rounded_button_dark);
                patternButton.setTextColor(getResources().getColor(R.color.footertextcolor));
                // Only one background panel is visible at a time, so whichever one is open is slid
                // out before the colour panel slides in.
                if (gradientBackgroundLayout.getVisibility() == View.VISIBLE) {
                    gradientBackgroundLayout.startAnimation(slideDownAnimation);
                    gradientBackgroundLayout.setVisibility(View.GONE);
                } else if (patternBackgroundLayout.getVisibility() == View.VISIBLE) {
                    patternBackgroundLayout.startAnimation(slideDownAnimation);
                    patternBackgroundLayout.setVisibility(View.GONE);
                } else {
                    return;
                }

                colorBackgroundLayout.startAnimation(slideUpAnimation);
                colorBackgroundLayout.setVisibility(View.VISIBLE);
            }
        });

        // Same scheme as the colour button: the gradient panel replaces whichever other panel is
        // visible.
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradientButton.setBackgroundResource(R.drawable.rounded_button_pink);
                gradientButton.setTextColor(getResources().getColor(R.color.select_button_font_color));
                colorButton.setBackgroundResource(R.drawable.rounded_button_dark);
                colorButton.setTextColor(getResources().getColor(R.color.footertextcolor));
                patternButton.setBackgroundResource(R.drawable.rounded_button_dark);
                patternButton.setTextColor(getResources().getColor(R.color.footertextcolor));
                if (colorBackgroundLayout.getVisibility() == View.VISIBLE) {
                    colorBackgroundLayout.startAnimation(slideDownAnimation);
                    colorBackgroundLayout.setVisibility(View.GONE);
                } else if (patternBackgroundLayout.getVisibility() == View.VISIBLE) {
                    patternBackgroundLayout.startAnimation(slideDownAnimation);
                    patternBackgroundLayout.setVisibility(View.GONE);
                } else {
                    return;
                }

                gradientBackgroundLayout.startAnimation(slideUpAnimation);
                gradientBackgroundLayout.setVisibility(View.VISIBLE);

            }
        });

        // Same scheme again, bringing in the pattern panel.
        patternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patternButton.setBackgroundResource(R.drawable.rounded_button_pink);
                patternButton.setTextColor(getResources().getColor(R.color.select_button_font_color));
                colorButton.setBackgroundResource(R.drawable.rounded_button_dark);
                colorButton.setTextColor(getResources().getColor(R.color.footertextcolor));
                gradientButton.setBackgroundResource(R.drawable.rounded_button_dark);
                gradientButton.setTextColor(getResources().getColor(R.color.footertextcolor));
                if (colorBackgroundLayout.getVisibility() == View.VISIBLE) {
                    colorBackgroundLayout.startAnimation(slideDownAnimation);
                    colorBackgroundLayout.setVisibility(View.GONE);
                } else if (gradientBackgroundLayout.getVisibility() == View.VISIBLE) {
                    gradientBackgroundLayout.startAnimation(slideDownAnimation);
                    gradientBackgroundLayout.setVisibility(View.GONE);
                } else {
                    return;
                }
                patternBackgroundLayout.startAnimation(slideUpAnimation);
                patternBackgroundLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Creates adapters for filters, sticker categories, both colour lists, gradients and ratios;
     * patterns load separately in PatternLoadTask.
     */
    private void setupAdapters() {
        filterList = CollageUtils.getFilters();
        filterEffectAdapter = new FilterAdapter(activity, filterList);
        filterRecyclerView.setAdapter(filterEffectAdapter);
        filters.clear();
        filters = CollageUtils.getStickerCategories();
        stickerFilterAdapter = new StickerAdapter(activity, filters);
        stickersRecyclerView.setAdapter(stickerFilterAdapter);
        colorList = CollageUtils.getDefaultColors();
        color2List = CollageUtils.getColorShades(0);
        colorAdapter = new ColorAdapter(activity, colorList);
        // Position 19 is marked selected before any tap; the shade list starts with the shades of
        // position 0.
        colorAdapter.setSelectedPosition(19);
        color1RecyclerView.setAdapter(colorAdapter);
        color2Adapter = new ColorAdapter(activity, color2List);
        color2RecyclerView.setAdapter(color2Adapter);

        // Gradient file names come from the app assets, so no download is needed for them.
        gradientPaths = CollageUtils.listAssetImages(activity, "gradient");
        gradientAdapter = new GradientAdapter(activity, gradientPaths);
        gradientRecyclerView.setAdapter(gradientAdapter);

        ratios.clear();
        ratios = CollageUtils.getRatios();
        ratioAdapter = new RatioAdapter(activity, ratios);
        ratioRecyclerView.setAdapter(ratioAdapter);
    }

    /**
     * Builds the bottom tab strip over six placeholder fragments; swiping is disabled, and
     * selecting a tab changes the panels in onPageSelected.
     */
    private void setupBottomTabs() {
        ViewGroup bottomTab = findViewById(R.id.tabBottom);
        /** Inflate tab_layout and setup Views */
        LayoutInflater inflater1 = LayoutInflater.from(this);
        View bottomTabLayout = inflater1.inflate(R.layout.custom_tab_bottom_collage, bottomTab, false);
        bottomTab.addView(bottomTabLayout);

        CustomViewPager bottomViewPager = (CustomViewPager) findViewById(R.id.viewPagerBottom);
        SmartTabLayout bottomViewPagerTab = (SmartTabLayout) findViewById(R.id.viewPagerBottomTab);

        // With paging disabled, tabs change only by tapping the tab strip.
        bottomViewPager.setPagingEnabled(false);
        bottomViewPagerTab.setDividerColors(ContextCompat.getColor(activity, R.color.divider_color));
        final LayoutInflater inflater2 = LayoutInflater.from(bottomViewPagerTab.getContext());
        // Draws icon and label for positions 0 to 5 (collage, adjust, background, sticker, text,
        // ratio); any other position throws, so the pager must have exactly six pages.
        bottomViewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabBottomLayoutItem = inflater2.inflate(R.layout.custom_tab_bottom_single_item_collage, container, false);
                ImageView tabImage = tabBottomLayoutItem.findViewById(R.id.img_collage);
                TextView tabTextView = (TextView) tabBottomLayoutItem.findViewById(R.id.textView);

                String tabText;

                switch (position) {
                    case 0:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_collage));
                        tabText = "Collage";
                        break;
                    case 1:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_adjust));
                        tabText = "Adjust";
                        break;
                    case 2:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg));
                        tabText = "BG";
                        break;
                    case 3:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        tabText = "Sticker";
                        break;
                    case 4:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
                        tabText = "Text";
                        break;
                    case 5:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ratio));
                        tabText = "Ratio";
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                tabTextView.setText(tabText);

                return tabBottomLayoutItem;
            }
        });

        // The pages are empty; the tabs only serve as a selector whose position drives
        // onPageSelected.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        bottomViewPager.setAdapter(adapter);
        bottomViewPagerTab.setViewPager(bottomViewPager);

        // onPageSelected shows the panel for the chosen tab; it fires only when the selected page
        // actually changes.
        bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cases 2 and 4 return early and skip the shared tail that slides the control
                // layer in, because they show other panels.
                switch (position) {
                    case 0:
                        setVisibilities(AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        break;
                    case 1:
                        setVisibilities(AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        titleText.setText("Adjust");
                        break;
                    // The background tab hides the control layer and slides backgroundsLayout in
                    // on its own.
                    case 2:
                        setVisibilities(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE);
                        controlLayer.startAnimation(slideDownAnimation);
                        controlLayer.setVisibility(View.GONE);
                        backgroundsLayout.startAnimation(slideUpAnimation);
                        backgroundsLayout.setVisibility(View.VISIBLE);
                        stickerContainerLayout.setVisibility(View.GONE);
                        downloadContainerLayout.setVisibility(View.GONE);
                        return;

                    case 3:
                        setVisibilities(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        titleText.setText("Stickers");
                        break;
                    // The text tab opens the text panel over the screen; it resets the edit text
                    // and drops the selection only when no text is being edited.
                    case 4:
                        textFullLayout.setVisibility(View.VISIBLE);
                        // textEditing is set by addTextSticker and reset to false in onCreate.
                        if (StickerView.textEditing == false) {
                            TextKeyboardFragment.resetEditText(addTextEditText, activity);
                            selectedTextSticker = null;
                        }
                        return;
                    case 5:
                        setVisibilities(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE);
                        titleText.setText("Ratio");
                        break;
                    default:
                        return;
                }

                // Shared tail for tabs 0, 1, 3 and 5: the control layer slides in and both sticker
                // panels are hidden.
                controlLayer.startAnimation(slideUpAnimation);
                controlLayer.setVisibility(View.VISIBLE);
                stickerContainerLayout.setVisibility(View.GONE);
                downloadContainerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    /**
     * Builds the text panel: four TextKeyboardFragment pages with custom icons, keyboard shown
     * only on page 0, and a sticker listener that loads a tapped text sticker back into the edit
     * field.
     */
    private void setupTextSticker() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addTextEditText = findViewById(R.id.addTxtEditText);
        textFullLayout = findViewById(R.id.textFullLayout);

        ViewGroup tabText = findViewById(R.id.tabTextSticker);
        /** Inflate tab_layout and setup Views */
        LayoutInflater inflater1 = LayoutInflater.from(this);
        View tabTextLayout = inflater1.inflate(R.layout.viewpager_text_sticker, tabText, false);
        tabText.addView(tabTextLayout);

        textViewPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);

        // Tapping the tab strip is the only way to change text pages.
        textViewPager.setPagingEnabled(false);

        viewPagerTab.setDividerColors(ContextCompat.getColor(activity, R.color.divider_color));
        final LayoutInflater inflater2 = LayoutInflater.from(viewPagerTab.getContext());

        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View myCustomTabView = inflater2.inflate(R.layout.custom_tab_text_sticker_layout, container, false);

                ImageView tabImage = myCustomTabView.findViewById(R.id.imgIcon);

                switch (position) {
                    case 0:
                        tabImage.setImageResource(R.drawable.btn_keyboard);
                        break;
                    case 1:
                        tabImage.setImageResource(R.drawable.btn_font_style);
                        break;
                    case 2:
                        tabImage.setImageResource(R.drawable.btn_font_color);
                        break;
                    case 3:
                        tabImage.setImageResource(R.drawable.btn_font_adjust);
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return myCustomTabView;
            }
        });

        // All four pages use TextKeyboardFragment; their icons are the only thing told apart here.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        textViewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(textViewPager);

        // Starting on page 1 keeps the keyboard hidden when the panel first opens.
        textViewPager.setCurrentItem(1, true);

        textViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the keyboard page; leaving it hides the keyboard.
                if (position == 0) {
                    TextKeyboardFragment.showKeyboard(inputMethodManager, addTextEditText);
                } else {
                    TextKeyboardFragment.hideKeyboard(inputMethodManager, addTextEditText);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Only text stickers matter to this listener; drawable stickers pass through unchanged.
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    CollageActivity.stickerView.remove(sticker);
                    CollageActivity.stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Loads the tapped text sticker into the edit field so addTextSticker edits it,
                // and opens the panel on page 1.
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = (TextSticker) sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    addTextEditText.setText(selectedTextSticker.getText().toString());
                    addTextEditText.setTypeface(selectedTextSticker.getTypeface());
                    addTextEditText.setTextColor(selectedTextSticker.getTextColor());
                    // The sticker's alpha goes into the edit text's paint, where addTextSticker
                    // reads it back when the sticker is updated.
                    addTextEditText.getPaint().setAlpha(selectedTextSticker.getAlpha());
                    textViewPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onStickerUnselected(Sticker sticker) {
                // Dropping the selection makes the next apply create a new text sticker.
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = null;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }
        });
    }


    /**
     * Finds views and sets initial states. The intent must carry the "selectedImgList" extra; a
     * missing extras bundle makes getExtras() null and the call below throw.
     */
    private void initViews() {
        saveButton = (Button) findViewById(R.id.btnSave);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // imageCount is fixed here, and everything sized per slot afterwards depends on it.
        selectedImages = getIntent().getExtras().getStringArrayList("selectedImgList");
        imageCount = selectedImages.size();
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        mainViewLayout = findViewById(R.id.mainViewLayout);
        captureLayoutParams = (LinearLayout.LayoutParams) captureLayout.getLayoutParams();
        // The capture area starts square at the screen width, matching ratio position 0.
        captureLayoutParams.width = screenWidth;
        captureLayoutParams.height = screenWidth;
        // Assigns the static field used by addDrawableSticker and the text sticker listener.
        stickerView = (StickerView) findViewById(R.id.stickerView);
        btnDownloadSticker = (ImageView) findViewById(R.id.btnDownloadSticker);
        stickerBanner = (ImageView) findViewById(R.id.stickerBanner);
        stickerCategoryName = (TextView) findViewById(R.id.stickerCatname);
        controlLayer = findViewById(R.id.rlControlLayer);
        collageRecyclerView = findViewById(R.id.rvCollage);
        stickersRecyclerView = findViewById(R.id.rvStickers);
        filterRecyclerView = findViewById(R.id.rvFilter);
        color1RecyclerView = findViewById(R.id.rvColor1);
        color2RecyclerView = findViewById(R.id.rvColor2);
        gradientRecyclerView = findViewById(R.id.rvGradient);
        patternRecyclerView = findViewById(R.id.rvPattern);
        ratioRecyclerView = findViewById(R.id.rvRatio);
        collageLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        stickersLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        color1LayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        color2LayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        gradientLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        patternLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ratioLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        collageRecyclerView.setLayoutManager(collageLayoutManager);
        stickersRecyclerView.setLayoutManager(stickersLayoutManager);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        color1RecyclerView.setLayoutManager(color1LayoutManager);
        color2RecyclerView.setLayoutManager(color2LayoutManager);
        gradientRecyclerView.setLayoutManager(gradientLayoutManager);
        patternRecyclerView.setLayoutManager(patternLayoutManager);
        ratioRecyclerView.setLayoutManager(ratioLayoutManager);
        backgroundsLayout = (RelativeLayout) findViewById(R.id.rlBackgrounds);
        backgroundsLayout.setVisibility(View.GONE);
        colorBackgroundLayout = (LinearLayout) findViewById(R.id.llColorBackground);
        gradientBackgroundLayout = (LinearLayout) findViewById(R.id.llGradientBackground);
        gradientBackgroundLayout.setVisibility(View.GONE);
        patternBackgroundLayout = (LinearLayout) findViewById(R.id.llPatternBackground);
        patternBackgroundLayout.setVisibility(View.GONE);
        colorButton = (Button) findViewById(R.id.btnColor);
        gradientButton = (Button) findViewById(R.id.btnGradient);
        patternButton = (Button) findViewById(R.id.btnPattern);
        adjustLayout = (LinearLayout) findViewById(R.id.llAdjustLayout);
        adjustSpacingIcon = (ImageView) findViewById(R.id.llAdjustSpacing);
        adjustRadiusIcon = (ImageView) findViewById(R.id.llAdjustRadius);
        adjustPaddingIcon = (ImageView) findViewById(R.id.llAdjustPadding);
        adjustPaddingIcon.setOnClickListener(this);
        adjustRadiusIcon.setOnClickListener(this);
        adjustSpacingIcon.setOnClickListener(this);
        spacingSeekBar = (SeekBar) findViewById(R.id.sbSpacing);
        radiusSeekBar = (SeekBar) findViewById(R.id.sbRadius);
        paddingSeekBar = (SeekBar) findViewById(R.id.sbPadding);
        paddingLabel = (CustomTextView) findViewById(R.id.txtpadding);
        radiusLabel = (CustomTextView) findViewById(R.id.txtradius);
        spacingLabel = (CustomTextView) findViewById(R.id.txtspacing);
        spacingSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        paddingSeekBar.setOnSeekBarChangeListener(this);
        // This field is later pointed at the llDone view of a download dialog, replacing this
        // reference to the activity's own view.
        doneLayout = (LinearLayout) findViewById(R.id.llDone);
        titleText = (TextView) findViewById(R.id.txtControlName);
        // onClick's llDone case closes the control layer when this view is tapped.
        doneLayout.setOnClickListener(this);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        stickerViewPager = (ViewPager) findViewById(R.id.stickerPager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        stickerContainerLayout = (RelativeLayout) findViewById(R.id.stickerLayout);
        downloadContainerLayout = (RelativeLayout) findViewById(R.id.downloadLayout);
        // The sticker view starts white, unlocked and constrained.
        mainLayout.setVisibility(View.VISIBLE);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Opens the same download dialog as onPatternDownload, but its cancel button controls
        // stickerDownloadTask, and finishing the download extracts and opens the category.
        btnDownloadSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageUtils.isNetworkAvailable(CollageActivity.this)) {
                    downloadDialog = new Dialog(activity, R.style.Custom_Dialog);
                    downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    downloadDialog.setContentView(R.layout.layout_progrees1);
                    downloadDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    downloadDialog.show();
                    blurLayout = (RelativeLayout) activity.findViewById(R.id.blur_layout);
                    blurLayout.setVisibility(View.VISIBLE);
                    downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    downloadDialog.setCancelable(true);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    if (!downloadDialog.isShowing()) {
                        downloadDialog.show();
                    }
                    progressLayout = downloadDialog.findViewById(R.id.llProgress);
                    doneLayout = downloadDialog.findViewById(R.id.llDone);
                    progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progressBar);
                    progressText = (TextView) downloadDialog.findViewById(R.id.txtProgress);
                    cancelText = (TextView) downloadDialog.findViewById(R.id.txtCancel);
                    doneButton = (Button) downloadDialog.findViewById(R.id.txtDone);
                    downloadedText = (CustomTextView) downloadDialog.findViewById(R.id.txtDownloadedText);
                    failedLayout = downloadDialog.findViewById(R.id.llfailed);
                    progressBar.setIndeterminate(true);
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (stickerDownloadTask != null) {
                                    stickerDownloadTask.cancel(true);
                                    stickerDownloadTask.markCancelled();
                                    progressBar.setIndeterminate(true);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.dismissDialog(downloadDialog);
                            blurLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    stickerDownloadTask = new StickerDownloadTask();
                    stickerDownloadTask.execute();

                } else {
                    Toast.makeText(CollageActivity.this, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //================= Ads Integration =================

    private void setupInterstitialAd() {
        // Requests an ad when the activity is created so it may be loaded by the time the user
        // saves.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_collage_screen_interstitial_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Only onAdClosed acts: it opens the share screen with the path written by the save
        // button.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // onAdClosed is reached only through showInterstitialAd, which the save button
                // calls after setting savedImagePath.
                super.onAdClosed();
                try {
                    Intent intent = new Intent(activity, PhotoShareActivity.class);
                    intent.putExtra(AppUtils.KEY_IMAGE_PATH, savedImagePath);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    //===================================== ONCLICK =======================================

    @Override
    public void onClick(View view) {
        // The nine image ids map to slots 0 to 8 and open the popup for that slot; the adjust
        // icons each show their own seek bar and highlight their label.
        switch (view.getId()) {
            case R.id.image_add1:
                selectedImageIndex = 0;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add2:
                selectedImageIndex = 1;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add3:
                selectedImageIndex = 2;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add4:
                selectedImageIndex = 3;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add5:
                selectedImageIndex = 4;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add6:
                selectedImageIndex = 5;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add7:
                selectedImageIndex = 6;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add8:
                selectedImageIndex = 7;
                showCollagePopup(view, selectedImageIndex);
                break;
            case R.id.image_add9:
                selectedImageIndex = 8;
                showCollagePopup(view, selectedImageIndex);
                break;
            // Tapping llDone slides the control layer out and hides both sticker panels.
            case R.id.llDone:
                controlLayer.startAnimation(slideDownAnimation);
                controlLayer.setVisibility(View.INVISIBLE);
                stickerContainerLayout.setVisibility(View.GONE);
                downloadContainerLayout.setVisibility(View.GONE);
                break;
            // Each adjust case passes VISIBLE for exactly one seek bar, which setAdjustSelection
            // also highlights.
            case R.id.llAdjustPadding:
                setAdjustSelection(AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE);
                paddingLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                radiusLabel.setTextColor(getResources().getColor(R.color.albumnamecolor));
                spacingLabel.setTextColor(getResources().getColor(R.color.albumnamecolor));
                break;
            case R.id.llAdjustRadius:
                setAdjustSelection(AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE);
                paddingLabel.setTextColor(getResources().getColor(R.color.albumnamecolor));
                radiusLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                spacingLabel.setTextColor(getResources().getColor(R.color.albumnamecolor));
                break;
            case R.id.llAdjustSpacing:
                setAdjustSelection(AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE);
                paddingLabel.setTextColor(getResources().getColor(R.color.albumnamecolor));
                radiusLabel.setTextColor(getResources().getColor(R.color.albumnamecolor));
                spacingLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews sets selectedImages, imageCount and the views that
        // setupAdapters, setupListeners, setupCollage and setupTextSticker use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        adProgressDialog = new SpotsDialog(CollageActivity.this, "Showing ADS...", R.style.Custom);
        assetManager = getAssets();
        setupToolbar();
        initViews();
        setupAdapters();
        setupListeners();
        // The collage is built after the listeners so the background controls are ready once it
        // appears.
        setupCollage();
        setupBottomTabs();
        // Cleared before setupTextSticker so the first visit to the text tab starts with an empty
        // field.
        StickerView.textEditing = false;
        setupTextSticker();
        // Patterns load in the background while the rest of the screen is usable.
        new PatternLoadTask().execute();
        setupInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    //============================ OnBackPress ==============================

    @Override
    public void onBackPressed() {
        // Back closes the topmost open panel in this order: sticker grid, download panel, control
        // layer, text panel, backgrounds; only when none is open does it ask before leaving.
        if (stickerContainerLayout.getVisibility() == View.VISIBLE) {
            stickerContainerLayout.startAnimation(slideDownAnimation);
            stickerContainerLayout.setVisibility(View.GONE);
        } else if (downloadContainerLayout.getVisibility() == View.VISIBLE) {
            downloadContainerLayout.startAnimation(slideDownAnimation);
            downloadContainerLayout.setVisibility(View.GONE);
        } else if (controlLayer.getVisibility() == View.VISIBLE) {
            controlLayer.startAnimation(slideDownAnimation);
            controlLayer.setVisibility(View.INVISIBLE);
        } else if (textFullLayout.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        } else if (backgroundsLayout.getVisibility() == View.VISIBLE) {
            backgroundsLayout.startAnimation(slideDownAnimation);
            backgroundsLayout.setVisibility(View.GONE);
        } else {
            // Yes finishes the activity, No closes the dialog, and the dialog cannot be dismissed
            // any other way.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage(getResources().getString(R.string.alert_save_image));
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled, and it behaves like the back button.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();

        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false consumes no touch events.
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek bar progress is used directly as pixels, e.g. progress 12 on the padding bar gives
        // 12-pixel margins or padding around every cell.
        switch (seekBar.getId()) {
            case R.id.sbSpacing:
                spacingValue = progress;
                applySpacing(progress);
                break;
            case R.id.sbPadding:
                paddingValue = progress;
                applyPadding(progress);
                break;
            case R.id.sbRadius:
                cornerRadius = progress;
                // The radius change is applied to every frame and each is redrawn right away.
                for (int i = 0; i < imageCount; i++) {
                    roundedLayouts[i].setCornerRadius(cornerRadius);
                    roundedLayouts[i].invalidate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the capture area from the screen width for the tapped ratio, using integer division.
     * With a width of 1080: position 1 gives 864x1080, position 3 gives 810x1080, position 5 gives
     * 607x1080 (9720 / 16 = 607.5, truncated) and position 6 gives 1080x607; other positions keep
     * the current size.
     */
    public void applyRatio(int position) {
        switch (position) {
            case 0:
                captureLayoutParams.width = screenWidth;
                captureLayoutParams.height = screenWidth;
                break;
            case 1:
                captureLayoutParams.width = screenWidth * 4 / 5;
                captureLayoutParams.height = screenWidth;
                break;
            case 2:
                captureLayoutParams.width = screenWidth;
                captureLayoutParams.height = screenWidth * 4 / 5;
                break;
            case 3:
                captureLayoutParams.width = screenWidth * 3 / 4;
                captureLayoutParams.height = screenWidth;
                break;
            case 4:
                captureLayoutParams.width = screenWidth;
                captureLayoutParams.height = screenWidth * 3 / 4;
                break;
            case 5:
                captureLayoutParams.width = screenWidth * 9 / 16;
                captureLayoutParams.height = screenWidth;
                break;
            case 6:
                captureLayoutParams.width = screenWidth;
                captureLayoutParams.height = screenWidth * 9 / 16;
                break;
            default:
                break;
        }
        // The changed params are set back on captureLayout so it is laid out at the new size.
        captureLayout.setLayoutParams(captureLayoutParams);
        captureLayout.invalidate();
    }


    @Override
    protected void onResume() {
        // Brings the keyboard back on resume only if the text panel was open on the keyboard page.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (textViewPager.getCurrentItem() == 0) {
                TextKeyboardFragment.showKeyboard(inputMethodManager, addTextEditText);
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before pausing under the same conditions, so it does not stay open
        // over other screens.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (textViewPager.getCurrentItem() == 0) {
                TextKeyboardFragment.hideKeyboard(inputMethodManager, addTextEditText);
            }
        }
        super.onPause();
    }

    public void hideTextPanel() {

        // The keyboard is shown only on page 0, so it needs hiding only there.
        if (textViewPager.getCurrentItem() == 0) {
            TextKeyboardFragment.hideKeyboard(inputMethodManager, addTextEditText);
        }
        textFullLayout.startAnimation(slideDownAnimation);
        textFullLayout.setVisibility(View.GONE);
        // Going back to page 1 means the panel reopens without the keyboard.
        textViewPager.setCurrentItem(1, true);
    }

    public void showCollagePopup(final View view, final int selectedImage) {
        // Slot whose picture the popup buttons change, filter or rotate.
        selectedImageIndex = selectedImage;
        // The control layer is hidden so the popup does not cover an open panel.
        controlLayer.setVisibility(View.GONE);

        final EasyDialog quickPopup = new EasyDialog(activity);
        quickPopup.setLayoutResourceId(R.layout.quickpopupcollageeditor);
        quickPopup.setBackgroundColor(getResources().getColor(R.color.Popup_Color));
        // The popup points at the tapped image; touching outside it dismisses it.
        quickPopup.setLocationByAttachedView(view);
        quickPopup.setAnimationTranslationShow(1, 1000, -800.0F, 100.0F, -50.0F, 50.0F, 0.0F);
        quickPopup.setAnimationAlphaDismiss(400, 1.0F, 0.0F);
        quickPopup.setGravity(0);
        quickPopup.setTouchOutsideDismiss(true);
        quickPopup.setMatchParent(false);
        quickPopup.setMarginLeftAndRight(24, 24);
        quickPopup.setOutsideColor(Color.parseColor("#66444444"));
        // actionbar holds the full display height and notification the status bar height; they
        // become the popup window's height and top offset.
        int actionbar = getScreenHeight(activity);
        int notification = getStatusBarHeight(getApplicationContext());

        // The window attributes are set before show so the popup opens at the top, below the
        // status bar, at full width.
        if (quickPopup.getDialog() != null) {
            WindowManager.LayoutParams params = quickPopup.getDialog().getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.y = notification;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = actionbar;

            quickPopup.getDialog().getWindow().setAttributes(params);
        }
        quickPopup.show();

        // The buttons are looked up after show because they exist only once the dialog has its
        // content.
        if (quickPopup.getDialog() != null) {

            LinearLayout btnPicChange = (LinearLayout) quickPopup.getDialog().findViewById(R.id.btnPicChange);
            LinearLayout btnClose = (LinearLayout) quickPopup.getDialog().findViewById(R.id.btnClose);
            LinearLayout btnFilter = (LinearLayout) quickPopup.getDialog().findViewById(R.id.btnFilter);
            LinearLayout btnRotate = (LinearLayout) quickPopup.getDialog().findViewById(R.id.btnRotate);

            btnRotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Rotation is cumulative and always applied to the stored unrotated
                        // bitmap: presses give 90, 180, 270, 360 degrees. The shared GPUImage's
                        // last filter is applied on top.
                        int rotation = rotations[selectedImageIndex] + 90;
                        rotations[selectedImageIndex] = rotation;
                        // If rotation or filtering throws, the slot keeps its previous picture.
                        collageImageViews[selectedImageIndex].setImageBitmap(gpuImage.getBitmapWithFilterApplied(BitmapUtils.rotateBitmap(bitmaps.get(selectedImageIndex), rotation)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filter closes the popup and shows the filter list; onFilterClick then
                    // applies the chosen filter to selectedImageIndex.
                    if (quickPopup.getDialog().isShowing()) {
                        quickPopup.dismiss();
                    }
                    titleText.setText("Filter");
                    // The control layer slides in only when it was not already visible; otherwise
                    // only its content switches to the filter list.
                    if (controlLayer.getVisibility() != View.VISIBLE) {
                        setVisibilities(AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        controlLayer.startAnimation(slideUpAnimation);
                        controlLayer.setVisibility(View.VISIBLE);
                    } else {
                        setVisibilities(AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                    }
                }
            });
            btnPicChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker result comes back in onActivityResult, which replaces the picture
                    // at selectedImageIndex.
                    openImagePicker();
                    if (quickPopup.getDialog().isShowing()) {
                        quickPopup.dismiss();
                    }
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup without changing the slot.
                    quickPopup.dismiss();
                }
            });
        }
    }
}
