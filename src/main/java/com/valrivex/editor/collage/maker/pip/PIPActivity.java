/*
 * Runs a picture-in-picture editor. The images picked earlier are read from preferences and placed
 * into masked slots of a PIP layout, drawn over a processed copy of the first image. The user can
 * swap slots by dragging, filter, rotate, mirror or replace an image, and lay text and bubble-text
 * stickers over the frame. Per-image state is kept in parallel structures that share one index
 * (imagePaths, bitmaps, shapeImageViews, rotations, filterIndexes), and each slot's tag holds its
 * path so a drop can find that index. onCreate wires views, tabs and adapters in a fixed order,
 * then loadPipImages decodes the bitmaps and inflatePipLayout builds the frame; picking another
 * PIP rebuilds the frame from the same bitmaps. Sticker categories can be downloaded as a zip,
 * unpacked into app storage and reloaded; saving captures the frame, scales it, writes it and
 * opens the share screen, after an interstitial ad when one is loaded.
 */
package com.valrivex.editor.collage.maker.pip;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.valrivex.editor.collage.maker.api.ServerSetting;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.michael.easydialog.EasyDialog;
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
import com.valrivex.editor.collage.maker.adapter.FilterAdapter;
import com.valrivex.editor.collage.maker.adapter.PipAdapter;
import com.valrivex.editor.collage.maker.fragment.EmptyStickerFragment;
import com.valrivex.editor.collage.maker.fragment.TextColorDialog;
import com.valrivex.editor.collage.maker.fragment.TextKeyboardFragment;
import com.valrivex.editor.collage.maker.model.BubbleText;
import com.valrivex.editor.collage.maker.model.Filter;
import com.valrivex.editor.collage.maker.model.NameID;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.pager.StickerPagerAdapter;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.BitmapUtils;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.CustomViewPager;
import com.valrivex.editor.collage.maker.util.DragShadowBuilder;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.PreferenceStore;
import com.valrivex.editor.collage.maker.util.TintableImageView;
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
import java.util.ArrayList;
import java.util.Arrays;

import id.zelory.compressor.Compressor;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import me.relex.circleindicator.CircleIndicator;

/**
 * Serves as its own listener for the PIP, filter and bubble-text adapters (onPipClick,
 * onFilterClick, onBubbleClick) and for clicks on the slot image views (onClick), so each of those
 * callbacks works on the activity's shared fields.
 */
