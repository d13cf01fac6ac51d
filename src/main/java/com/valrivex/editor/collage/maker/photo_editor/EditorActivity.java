/*
 * Hosts a single-image photo editor. It loads one picture into a foreground view and a blurred
 * copy of it into a background view, lets the user adjust, filter, crop, rotate, flip and decorate
 * it with text, bubble and sticker overlays, then captures the composed layout to a file and opens
 * a share screen. onCreate wires everything in a fixed order, and later steps depend on views and
 * bitmaps set by earlier ones. A nine-tab bottom pager picks which tool group showToolGroups
 * reveals, and seek bars reach per-effect helpers through onProgressChanged. Sticker categories
 * missing on disk are fetched by StickerDownloadTask, unpacked by UnzipTask and FileUnzipper, then
 * reloaded through loadStickerCategory.
 */
package com.valrivex.editor.collage.maker.photo_editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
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
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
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
import com.valrivex.editor.collage.maker.adapter.BubbleTextAdapter;
import com.valrivex.editor.collage.maker.api.ServerSetting;
import com.valrivex.editor.collage.maker.adapter.ColorAdapter;
import com.valrivex.editor.collage.maker.adapter.FilterAdapter;
import com.valrivex.editor.collage.maker.adapter.GradientAdapter;
import com.valrivex.editor.collage.maker.fragment.EmptyStickerFragment;
import com.valrivex.editor.collage.maker.fragment.TextColorDialog;
import com.valrivex.editor.collage.maker.fragment.TextKeyboardFragment;
import com.valrivex.editor.collage.maker.pager.StickerPagerAdapter;
import com.valrivex.editor.collage.maker.model.BubbleText;
import com.valrivex.editor.collage.maker.model.Filter;
import com.valrivex.editor.collage.maker.model.NameID;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.BitmapUtils;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.CustomViewPager;
import com.valrivex.editor.collage.maker.util.ImageAdjustUtils;
import com.valrivex.editor.collage.maker.util.RecyclerItemClickListener;
import com.valrivex.editor.collage.maker.util.TintableImageView;
import com.valrivex.editor.collage.maker.widget.CustomTextView;
import dmax.dialog.SpotsDialog;
import id.zelory.compressor.Compressor;
import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.relex.circleindicator.CircleIndicator;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity is its own listener for every adjustment seek bar, for filter thumbnails and for
 * bubble thumbnails, so onProgressChanged, onFilterClick and onBubbleClick are the entry points
 * for those controls.
 */
public class EditorActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, FilterAdapter.OnFilterClickListener, BubbleTextAdapter.OnBubbleClickListener {

    /**
     * Static hand-off slot for cropping. The crop tab stores the displayed foreground bitmap here
     * before launching the crop screen, and onActivityResult reads it back as the new original
     * when request 4 returns OK.
     */
    public static Bitmap cropSourceBitmap;
    /**
     * Static so that the static addDrawableSticker can reach it. It is assigned in bindViews, so
     * nothing may add stickers before onCreate has run that step.
     */
    public static StickerView stickerView;
    Activity activity = this;
    RelativeLayout stickerPanel;
    RecyclerView stickersRecycler;
    LinearLayoutManager stickersLayoutManager;
    ImageView lightIcon;
    SeekBar zoomSeekBar;
    SeekBar angleSeekBar;
    TextView rotateLabel;
    TextView angleLabel;
    TextView zoomLabel;
    ImageView rotateLeftIcon;
    ImageView rotateRightIcon;
    ImageView flipHorizontalIcon;
    ImageView flipVerticalIcon;
    ImageView zoomIcon;
    TextView rotateLeftLabel;
    TextView rotateRightLabel;
    TextView flipHorizontalLabel;
    TextView flipVerticalLabel;
    TextView zoomResultText;
    ImageView blurBackground;
    RecyclerView colorRecycler;
    LinearLayoutManager colorLayoutManager;
    ColorAdapter colorAdapter;
    StickerFilterAdapter stickerFilterAdapter;
    RecyclerView filterRecycler;
    LinearLayoutManager filterLayoutManager;
    View stickerLayout;
    View rotateLayout;
    /**
     * Filled from AppUtils.defaultImagePath in initImageEditor, and both the foreground and
     * background bitmaps are decoded from it.
     */
    String imagePath = "";
    ImageView backImage;
    ImageView imageView;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    ImageView imageView5;
    ImageView imageView6;
    ImageView imageView7;

    PhotoViewAttacher photoAttacher;
    /**
     * The foreground bitmap. Filters are applied to it in onFilterClick, and a successful crop
     * replaces it.
     */
    Bitmap originalBitmap;
    /**
     * Source for the background layer. Blur levels are computed from it, and picking a new
     * background image in onActivityResult replaces it.
     */
    Bitmap scaledBitmap;
    /**
     * Tracks the bitmap last handed to applyBlur or picked as background. The mirror methods flip
     * it alongside the displayed foreground.
     */
    Bitmap currentBitmap;
    /**
     * Set only the first time a background image is picked, so it keeps the background that
     * existed before any replacement.
     */
    Bitmap backupBitmap = null;
    /**
     * Last blurred background. onFilterClick prefers it over scaledBitmap so that changing the
     * filter does not undo the blur.
     */
    Bitmap blurredBitmap = null;
    /**
     * Holds the currently chosen filter. Blur results in applyBlur and BlurTask pass through it,
     * so the background keeps the active filter after re-blurring.
     */
    GPUImage gpuImageFilter;
    FilterAdapter filterAdapter;
    /**
     * Filled once by buildHueColors. The color list's click handler indexes it by adapter
     * position, so its order must match what ColorAdapter draws.
     */
    ArrayList<Integer> hueColors = new ArrayList<>();
    ArrayList<Filter> filters = new ArrayList<>();
    /**
     * Holds the sticker image names of the current category, not filter names. loadStickerCategory
     * replaces it, and an empty list there means the category still has to be downloaded.
     */
    ArrayList<String> filterNames = new ArrayList<>();
    TextSticker textSticker;
    /**
     * When set, addTextSticker edits this sticker instead of creating a new one. Clicking a text
     * sticker sets it, and unselecting it or opening the text tab while not editing clears it.
     */
    TextSticker selectedTextSticker = null;
    InputMethodManager inputMethodManager;
    CustomViewPager textPager;
    ViewPager stickerPager;
    CircleIndicator stickerIndicator;
    RelativeLayout downloadLayout;
    TextView stickerCategoryLabel;
    LinearLayout textLayout;
    EditText textInput;
    /**
     * Written by the save button before any share attempt. The ad listener's onAdClosed reads it
     * later, so it must hold the latest saved file.
     */
    String savedPath = "";
    ImageView originalImage;
    ImageView downloadButton;
    ImageView stickerBanner;
    ArrayList<String> gradientNames = new ArrayList<>();
    GradientAdapter gradientAdapter;
    LinearLayoutManager gradientLayoutManager;
    View filterLayout;
    View adjustLayout;
    SeekBar blurSeekBar;
    TextView blurLabel;
    ImageView blurIcon;
    ImageView colorIcon;
    ImageView gradientIcon;
    TextView colorLabel;
    private InterstitialAd interstitialAd;
    SpotsDialog waitDialog;
    SpotsDialog blurDialog;
    /**
     * Bubble sticker currently targeted by the color dialog. The dialog callback edits it only
     * while it is non-null.
     */
    TextSticker selectedBubble = null;
    StickerDownloadTask downloadTask;
    Drawable backgroundDrawable;
    StickerPagerAdapter stickerPagerAdapter;
    /**
     * Assigned only when a new background image is picked; no other code shown here reads it.
     */
    int blurLevel;
    RelativeLayout mainLayout;
    Dialog progressDialog;
    SpotsDialog adDialog;
    RelativeLayout blurOverlayLayout;
    ProgressBar downloadProgressBar;
    TextView progressText;
    CustomTextView downloadedText;
    TextView cancelText;
    Button doneButton;
    Button saveButton;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    LinearLayout progressLayout;
    LinearLayout doneLayout;
    /**
     * One fixed archive path on external storage, so each download overwrites the previous archive
     * before UnzipTask reads it.
     */
    String downloadZipPath = Environment.getExternalStorageDirectory() + "/DownloadedZip";
    LinearLayout failedLayout;
    TextView blurPercentText;
    RelativeLayout topLayer;
    private AssetManager assetManager;
    ImageView blurToggleIcon;
    View blurLayout;
    TextView blurStatusText;
    ConstraintLayout rootConstraint;
    FrameLayout frameLayout;
    View fitLayout;
    /**
     * Index of the category shown last. UnzipTask reloads this index once extraction ends.
     */
    int selectedCategoryIndex;
    /**
     * Name of the current category. The download task uses it to build the folder and the archive
     * name.
     */
    String categoryName;
    TextSticker defaultBubbleSticker;
    RecyclerView bubbleRecycler;
    RecyclerView gradientRecycler;
    LinearLayoutManager bubbleLayoutManager;
    BubbleTextAdapter bubbleAdapter;
    RelativeLayout topMenuLayout;
    ArrayList<BubbleText> bubbleTexts;
    View bubbleTextLayout;
    private StickerView bubbleStickerView;
    LinearLayout blurPanel;
    LinearLayout colorPanel;
    LinearLayout gradientPanel;
    TextView gradientLabel;
    /**
     * Set by the download task's background step. unzipDownloadedStickers reads it afterwards as
     * the extraction target, so it must not be called before a download has run.
     */
    File stickerDirectory;
    SeekBar lightnessSeekBar;
    SeekBar contrastSeekBar;
    ImageView contrastIcon;
    TextView lightLabel;
    SeekBar warmthSeekBar;
    TextView contrastLabel;
    SeekBar saturationSeekBar;
    ImageView hueIcon;
    TextView hueLabel;
    TextView satureTLabel;
    ImageView saturationIcon;
    SeekBar fadeSeekBar;

    /**
     * Progress is read as a percent scale, with values of 10 or less leaving the scale unchanged.
     * The label shows half the offset from 100 using integer division: progress 150 gives scale
     * 1.5 and label 25, and progress 5 keeps the old scale and shows -47.
     */
    private void applyZoom(int i) {
        if (i > 10) {
            float parseFloat = Float.parseFloat(String.valueOf(i)) / 100.0f;
            this.originalImage.setScaleY(parseFloat);
            this.originalImage.setScaleX(parseFloat);
        }
        this.zoomLabel.setText(String.valueOf((i - 100) / 2));
    }

    private void applyWarmth(int i) {
        // Warmth is applied to both the foreground and the background view with the same value, so
        // the two layers stay matched in tone.
        ImageAdjustUtils.setWarmth(this.originalImage, (float) i);
        ImageAdjustUtils.setWarmth(this.backImage, (float) i);
    }

    public static void addDrawableSticker(Drawable drawable) {
        // Wraps the drawable as a DrawableSticker on the shared main sticker view. It depends on
        // bindViews having assigned stickerView.
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Downloads the archive for categoryName into downloadZipPath, publishing whole percentages.
     * status stays "" when the server reports no length, becomes "true" after the copy, and
     * becomes "false" on any exception. Only "true", and only while the task is not cancelled,
     * leads to unzipDownloadedStickers.
     */
    public class StickerDownloadTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Size reported by the server. The progress percentage divides by it, and zero or a
         * negative value stops the task before any copy starts.
         */
        int contentLength;
        /**
         * Volatile because cancelDownload writes it on the UI thread while the copy loop reads it
         * on the background thread.
         */
        private volatile boolean running = true;
        String status = "";

        @Override
        protected Void doInBackground(Void... voids) {
            // Categories listed in getStickerNameIds share one "stickers" folder; any other
            // category gets a folder named after itself.
            String folderName = categoryName;
            for (int i = 0; i < CollageUtils.getStickerNameIds().size(); i++) {
                if (folderName.equals(((NameID) CollageUtils.getStickerNameIds().get(i)).getName())) {
                    folderName = "stickers";
                    break;
                }
            }
            stickerDirectory = new File(String.valueOf(getFilesDir()), folderName);
            // mkdir creates a single level under the app's files directory, which is enough
            // because that parent already exists.
            if (!stickerDirectory.exists()) {
                stickerDirectory.mkdir();
            }
            try {
                URL url = new URL(ServerSetting.url("https://downloads.example/StickersZip/" + categoryName + ".zip"));
                Log.d("DownloadUrl", "" + url);
                // The connection is opened only to learn the content length; the bytes themselves
                // are read through the separate url.openStream below.
                URLConnection openConnection = url.openConnection();
                openConnection.connect();
                contentLength = openConnection.getContentLength();
                Log.d("lenghtOfFile", "" + contentLength);
                // When no length is reported, the task returns with status still empty, so
                // onPostExecute shows the retry message and nothing is unzipped.
                if (contentLength > 0) {
                    try (InputStream inputStream = new BufferedInputStream(url.openStream());
                         OutputStream outputStream = new FileOutputStream(downloadZipPath)) {
                        byte[] bArr = new byte[1024];
                        long j = 0L;
                        // Cancel stops the copy at the next chunk.
                        while (running) {
                            int read = inputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            j += (long) read;
                            // Bytes read are multiplied as a long before dividing, so large files
                            // cannot overflow the intermediate product. For example, 1024 of 2048
                            // bytes gives 50.
                            publishProgress((int) ((100 * j) / ((long) contentLength)));
                            outputStream.write(bArr, 0, read);
                        }
                    }
                    // Reached both when the stream ends and when the loop stops on cancel. In the
                    // cancel case running is false, so onPostExecute skips the unzip anyway.
                    status = "true";
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Any network or file error marks the download failed, which onPostExecute turns
                // into the retry message.
                status = "false";
                return null;
            }
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute. Forwarding
            // here makes the same UI cleanup run, and because the cancel button clears running in
            // the same click, the cleanup takes the dismiss branch.
            onPostExecute(aVoid);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The bar goes back to spinning in every outcome, since no more percentages will
            // arrive.
            downloadProgressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);
            // running still true means the task was not cancelled. The done panel is shown, with a
            // retry message added when the download did not complete.
            if (running) {
                if (status.equalsIgnoreCase("true")) {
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
                // A cancelled download closes the progress dialog and hides the dimming overlay
                // that the download button showed.
                AppUtils.dismissDialog(progressDialog);
                blurOverlayLayout.setVisibility(View.GONE);
            }
            if (running && status.equalsIgnoreCase("true")) {
                try {
                    // Unpacking starts only after a complete, uncancelled copy. The IOException
                    // can come from resolving the canonical target path.
                    unzipDownloadedStickers();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the whole percentage from the copy loop, shown both on the bar and as
            // text.
            downloadProgressBar.setProgress(values[0]);
            progressText.setText(values[0] + " %");
        }

        /**
         * Clears the flag that the copy loop and onPostExecute check. The cancel button calls
         * cancel(true) first.
         */
        public void cancelDownload() {
            running = false;
        }

        @Override
        protected void onPreExecute() {
            // Switches the bar to determinate just before the background work starts, replacing
            // the spinning state the download button set.
            downloadProgressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }

    /**
     * Shows either the sticker pager for category i, when its images exist locally, or the
     * download banner otherwise. UnzipTask calls it again after extraction to move from banner to
     * pager.
     */
    private void loadStickerCategory(int i) {
        selectedCategoryIndex = i;
        categoryName = (String) CollageUtils.getStickerNames().get(i);
        try {
            // If the lookup throws, filterNames keeps its previous contents, and the size check
            // below works on those.
            filterNames = CollageUtils.findStickerImages(categoryName, getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (filterNames.size() > 0) {
            stickerPagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), filterNames, getResources());
            // Keeps up to four pages on each side alive, so swiping between nearby sticker pages
            // does not rebuild them.
            stickerPager.setOffscreenPageLimit(4);
            stickerPager.setAdapter(stickerPagerAdapter);
            stickerIndicator.setViewPager(stickerPager);
            // Registers the indicator with the new adapter so its dots follow the page count of
            // each category.
            stickerPagerAdapter.registerDataSetObserver(stickerIndicator.getDataSetObserver());
            downloadLayout.setVisibility(View.GONE);
            // The slide-up animation plays only when the panel is not already visible. Switching
            // categories while the panel is open does not replay it.
            if (stickerPanel.getVisibility() != View.VISIBLE) {
                stickerPanel.startAnimation(slideUpAnimation);
            }
            stickerPanel.setVisibility(View.VISIBLE);
            return;
        }
        // Uses the same index i into getStickerNameIds as into getStickerNames, so the two lists
        // must stay in the same order for the right banner to show.
        stickerBanner.setBackgroundResource(((NameID) CollageUtils.getStickerNameIds().get(i)).getBanner());
        stickerCategoryLabel.setText(categoryName);
        downloadLayout.setVisibility(View.VISIBLE);
        stickerPanel.setVisibility(View.GONE);
    }

    /**
     * Looks up every view used later and attaches horizontal layout managers. It must run before
     * initImageEditor and setupListeners, which use these fields.
     */
    private void bindViews() {
        saveButton = (Button) findViewById(R.id.btnSave);
        backImage = (ImageView) findViewById(R.id.backImage);
        originalImage = (ImageView) findViewById(R.id.originalImage);
        rootConstraint = (ConstraintLayout) findViewById(R.id.parentContsraint);
        frameLayout = (FrameLayout) findViewById(R.id.framelayoutmain);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayoutRelative);
        blurPanel = (LinearLayout) findViewById(R.id.blurmainlayout);
        colorPanel = (LinearLayout) findViewById(R.id.bgcolormainlayout);
        gradientPanel = (LinearLayout) findViewById(R.id.gradientmainlayout);
        gradientRecycler = (RecyclerView) findViewById(R.id.recyclerView_gradient);
        gradientLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        gradientRecycler.setLayoutManager(gradientLayoutManager);

        // Gradient thumbnails are the file names found in the "gradient" asset folder. The
        // gradient click handler opens the same folder by these names.
        gradientNames = CollageUtils.listAssetImages(activity, "gradient");
        gradientAdapter = new GradientAdapter(this.activity, gradientNames);
        gradientRecycler.setAdapter(gradientAdapter);
        blurIcon = (ImageView) findViewById(R.id.blurimage);
        colorIcon = (ImageView) findViewById(R.id.colorimage);
        gradientIcon = (ImageView) findViewById(R.id.gradientimage);
        blurLabel = (TextView) findViewById(R.id.txtBlur);
        colorLabel = (TextView) findViewById(R.id.txtcolor);
        gradientLabel = (TextView) findViewById(R.id.txtgradient);
        topMenuLayout = (RelativeLayout) findViewById(R.id.topMenu);
        fitLayout = findViewById(R.id.fitLayout);
        imageView = (ImageView) findViewById(R.id.Image_1_1);
        imageView2 = (ImageView) findViewById(R.id.Image_4_5);
        imageView3 = (ImageView) findViewById(R.id.Image_5_4);
        imageView4 = (ImageView) findViewById(R.id.Image_3_4);
        imageView5 = (ImageView) findViewById(R.id.Image_4_3);
        imageView6 = (ImageView) findViewById(R.id.Image_9_16);
        imageView7 = (ImageView) findViewById(R.id.Image_16_9);
        blurLayout = findViewById(R.id.blurLayout);
        blurStatusText = (TextView) findViewById(R.id.blurText);
        blurToggleIcon = (ImageView) findViewById(R.id.blurImageOnOff);
        blurPercentText = (TextView) findViewById(R.id.txtBlurPercentage);
        blurSeekBar = (SeekBar) findViewById(R.id.blurSeekbar);
        filterLayout = findViewById(R.id.filterLayout);
        filterRecycler = (RecyclerView) findViewById(R.id.rvFilter);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        adjustLayout = findViewById(R.id.adjustLayout);
        lightnessSeekBar = (SeekBar) findViewById(R.id.lightnessSeekbar);
        contrastSeekBar = (SeekBar) findViewById(R.id.contrastSeekbar);
        warmthSeekBar = (SeekBar) findViewById(R.id.warmthSeekbar);
        saturationSeekBar = (SeekBar) findViewById(R.id.saturationSeekbar);
        fadeSeekBar = (SeekBar) findViewById(R.id.fadeSeekbar);
        lightIcon = (ImageView) findViewById(R.id.lightI);
        contrastIcon = (ImageView) findViewById(R.id.contrastI);
        hueIcon = (ImageView) findViewById(R.id.hueI);
        saturationIcon = (ImageView) findViewById(R.id.satureI);
        lightLabel = (TextView) findViewById(R.id.lightT);
        contrastLabel = (TextView) findViewById(R.id.contrastT);
        hueLabel = (TextView) findViewById(R.id.hueT);
        satureTLabel = (TextView) findViewById(R.id.satureT);
        rotateLayout = findViewById(R.id.rotateLayout);
        zoomSeekBar = (SeekBar) findViewById(R.id.zoomSeekbar);
        angleSeekBar = (SeekBar) findViewById(R.id.angleSeekbar);
        rotateLabel = (TextView) findViewById(R.id.txtRotate);
        angleLabel = (TextView) findViewById(R.id.angleTxtSeekbar);
        zoomLabel = (TextView) findViewById(R.id.zoomTxtSeekbar);
        rotateLeftIcon = (ImageView) findViewById(R.id.imagerotateleft);
        rotateRightIcon = (ImageView) findViewById(R.id.imagerotateright);
        flipHorizontalIcon = (ImageView) findViewById(R.id.imageflipH);
        flipVerticalIcon = (ImageView) findViewById(R.id.imageflipV);
        zoomIcon = (ImageView) findViewById(R.id.zoomRI);
        rotateLeftLabel = (TextView) findViewById(R.id.txtrotateleft);
        rotateRightLabel = (TextView) findViewById(R.id.txtrotateright);
        flipHorizontalLabel = (TextView) findViewById(R.id.txtflipH);
        flipVerticalLabel = (TextView) findViewById(R.id.txtflipV);
        zoomResultText = (TextView) findViewById(R.id.zoomRT);
        blurBackground = (ImageView) findViewById(R.id.blurImageBG);
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(colorLayoutManager);
        // The main sticker view starts unlocked and constrained. The save button locks it for the
        // capture and unlocks it again afterwards.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerLayout = findViewById(R.id.stickerlayout);
        stickerPager = (ViewPager) findViewById(R.id.stickerPager);
        stickerIndicator = (CircleIndicator) findViewById(R.id.indicator);
        stickerPanel = (RelativeLayout) findViewById(R.id.stickerLayout);
        downloadLayout = (RelativeLayout) findViewById(R.id.downloadLayout);
        stickersRecycler = (RecyclerView) findViewById(R.id.rvStickers);
        stickersLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        stickersRecycler.setLayoutManager(stickersLayoutManager);
        downloadButton = (ImageView) findViewById(R.id.btnDownloadSticker);
        stickerBanner = (ImageView) findViewById(R.id.stickerBanner);
        stickerCategoryLabel = (TextView) findViewById(R.id.stickerCatname);
        bubbleTextLayout = findViewById(R.id.bubbletextlayout);
        bubbleRecycler = (RecyclerView) findViewById(R.id.recyclerView_bubbletext);
        bubbleLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bubbleRecycler.setLayoutManager(bubbleLayoutManager);
    }

    /**
     * Builds the nine-tab bottom bar. Tab icons and titles come from the switch in createTabView,
     * and tab selection drives which tool group appears.
     */
    private void setupBottomTabs() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tabBottom);
        viewGroup.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom_editor, viewGroup, false));
        CustomViewPager customViewPager = (CustomViewPager) findViewById(R.id.viewPagerBottom);
        SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.viewPagerBottomTab);
        // Swiping is disabled, so the page, and with it the tool group, changes only when a tab is
        // tapped.
        customViewPager.setPagingEnabled(false);
        smartTabLayout.setDividerColors(ContextCompat.getColor(activity, R.color.divider_color));
        final LayoutInflater from = LayoutInflater.from(smartTabLayout.getContext());
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int i, PagerAdapter pagerAdapter) {
                View inflate = from.inflate(R.layout.custom_tab_bottom_single_item_editor, viewGroup, false);
                TintableImageView tintableImageView = (TintableImageView) inflate.findViewById(R.id.imageView);
                TextView textView = (TextView) inflate.findViewById(R.id.textView);
                String title;
                switch (i) {
                    case 0:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_square));
                        title = "SQUARE";
                        break;
                    case 1:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg));
                        title = "BG";
                        break;
                    case 2:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_adjust));
                        title = "ADJUST";
                        break;
                    case 3:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                        title = "FILTER";
                        break;
                    case 4:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_crop));
                        title = "CROP";
                        break;
                    case 5:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotate));
                        title = "ROTATE";
                        break;
                    case 6:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_bubble));
                        title = "BUBBLE";
                        break;
                    case 7:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        title = "STICKER";
                        break;
                    case 8:
                        tintableImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
                        title = "TEXT";
                        break;
                    default:
                        // Guards the nine-tab count set in the loop below; a tenth page would fail
                        // here.
                        throw new IllegalStateException("Invalid position: " + i);
                }
                textView.setText(title);
                return inflate;
            }
        });

        FragmentPagerItems pagerItems = new FragmentPagerItems(activity);
        // Every page is an empty fragment. The pager only serves as a tab selector, and the real
        // tool panels live in the activity's own layout.
        for (int i = 0; i < 9; i++) {
            pagerItems.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        }

        customViewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems));
        smartTabLayout.setViewPager(customViewPager);
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // showToolGroups takes visibilities in the order fit, blur, filter, adjust,
                // sticker, rotate, bubble. ADJUST (tab 2) therefore sets the fourth argument and
                // FILTER (tab 3) the third.
                switch (i) {
                    case 0:
                        showToolGroups(AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        return;
                    case 1:
                        showToolGroups(AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        return;
                    case 2:
                        showToolGroups(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        return;
                    case 3:
                        showToolGroups(AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.GONE);
                        return;
                    case 4:
                        // Cropping opens a separate screen instead of a tool group, so the top
                        // menu is hidden first.
                        topMenuLayout.setVisibility(View.GONE);
                        // Takes the bitmap currently shown, which includes flips and filters, and
                        // hands it through the static field. The result comes back in
                        // onActivityResult under request code 4.
                        cropSourceBitmap = ((BitmapDrawable) originalImage.getDrawable().getCurrent()).getBitmap();
                        startActivityForResult(new Intent(getApplicationContext(), CropImageActivity.class), 4);
                        return;
                    case 5:
                        showToolGroups(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE);
                        return;
                    case 6:
                        showToolGroups(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE);
                        return;
                    case 7:
                        showToolGroups(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                                AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE);
                        return;
                    case 8:
                        // Outside editing mode, the input is reset and the selection cleared, so
                        // the next addTextSticker creates a new sticker rather than changing an
                        // old one.
                        textLayout.setVisibility(View.VISIBLE);
                        if (!StickerView.textEditing) {
                            TextKeyboardFragment.resetEditText(textInput, activity);
                            selectedTextSticker = null;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Builds the four-page text tool bar and wires the main sticker view's callbacks that link
     * text stickers to the text input.
     */
    private void setupTextTabs() {
        // The string key is the platform's input method service name, giving the manager used to
        // show and hide the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService("input_method");
        textInput = (EditText) findViewById(R.id.addTxtEditText);
        textLayout = (LinearLayout) findViewById(R.id.textFullLayout);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tabTextSticker);
        viewGroup.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, viewGroup, false));
        textPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);
        textPager.setPagingEnabled(false);
        smartTabLayout.setDividerColors(ContextCompat.getColor(activity, R.color.divider_color));
        final LayoutInflater from = LayoutInflater.from(smartTabLayout.getContext());
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int i, PagerAdapter pagerAdapter) {
                int icon;
                View inflate = from.inflate(R.layout.custom_tab_text_sticker_layout, viewGroup, false);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.imgIcon);
                switch (i) {
                    case 0:
                        icon = R.drawable.btn_keyboard;
                        break;
                    case 1:
                        icon = R.drawable.btn_font_style;
                        break;
                    case 2:
                        icon = R.drawable.btn_font_color;
                        break;
                    case 3:
                        icon = R.drawable.btn_font_adjust;
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + i);
                }
                imageView.setImageResource(icon);
                return inflate;
            }
        });
        FragmentPagerItems pagerItems = new FragmentPagerItems(activity);
        // Four identical text fragment pages. The tab icons set above (keyboard, font style, font
        // color, font adjust) tell them apart.
        for (int i = 0; i < 4; i++) {
            pagerItems.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        }
        textPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems));
        smartTabLayout.setViewPager(textPager);
        // Opens on page 1 so the keyboard does not pop up on first display; only page 0 shows it.
        textPager.setCurrentItem(1, true);
        textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 is the keyboard page. Any other page hides the keyboard so it does not
                // cover the style controls.
                if (i == 0) {
                    TextKeyboardFragment.showKeyboard(inputMethodManager, textInput);
                } else {
                    TextKeyboardFragment.hideKeyboard(inputMethodManager, textInput);
                }
            }
        });
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Removal is done only for text stickers; other sticker types are left as they
                    // are by this listener.
                    stickerView.remove(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Loads the clicked sticker's text, typeface, color and alpha into the input,
                    // so addTextSticker then updates this sticker in place.
                    selectedTextSticker = (TextSticker) sticker;
                    textLayout.setVisibility(View.VISIBLE);
                    textInput.setText(selectedTextSticker.getText().toString());
                    textInput.setTypeface(selectedTextSticker.getTypeface());
                    textInput.setTextColor(selectedTextSticker.getTextColor());
                    textInput.getPaint().setAlpha(selectedTextSticker.getAlpha());
                    textPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onStickerUnselected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    EditorActivity.this.selectedTextSticker = null;
                    EditorActivity.stickerView.invalidate();
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }
        });
    }

    /**
     * Installs the toolbar as the action bar with a back arrow. Tapping that arrow reaches
     * onOptionsItemSelected, which routes it to onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Editor");
    }

    /**
     * Blur level 0 shows the filtered, unblurred bitmap at once and records it as the blurred
     * result. Any other level starts a BlurTask, so each progress change above zero starts its own
     * task and shows the blur dialog.
     */
    private void applyBlur(int i, Bitmap bitmap) {
        this.blurPercentText.setText(String.valueOf(i));
        if (i == 0) {
            this.backImage.setImageBitmap(this.gpuImageFilter.getBitmapWithFilterApplied(bitmap));
            this.blurredBitmap = bitmap;
        } else {
            new BlurTask(i, bitmap).execute();
        }
        this.currentBitmap = bitmap;
    }

    private void setupListeners() {
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sticker views are switched before the layout is captured and switched back
                // only after the bitmap is saved and sharing has started. The saved image
                // therefore reflects their locked state, while editing resumes unlocked. The
                // bubble view gets the same pairing through setLocked(true) and
                // setLocked(false).
                if (!EditorActivity.stickerView.isLocked()) {
                    EditorActivity.stickerView.setLocked(true);
                }
                if (!EditorActivity.this.bubbleStickerView.isLocked()) {
                    EditorActivity.this.bubbleStickerView.setLocked(true);
                }
                // The drawing cache of mainLayout captures the composed image views and both
                // sticker layers as one bitmap.
                EditorActivity.this.mainLayout.setDrawingCacheEnabled(true);
                Bitmap drawingCache = EditorActivity.this.mainLayout.getDrawingCache();
                float ratio = ((float) drawingCache.getWidth()) / ((float) drawingCache.getHeight());
                // The export keeps the capture's aspect ratio. A
                // capture 1000 or more pixels wide keeps its own size (scale 1). A narrower one
                // gets its longer side set to 1000 and the other side derived from the ratio. For
                // example, a 600x800 portrait capture (ratio 0.75) becomes 750x1000, an 800x600
                // landscape one (ratio 1.333) becomes 1000x750, and a 700x700 square one becomes
                // 1000x1000.
                int height = 1000;
                int width = 1000;
                if (drawingCache.getWidth() >= 1000) {
                    width = drawingCache.getWidth();
                    height = drawingCache.getHeight();
                } else if (drawingCache.getWidth() < drawingCache.getHeight()) {
                    width = Math.round(1000.0f * ratio);
                } else {
                    height = Math.round(1000.0f / ratio);
                }
                // Scales both axes by their own factor. For the 600x800 example both factors are
                // 1.25, so the capture is scaled evenly.
                Matrix matrix = new Matrix();
                matrix.postScale(((float) width) / ((float) drawingCache.getWidth()), ((float) height) / ((float) drawingCache.getHeight()));
                Bitmap createBitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(), matrix, true);
                // savedPath must be assigned before either branch below runs. The listener
                // registered in initAds also opens PhotoShareActivity with savedPath, from its
                // onAdClosed() callback.
                savedPath = BitmapUtils.saveBitmap(EditorActivity.this.activity, createBitmap, EditorActivity.this.getResources().getString(R.string.save_image_name_3));
                // With no ad object, or one whose isLoaded() is false, the share screen opens right away.
                // Otherwise showAdThenShare runs, and opening the share screen is left to the
                // listener set in initAds.
                if (EditorActivity.this.interstitialAd == null || !EditorActivity.this.interstitialAd.isLoaded()) {
                    try {
                        Intent intent = new Intent(EditorActivity.this.activity, PhotoShareActivity.class);
                        intent.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
                        EditorActivity.this.startActivity(intent);
                        Toast.makeText(EditorActivity.this.activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showAdThenShare();
                }
                if (EditorActivity.stickerView.isLocked()) {
                    EditorActivity.stickerView.setLocked(false);
                }
                if (EditorActivity.this.bubbleStickerView.isLocked()) {
                    EditorActivity.this.bubbleStickerView.setLocked(false);
                }
            }
        });
        blurSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        warmthSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        fadeSeekBar.setOnSeekBarChangeListener(this);
        lightnessSeekBar.setOnSeekBarChangeListener(this);
        angleSeekBar.setOnSeekBarChangeListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        // A color swatch replaces the background with a flat color and turns blur off. The try
        // block also absorbs an index outside hueColors.
        colorRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                try {
                    setBackgroundColorFill(hueColors.get(i));
                    colorAdapter.setSelectedPosition(i);
                    blurStatusText.setText("Off");
                    blurSeekBar.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        gradientRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                InputStream inputStream = null;
                try {
                    Log.d("gradientpath", "gradient/" + gradientNames.get(i));
                    // The asset is opened by the same name GradientAdapter listed from the
                    // "gradient" folder, so position i matches the tapped thumbnail.
                    inputStream = assetManager.open("gradient/" + gradientNames.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                backgroundDrawable = new BitmapDrawable(getResources(), decodeStream);
                // Clearing the image is what makes the new background drawable visible behind it.
                backImage.setImageDrawable(null);
                backImage.setBackground(backgroundDrawable);
                // The adapter tracks its selection as a string index and redraws all rows to move
                // the highlight.
                gradientAdapter.setSelectedId(String.valueOf(i));
                gradientAdapter.notifyDataSetChanged();
                blurSeekBar.setEnabled(false);
                blurStatusText.setText("Off");
            }
        }));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download dialog and task start only when a network is available; otherwise a
                // toast is shown and nothing else changes.
                if (CollageUtils.isNetworkAvailable(EditorActivity.this)) {
                    progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.layout_progrees1);
                    // Gravity is set through the window attributes so the dialog sits at the
                    // bottom of the screen.
                    progressDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    progressDialog.show();
                    blurOverlayLayout = activity.findViewById(R.id.blur_layout);
                    blurOverlayLayout.setVisibility(View.VISIBLE);
                    progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    // These dialog views are stored in fields because the download task's
                    // callbacks update them. They must be assigned before the task executes.
                    progressLayout = progressDialog.findViewById(R.id.llProgress);
                    doneLayout = progressDialog.findViewById(R.id.llDone);
                    downloadProgressBar = progressDialog.findViewById(R.id.progressBar);
                    progressText = progressDialog.findViewById(R.id.txtProgress);
                    cancelText = progressDialog.findViewById(R.id.txtCancel);
                    doneButton = progressDialog.findViewById(R.id.txtDone);
                    downloadedText = progressDialog.findViewById(R.id.txtDownloadedText);
                    failedLayout = progressDialog.findViewById(R.id.llfailed);
                    downloadProgressBar.setIndeterminate(true);
                    EditorActivity.this.cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (EditorActivity.this.downloadTask != null) {
                                    // cancel(true) comes first so AsyncTask will later call
                                    // onCancelled. cancelDownload then clears running, which both
                                    // stops the copy loop and makes the forwarded onPostExecute
                                    // take the dismiss branch.
                                    EditorActivity.this.downloadTask.cancel(true);
                                    EditorActivity.this.downloadTask.cancelDownload();
                                    EditorActivity.this.downloadProgressBar.setIndeterminate(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    EditorActivity.this.doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Done closes the dialog and hides the overlay, leaving the sticker
                            // panel that loadStickerCategory shows after extraction.
                            AppUtils.dismissDialog(EditorActivity.this.progressDialog);
                            EditorActivity.this.blurOverlayLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    // A new task is created on each tap and kept in downloadTask, so the cancel
                    // button reaches the download that is currently running.
                    EditorActivity.this.downloadTask = new StickerDownloadTask();
                    EditorActivity.this.downloadTask.execute();
                    return;
                }
                Toast.makeText(EditorActivity.this, "Check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void applyContrast(int i) {
        // Contrast goes to both the foreground and background views so both layers change
        // together.
        ImageAdjustUtils.setContrast(this.originalImage, i);
        ImageAdjustUtils.setContrast(this.backImage, i);
    }

    private void applyFade(int i) {
        // Fade passes the negated value to the same brightness setter that lightness uses: fade 30
        // sets brightness -30.
        ImageAdjustUtils.setBrightness(this.originalImage, (float) (-i));
        ImageAdjustUtils.setBrightness(this.backImage, (float) (-i));
    }

    private void applyLightness(int i) {
        // Lightness passes the value unchanged to the brightness setter on both views.
        ImageAdjustUtils.setBrightness(this.originalImage, (float) i);
        ImageAdjustUtils.setBrightness(this.backImage, (float) i);
    }

    private void applySaturation(int i) {
        // Saturation is applied to both layers with the same value.
        ImageAdjustUtils.setSaturation(this.originalImage, (float) i);
        ImageAdjustUtils.setSaturation(this.backImage, (float) i);
    }

    /**
     * Progress is offset by 180 so the midpoint means no rotation. Progress 180 gives 0 degrees,
     * 270 gives 90, and 0 gives -180. It sets an absolute angle, replacing any 10-degree steps
     * made with the rotate buttons.
     */
    private void applyAngle(int i) {
        this.originalImage.setRotation(Float.parseFloat(String.valueOf(i - 180)));
        this.angleLabel.setText(String.valueOf(i - 180));
    }

    /**
     * Sets up filters, bubble and sticker adapters and animations, then decodes the image twice:
     * once, scaled, for the blurred background and once for the foreground. It also applies the
     * default 1:1 frame.
     */
    private void initImageEditor() {
        gpuImageFilter = new GPUImage(activity);
        filterAdapter = new FilterAdapter(activity, CollageUtils.getFilters());
        filterRecycler.setAdapter(filterAdapter);
        bubbleTexts = CollageUtils.getBubbleTexts();
        bubbleAdapter = new BubbleTextAdapter(activity, bubbleTexts);
        bubbleRecycler.setAdapter(bubbleAdapter);
        tintRatioIcons(AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal,
                AppUtils.colorNormal);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        topMenuLayout.setVisibility(View.GONE);
        // Attaches pinch and pan handling to the foreground view. onActivityResult calls update on
        // it after a crop so it measures the new bitmap.
        photoAttacher = new PhotoViewAttacher(originalImage);
        photoAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return false;
            }
        });
        imagePath = AppUtils.defaultImagePath;
        try {
            if (imagePath != null) {
                Compressor compressor = new Compressor(activity);
                // Quality 0 is passed to the compressor for both decodes of the chosen image.
                compressor.setQuality(0);
                scaledBitmap = compressor.compressToBitmap(new File(imagePath));
            }
            // The scaled copy becomes both the blur source and the current background bitmap.
            scaledBitmap = BitmapUtils.scaleBitmap(scaledBitmap);
            currentBitmap = scaledBitmap;
            Compressor compressor = new Compressor(activity);
            compressor.setQuality(0);
            originalBitmap = compressor.compressToBitmap(new File(imagePath));
            // The wait dialog covers the one-second delay below while the 1:1 ratio is applied.
            waitDialog.show();
            waitDialog.setCancelable(false);
            waitDialog.setCanceledOnTouchOutside(false);
            tintRatioIcons(AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal,
                    AppUtils.colorNormal);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootConstraint);
            constraintSet.setDimensionRatio(frameLayout.getId(), "1:1");
            constraintSet.applyTo(rootConstraint);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sizing the foreground view to the background view's measured size assumes
                    // layout has finished within the delay; earlier, the measured size may still
                    // be zero.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                    originalImage.setLayoutParams(layoutParams);
                    AppUtils.dismissDialog(EditorActivity.this.waitDialog);
                }
            }, 1000);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        backImage.setImageBitmap(scaledBitmap);
        originalImage.setImageBitmap(originalBitmap);
        // After one second the background switches from the plain scaled image to a radius-10 blur
        // of it.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long j) {
            }

            @Override
            public void onFinish() {
                blurredBitmap = BitmapUtils.blurBitmap(scaledBitmap, 1.0f, 10);
                backImage.setImageBitmap(blurredBitmap);
            }
        }.start();

        blurSeekBar.setKeyProgressIncrement(1);
        buildHueColors();
        colorAdapter = new ColorAdapter(activity, hueColors);
        colorRecycler.setAdapter(colorAdapter);
        filters.clear();
        // The sticker category list replaces the filters list used by the sticker category
        // adapter.
        filters = CollageUtils.getStickerCategories();
        stickerFilterAdapter = new StickerFilterAdapter(activity, filters);
        stickersRecycler.setAdapter(stickerFilterAdapter);
    }

    /**
     * Creates and starts loading the interstitial. Its close callback, rather than the save
     * button, opens the share screen when an ad was shown.
     */
    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_editor_screen_interstitial_ads));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Opening the share screen here depends on savedPath having been written by the
                // save button before the ad was shown.
                super.onAdClosed();
                try {
                    Intent intent = new Intent(activity, PhotoShareActivity.class);
                    intent.putExtra(AppUtils.KEY_IMAGE_PATH, savedPath);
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

    private void openImageSelection() {
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        // Asks the picker for one image as a secondary selection. The result returns as request
        // 259, read from AppUtils.selectedImagePath in onActivityResult.
        intent.putExtra("noOfImage", "1");
        intent.putExtra("secondarySelection", true);
        startActivityForResult(intent, 259);
    }

    public void setBackgroundColorFill(int i) {
        // The image is cleared so the flat background color shows in its place.
        this.backImage.setImageDrawable(null);
        this.backImage.setBackgroundColor(i);
    }

    public void setRotationAngle(int i) {
        this.originalImage.setRotation((float) i);
    }

    public void BlurImageClick(View view) {
        // Acts only when the blur panel is hidden, so tapping the active tab again changes
        // nothing.
        if (blurPanel.getVisibility() == View.GONE) {
            tintBlurTabs(AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal);
            blurPanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
            gradientPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Each flip or rotate button tints its own icon, hides the zoom controls and shows the rotate
     * label.
     */
    public void BtnFlipHClick(View view) {
        tintRotateIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal);
        mirrorImageHorizontally();
        zoomLabel.setVisibility(View.GONE);
        rotateLabel.setVisibility(View.VISIBLE);
        zoomSeekBar.setVisibility(View.GONE);
    }

    public void BtnFlipVClick(View view) {
        tintRotateIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal);
        mirrorImageVertically();
        zoomLabel.setVisibility(View.GONE);
        rotateLabel.setVisibility(View.VISIBLE);
        zoomSeekBar.setVisibility(View.GONE);
    }

    public void BtnRotateLClick(View view) {
        tintRotateIcons(AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal);
        // Steps 10 degrees from the current rotation, truncated to an int. A rotation of 35.5
        // becomes 25.
        setRotationAngle((int) this.originalImage.getRotation() - 10);
        zoomLabel.setVisibility(View.GONE);
        rotateLabel.setVisibility(View.VISIBLE);
        zoomSeekBar.setVisibility(View.GONE);
    }

    public void BtnRotateRClick(View view) {
        tintRotateIcons(AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal);
        setRotationAngle((int) originalImage.getRotation() + 10);
        zoomLabel.setVisibility(View.GONE);
        rotateLabel.setVisibility(View.VISIBLE);
        zoomSeekBar.setVisibility(View.GONE);
    }

    public void ColorImageClick(View view) {
        if (colorPanel.getVisibility() == View.GONE) {
            tintBlurTabs(AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal);
            blurPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.VISIBLE);
            gradientPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard only if the keyboard page is showing, then returns the pager to page 1 so
     * the next opening does not start on the keyboard.
     */
    public void hideTextEditor() {
        if (textPager.getCurrentItem() == 0) {
            TextKeyboardFragment.hideKeyboard(inputMethodManager, textInput);
        }
        textLayout.setVisibility(View.GONE);
        textPager.setCurrentItem(1, true);
    }

    public void unzipDownloadedStickers() throws IOException {
        // The canonical path gets a trailing slash because FileUnzipper joins it with entry names
        // by plain string concatenation.
        new UnzipTask().execute(new String[]{downloadZipPath, stickerDirectory.getCanonicalPath() + "/"});
    }

    public void GradientImageClick(View view) {
        if (gradientPanel.getVisibility() == View.GONE) {
            tintBlurTabs(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected);
            blurPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            gradientPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every ImageRatio method follows the same steps: tint its own icon, set the frame's aspect
     * ratio, wait one second for layout, then give the foreground view the background view's new
     * size while the wait dialog is up.
     */
    public void ImageRatio16_9(View view) {
        waitDialog.show();
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        tintRatioIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraint);
        constraintSet.setDimensionRatio(frameLayout.getId(), "16:9");
        constraintSet.applyTo(rootConstraint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                originalImage.setLayoutParams(layoutParams);
                AppUtils.dismissDialog(EditorActivity.this.waitDialog);
            }
        }, 1000);
    }

    /**
     * Same steps as the other ratio buttons, with the 1:1 ratio that initImageEditor also applies
     * at start.
     */
    public void ImageRatio1_1(View view) {
        waitDialog.show();
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        tintRatioIcons(AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal,
                AppUtils.colorNormal);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraint);
        constraintSet.setDimensionRatio(frameLayout.getId(), "1:1");
        constraintSet.applyTo(rootConstraint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                originalImage.setLayoutParams(layoutParams);
                AppUtils.dismissDialog(EditorActivity.this.waitDialog);
            }
        }, 1000);
    }

    /**
     * Same steps as the other ratio buttons, with the frame set to 3:4.
     */
    public void ImageRatio3_4(View view) {
        waitDialog.show();
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        tintRatioIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal,
                AppUtils.colorNormal);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraint);
        constraintSet.setDimensionRatio(frameLayout.getId(), "3:4");
        constraintSet.applyTo(rootConstraint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                originalImage.setLayoutParams(layoutParams);
                AppUtils.dismissDialog(EditorActivity.this.waitDialog);
            }
        }, 1000);
    }

    /**
     * Same steps as the other ratio buttons, with the frame set to 4:3.
     */
    public void ImageRatio4_3(View view) {
        waitDialog.show();
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        tintRatioIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal,
                AppUtils.colorNormal);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraint);
        constraintSet.setDimensionRatio(frameLayout.getId(), "4:3");
        constraintSet.applyTo(rootConstraint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                originalImage.setLayoutParams(layoutParams);
                AppUtils.dismissDialog(EditorActivity.this.waitDialog);
            }
        }, 1000);
    }

    /**
     * Same steps as the other ratio buttons, with the frame set to 4:5.
     */
    public void ImageRatio4_5(View view) {
        waitDialog.show();
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        tintRatioIcons(AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal,
                AppUtils.colorNormal);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraint);
        constraintSet.setDimensionRatio(frameLayout.getId(), "4:5");
        constraintSet.applyTo(rootConstraint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                originalImage.setLayoutParams(layoutParams);
                AppUtils.dismissDialog(EditorActivity.this.waitDialog);
            }
        }, 1000);
    }

    /**
     * Same steps as the other ratio buttons, with the frame set to 5:4.
     */
    public void ImageRatio5_4(View view) {
        waitDialog.show();
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        tintRatioIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal,
                AppUtils.colorNormal);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraint);
        constraintSet.setDimensionRatio(frameLayout.getId(), "5:4");
        constraintSet.applyTo(rootConstraint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                originalImage.setLayoutParams(layoutParams);
                AppUtils.dismissDialog(EditorActivity.this.waitDialog);
            }
        }, 1000);
    }

    /**
     * Same steps as the other ratio buttons, with the frame set to 9:16.
     */
    public void ImageRatio9_16(View view) {
        waitDialog.show();
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        tintRatioIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected,
                AppUtils.colorNormal);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootConstraint);
        constraintSet.setDimensionRatio(frameLayout.getId(), "9:16");
        constraintSet.applyTo(rootConstraint);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backImage.getWidth(), backImage.getHeight());
                originalImage.setLayoutParams(layoutParams);
                AppUtils.dismissDialog(EditorActivity.this.waitDialog);
            }
        }, 1000);
    }

    public int hsvToColor(float f, float f2, float f3) {
        // Alpha 255 makes every generated swatch fully opaque.
        return Color.HSVToColor(255, new float[]{f, f2, f3});
    }

    /**
     * Appends swatches in a fixed order, which ColorAdapter and the click handler rely on. Hues 0
     * to 360 in steps of 10 give 37 hues: first three lighter saturations each (111 colors), then
     * two darker values each (74 colors), then greys from black upward.
     */
    public void buildHueColors() {
        int i = 0;
        for (int hue = 0; hue <= 360; hue += 10) {
            hueColors.add(hsvToColor((float) hue, 0.25f, 1.0f));
            hueColors.add(hsvToColor((float) hue, 0.5f, 1.0f));
            hueColors.add(hsvToColor((float) hue, 0.75f, 1.0f));
        }
        while (i <= 360) {
            hueColors.add(hsvToColor((float) i, 1.0f, 0.5f));
            hueColors.add(hsvToColor((float) i, 1.0f, 0.75f));
            i += 10;
        }
        float f = 0.0f;
        while (f <= 1.0f) {
            hueColors.add(hsvToColor(0.0f, 0.0f, f));
            f += 0.1f;
        }
    }

    /**
     * Creates a text sticker from the input, or updates selectedTextSticker when one is set. The
     * optional background is rendered at the input's measured size, and the text panel is closed
     * afterwards.
     */
    public void addTextSticker(View view) {
        String text = textInput.getText().toString();
        View backgroundView = findViewById(R.id.viewBG);
        int measuredWidth = textInput.getMeasuredWidth();
        int measuredHeight = textInput.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        // The helper view viewBG is sized to the input so any tiled background drawn into it
        // matches the text box. It is reset to wrap content once the sticker is done.
        layoutParams.height = measuredHeight;
        layoutParams.width = measuredWidth;
        backgroundView.setLayoutParams(layoutParams);
        backgroundView.requestLayout();
        // Empty text creates or changes nothing, but the text panel is still closed below.
        if (!textInput.getText().toString().equals("")) {
            Drawable drawable;
            if (selectedTextSticker != null) {
                selectedTextSticker.setText(text);
                selectedTextSticker.setTypeface(textInput.getTypeface());
                selectedTextSticker.setTextColor(textInput.getCurrentTextColor());
                Drawable transparent = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (TextKeyboardFragment.backgroundEnabled) {
                    // Type 0 tints the stroke rectangle with backgroundValue as a color, drawing
                    // it at its intrinsic size (at least 1x1) and scaling it to the text box.
                    // Other types treat backgroundValue as a drawable resource tiled across
                    // viewBG.
                    if (TextKeyboardFragment.backgroundType == 0) {
                        Drawable drawable2 = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        drawable2.setColorFilter(new LightingColorFilter(TextKeyboardFragment.backgroundValue, TextKeyboardFragment.backgroundValue));
                        int intrinsicWidth = drawable2.getIntrinsicWidth();
                        if (intrinsicWidth <= 0) {
                            intrinsicWidth = 1;
                        }
                        int intrinsicHeight = drawable2.getIntrinsicHeight();
                        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight <= 0 ? 1 : intrinsicHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        drawable2.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable2.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(createBitmap, measuredWidth, measuredHeight, true));
                        // Opacity is a percentage turned into alpha: 50 gives round(127.5) = 128,
                        // and 100 gives 255.
                        drawable.setAlpha(Math.round(((float) TextKeyboardFragment.backgroundOpacity) / 100.0f * 255.0f));
                    } else {
                        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), TextKeyboardFragment.backgroundValue);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), decodeResource);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        backgroundView.setBackgroundDrawable(bitmapDrawable);
                        Bitmap createBitmap2 = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(createBitmap2);
                        // Re-laying out viewBG at its current bounds before drawing makes the
                        // tiled drawable render into the new bitmap.
                        backgroundView.layout(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getRight(), backgroundView.getBottom());
                        backgroundView.draw(canvas2);
                        drawable = new BitmapDrawable(getResources(), createBitmap2);
                        drawable.setAlpha(Math.round(((float) TextKeyboardFragment.backgroundOpacity) / 100.0f * 255.0f));
                    }
                } else {
                    drawable = transparent;
                }
                selectedTextSticker.setDrawable(drawable);
                selectedTextSticker.setShadow(TextKeyboardFragment.shadowRadius, TextKeyboardFragment.shadowDx, TextKeyboardFragment.shadowDy, TextKeyboardFragment.shadowColor);
                // An edited sticker takes its alpha from the input's paint, which onStickerClicked
                // set from the sticker earlier.
                selectedTextSticker.setAlpha(textInput.getPaint().getAlpha());
                selectedTextSticker.fitText();
            } else {
                Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (TextKeyboardFragment.backgroundEnabled) {
                    if (TextKeyboardFragment.backgroundType == 0) {
                        Drawable drawable3 = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        drawable3.setColorFilter(new LightingColorFilter(TextKeyboardFragment.backgroundValue, TextKeyboardFragment.backgroundValue));
                        int intrinsicWidth2 = drawable3.getIntrinsicWidth();
                        if (intrinsicWidth2 <= 0) {
                            intrinsicWidth2 = 1;
                        }
                        int intrinsicHeight2 = drawable3.getIntrinsicHeight();
                        Bitmap createBitmap3 = Bitmap.createBitmap(intrinsicWidth2, intrinsicHeight2 <= 0 ? 1 : intrinsicHeight2, Bitmap.Config.ARGB_8888);
                        Canvas canvas3 = new Canvas(createBitmap3);
                        drawable3.setBounds(0, 0, canvas3.getWidth(), canvas3.getHeight());
                        drawable3.draw(canvas3);
                        background = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(createBitmap3, measuredWidth, measuredHeight, true));
                    } else {
                        Bitmap decodeResource2 = BitmapFactory.decodeResource(getResources(), TextKeyboardFragment.backgroundValue);
                        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(getResources(), decodeResource2);
                        bitmapDrawable2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        backgroundView.setBackgroundDrawable(bitmapDrawable2);
                        Bitmap createBitmap4 = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas4 = new Canvas(createBitmap4);
                        backgroundView.layout(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getRight(), backgroundView.getBottom());
                        backgroundView.draw(canvas4);
                        background = new BitmapDrawable(getResources(), createBitmap4);
                    }
                    background.setAlpha(Math.round(((float) TextKeyboardFragment.backgroundOpacity) / 100.0f * 255.0f));
                }
                textSticker = new TextSticker(getApplicationContext());
                textSticker.setDrawable(background);
                textSticker.setText(text);
                textSticker.fitText();
                stickerView.addSticker(textSticker);
                // The new sticker becomes the selection, so the next addTextSticker updates it in
                // place of adding another one.
                selectedTextSticker = textSticker;
                if (TextKeyboardFragment.selectedTypeface != null) {
                    selectedTextSticker.setTypeface(TextKeyboardFragment.selectedTypeface);
                }
                selectedTextSticker.setShadow(TextKeyboardFragment.shadowRadius, TextKeyboardFragment.shadowDx, TextKeyboardFragment.shadowDy, TextKeyboardFragment.shadowColor);
                // Text color is applied only for color type 0; other types keep the sticker's
                // default color.
                if (TextKeyboardFragment.textColorType == 0) {
                    selectedTextSticker.setTextColor(TextKeyboardFragment.textColor);
                }
                selectedTextSticker.setAlpha(Math.round(((float) TextKeyboardFragment.textOpacity) / 100.0f * 255.0f));
            }
            stickerView.invalidate();
            // Marks editing mode, so opening the text tab again keeps the current selection
            // instead of resetting it.
            StickerView.textEditing = true;
            backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            backgroundView.requestLayout();
        }
        if (textLayout.getVisibility() == View.VISIBLE) {
            textLayout.setVisibility(View.GONE);
            if (textPager.getCurrentItem() == 0) {
                TextKeyboardFragment.hideKeyboard(inputMethodManager, textInput);
            }
            textPager.setCurrentItem(1);
        }
    }

    public void blurGone(View view) {
        // The On/Off label is the state itself: On hides the background layer and disables the
        // blur bar, Off shows it and enables the bar.
        if (blurStatusText.getText().equals("On")) {
            blurStatusText.setText("Off");
            blurSeekBar.setEnabled(false);
            backImage.setVisibility(View.GONE);
            return;
        }
        blurStatusText.setText("On");
        blurSeekBar.setEnabled(true);
        backImage.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the second sticker layer used for speech bubbles. Its default sticker is configured
     * here but not added; onBubbleClick assigns it to selectedBubble after adding a bubble.
     */
    public void setupBubbleSticker() {
        bubbleStickerView = (StickerView) findViewById(R.id.bubble_sticker_view);
        bubbleStickerView.setBackgroundColor(-1);
        bubbleStickerView.setLocked(false);
        bubbleStickerView.setConstrained(true);
        defaultBubbleSticker = new TextSticker(this);
        defaultBubbleSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        defaultBubbleSticker.setTextColor(-16777216);
        defaultBubbleSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        defaultBubbleSticker.fitText();
        bubbleStickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerUnselected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    selectedBubble = null;
                    bubbleStickerView.invalidate();
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    selectedBubble = (TextSticker) sticker;
                    // The bubble's drawable is captured before the dialog opens so the edited
                    // bubble keeps its shape while text and color change.
                    final Drawable bubbleDrawable = selectedBubble.getDrawable();
                    TextColorDialog.newInstance(EditorActivity.this).setOnTextColorPickedListener(new TextColorDialog.OnTextColorPickedListener() {
                        @Override
                        public void onTextColorPicked(String string, int colorGot) {
                            TextSticker bubbleSticker = selectedBubble;
                            if (bubbleSticker != null) {
                                bubbleSticker.setDrawable(bubbleDrawable);
                                bubbleSticker.setText(string);
                                bubbleSticker.setTextColor(colorGot);
                                bubbleSticker.fitText();
                            }
                            bubbleStickerView.invalidate();
                        }
                    });
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    bubbleStickerView.remove(sticker);
                    bubbleStickerView.invalidate();
                }
            }
        });
    }

    /**
     * The blur tab's icon is tinted too, while color and gradient tabs only get their label color.
     */
    public void tintBlurTabs(int blurColor, int colorColor, int gradientColor) {
        blurIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), blurColor));
        blurLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), blurColor));
        colorLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), colorColor));
        gradientLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), gradientColor));
    }

    /**
     * Arguments follow the ratio order 1:1, 4:5, 5:4, 3:4, 4:3, 9:16, 16:9, matching the
     * ImageRatio methods that call it.
     */
    public void tintRatioIcons(int ratio1x1, int ratio4x5, int ratio5x4, int ratio3x4, int ratio4x3, int ratio9x16, int ratio16x9) {
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), ratio1x1));
        imageView2.setColorFilter(ContextCompat.getColor(getApplicationContext(), ratio4x5));
        imageView3.setColorFilter(ContextCompat.getColor(getApplicationContext(), ratio5x4));
        imageView4.setColorFilter(ContextCompat.getColor(getApplicationContext(), ratio3x4));
        imageView5.setColorFilter(ContextCompat.getColor(getApplicationContext(), ratio4x3));
        imageView6.setColorFilter(ContextCompat.getColor(getApplicationContext(), ratio9x16));
        imageView7.setColorFilter(ContextCompat.getColor(getApplicationContext(), ratio16x9));
    }

    /**
     * Each pair tints one rotate-panel icon and its label with the same color resource.
     */
    public void tintRotateIcons(int rotateLeft, int rotateRight, int flipHorizontal, int flipVertical, int zoom) {
        rotateLeftIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), rotateLeft));
        rotateLeftLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), rotateLeft));
        rotateRightIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), rotateRight));
        rotateRightLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), rotateRight));
        flipHorizontalIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), flipHorizontal));
        flipHorizontalLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), flipHorizontal));
        flipVerticalIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), flipVertical));
        flipVerticalLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), flipVertical));
        zoomIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), zoom));
        zoomResultText.setTextColor(ContextCompat.getColor(getApplicationContext(), zoom));
    }

    /**
     * The slide-up animation runs on every call, even when the top menu is already open, and then
     * exactly the requested groups stay visible.
     */
    public void showToolGroups(int fit, int blur, int filter, int adjust, int sticker, int rotate, int bubble) {
        topMenuLayout.startAnimation(slideUpAnimation);
        topMenuLayout.setVisibility(View.VISIBLE);
        fitLayout.setVisibility(fit);
        blurLayout.setVisibility(blur);
        filterLayout.setVisibility(filter);
        adjustLayout.setVisibility(adjust);
        stickerLayout.setVisibility(sticker);
        rotateLayout.setVisibility(rotate);
        bubbleTextLayout.setVisibility(bubble);
    }

    @Override
    public void onFilterClick(int i) {
        // The filter index maps to a GPUImage filter kept in gpuImageFilter, which later blur
        // steps reuse.
        gpuImageFilter.setFilter(CollageUtils.createGpuFilter(activity, i));
        // The foreground is redrawn from originalBitmap, so the new filter replaces the previous
        // one instead of stacking on it.
        originalImage.setImageBitmap(gpuImageFilter.getBitmapWithFilterApplied(originalBitmap));
        // Uses the blurred background when one exists, so the current blur survives a filter
        // change.
        if (blurredBitmap != null) {
            backImage.setImageBitmap(gpuImageFilter.getBitmapWithFilterApplied(blurredBitmap));
        } else {
            backImage.setImageBitmap(gpuImageFilter.getBitmapWithFilterApplied(scaledBitmap));
        }
    }

    /**
     * Does nothing unless the ad object exists and its isLoaded() is true. The dialog stays up for
     * one second before show() is called on the ad. The share screen itself is opened by the listener set
     * in initAds.
     */
    public void showAdThenShare() {
        // A one-second dialog fills the gap before the ad appears.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            adDialog.setCancelable(false);
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialog(adDialog);
                    interstitialAd.show();
                }
            }, 1000);
        }
    }

    @Override
    public void onBubbleClick(final int i) {
        // Reads the thumbnail drawable of bubble i. The sticker itself is created only once the
        // user confirms text and color in the dialog.
        final Drawable drawable = ContextCompat.getDrawable(this, bubbleTexts.get(i).getThumb());
        TextColorDialog.newInstance(this).setOnTextColorPickedListener(new TextColorDialog.OnTextColorPickedListener() {
            @Override
            public void onTextColorPicked(String text, int color) {
                StickerView bubbleView = bubbleStickerView;
                TextSticker bubble = new TextSticker(getApplicationContext());
                bubble.setDrawable(drawable);
                bubble.setText(text);
                bubble.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                bubble.setTextColor(color);
                bubble.fitText();
                bubbleView.addSticker(bubble);
                // After adding, selectedBubble points to the default sticker, not to the bubble
                // just added.
                selectedBubble = defaultBubbleSticker;
            }
        });
    }

    /**
     * Returns a left-right mirrored copy of the drawable's bitmap, or null when the drawable holds
     * no bitmap.
     */
    public Bitmap mirrorHorizontal(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Returns a top-bottom mirrored copy, or null when the drawable holds no bitmap.
     */
    public Bitmap mirrorVertical(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored completely, and super is not called for them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                if (cropSourceBitmap != null) {
                    // The cropped bitmap becomes the new original, so later filters start from the
                    // cropped image.
                    originalBitmap = cropSourceBitmap;
                    originalImage.setImageBitmap(originalBitmap);
                    photoAttacher.update();
                }
                break;
            case 259:
                // Keeps the very first background, because later picks no longer find it null.
                if (backupBitmap == null) {
                    backupBitmap = scaledBitmap;
                }
                Bitmap bitmap = null;
                try {
                    Compressor compressor = new Compressor(activity);
                    compressor.setQuality(0);
                    bitmap = compressor.compressToBitmap(new File(AppUtils.selectedImagePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed decode leaves the background and blur settings unchanged.
                if (bitmap != null) {
                    if (blurStatusText.getText().toString().equals("Off")) {
                        blurStatusText.setText("On");
                        blurSeekBar.setEnabled(true);
                        backImage.setVisibility(View.VISIBLE);
                    }
                    // scaledBitmap must be replaced before setProgress below. The progress change
                    // calls applyBlur with scaledBitmap, which should already be the new image.
                    scaledBitmap = bitmap;
                    currentBitmap = bitmap;
                    backImage.setImageBitmap(bitmap);
                    blurSeekBar.setProgress(10);
                    new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long j) {
                        }

                        @Override
                        public void onFinish() {
                            // Half a second later the background is set to a radius-10 blur of the
                            // new image, matching the progress set above.
                            blurLevel = 10;
                            blurredBitmap = BitmapUtils.blurBitmap(scaledBitmap, 1.0f, 10);
                            backImage.setImageBitmap(blurredBitmap);
                        }
                    }.start();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open thing: the text panel first, then the top menu, and only
        // then asks whether to leave.
        if (textLayout.getVisibility() == View.GONE) {
            if (topMenuLayout.getVisibility() == View.VISIBLE) {
                topMenuLayout.startAnimation(slideDownAnimation);
                topMenuLayout.setVisibility(View.GONE);
                return;
            }
            AlertDialog.Builder aVar = new AlertDialog.Builder(activity);
            aVar.setMessage(R.string.alert_save_image);
            aVar.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            aVar.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons
            // must be chosen.
            aVar.setCancelable(false);
            aVar.show();
        } else if (textLayout.getVisibility() == View.VISIBLE) {
            hideTextEditor();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_editor);
        // The three progress dialogs are created before any setup step, since initImageEditor
        // already shows waitDialog.
        waitDialog = new SpotsDialog(this, "Please Wait...", R.style.Custom);
        blurDialog = new SpotsDialog(this, "Blurring Image...", R.style.Custom);
        adDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        assetManager = getAssets();
        setupToolbar();
        // bindViews has to come before initImageEditor and setupListeners, which use the views it
        // assigns.
        bindViews();
        initImageEditor();
        setupListeners();
        setupBottomTabs();
        setupBubbleSticker();
        // Resets the shared editing flag so the text tab starts in new-sticker mode for this
        // screen.
        StickerView.textEditing = false;
        setupTextTabs();
        initAds();
        topLayer = (RelativeLayout) findViewById(R.id.topLayer);
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the square sizing runs once
                // after the first layout.
                topLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Fit the main layout into a square sized by the smaller side of the top layer.
                float dpWidth = (float) ((int) (((float) topLayer.getMeasuredWidth()) / Resources.getSystem().getDisplayMetrics().density));
                float dpHeight = (float) ((int) (((float) topLayer.getMeasuredHeight()) / Resources.getSystem().getDisplayMetrics().density));
                if (dpWidth >= dpHeight) {
                    dpWidth = dpHeight;
                }
                int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, activity.getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(side, side);
                mainLayout.setLayoutParams(layoutParams);
            }
        });
        // Opens with the ratio tool group, matching the first bottom tab.
        showToolGroups(AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.GONE,
                AppUtils.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home item is handled; it is routed to onBackPressed, and any other
        // item returns false.
        if (menuItem.getItemId() != 16908332) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden on pause only when the text panel is open on the keyboard page,
        // and onResume shows it again under the same condition.
        if (textLayout.getVisibility() == View.VISIBLE && textPager.getCurrentItem() == 0) {
            TextKeyboardFragment.hideKeyboard(inputMethodManager, textInput);
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Dispatches by seek bar id. The change flag is not checked, so programmatic setProgress
        // calls, such as the one in onActivityResult, also apply effects.
        switch (seekBar.getId()) {
            case R.id.angleSeekbar:
                applyAngle(i);
                return;
            case R.id.blurSeekbar:
                applyBlur(i, scaledBitmap);
                return;
            case R.id.contrastSeekbar:
                applyContrast(i);
                return;
            case R.id.fadeSeekbar:
                applyFade(i);
                return;
            case R.id.lightnessSeekbar:
                applyLightness(i);
                return;
            case R.id.saturationSeekbar:
                applySaturation(i);
                return;
            case R.id.warmthSeekbar:
                applyWarmth(i);
                return;
            case R.id.zoomSeekbar:
                applyZoom(i);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (textLayout.getVisibility() == View.VISIBLE && textPager.getCurrentItem() == 0) {
            TextKeyboardFragment.showKeyboard(inputMethodManager, textInput);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void originalBlurImage(View view) {
        reapplyBlur();
    }

    /**
     * Raw-bitmap version of mirrorHorizontal, used to keep currentBitmap in step with the
     * displayed foreground.
     */
    public Bitmap mirrorHorizontalBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Raw-bitmap version of mirrorVertical, used for currentBitmap.
     */
    public Bitmap mirrorVerticalBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public void mirrorImageHorizontally() {
        // Mirrors both the shown foreground and currentBitmap, so the two stay flipped together.
        originalImage.setImageBitmap(mirrorHorizontal((BitmapDrawable) originalImage.getDrawable().getCurrent()));
        currentBitmap = mirrorHorizontalBitmap(currentBitmap);
    }

    public void mirrorImageVertically() {
        originalImage.setImageBitmap(mirrorVertical((BitmapDrawable) originalImage.getDrawable().getCurrent()));
        currentBitmap = mirrorVerticalBitmap(currentBitmap);
    }

    /**
     * Closes the top menu with the slide-down animation, the same way back does.
     */
    public void saveLayout(View view) {
        topMenuLayout.startAnimation(slideDownAnimation);
        topMenuLayout.setVisibility(View.GONE);
    }

    public void selectblurImage(View view) {
        openImageSelection();
    }

    /**
     * Re-blurs synchronously on the UI thread, using the blur label's text as the level. Unlike
     * applyBlur, the result is not passed through gpuImageFilter.
     */
    public void reapplyBlur() {
        backImage.setVisibility(View.VISIBLE);
        int parseInt = Integer.parseInt(blurPercentText.getText().toString());
        if (parseInt == 0) {
            backImage.setImageBitmap(scaledBitmap);
        } else {
            backImage.setImageBitmap(BitmapUtils.blurBitmap(scaledBitmap, 1.0f, parseInt));
        }
        backImage.invalidate();
    }

    /**
     * Shows the zoom bar and label and hides the angle controls, tinting only the zoom icon.
     */
    public void zoomBtn(View view) {
        tintRotateIcons(AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorNormal, AppUtils.colorSelected);
        angleLabel.setVisibility(View.GONE);
        zoomLabel.setVisibility(View.VISIBLE);
        rotateLabel.setVisibility(View.GONE);
        zoomSeekBar.setVisibility(View.VISIBLE);
        angleSeekBar.setVisibility(View.GONE);
    }

    /**
     * Extracts the downloaded archive in the background, then reloads the category whether or not
     * extraction worked. The user then sees either the sticker pager or the download banner again.
     */
    private class UnzipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String zipPath = params[0];
            String targetDir = params[1];
            try {
                new FileUnzipper(zipPath, targetDir).extract();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            loadStickerCategory(selectedCategoryIndex);
        }
    }

    /**
     * Unpacks a zip file into a directory. targetDir is expected to end with a separator, because
     * entry names are appended to it directly.
     */
    public class FileUnzipper {
        private String targetDir;
        private String zipPath;

        public FileUnzipper(String zipPath, String targetDir) {
            this.zipPath = zipPath;
            this.targetDir = targetDir;
            // Creates the target directory up front so the first file entry can be written into
            // it.
            ensureDirectory("");
        }

        private void ensureDirectory(String dir) {
            File file = new File(this.targetDir + dir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }

        public void extract() {
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(this.zipPath))) {
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry != null) {
                        Log.v("Decompress", "Unzipping " + nextEntry.getName());
                        // Skip entries that would resolve outside the target directory.
                        if (new File(this.targetDir, nextEntry.getName()).getCanonicalPath().startsWith(this.targetDir)) {
                            // Only directory entries create folders, so a file inside a folder
                            // needs that folder's own entry earlier in the archive.
                            if (nextEntry.isDirectory()) {
                                ensureDirectory(nextEntry.getName());
                            } else {
                                try (FileOutputStream fileOutputStream = new FileOutputStream(this.targetDir + nextEntry.getName())) {
                                    // Copies the current entry in 8 KB chunks; read returns -1 at
                                    // the end of that entry, not of the archive.
                                    byte[] bArr = new byte[8192];
                                    while (true) {
                                        int read = zipInputStream.read(bArr);
                                        if (read == -1) {
                                            break;
                                        }
                                        fileOutputStream.write(bArr, 0, read);
                                    }
                                }
                                zipInputStream.closeEntry();
                            }
                        } else {
                            Log.d("SecurityException", "");
                        }
                    } else {
                        zipInputStream.close();
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure ends the whole extraction after logging. Files written before the
                // error stay on disk.
                Log.e("Decompress", "unzip", e);
            }
        }
    }

    /**
     * Blurs a bitmap off the UI thread while the blur dialog is shown, then shows the result
     * through the current filter.
     */
    public class BlurTask extends AsyncTask<String, Void, Void> {
        Bitmap blurredResult;
        int radius;
        Bitmap source;

        public BlurTask(int blurLevel, Bitmap input) {
            this.radius = blurLevel;
            this.source = input;
        }

        @Override
        protected Void doInBackground(String... params) {
            this.blurredResult = BitmapUtils.blurBitmap(this.source, 1.0f, this.radius);
            // Also stores the result in the activity's blurredBitmap, so a later filter change
            // uses this blur level.
            blurredBitmap = this.blurredResult;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The active filter is applied on the UI thread before display, keeping the background
            // consistent with onFilterClick.
            backImage.setImageBitmap(gpuImageFilter.getBitmapWithFilterApplied(this.blurredResult));
            backImage.invalidate();
            AppUtils.dismissDialog(blurDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            blurDialog.setCancelable(false);
            blurDialog.setCanceledOnTouchOutside(false);
            blurDialog.show();
        }
    }

    /**
     * Lists sticker categories with thumbnail and name. Tapping one loads that category and moves
     * the highlight border to it.
     */
    public class StickerFilterAdapter extends RecyclerView.Adapter<StickerFilterAdapter.FilterViewHolder> {
        Context context;
        ArrayList<Filter> filters;
        /**
         * Stored as a string and parsed on every bind. "-1" matches no row, so nothing is
         * highlighted until the first tap.
         */
        String selectedPosition = "-1";

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout border;
            TextView nameLabel;
            ImageView thumbnail;

            public FilterViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.sticker_img);
                this.border = (RelativeLayout) view.findViewById(R.id.border);
                this.nameLabel = (TextView) view.findViewById(R.id.txtstickerName);
            }
        }

        public StickerFilterAdapter(Context context, ArrayList<Filter> filters) {
            this.filters = filters;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return this.filters.size();
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FilterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_sticker, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder filterViewHolder, final int i) {
            // Decodes the thumbnail from its resource id on every bind; there is no cache.
            filterViewHolder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(getResources(), filters.get(i).getImgFilterID()));
            filterViewHolder.nameLabel.setText(filters.get(i).getFilterName());
            filterViewHolder.border.setVisibility(i == Integer.parseInt(selectedPosition) ? View.VISIBLE : View.INVISIBLE);
            filterViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The final position captured at bind time becomes the selection, then the
                    // category loads and all rows redraw so only this one shows the border.
                    selectedPosition = String.valueOf(i);
                    loadStickerCategory(i);
                    StickerFilterAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