public class PIPActivity extends AppCompatActivity
        implements
        View.OnClickListener,
        PipAdapter.OnPipClickListener,
        FilterAdapter.OnFilterClickListener,
        BubbleTextAdapter.OnBubbleClickListener
{

    LinearLayout moreLayout;
    LinearLayoutManager pipLayoutManager;
    RecyclerView pipRecycler;
    RelativeLayout pipListLayout;
    Animation slideUpAnim,slideDownAnim;
    PipAdapter pipAdapter;
    int pipLayoutId;
    View pipLayout;
    View bubbleTextLayout;
    RelativeLayout blurLayout;
    Dialog progressDialog;
    LinearLayout progressLayout,doneLayout,failedLayout;
    ProgressBar progressBar;
    TextView progressText,cancelText;
    Button doneButton;
    ArrayList<Filter> filterList = new ArrayList<>();
    FilterAdapter filterAdapter;
    RecyclerView filterRecycler;
    LinearLayoutManager filterLayoutManager;
    /**
     * Position of the most recently picked filter. A drop re-filters both swapped images only
     * while this is non-zero; otherwise it shows the stored bitmaps as they are.
     */
    int filterIndex = 0;
    /**
     * Slot that the image menu, filter clicks, mirroring and the replace-image result act on.
     * showImageMenu sets it, and onClick calls showImageMenu with 0 for touchImageView1.
     */
    int selectedIndex;
    /**
     * Holds the PIP layouts offered for the current image count. It is replaced in loadPipImages
     * and again in every onResume, and onPipClick reads entries by adapter position.
     */
    ArrayList<PIP> pipList = new ArrayList<>();
    private InterstitialAd interstitialAd;
    String savedImagePath;
    SpotsDialog adDialog;
    /**
     * Filled from the "selectedImgList" preference in initViews, where imageCount is fixed to its
     * size. Its order must match bitmaps, which is why a drop swaps both lists together.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    View filterLayout;
    View stickerLayout;
    LinearLayoutManager stickerLayoutManager;
    RecyclerView stickerRecycler;
    ViewPager stickerPager;
    CircleIndicator stickerIndicator;
    RelativeLayout stickerLayoutRL, downloadLayout;
    ArrayList<Filter> stickerFilters = new ArrayList<>();
    StickerCategoryAdapter stickerAdapter;
    /**
     * Both are set by loadStickerCategory. DownloadTask uses categoryName for the zip name and
     * folder, and UnzipTask reloads the category by categoryIndex when it finishes.
     */
    int categoryIndex;
    String categoryName = null;
    /**
     * Static so addStickerDrawable can reach it without an activity reference; it holds whatever
     * view the most recent initViews bound.
     */
    public static StickerView stickerView;
    TextSticker textSticker;
    /**
     * When null, addTextSticker creates a new text sticker; when set (by a double tap or after an
     * add), the next apply edits this sticker in place.
     */
    TextSticker selectedTextSticker = null;
    View pipView;
    ImageView mainImageView, backImage;
    StickerPagerAdapter stickerPagerAdapter;
    ArrayList<String> stickerNames = new ArrayList<>();
    Activity activity = this;
    ImageView  stickerBanner,downloadStickerButton;
    TextView   stickerCatName;
    EditText textEditText;
    CustomViewPager textPager;
    LinearLayout textFullLayout;
    String pipName;
    com.valrivex.editor.collage.maker.Stickerview.TextSticker bubbleTextSticker;
    /**
     * Bubble sticker last added or clicked; the unselect callback clears it, and the color dialog
     * callback only edits it while it is still non-null.
     */
    com.valrivex.editor.collage.maker.Stickerview.TextSticker currentBubbleSticker = null;
    InputMethodManager inputMethodManager;
    LinearLayoutManager bubbleLayoutManager;
    RecyclerView bubbleTextRecycler;
    BubbleTextAdapter bubbleTextAdapter;
    ArrayList<BubbleText> bubbleTexts;
    private StickerView bubbleStickerView;
    /**
     * A single fixed file on external storage: each download overwrites it and UnzipTask reads it
     * back from the same path.
     */
    String downloadZipPath = Environment.getExternalStorageDirectory() + "/DownloadedZip";
    /**
     * Assigned on the background thread in DownloadTask and read by startDownloadAndUnzip
     * afterwards, so the unzip target matches the folder just created.
     */
    File stickerDir;
    RelativeLayout captureLayout, mainFrameLayout,topLayer;
    /**
     * pipWidth, pipHeight, viewWidthDp and viewHeightDp are in dp; they are computed in the global
     * layout callback and turned back into pixels for captureLayout.
     */
    String pipImageUrl; int pipType ,imageCount,pipWidth,pipHeight,viewWidthDp,viewHeightDp;
    RelativeLayout.LayoutParams pipLayoutParams;
    /**
     * Processed copy of the first image (or of a replacement image) shown in backImage;
     * onFilterClick filters it too.
     */
    Bitmap baseBitmap;
    ArrayList<Bitmap> bitmaps;
    /**
     * One masked view per image slot, rebuilt on each inflatePipLayout; the array index equals the
     * index into bitmaps and imagePaths.
     */
    PorterShapeImageView[] shapeImageViews;
    int[] rotations;     //Saves each image's rotation
    /**
     * Filter position chosen for each slot. Rotate and drag-end use it to re-apply the slot's own
     * filter, and a drop swaps two entries along with the bitmaps.
     */
    int[] filterIndexes;
    GPUImage gpuImageHelper;
    /**
     * View ids looked up by slot index in inflatePipLayout, so entry i is the view for image i.
     */
    int[] touchIds = new int[]{R.id.touchImageView1};

    DownloadTask downloadTask;
    CustomTextView downloadedText;

    /**
     * Wraps the drawable in a DrawableSticker and adds it to the shared sticker view.
     */
    public static void addStickerDrawable(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Shows the stickers of one category. When the category has images, it binds a fresh pager and
     * dot indicator and hides the download prompt; otherwise it shows the category banner and name
     * with a download button.
     */
    private void loadStickerCategory(int position) {

        categoryIndex = position;
        categoryName = (String) CollageUtils.getStickerNames().get(position);
        try {
            // If the lookup throws IOException, stickerNames keeps the previous category's list
            // and the branch below acts on that list.
            stickerNames = CollageUtils.findStickerImages(categoryName, getApplicationContext());
            Log.d("stickerArrayList", "" + stickerNames);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (stickerNames.size() > 0) {
            stickerPagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), stickerNames, getResources());
            // The pager retains up to four pages on each side of the current one, so swiping near
            // pages does not rebuild their fragments.
            stickerPager.setOffscreenPageLimit(4);
            stickerPager.setAdapter(stickerPagerAdapter);
            stickerIndicator.setViewPager(stickerPager);
            // Registering the indicator's observer makes the dots follow any later change in the
            // adapter's page count.
            stickerPagerAdapter.registerDataSetObserver(stickerIndicator.getDataSetObserver());
            downloadLayout.setVisibility(View.GONE);
            // 0 is View.VISIBLE, so the slide-up plays only when the panel was hidden; choosing
            // another category while it is open swaps content without replaying the animation.
            if (stickerLayoutRL.getVisibility()!=0)
            {
                stickerLayoutRL.startAnimation(slideUpAnim);
            }
            stickerLayoutRL.setVisibility(View.VISIBLE);
        } else {
            // The banner comes from the NameID at the same position, so the category lists from
            // getStickerNames and getStickerNameIds must share one order.
            stickerBanner.setBackgroundResource(((NameID) CollageUtils.getStickerNameIds().get(position)).getBanner());
            stickerCatName.setText(categoryName);
            downloadLayout.setVisibility(View.VISIBLE);
            stickerLayoutRL.setVisibility(View.GONE);
        }
    }


    /**
     * Wires the save button, the "download more" PIP entry and the sticker download button; it
     * needs downloadStickerButton, which initViews binds first.
     */
    private void setupButtons() {
        findViewById(R.id.txtSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both sticker views are locked before the capture and unlocked at the end of this
                // handler, after the ad or share screen has been started.
                if (!stickerView.isLocked())
                {
                    stickerView.setLocked(true);
                }

                if (!bubbleStickerView.isLocked())
                {
                    bubbleStickerView.setLocked(true);
                }

                // The drawing cache of captureLayout is the bitmap that is scaled and saved below.
                captureLayout.setDrawingCacheEnabled(true);
                Bitmap bm = captureLayout.getDrawingCache();
                int newWidth, newHeight;
                // The short side is brought up to at least 1000 px while keeping the aspect; e.g.
                // a 720x1280 capture has aspect 0.5625, so newHeight = 1000 and newWidth =
                // round(562.5) = 563. A capture already 1000 px wide or more keeps its size, and a
                // wide image under 1000 gets width 1000.
                float originalAspect = ((float) bm.getWidth()) / bm.getHeight();
                if (bm.getWidth() >= 1000) {
                    newWidth = bm.getWidth();
                    newHeight = bm.getHeight();
                } else if (bm.getWidth() < bm.getHeight()) {
                    newHeight = 1000;
                    newWidth = Math.round(newHeight * originalAspect);
                } else {
                    newWidth = 1000;
                    newHeight = Math.round(newWidth / originalAspect);
                }
                Matrix matrix = new Matrix();
                matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
                Bitmap reSizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                // savedImagePath must be set before the ad path, because onAdClosed reads it to
                // open the share screen.
                savedImagePath = BitmapUtils.saveBitmap(activity, reSizedBitmap, getResources().getString(R.string.save_image_name_1));
                // With a loaded ad, sharing happens only in onAdClosed; without one, the share
                // screen opens right away and the toast is shown.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    showAdThenShare();
                } else {
                    try {
                        Intent intent = new Intent(activity, PhotoShareActivity.class);
                        intent.putExtra(AppUtils.KEY_IMAGE_PATH, savedImagePath);
                        startActivity(intent);
                        Toast.makeText(activity,"Image Saved Successfully",Toast.LENGTH_SHORT).show();
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                }
                if (stickerView.isLocked())
                {
                    stickerView.setLocked(false);
                }
                if (bubbleStickerView.isLocked())
                {
                    bubbleStickerView.setLocked(false);
                }
            }
        });

        findViewById(R.id.llDownloadMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "1" in the setpipThumb preference means the thumbnails are already available,
                // so the selection screen is opened with CLEAR_TOP; otherwise the thumbnail
                // service is started, and nothing happens when offline.
                if (PreferenceStore.getString(activity, "setpipThumb").equals("1")) {
                    Intent intent = new Intent(activity, PipSelectionActivity.class);
                    intent.putExtra("noOfImage",imageCount);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    if (CollageUtils.isNetworkAvailable(activity)) {
                        startService(new Intent(PIPActivity.this, PIPThumbDownloadIntentService.class));
                        Log.d("Start", "ThemeThumbDownloadIntentService");
                    }
                }
            }
        });

        downloadStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CollageUtils.isNetworkAvailable(PIPActivity.this)) {
                    // The progress dialog sits at the bottom, fills the width and ignores outside
                    // touches; its child views are looked up after show so DownloadTask can drive
                    // them.
                    progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.layout_progrees1);
                    progressDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    progressDialog.show();

                    // The blur overlay stays visible until Done is pressed or a cancelled download
                    // dismisses the dialog.
                    blurLayout = (RelativeLayout) activity.findViewById(R.id.blur_layout);
                    blurLayout.setVisibility(View.VISIBLE);
                    progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    progressLayout = (LinearLayout) progressDialog.findViewById(R.id.llProgress);
                    doneLayout = (LinearLayout) progressDialog.findViewById(R.id.llDone);
                    progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
                    progressText = (TextView) progressDialog.findViewById(R.id.txtProgress);
                    cancelText = (TextView) progressDialog.findViewById(R.id.txtCancel);
                    doneButton = (Button) progressDialog.findViewById(R.id.txtDone);
                    downloadedText = (CustomTextView) progressDialog.findViewById(R.id.txtDownloadedText);
                    failedLayout = (LinearLayout) progressDialog.findViewById(R.id.llfailed);
                    // The bar stays indeterminate until DownloadTask.onPreExecute switches it to
                    // determinate progress.
                    progressBar.setIndeterminate(true);
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Cancelling takes two steps: cancel(true) marks the task
                                // cancelled so onCancelled runs instead of onPostExecute, and
                                // cancelDownload clears running so the copy loop stops at the next
                                // chunk and onPostExecute takes its dismiss branch.
                                if (downloadTask != null) {
                                    downloadTask.cancel(true);
                                    downloadTask.cancelDownload();
                                    progressBar.setIndeterminate(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.dismissDialog(progressDialog);
                            blurLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    // A new task is created for each click, since an AsyncTask can be executed
                    // only once.
                    downloadTask = new DownloadTask();
                    downloadTask.execute();

                } else {
                    Toast.makeText(PIPActivity.this, "Check internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Binds the main views and reads the selected images; it must run before setupButtons,
     * loadPipImages and setupTextTabs, which use the views and imageCount found here.
     */
    private void initViews() {
        imagePaths = PreferenceStore.getStringList(activity, "selectedImgList");
        imageCount = imagePaths.size();

        // The PIP name defaults to "pip_1_1" when the extra is absent, but the intent must carry
        // an extras bundle.
        pipName = getIntent().getExtras().getString("currentPipName","pip_1_1");

        topLayer = (RelativeLayout)findViewById(R.id.topLayer);
        captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        mainFrameLayout = (RelativeLayout) findViewById(R.id.mainFrameLayout);

        pipLayout = findViewById(R.id.piplayout);
        pipLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        pipRecycler = (RecyclerView) findViewById(R.id.rvPIP);
        pipRecycler.setLayoutManager(pipLayoutManager);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        filterLayout = findViewById(R.id.filterLayout);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler = (RecyclerView) findViewById(R.id.rvFilter);
        filterRecycler.setLayoutManager(filterLayoutManager);
        pipListLayout = (RelativeLayout) findViewById(R.id.llRvPIP);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);

        stickerLayout =findViewById(R.id.stickerlayout);
        stickerPager = (ViewPager) findViewById(R.id.stickerPager);
        stickerIndicator = (CircleIndicator) findViewById(R.id.indicator);
        stickerLayoutRL = (RelativeLayout) findViewById(R.id.stickerLayout);
        downloadLayout = (RelativeLayout)findViewById(R.id.downloadLayout);
        stickerRecycler = (RecyclerView) findViewById(R.id.rvStickers);
        stickerLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        downloadStickerButton = (ImageView)findViewById(R.id.btnDownloadSticker);
        stickerBanner = (ImageView) findViewById(R.id.stickerBanner);
        stickerCatName = (TextView)findViewById(R.id.stickerCatname);
        // The static stickerView is bound here, set to a white background, unlocked and
        // constrained.
        stickerView = (StickerView) findViewById(R.id.stickerView);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        bubbleTextLayout = findViewById(R.id.bubbletextlayout);
        bubbleTextRecycler = (RecyclerView) findViewById(R.id.recyclerView_bubbletext);
        bubbleLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bubbleTextRecycler.setLayoutManager(bubbleLayoutManager);

    }

    /**
     * Builds five bottom tabs over a pager of empty fragments. Swiping is turned off, so the tabs
     * act as buttons and onPageSelected chooses which panel is visible.
     */
    private void setupPipTabs()
    {
        ViewGroup bottomTabLayout = (ViewGroup) findViewById(R.id.tabBottom);
        View tab_layout_view = LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom_editor, bottomTabLayout, false);
        bottomTabLayout.addView(tab_layout_view);

        CustomViewPager viewPagerBottom = (CustomViewPager) findViewById(R.id.viewPagerBottom);
        SmartTabLayout viewPagerBottomTab = (SmartTabLayout) findViewById(R.id.viewPagerBottomTab);
        viewPagerBottom.setPagingEnabled(false);
        viewPagerBottomTab.setDividerColors(ContextCompat.getColor(activity, R.color.divider_color));
        final LayoutInflater inflater = LayoutInflater.from(viewPagerBottomTab.getContext());
        viewPagerBottomTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int adapterPosition, PagerAdapter pagerAdapter) {
                View view = inflater.inflate(R.layout.custom_tab_bottom_single_item_editor, viewGroup, false);
                TintableImageView imageView = (TintableImageView) view.findViewById(R.id.imageView);
                TextView textView = (TextView) view.findViewById(R.id.textView);

                // Tab positions are fixed: 0 PIP, 1 Filter, 2 Sticker, 3 Bubble Text, 4 Text; any
                // other position throws.
                switch (adapterPosition) {
                    case 0:

                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_pip));
                        textView.setText("PIP");
                        break;
                    case 1:

                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                        textView.setText("Filter");
                        break;
                    case 2:

                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        textView.setText("Sticker");
                        break;
                    case 3:

                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_bubble));
                        textView.setText("Bubble Text");
                        break;
                    case 4:

                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
                        textView.setText("Text");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + adapterPosition);
                }
                return view;
            }
        });
        // The five identical pages only give the tab strip its count, so a new tab needs a page
        // here plus a case in both switches.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyStickerFragment.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPagerBottom.setAdapter(adapter);
        viewPagerBottomTab.setViewPager(viewPagerBottom);
        viewPagerBottom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

                // showPanels takes (pip, sticker, filter, bubble text), so tab 1 (Filter) passes
                // VISIBLE third and tab 2 (Sticker) passes it second.
                switch (i)
                {
                    case 0: {
                        showPanels(AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE,AppUtils.GONE);
                        break;
                    }
                    case 1: {
                        showPanels(AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE);
                        break;
                    }
                    case 2: {
                        showPanels(AppUtils.GONE, AppUtils.VISIBLE, AppUtils.GONE,AppUtils.GONE);
                        break;
                    }
                    case 3:
                        showPanels(AppUtils.GONE, AppUtils.GONE, AppUtils.GONE, AppUtils.VISIBLE);
                        break;

                    case 4:
                    {
                        // The Text tab opens the full text panel. Unless a text edit is in
                        // progress, it clears the editor and the selection, so the next apply
                        // creates a new sticker.
                        textFullLayout.setVisibility(View.VISIBLE);
                        if (!StickerView.textEditing) {
                            TextKeyboardFragment.resetEditText(textEditText, activity);
                            selectedTextSticker = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets up the text editor panel: the edit field, four option tabs and the operation listener
     * of the text sticker view. It must run after initViews, which binds stickerView.
     */
    private void setupTextTabs()
    {

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        textEditText = (EditText) findViewById(R.id.addTxtEditText);
        textFullLayout = (LinearLayout) findViewById(R.id.textFullLayout);


        ViewGroup tabTextSticker = (ViewGroup) findViewById(R.id.tabTextSticker);
        View tabTextStickerView = LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tabTextSticker, false);
        tabTextSticker.addView(tabTextStickerView);

        textPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout viewpagerTab = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);
        textPager.setPagingEnabled(false);
        viewpagerTab.setDividerColors(ContextCompat.getColor(activity, R.color.divider_color));

        final LayoutInflater inflater = LayoutInflater.from(viewpagerTab.getContext());
        viewpagerTab.setCustomTabView(new SmartTabLayout.TabProvider()
        {
            @Override
            public View createTabView(ViewGroup viewGroup, int i, PagerAdapter pagerAdapter)
            {
                View tabItem = inflater.inflate(R.layout.custom_tab_text_sticker_layout, viewGroup, false);
                TintableImageView tabIcon = (TintableImageView) tabItem.findViewById(R.id.imgIcon);
                switch (i)
                {
                    case 0: {
                        tabIcon.setImageResource(R.drawable.btn_keyboard);
                        break;
                    }
                    case 1: {
                        tabIcon.setImageResource(R.drawable.btn_font_style);
                        break;
                    }
                    case 2: {
                        tabIcon.setImageResource(R.drawable.btn_font_color);
                        break;
                    }
                    case 3: {
                        tabIcon.setImageResource(R.drawable.btn_font_adjust);
                        break;
                    }
                    default:
                        throw new IllegalStateException("Invalid position: " + i);
                }
                return tabItem; }
        });

        FragmentPagerItemAdapter stickerPagerAdapter;
        FragmentPagerItems pages = new FragmentPagerItems(activity);

        // All four pages use TextKeyboardFragment; the tab position alone picks the icon and
        // decides the keyboard behaviour below.
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextKeyboardFragment.class));
        stickerPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        textPager.setAdapter(stickerPagerAdapter);
        viewpagerTab.setViewPager(textPager);
        // Page 1 is selected before the change listener is attached, so this first move does not
        // show or hide the keyboard.
        textPager.setCurrentItem(1, true);
        textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
            @Override
            public void onPageSelected(int position) {
                // Only page 0 (the keyboard tab) shows the soft keyboard; moving to any other page
                // hides it.
                if (position == 0)
                {
                    TextKeyboardFragment.showKeyboard(inputMethodManager, textEditText);
                } else
                {
                    TextKeyboardFragment.hideKeyboard(inputMethodManager, textEditText);
                }
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener()
        {
            @Override
            public void onStickerAdded(Sticker sticker) {}

            @Override
            public void onStickerClicked(Sticker sticker)
            {
                if (sticker instanceof TextSticker)
                {
                    // A single click on a text sticker only raises it above the others and
                    // redraws.
                    stickerView.bringToFront(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker)
            {
                if (sticker instanceof TextSticker)
                {
                    // A double tap copies the sticker's text, typeface, color and alpha into the
                    // editor and makes it selectedTextSticker, so the next apply updates this
                    // sticker rather than adding one.
                    selectedTextSticker = (TextSticker)sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    textEditText.setText(selectedTextSticker.getText().toString());
                    textEditText.setTypeface(selectedTextSticker.getTypeface());
                    textEditText.setTextColor(selectedTextSticker.getTextColor());
                    textEditText.getPaint().setAlpha(selectedTextSticker.getAlpha());
                    textPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onStickerUnselected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // When a text sticker loses selection, the editor forgets it and the next
                    // apply creates a new sticker.
                    selectedTextSticker = null;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {}
        });
    }

    /**
     * Installs the toolbar as the action bar with a back arrow; the home press is routed to
     * onBackPressed in onOptionsItemSelected.
     */
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("PIP");

    }

    /**
     * Scans the first imageCount paths and returns the first match; when no path matches it
     * returns 0, so an unknown path maps to the first image.
     */
    private int indexOfPath(String path) {
        for (int i = 0; i < imageCount; i++) {
            if (imagePaths.get(i).equals(path)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the display height in pixels from the window's default display metrics.
     */
    private int getScreenHeight(Activity ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels, or 0 when that resource cannot
     * be found.
     */
    private int getStatusBarHeight(Context ctx) {
        int result = 0;
        Resources res = ctx.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Loads the current PIP's record, the PIP, filter and bubble lists, and decodes every selected
     * image, then builds the frame. It needs imageCount and imagePaths from initViews.
     */
    private void loadPipImages(){

        ImageIndex db = new ImageIndex(activity);

        PIP currentPip=db.getPip(pipName);

        int id = currentPip.getId();

        pipType = currentPip.getType();

        // getIdentifier returns 0 when no layout has this name, and inflatePipLayout inflates
        // whatever id is stored here.
        pipLayoutId = this.getResources().getIdentifier(pipName,"layout",getPackageName());

        pipImageUrl = currentPip.getImage();

        pipList.clear();

        // The list holds PIPs for the current image count, and the adapter is given the current
        // PIP's id.
        pipList = db.getPipList(imageCount);

        pipAdapter = new PipAdapter(activity, pipList,id);
        pipRecycler.setAdapter(pipAdapter);
        pipAdapter.notifyDataSetChanged();

        // The database is closed only after both the single PIP and the list have been read.
        db.close();

        filterList = CollageUtils.getFilters();
        filterAdapter = new FilterAdapter(activity, filterList);
        filterRecycler.setAdapter(filterAdapter);
        bubbleTexts = CollageUtils.getBubbleTexts();
        bubbleTextAdapter=new BubbleTextAdapter(activity,bubbleTexts);
        bubbleTextRecycler.setAdapter(bubbleTextAdapter);

        // One GPUImage instance is shared; every caller sets its filter right before taking a
        // filtered bitmap.
        gpuImageHelper = new GPUImage(activity);

        Bitmap tmpImg;
        bitmaps = new ArrayList<>(imageCount);
        // Each path is compressed to a bitmap in order, so bitmaps.get(i) belongs to
        // imagePaths.get(i).
        for (int i = 0; i < imageCount; i++) {
            try {
                Compressor compressor = new Compressor(activity);
                compressor.setQuality(0);
                tmpImg = compressor.compressToBitmap(new File(imagePaths.get(i)));
                bitmaps.add(tmpImg);
            } catch (Exception e) {
                e.printStackTrace();
                // An image that cannot be read leaves its place blank, so the others keep theirs.
                bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            }
        }

        // The background is made from a mutable copy of the first image, then processed.
        baseBitmap = BitmapUtils.toMutableBitmap(bitmaps.get(0));

        // Devices at API 17 or above use processBitmap; older ones use processBitmapLegacy.
        if (Build.VERSION.SDK_INT >= 17) {
            baseBitmap = BitmapUtils.processBitmap(baseBitmap, activity);
        } else {
            baseBitmap = BitmapUtils.processBitmapLegacy(baseBitmap);
        }

        // Inflation comes last because it needs pipLayoutId, pipImageUrl, bitmaps and baseBitmap,
        // all set above.
        inflatePipLayout();

    }

    /**
     * Requests an interstitial ad once at start-up. showAdThenShare checks isLoaded before showing
     * it, and closing the ad opens the share screen.
     */
    private void setupInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_pip_screen_interstitial_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener()
        {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                try {
                    Intent intent = new Intent(activity, PhotoShareActivity.class);
                    intent.putExtra(AppUtils.KEY_IMAGE_PATH,savedImagePath);
                    startActivity(intent);
                } catch ( Exception e) {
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

    /**
     * Opens the image picker for a single replacement image; request code 259 is matched in
     * onActivityResult.
     */
    private void pickImageForPip(){
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        intent.putExtra("noOfImage","1");
        intent.putExtra("secondarySelection",true);
        startActivityForResult(intent, 259);
    }

    /**
     * Inflates the chosen PIP layout into mainFrameLayout, sizes the capture area once layout is
     * known, and fills each slot with its mask, bitmap and path tag. Calling it again (from
     * onPipClick) resets per-slot rotation and filter state.
     */
    private void inflatePipLayout ()
    {
        //Inflate the PIP selected

        pipView = getLayoutInflater().inflate(pipLayoutId,mainFrameLayout,false);
        // Views are only added here, so onPipClick clears mainFrameLayout before calling in again.
        mainFrameLayout.addView(pipView);
        backImage = (ImageView) pipView.findViewById(R.id.backImage);


        // layout is not ready when you try to get the height or width,
        // so the size is computed once the layout pass has finished
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself so the size is computed once per inflate. Pixels
                // become dp by dividing by density; e.g. 1080x1500 px at density 3 gives 360x500
                // dp.
                topLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidthDp = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                viewHeightDp = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);

                // Type 0 is square on the shorter side (360x360 dp in the example), type 1 uses
                // the full height with width = height/1.5 (500 and 333 dp), and type 2 uses the
                // full width with height = width/1.31 (360 and 274 dp). Other types keep the
                // previous values.
                if (pipType == 0) {
                    if ((viewWidthDp >= viewHeightDp)) {
                        pipWidth = viewHeightDp;
                        pipHeight = viewHeightDp;
                    } else {
                        pipWidth = viewWidthDp;
                        pipHeight = viewWidthDp;
                    }
                } else if (pipType == 1) {
                    pipHeight = viewHeightDp;
                    pipWidth = (int) (pipHeight / 1.5);
                } else if (pipType == 2) {
                    pipWidth = viewWidthDp;
                    pipHeight = (int) (pipWidth / 1.31);
                }
                // Resetting the PIP layout according to the pip class
                int pip_width =(int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        pipWidth, activity.getResources().getDisplayMetrics()
                );
                // The dp sizes are turned back into pixels for captureLayout; e.g. 360 dp at
                // density 3 is 1080 px.
                int pip_height =(int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        pipHeight, activity.getResources().getDisplayMetrics()
                );
                pipLayoutParams = new RelativeLayout.LayoutParams(pip_width, pip_height);
                captureLayout.setLayoutParams(pipLayoutParams);
            }
        });

        // The arrays are recreated on every inflate, so after a PIP switch each slot starts
        // unrotated with filter position 0.
        rotations = new int[imageCount];
        shapeImageViews = new PorterShapeImageView[imageCount];
        filterIndexes = new int[imageCount];

        for (int i = 0; i < imageCount; i++)
        {
            // Slot i is bound through touchIds[i], so the layout must contain a view with that id
            // for every image.
            rotations[i] = 0;
            filterIndexes[i] = 0;

            //attaching i imageview to XML
            shapeImageViews[i] = (PorterShapeImageView) pipView.findViewById(touchIds[i]);
        }

        mainImageView = (ImageView) pipView.findViewById(R.id.mainImage);
        // The PIP overlay image comes from the stored URL through Glide, while backImage shows the
        // processed base bitmap.
        Glide.with(activity).load(pipImageUrl).into(mainImageView);
        backImage.setImageBitmap(baseBitmap);
        String directoryPath  = PreferenceStore.getString(activity, "PipPath");
        String iconPath;
        // Add PIP images to relevant layouts
        for (int i = 0; i < imageCount; i++)
        {
            // The mask file is found by name in the PipPath folder; e.g. PIP "pip_1_1" slot 0
            // loads "pip_1_1_s1.png".
            iconPath = directoryPath + File.separator + pipName + "_s" + (i + 1) + ".png";
            shapeImageViews[i].setShape(Drawable.createFromPath(iconPath));
            shapeImageViews[i].setImageBitmap(bitmaps.get(i));
            // The tag carries the image path, which the drop handler uses with indexOfPath to find
            // the slot's position in the lists.
            shapeImageViews[i].setTag(imagePaths.get(i));
            shapeImageViews[i].setOnClickListener(this);
            Log.i("PIPActivity", "ShapePath - " + iconPath);

        }
        // New slot views need their long-press and drag listeners wired again.
        setupDragListeners();
    }

    /**
     * Applies the text editor to the sticker view: it edits selectedTextSticker or adds a new
     * TextSticker, builds an optional background drawable from TextKeyboardFragment's static
     * settings, and then closes the text panel.
     */
    public void addTextSticker(View view)
    {
        // The helper background view is sized to the edit field so that the background drawn below
        // matches the text's size; it is set back to wrap content afterwards.
        View backgroundView = findViewById(R.id.viewBG);
        String text = textEditText.getText().toString();
        int width = textEditText.getMeasuredWidth();
        int height = textEditText.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        backgroundView.setLayoutParams(layoutParams);
        backgroundView.requestLayout();
        // With empty text no sticker is created or changed, but the panel still closes below.
        if (!textEditText.getText().toString().equals("")) {
            if (selectedTextSticker != null) {
                selectedTextSticker.setText(text);
                selectedTextSticker.setTypeface(textEditText.getTypeface());
                selectedTextSticker.setTextColor(textEditText.getCurrentTextColor());
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                // Without an enabled background, the sticker keeps the transparent drawable.
                if (TextKeyboardFragment.backgroundEnabled) {
                    Bitmap cacheBitmap;
                    // Background type 0 tints the stroke_rect drawable with backgroundValue; any
                    // other type treats backgroundValue as a drawable resource and tiles it.
                    if (TextKeyboardFragment.backgroundType == 0) {
                        Drawable cacheDrawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        cacheDrawable.setColorFilter(new LightingColorFilter(TextKeyboardFragment.backgroundValue, TextKeyboardFragment.backgroundValue));
                        // Intrinsic sizes of 0 or less are raised to 1 so Bitmap.createBitmap gets
                        // valid sizes.
                        int w = cacheDrawable.getIntrinsicWidth();
                        if (w <= 0) {
                            w = 1;
                        }
                        int h = cacheDrawable.getIntrinsicHeight();
                        if (h <= 0) {
                            h = 1;
                        }
                        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(cacheBitmap);
                        cacheDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        cacheDrawable.draw(canvas);
                        // The small rendered shape is stretched to the edit field's measured width
                        // and height.
                        Bitmap bitmap = Bitmap.createScaledBitmap(cacheBitmap, width, height, true);
                        drawable = new BitmapDrawable(getResources(), bitmap);
                        // Opacity is a percentage turned into 0–255 alpha; e.g. 40 gives round(0.4
                        // × 255) = 102.
                        drawable.setAlpha(Math.round((((float) TextKeyboardFragment.backgroundOpacity) / 100.0f) * 255.0f));
                    } else {
                        // The tiled bitmap is set as the helper view's background and that view is
                        // drawn into a bitmap of the text size, which becomes the sticker's
                        // background.
                        cacheBitmap = BitmapFactory.decodeResource(this.getResources(), TextKeyboardFragment.backgroundValue);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), cacheBitmap);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                        backgroundView.setBackgroundDrawable(bitmapDrawable);
                        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(mutableBitmap);
                        backgroundView.layout(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getRight(), backgroundView.getBottom());
                        backgroundView.draw(c);
                        drawable = new BitmapDrawable(getResources(), mutableBitmap);
                        drawable.setAlpha(Math.round((((float) TextKeyboardFragment.backgroundOpacity) / 100.0f) * 255.0f));
                    }
                }
                // On an existing sticker, shadow, alpha and fit are applied after the background
                // so fitText works on the updated text.
                selectedTextSticker.setDrawable(drawable);
                selectedTextSticker.setShadow(TextKeyboardFragment.shadowRadius,TextKeyboardFragment.shadowDx,TextKeyboardFragment.shadowDy,TextKeyboardFragment.shadowColor);
                // The alpha comes from the edit field's paint, which onStickerDoubleTapped set
                // from this sticker.
                selectedTextSticker.setAlpha(textEditText.getPaint().getAlpha());
                selectedTextSticker.fitText();
            } else {
                // A new sticker uses the same background rules, with one alpha step after either
                // background type.
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                Bitmap cacheBitmap;
                if (TextKeyboardFragment.backgroundEnabled) {
                    if (TextKeyboardFragment.backgroundType == 0) {
                        Drawable cacheDrawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        cacheDrawable.setColorFilter(new LightingColorFilter(TextKeyboardFragment.backgroundValue, TextKeyboardFragment.backgroundValue));
                        int w = cacheDrawable.getIntrinsicWidth();
                        if (w <= 0) {
                            w = 1;
                        }
                        int h = cacheDrawable.getIntrinsicHeight();
                        if (h <= 0) {
                            h = 1;
                        }
                        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(cacheBitmap);
                        cacheDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        cacheDrawable.draw(canvas);
                        Bitmap bitmap = Bitmap.createScaledBitmap(cacheBitmap, width, height, true);
                        drawable = new BitmapDrawable(getResources(), bitmap);
                    } else {
                        cacheBitmap = BitmapFactory.decodeResource(getResources(), TextKeyboardFragment.backgroundValue);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), cacheBitmap);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        backgroundView.setBackgroundDrawable(bitmapDrawable);
                        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(mutableBitmap);
                        backgroundView.layout(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getRight(), backgroundView.getBottom());
                        backgroundView.draw(c);
                        drawable = new BitmapDrawable(getResources(), mutableBitmap);
                    }
                    drawable.setAlpha(Math.round((((float) TextKeyboardFragment.backgroundOpacity) / 100.0f) * 255.0f));
                }

                // The sticker is added to the view first and becomes selectedTextSticker, so the
                // style calls below apply to it and later applies edit it.
                textSticker = new TextSticker(activity);
                textSticker.setDrawable(drawable);
                textSticker.setText(text);
                textSticker.fitText();
                stickerView.addSticker(textSticker);
                selectedTextSticker = textSticker;
                // The chosen typeface is used only when one has been picked; otherwise the sticker
                // keeps its default.
                if (TextKeyboardFragment.selectedTypeface != null) {
                    selectedTextSticker.setTypeface(TextKeyboardFragment.selectedTypeface);
                }
                selectedTextSticker.setShadow(TextKeyboardFragment.shadowRadius,TextKeyboardFragment.shadowDx,TextKeyboardFragment.shadowDy,TextKeyboardFragment.shadowColor);
                // The text color is set only for color type 0; other types leave the sticker's
                // default color.
                if (TextKeyboardFragment.textColorType == 0) {
                    selectedTextSticker.setTextColor(TextKeyboardFragment.textColor);
                }
                // Text opacity uses the same percent-to-alpha rule as the background; e.g. 100
                // gives 255.
                selectedTextSticker.setAlpha(Math.round((((float) TextKeyboardFragment.textOpacity) / 100.0f) * 255.0f));
            }
            stickerView.invalidate();
            // Setting textEditing keeps the Text tab from clearing the editor and the selection
            // when it is opened again.
            StickerView.textEditing = true;
            backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            backgroundView.requestLayout();
        }
        // The keyboard is hidden only when the keyboard page was showing, and the pager goes back
        // to page 1 so the panel reopens there.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.startAnimation(slideDownAnim);
            textFullLayout.setVisibility(View.GONE);
            if (textPager.getCurrentItem() == 0) {
                TextKeyboardFragment.hideKeyboard(inputMethodManager, textEditText);
            }
            textPager.setCurrentItem(1);
        }

    }

    /**
     * Sets up the separate bubble sticker view and its listener: clicking a bubble reopens the
     * text and color dialog for it, and deleting one removes it from the view.
     */
    public void setupStickerView()
    {
        bubbleStickerView = (StickerView) findViewById(R.id.bubble_sticker_view);
        bubbleStickerView.setBackgroundColor(Color.WHITE);
        bubbleStickerView.setLocked(false);
        bubbleStickerView.setConstrained(true);
        bubbleTextSticker = new com.valrivex.editor.collage.maker.Stickerview.TextSticker(this);
        bubbleTextSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        bubbleTextSticker.setTextColor(Color.BLACK);
        bubbleTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        bubbleTextSticker.fitText();

        // Clicking a text bubble makes it current and opens the color dialog; the dialog callback
        // puts back the bubble's own drawable with the new text and color.
        bubbleStickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener()
        {
            @Override
            public void onStickerUnselected(Sticker sticker)
            {
                if (sticker instanceof com.valrivex.editor.collage.maker.Stickerview.TextSticker)
                {
                    currentBubbleSticker = null;
                    bubbleStickerView.invalidate();
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker){}

            @Override
            public void onStickerClicked(Sticker sticker)
            {
                if (sticker instanceof com.valrivex.editor.collage.maker.Stickerview.TextSticker) {
                    currentBubbleSticker = (com.valrivex.editor.collage.maker.Stickerview.TextSticker) sticker;
                    final Drawable iconDrawable = currentBubbleSticker.getDrawable();
                    TextColorDialog.newInstance(PIPActivity.this).setOnTextColorPickedListener(new TextColorDialog.OnTextColorPickedListener() {
                        @Override
                        public void onTextColorPicked(String text, int color) {
                            // The null check skips the edit when the bubble was unselected while
                            // the dialog was open.
                            if (currentBubbleSticker != null) {
                                currentBubbleSticker.setDrawable(iconDrawable);
                                currentBubbleSticker.setText(text);
                                currentBubbleSticker.setTextColor(color);
                                currentBubbleSticker.fitText();
                            }
                            bubbleStickerView.invalidate();
                        }
                    });
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker){}

            @Override
            public void onStickerDeleted(Sticker sticker)
            {
                // Deletion removes the sticker from the bubble view and redraws.
                if (sticker instanceof com.valrivex.editor.collage.maker.Stickerview.TextSticker) {
                    bubbleStickerView.remove(sticker);
                    bubbleStickerView.invalidate();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker){}


            @Override
            public void onStickerZoomFinished(Sticker sticker){}
        });
    }

    /**
     * Slides the panel area up and applies the four visibilities. The argument order is pip,
     * sticker, filter, bubble text, which differs from the tab order.
     */
    public void showPanels(int showPip, int showSticker, int showFilter, int showTextSticker)
    {
        pipListLayout.startAnimation(slideUpAnim);
        pipListLayout.setVisibility(View.VISIBLE);
        pipLayout.setVisibility(showPip);
        stickerLayout.setVisibility(showSticker);
        filterLayout.setVisibility(showFilter);
        bubbleTextLayout.setVisibility(showTextSticker);
    }

    /**
     * Shows a non-cancelable "Showing ADS..." dialog for 1000 ms, then dismisses it and shows the
     * interstitial; sharing continues in onAdClosed.
     */
    public void showAdThenShare() {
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

    /**
     * Downloads the current category's sticker zip to downloadZipPath, reporting percent progress
     * in the dialog, and starts the unzip when the copy succeeds.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, Void>
    {
        int contentLength;
        /**
         * running is written on the UI thread by cancelDownload and read in the background loop,
         * hence volatile.
         */
        private volatile boolean running = true;
        /**
         * The empty default means "no download happened": a zero or unknown length leaves it "",
         * and onPostExecute then shows the failure message.
         */
        String result="";

        @Override
        protected Void doInBackground(Void... params)
        {
            // A category whose name appears in getStickerNameIds is stored in the shared
            // "stickers" folder; any other name gets a folder of its own name under the app's
            // files directory.
            String directoryName = categoryName;
            String installDirectory = "stickers";
            for (int i = 0; i < CollageUtils.getStickerNameIds().size(); i++) {
                if (directoryName.equals(((NameID) CollageUtils.getStickerNameIds().get(i)).getName())) {
                    directoryName = installDirectory;
                    break;
                }
            }

            stickerDir = new File(getFilesDir() + "", directoryName + "");
            if (!stickerDir.exists()) {
                stickerDir.mkdir();
            }

            try
            {
                // The zip file is named after categoryName, and the URL is passed through
                // ServerSetting.url before it is opened.
                URL url = new URL(ServerSetting.url("http://downloads.example/ARM/app/ValriVex/StickersZip/" + (categoryName) + ".zip"));

                Log.d("DownloadUrl", "" + url);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                contentLength = connection.getContentLength();
                Log.d("lenghtOfFile", "" + contentLength);
                // A content length of 0 or -1 skips the copy, so the percentage below never
                // divides by zero.
                if (contentLength>0)
                {
                    // download the file
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(downloadZipPath))
                    {
                        byte data[] = new byte[1024];

                        long total = 0;
                        int count;

                        // Cancel stops the copy at the next chunk.
                        while (running && (count = input.read(data)) != -1)
                        {
                            // Progress is the integer percent of bytes copied; e.g. 51200 of
                            // 204800 bytes gives 25.
                            total += count;
                            // publishing the progress....
                            publishProgress((int)(total*100/contentLength));
                            output.write(data, 0, count);
                        }
                    }
                    // result becomes "true" only after the stream finishes or the loop stops on
                    // cancel; any exception sets "false".
                    result="true";

                }
            }
            catch (Exception e)
            {
                result="false";
            }
            return null;
        }

        /**
         * A cancelled task skips onPostExecute, so it is called here; with running cleared, it
         * takes the dismiss branch.
         */
        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            onPostExecute(aVoid);
        }
        @Override
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);


            // Both outcomes of an uncancelled download show the Done panel; a failure also changes
            // its message text.
            if (running)
            {
                if (result.equalsIgnoreCase("true"))
                {
                    cancelText.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    cancelText.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    downloadedText.setText("Some Issue In Download! Try Again.");
                }
            }
            else
            {
                AppUtils.dismissDialog(progressDialog);
                blurLayout.setVisibility(View.GONE);
            }
            // Unzipping starts only for an uncancelled, successful download, and stickerDir must
            // be set by then.
            if (running && result.equalsIgnoreCase("true"))
            {
                try {
                    startDownloadAndUnzip();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            // values[0] is the percentage from doInBackground, shown on the bar and as text.
            super.onProgressUpdate(values);
            // Update the progress bar
            progressBar.setProgress(values[0]);
            progressText.setText("" + values[0] + " %");
        }

        /**
         * Clears the flag that the copy loop checks before each chunk.
         */
        public void cancelDownload()
        {
            running = false;
        }

        /**
         * Runs when execute is called, turning the bar determinate for the percent updates.
         */
        @Override
        protected void onPreExecute() {
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }

    /**
     * Unpacks the downloaded zip in the background and then reloads the current category, which
     * shows the new stickers or the download prompt again.
     */
    private class UnzipTask extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected void onPostExecute(Boolean result)
        {
            // The category is reloaded whatever the result, so a failed unzip shows the download
            // prompt again.
            loadStickerCategory(categoryIndex);
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            // params[0] is the zip file and params[1] the destination folder, which must end with
            // a separator.
            String filePath = params[0];
            String destinationPath = params[1];

            try
            {
                ZipExtractor zipExtractor = new ZipExtractor(filePath, destinationPath);
                zipExtractor.extract();

            } catch (Exception e) {

                return false;

            }
            return true;
        }
    }

    /**
     * Extracts every entry of a zip file into a target folder, creating folders as needed and
     * logging errors instead of throwing.
     */
    public class ZipExtractor
    {
        private String zipPath;
        private String targetDir;

        public ZipExtractor(String file, String destination)
        {
            zipPath = file;
            targetDir = destination;
            // The target folder is created up front, so entries can be written into it straight
            // away.
            ensureDirectory("");
        }
        private void ensureDirectory(String directory)
        {
            // Paths are joined by plain concatenation, so targetDir must end with a separator;
            // startDownloadAndUnzip appends "/".
            File newDir = new File(targetDir + directory);
            if (!newDir.isDirectory())
            {
                newDir.mkdirs();
            }
        }

        public void extract()
        {
            try (ZipInputStream zipFile = new ZipInputStream(new FileInputStream(zipPath)))
            {
                // Entries are read one after another until getNextEntry returns null.
                for (ZipEntry entry; (entry = zipFile.getNextEntry()) != null; ) {
                    Log.v("Decompress", "Unzipping " + entry.getName());
                    File file = new File(targetDir, entry.getName());
                    // skip entries that would land outside the target directory
                    if (!file.getCanonicalPath().startsWith(targetDir)) {
                        Log.d("SecurityException","");
                        continue;
                    }
                    // Directory entries only create folders; file entries are copied in 8192-byte
                    // chunks.
                    if (entry.isDirectory()) {
                        ensureDirectory(entry.getName());
                    }
                    else {
                        // The output path is targetDir plus the entry name, the same location
                        // checked above through File.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(targetDir + entry.getName())) {
                            byte[] buffer = new byte[8192];
                            for (int len; (len = zipFile.read(buffer)) != -1; )
                                fileOutputStream.write(buffer, 0, len);
                        }
                        zipFile.closeEntry();
                    }
                }
                zipFile.close();
            } catch ( Exception e ) {
                Log.e("Decompress", "unzip", e);
            }
        }
    }

    /**
     * Unzips the shared zip file into the folder created by the download; the trailing "/" is
     * required by ZipExtractor's path joining.
     */
    public void startDownloadAndUnzip() throws IOException {
        new UnzipTask().execute(downloadZipPath, stickerDir.getCanonicalPath() + "/");
    }


    /**
     * Lets any slot be long-pressed and dropped on another slot to swap their images, paths, tags
     * and filter positions; it is called for each new set of slot views.
     */
    public void setupDragListeners()
    {

        int index=0;
        while( index < shapeImageViews.length )
        {
            // The dragged view itself is passed as local state, which the drop handler reads to
            // find the source slot.
            shapeImageViews[index].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view)
                {
                    ClipData data = ClipData.newPlainText("test","drag:");

                    view.startDrag(
                            data,
                            new DragShadowBuilder(view),
                            view,
                            0);

                    return true;
                }
            });

            shapeImageViews[index].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    PorterShapeImageView innerImageView;
                    PorterShapeImageView dragView;
                    String path, path1, indexString;
                    Bitmap bitmap;
                    int index, index1;
                    switch (dragEvent.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // A view refuses a drag that started from itself, so dropping an image
                            // on its own slot has no effect.
                            return ((PorterShapeImageView) view)!=((PorterShapeImageView) dragEvent.getLocalState());

                        case DragEvent.ACTION_DRAG_ENTERED:
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            return true;
                        // The receiving view is dragView and the source is innerImageView; each
                        // takes the other's path and image.
                        case DragEvent.ACTION_DROP:
                            dragView = (PorterShapeImageView) view;
                            innerImageView = (PorterShapeImageView) dragEvent.getLocalState();
                            path = dragView.getTag().toString();
                            path1 = innerImageView.getTag().toString();

                            Log.i("TagPosition","path-"+indexOfPath(path)+" path1-"+indexOfPath(path1));

                            dragView.setTag(path1);
                            innerImageView.setTag(path);

                            // The indexes come from imagePaths, which is not yet swapped; e.g. if
                            // slot A shows path p at 0 and slot B shows q at 1, then index = 0 and
                            // index1 = 1, A gets bitmap 1 and B gets bitmap 0.
                            index = indexOfPath(path);
                            index1 = indexOfPath(path1);

                            // While a filter is active, each bitmap is shown with its own stored
                            // filter position, and the helper's filter is reset before each call.
                            if (filterIndex != 0) {
                                gpuImageHelper.setFilter(CollageUtils.createGpuFilter(activity, filterIndexes[index1]));
                                dragView.setImageBitmap(gpuImageHelper.getBitmapWithFilterApplied(bitmaps.get(index1)));

                                gpuImageHelper.setFilter(CollageUtils.createGpuFilter(activity, filterIndexes[index]));
                                bitmap = gpuImageHelper.getBitmapWithFilterApplied(bitmaps.get(index));
                            } else {
                                dragView.setImageBitmap(bitmaps.get(index1));
                                bitmap = bitmaps.get(index);
                            }

                            innerImageView.setImageBitmap(bitmap);

                            // Swapping the lists and the filter positions keeps each slot's tag
                            // pointing at the index of its own image.
                            Collections.swap(bitmaps, index, index1);
                            Collections.swap(imagePaths, index, index1);

                            int temp = filterIndexes[index];
                            filterIndexes[index] = filterIndexes[index1];
                            filterIndexes[index1] = temp;

                            // Rotation counts for both swapped paths go back to 0, matched by path
                            // after the swap, on a background thread.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run()
                                {
                                    for (int i = 0; i < imagePaths.size(); i++) {
                                        if (imagePaths.get(i).equals(path) || imagePaths.get(i).equals(path1)) {
                                            rotations[i] = 0;
                                        }
                                    }
                                }
                            });


                            return true;

                        case DragEvent.ACTION_DRAG_ENDED:


                            // When the drop was not accepted, the source view is redrawn from its
                            // own bitmap with its stored filter.
                            if (!dragEvent.getResult())
                            {
                                innerImageView = (PorterShapeImageView) dragEvent.getLocalState();
                                indexString = innerImageView.getTag().toString();
                                gpuImageHelper.setFilter(CollageUtils.createGpuFilter(activity, filterIndexes[indexOfPath(indexString)]));
                                innerImageView.setImageBitmap(gpuImageHelper.getBitmapWithFilterApplied(bitmaps.get(indexOfPath(indexString))));
                            }
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
            });

            index++;
        }

    }


    /**
     * Flips the bitmap horizontally through a -1 x-scale and returns a new bitmap of the same
     * size.
     */
    public Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Replaces the selected slot's bitmap with its mirror, then shows it through the filter the
     * helper had last been given.
     */
    public void mirrorCurrentImage() {
        bitmaps.set(selectedIndex, mirrorBitmap(bitmaps.get(selectedIndex)));

        shapeImageViews[selectedIndex].setImageBitmap(gpuImageHelper.getBitmapWithFilterApplied(bitmaps.get(selectedIndex)));
    }

    /**
     * Records the filter for the selected slot, shows that slot filtered, and filters the
     * background with the same filter.
     */
    @Override
    public void onFilterClick(int position) {
        filterIndex = position;
        filterIndexes[selectedIndex] = position;
        gpuImageHelper.setFilter(CollageUtils.createGpuFilter(activity, filterIndex));
        shapeImageViews[selectedIndex].setImageBitmap(gpuImageHelper.getBitmapWithFilterApplied(bitmaps.get(selectedIndex)));

        // The background is filtered from baseBitmap each time, so filters do not pile up on it.
        backImage.setImageBitmap(gpuImageHelper.getBitmapWithFilterApplied(baseBitmap));
    }

    /**
     * Opens the text and color dialog for the bubble at this position; on confirm, a new bubble
     * sticker with that drawable, text and color is added and made current.
     */
    @Override
    public void onBubbleClick(final int pos){
        final Drawable iconDrawable = ContextCompat.getDrawable(this, bubbleTexts.get(pos).getThumb());
        TextColorDialog.newInstance(PIPActivity.this).setOnTextColorPickedListener(new TextColorDialog.OnTextColorPickedListener() {
            @Override
            public void onTextColorPicked(String text, int color) {
                // This local stickerView is the bubble sticker view and hides the static text
                // sticker view field.
                StickerView stickerView = bubbleStickerView;
                com.valrivex.editor.collage.maker.Stickerview.TextSticker bubbleSticker = new com.valrivex.editor.collage.maker.Stickerview.TextSticker(PIPActivity.this.getApplicationContext());
                bubbleSticker.setDrawable(iconDrawable);
                bubbleSticker.setText(text);
                bubbleSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                bubbleSticker.setTextColor(color);
                bubbleSticker.fitText();
                stickerView.addSticker(bubbleSticker);
                currentBubbleSticker  = bubbleSticker;
            }
        });
    }

    /**
     * Switches to another PIP layout: the frame is cleared and rebuilt by inflatePipLayout with
     * the same bitmaps and paths, which resets per-slot rotation and filter positions.
     */
    @Override
    public void onPipClick(int position)
    {
        mainFrameLayout.removeAllViews();

        pipName=pipList.get(position).getLayout();
        pipLayoutId = this.getResources().getIdentifier(pipList.get(position).getLayout(),"layout",getPackageName());
        pipList.get(position).getId();
        pipType = pipList.get(position).getType();
        pipImageUrl = pipList.get(position).getImage();
        inflatePipLayout();
    }

    /**
     * Handles the replace-image result. The picked path is read from AppUtils.selectedImagePath
     * rather than from the result intent, and any result other than RESULT_OK returns straight
     * away.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            // Case for when the external image is changed
            case 259:
            {
                // The new path is stored before compressing, so imagePaths changes even if the
                // compress step throws.
                imagePaths.set(selectedIndex, AppUtils.selectedImagePath);

                Bitmap tmpImg;
                try
                {
                    Compressor compressor = new Compressor(activity);
                    compressor.setQuality(0);
                    tmpImg = compressor.compressToBitmap(new File(imagePaths.get(selectedIndex)));

                    shapeImageViews[selectedIndex].setImageBitmap(tmpImg);
                    rotations[selectedIndex] = 0;
                    shapeImageViews[selectedIndex].setTag(imagePaths.get(selectedIndex));
                    bitmaps.set(selectedIndex, tmpImg);
                    // The background is rebuilt from the new image whichever slot was replaced,
                    // and shown unfiltered.
                    baseBitmap = BitmapUtils.toMutableBitmap(tmpImg);
                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        baseBitmap = BitmapUtils.processBitmap(baseBitmap, activity);
                    }
                    else
                    {
                        baseBitmap = BitmapUtils.processBitmapLegacy(baseBitmap);
                    }
                    backImage.setImageBitmap(baseBitmap);
                } catch ( IOException e) {
                    e.printStackTrace();

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the panel area first, then the text panel, and only then asks whether to leave;
     * "Yes" finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (pipListLayout.getVisibility() == RelativeLayout.VISIBLE) {
            pipListLayout.startAnimation(slideDownAnim);
            pipListLayout.setVisibility(RelativeLayout.INVISIBLE);

        } else if(textFullLayout.getVisibility()== View.VISIBLE)
        {
            hideTextPanel();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setMessage(getResources().getString(R.string.alert_save_image));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    finish();

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Only touchImageView1 is handled, and it opens the image menu for slot 0.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.touchImageView1:
                showImageMenu(view, 0);
                break;
        }
    }

    /**
     * The order matters: views are bound before buttons and tabs use them, images are loaded once
     * the recyclers exist, and setupTextTabs runs after the sticker view is bound; the PIP panel
     * is shown last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);

        adDialog = new SpotsDialog(this, "Showing ADS...",R.style.Custom);
        setupToolbar();
        initViews();
        setupButtons();
        setupPipTabs();
        loadPipImages();
        setupStickerView();
        setupInterstitialAd();
        stickerFilters.clear();
        stickerFilters = CollageUtils.getStickerCategories();
        stickerAdapter = new StickerCategoryAdapter(activity, stickerFilters);
        stickerRecycler.setAdapter(stickerAdapter);
        // Resetting the static flag means a new editor starts with no text edit in progress.
        StickerView.textEditing = false;
        setupTextTabs();
        showPanels(AppUtils.VISIBLE, AppUtils.GONE, AppUtils.GONE,AppUtils.GONE);

    }

    /**
     * The toolbar's home arrow behaves like the back key; other items are left unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * The keyboard is hidden only when the text panel is open on its keyboard page, and onResume
     * shows it again under the same condition.
     */
    @Override
    protected void onPause()
    {
        if(textFullLayout.getVisibility()== View.VISIBLE && textPager.getCurrentItem() == 0)
        {
            TextKeyboardFragment.hideKeyboard(inputMethodManager, textEditText);
        }
        super.onPause();
    }

    /**
     * Each resume reloads the PIP list for the current image count and highlights the current
     * PIP's id, replacing the list built in loadPipImages.
     */
    @Override
    protected void onResume() {
        if(textFullLayout.getVisibility()== View.VISIBLE && textPager.getCurrentItem() == 0)
        {
            TextKeyboardFragment.showKeyboard(inputMethodManager, textEditText);
        }
        super.onResume();
        ImageIndex db = new ImageIndex(activity);
        PIP currentPip=db.getPip(pipName);
        pipList.clear();
        pipList = db.getPipList(imageCount);

        pipAdapter = new PipAdapter(this, pipList,currentPip.getId());
        pipRecycler.setAdapter(pipAdapter);
        pipAdapter.notifyDataSetChanged();
        db.close();

    }

    /**
     * Opens a popup for one slot with rotate, mirror (the btnFilter button), change-image and
     * close actions. It hides the panel area, and the popup fills the screen below the status bar.
     */
    public void showImageMenu(View view, int currentIndex)
    {
        selectedIndex = currentIndex;



        pipListLayout.setVisibility(View.GONE);

        EasyDialog quickAction = new EasyDialog(activity);

        quickAction.setLayoutResourceId(R.layout.quickpopup);

        quickAction.setBackgroundColor(this.getResources().getColor(R.color.Popup_BG_Color));

        quickAction.setLocationByAttachedView(view);

        quickAction.setAnimationTranslationShow(1, 1000, -800.0F, 100.0F, -50.0F, 50.0F, 0.0F);

        quickAction.setAnimationAlphaDismiss(400, 1.0F, 0.0F);

        quickAction.setGravity(0);

        quickAction.setTouchOutsideDismiss(true);

        quickAction.setMatchParent(false);

        quickAction.setMarginLeftAndRight(24, 24);

        // The window height is the screen height minus the status bar; e.g. 2340 − 72 = 2268 px,
        // placed at y = 72.
        int height = getScreenHeight(activity);

        int deviceHeight = getStatusBarHeight(getApplicationContext());

        height = height - deviceHeight;

        if (quickAction.getDialog() != null) {

            WindowManager.LayoutParams wmlp = quickAction.getDialog().getWindow().getAttributes();

            wmlp.gravity = Gravity.TOP;

            wmlp.y = deviceHeight;

            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            wmlp.height = height;

            quickAction.getDialog().getWindow().setAttributes(wmlp);

        }

        // The popup is shown only when it is not already showing.
        if (!quickAction.getDialog().isShowing()) {

            quickAction.show();
        }

        if (quickAction.getDialog() != null) {

            LinearLayout btnPicChange = (LinearLayout) quickAction.getDialog().findViewById(R.id.btnPicChange);
            LinearLayout btnClose = (LinearLayout) quickAction.getDialog().findViewById(R.id.btnClose);
            LinearLayout btnFilter = (LinearLayout) quickAction.getDialog().findViewById(R.id.btnFilter);
            LinearLayout btnRotate = (LinearLayout) quickAction.getDialog().findViewById(R.id.btnRotate);

            // Each tap adds 90 to the slot's rotation count, replaces its bitmap with one turned
            // 90 degrees, and redisplays it with the slot's own filter.
            btnRotate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    rotations[selectedIndex] = rotations[selectedIndex] + 90;
                    gpuImageHelper.setFilter(CollageUtils.createGpuFilter(activity, filterIndexes[selectedIndex]));
                    Bitmap image = BitmapUtils.rotateBitmap(bitmaps.get(selectedIndex), 90);
                    bitmaps.remove(selectedIndex);
                    bitmaps.add(selectedIndex, image);
                    shapeImageViews[selectedIndex].setImageBitmap(gpuImageHelper.getBitmapWithFilterApplied(bitmaps.get(selectedIndex)));
                }
            });

            // This button mirrors the selected image instead of picking a filter.
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mirrorCurrentImage();
                }
            });

            // The picker is launched before the popup closes; the replacement is handled in
            // onActivityResult for slot selectedIndex.
            btnPicChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickImageForPip();
                    if (quickAction.getDialog().isShowing()) {
                        quickAction.dismiss();
                    }
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quickAction.dismiss();
                }
            });
        }
    }

    /**
     * Closes the text panel, hiding the keyboard only if it was on the keyboard page, and returns
     * the pager to page 1.
     */
    public void hideTextPanel()
    {
        if(textPager.getCurrentItem()==0) {
            TextKeyboardFragment.hideKeyboard(inputMethodManager,textEditText);
        }
        textFullLayout.startAnimation(slideDownAnim);
        textFullLayout.setVisibility(View.GONE);
        textPager.setCurrentItem(1,true);

    }

    /**
     * Slides the panel area down and hides it.
     */
    public void saveLayout(View view) {
        pipListLayout.startAnimation(slideDownAnim);
        pipListLayout.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Lists the sticker categories with a thumbnail and name, draws a border on the chosen one,
     * and loads that category on tap.
     */
    public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.FilterViewHolder> {

        /**
         * The selected position is kept as a string and parsed on every bind; "-1" matches no row,
         * so no border shows at first.
         */
        String selectedPosition ="-1";
        ArrayList<Filter> filters;
        Context context;

        public StickerCategoryAdapter(Context ctx, ArrayList<Filter> filterList) {
            filters = filterList;
            context = ctx;
        }


        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            View frame = LayoutInflater.from(context).inflate(R.layout.adapter_sticker, parent, false);
            FilterViewHolder holder = new FilterViewHolder(frame);
            return holder;
        }

        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            // The thumbnail is decoded from its resource id on every bind.
            Bitmap bitmap = BitmapFactory.decodeResource(PIPActivity.this.getResources(), filters.get(position).getImgFilterID());
            holder.thumbView.setImageBitmap(bitmap);
            holder.nameText.setText(filters.get(position).getFilterName());

            if (position==Integer.parseInt(selectedPosition))
            {
                holder.borderLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.borderLayout.setVisibility(View.INVISIBLE);
            }
            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping stores the position, loads that category, and refreshes all rows so
                    // only the tapped one shows its border.
                    selectedPosition = String.valueOf(position);
                    loadStickerCategory(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbView;
            RelativeLayout borderLayout;
            TextView nameText;

            public FilterViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.sticker_img);
                borderLayout = (RelativeLayout) itemView.findViewById(R.id.border);
                nameText = (TextView) itemView.findViewById(R.id.txtstickerName);
            }
        }
    }
}
