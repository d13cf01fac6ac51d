/*
 * Lets the user pick images from the device gallery, grouped by MediaStore bucket, and then either
 * returns a single path or opens CollageActivity with the chosen paths. AlbumLoadTask calls
 * loadAlbums on a worker thread to build one Album per bucket. Its onPostExecute then fills the
 * album list, or shows an error dialog when the query gave no cursor. Tapping an album calls
 * loadAlbumImages for that bucket and swaps the list for the image grid. Each image tap appends a
 * path to selectedPaths and updates the "count/max" label, and that label's text is also what
 * enforces the limit. The next button hands selectedPaths on, possibly after an interstitial ad
 * whose close listener finishes the navigation.
 */
package com.valrivex.editor.collage.maker.photo_collage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.Album;
import com.valrivex.editor.collage.maker.model.Image;
import com.valrivex.editor.collage.maker.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Three adapters are nested here and share selectedPaths, selectedCount and selectedCountView with
 * the activity, so picks and deletions made in any of them stay in step.
 */
public class ImageSelectionActivity extends AppCompatActivity {
    /**
     * The column order is fixed: index 0 is the bucket id, 1 the display name, 2 the file path and
     * 3 the image id. Both loaders read by these indexes.
     */
    private final String[] projection = {android.provider.MediaStore.Images.ImageColumns.BUCKET_ID,
        android.provider.MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        android.provider.MediaStore.Images.ImageColumns.DATA, android.provider.MediaStore.Images.ImageColumns._ID};
    /**
     * Filled by loadAlbums and then sorted by name. AlbumListAdapter keeps a reference to this
     * same list, so a list position maps straight to an album.
     */
    ArrayList<Album> albums;
    /**
     * Holds the images of the album now shown. loadAlbumImages refills this object in place, and
     * ImageGridAdapter reads the same list.
     */
    ArrayList<Image> images;
    /**
     * Paths in the order they were picked. Nothing here stops the same path being added twice.
     * SelectedImageAdapter edits this list directly, and it is the list sent to CollageActivity.
     */
    ArrayList<String> selectedPaths;
    /**
     * Set by loadAlbums. AlbumLoadTask.onPostExecute treats null as a failed gallery query.
     */
    Cursor cursor;
    String selectedAlbumName;
    ImageGridAdapter imageGridAdapter;
    AlbumListAdapter albumAdapter;
    SelectedImageAdapter selectedAdapter;
    dmax.dialog.SpotsDialog loadingDialog, adDialog;
    /**
     * selectedCount should match selectedPaths.size(). maxSelection comes from the intent; with 4
     * the label goes from "0/4" up to "4/4", and that text blocks further picks.
     */
    int selectedCount = 0, maxSelection;
    TextView toolbarTitle;
    Button nextButton;
    TextView selectedCountView;
    private AdView bannerAd;
    private FrameLayout adContainer;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    GridView imageGridView;
    ListView albumListView;
    LinearLayout albumLayout, recyclerLayout, selectedImageLayout;
    Animation slideUpAnimation, slideDownAnimation;
    /**
     * Kept as the Context for the anonymous listener classes, where this would mean the listener.
     */
    Activity activity;
    RecyclerView selectedRecyclerView;
    Toolbar toolbar;

    /**
     * The lists are created here, so loaders and adapters can use them before any data arrives.
     */
    public ImageSelectionActivity() {
        albums = new ArrayList<>();
        images = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        activity = this;
    }

    /**
     * Must run after initViews and setupToolbar, because every listener uses views those methods
     * look up.
     */
    private void setupListeners() {
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps the album list for the grid with opposite slide animations and reveals the
                // selected-image strip.
                albumLayout.startAnimation(slideDownAnimation);
                albumLayout.setVisibility(View.GONE);
                imageGridView.startAnimation(slideUpAnimation);
                imageGridView.setVisibility(View.VISIBLE);

                selectedImageLayout.setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.VISIBLE);

                // The position indexes albums directly, which holds because the list adapter wraps
                // this same list in the same order.
                selectedAlbumName = albums.get(position).getAlbumName();
                toolbarTitle.setText(selectedAlbumName);
                // This runs on the main thread, so the bucket query happens while the tap is being
                // handled.
                loadAlbumImages(selectedAlbumName);

            }
        });

        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The limit is read from the label text. For example, with maxSelection 3 and text
                // "3/3", the tap is ignored.
                if (!selectedCountView.getText().equals(maxSelection + "/" + maxSelection)) {
                    selectedCount++;
                    selectedCountView.setText(selectedCount + "/" + maxSelection);
                    selectedPaths.add(images.get(position).path);

                    // The first pick creates and attaches the strip adapter. Later picks only
                    // notify it, since it reads the same selectedPaths list.
                    if (selectedPaths.size() == 1) {
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedRecyclerView.setAdapter(selectedAdapter);
                    } else {
                        selectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label of "0/max" means nothing is selected, so a toast is shown instead.
                String check = "0" + "/" + maxSelection;
                if (!selectedCountView.getText().equals(check)) {
                    // A single-image request returns the path through AppUtils.selectedImagePath with
                    // RESULT_OK. Larger requests go on to CollageActivity instead.
                    if (maxSelection == 1) {
                        // The first path is returned through the shared AppUtils field, and the
                        // caller reads it after RESULT_OK.
                        AppUtils.selectedImagePath = selectedPaths.get(0);
                        setResult(RESULT_OK);
                    } else {
                        // Returns without finishing. The interstitial's onAdClosed listener
                        // launches CollageActivity and finishes instead.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            showInterstitialAd();
                            return;
                        }
                        Intent intent = new Intent(activity, CollageActivity.class);
                        intent.putStringArrayListExtra("selectedImgList", selectedPaths);
                        startActivity(intent);
                    }
                    // Both the single-image branch and the non-ad collage branch finish here.
                    finish();
                } else {
                    Toast.makeText(activity, "Please select image(s)", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews() {
        nextButton = findViewById(com.valrivex.editor.collage.maker.R.id.txtNext);
        // The launching intent must carry extras. "noOfImage" is parsed as a decimal string and
        // falls back to "1" when absent.
        maxSelection = Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1"));

        imageGridView = findViewById(com.valrivex.editor.collage.maker.R.id.gridViewImages);
        albumListView = findViewById(com.valrivex.editor.collage.maker.R.id.listViewAlbumName);
        albumLayout = findViewById(com.valrivex.editor.collage.maker.R.id.llListView);
        selectedImageLayout = findViewById(com.valrivex.editor.collage.maker.R.id.llSelectedImage);
        recyclerLayout = findViewById(com.valrivex.editor.collage.maker.R.id.llRecyclerView);
        selectedRecyclerView = findViewById(com.valrivex.editor.collage.maker.R.id.rvSelectedImage);
        // The selected-image strip scrolls horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedRecyclerView.setLayoutManager(linearLayoutManager);

        selectedCountView = findViewById(com.valrivex.editor.collage.maker.R.id.txtSelectedImgCount);
        // Shows "0/max" at start. The limit checks and the next button compare against this exact
        // format.
        selectedCountView.setText(selectedCount + "/" + maxSelection);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                com.valrivex.editor.collage.maker.R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                com.valrivex.editor.collage.maker.R.anim.slide_down);
    }

    /**
     * The action bar title is blanked so that only the custom txtToolbarTitle view shows text,
     * starting with "ALBUM".
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(com.valrivex.editor.collage.maker.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.valrivex.editor.collage.maker.R.mipmap.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolbarTitle = toolbar.findViewById(com.valrivex.editor.collage.maker.R.id.txtToolbarTitle);
        toolbarTitle.setText("ALBUM");
    }

    /**
     * For example, widthPixels 1080 at density 2.75 gives 392.7, truncated to an ad width of 392
     * dp.
     */
    private AdSize getAdSize() {
        // Use the screen width in dp as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidth = (int) (outMetrics.widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs inside AlbumLoadTask.doInBackground. The query sorts by DATE_ADDED ascending and the
     * loop walks from the last row back, so the newest image of each bucket becomes its cover.
     */
    private void loadAlbums() {
        // Lowers the worker thread's priority so the scan competes less with the UI.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, android.provider.MediaStore.Images.Media.DATE_ADDED);
        if (cursor != null) {
            // Sized to the total image count, which is an upper bound on the number of buckets.
            ArrayList<Album> temp = new ArrayList<>(cursor.getCount());
            HashSet<Long> albumSet = new HashSet<>();
            File file;
            long albumId;
            String albumName;
            String image;
            Cursor cursor1;

            if (cursor.moveToLast()) {
                do {
                    // On interruption it stops early and leaves albums unchanged.
                    if (Thread.interrupted()) {
                        return;
                    }
                    albumId = cursor.getLong(cursor
                            .getColumnIndex(projection[0]));
                    albumName = cursor.getString(cursor
                            .getColumnIndex(projection[1]));
                    image = cursor.getString(cursor
                            .getColumnIndex(projection[2]));
                    // A bucket id is recorded only once an album is actually added. If the newest
                    // file in a bucket is missing, an older row from that bucket can still become
                    // its cover.
                    if (!albumSet.contains(albumId)) {
                        file = new File(image);
                        if (file.exists()) {
                            if (albumName != null) {
                                // A second query per new bucket, filtered by display name,
                                // supplies the photo count.
                                cursor1 = getContentResolver()
                                        .query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                projection,
                                                android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                                                new String[]{albumName},
                                                android.provider.MediaStore.Images.Media.DATE_ADDED);

                                // The count is stored as a String, for example "12", which the
                                // list row later shows as "12 Photos".
                                temp.add(new Album(albumName, image, cursor1.getCount() + ""));
                                albumSet.add(albumId);
                                cursor1.close();
                            }
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            // Clears and refills the existing list instead of replacing it, so any adapter holding
            // it stays valid.
            albums.clear();
            albums.addAll(temp);

            // Sorts case-insensitively, so "beach" comes before "Camera".
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album album1, Album album2) {
                    return album1.getAlbumName().compareToIgnoreCase(album2.getAlbumName());
                }
            });
        }
    }

    /**
     * Before the list is replaced, it collects the ids of images flagged as selected whose files
     * still exist. It then queries the named bucket newest-first, skips missing files and carries
     * each selected flag over by id.
     */
    private void loadAlbumImages(String imageBucket) {

        String name;
        long id;
        File file;
        String path;
        boolean flag;

        Set<Long> selectedImagesId = new HashSet<>();
        if (this.images != null) {
            int size = this.images.size();
            for (int i = 0; i < size; i++) {
                Image image1 = this.images.get(i);
                if (new File(image1.path).exists()) {
                    if (image1.isSelected) {
                        selectedImagesId.add(image1.id);
                    }
                }
            }
        }
        Cursor cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{imageBucket}, android.provider.MediaStore.Images.Media.DATE_ADDED);
        // The list is sized to the row count. Rows whose files are missing are simply not added.
        ArrayList<Image> temp = new ArrayList<>(cursor.getCount());
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                id = cursor.getLong(cursor
                        .getColumnIndex(projection[3]));
                name = cursor.getString(cursor
                        .getColumnIndex(projection[1]));
                path = cursor.getString(cursor
                        .getColumnIndex(projection[2]));
                // The id, not the position, carries the flag across, so order changes in the new
                // query do not lose it.
                flag = selectedImagesId.contains(id);
                file = new File(path);
                if (file.exists()) {
                    temp.add(new Image(id, name, path, flag));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.clear();

        // The shared list is refilled in place, because ImageGridAdapter reads this same object.
        this.images.addAll(temp);
        // When no file in the bucket exists on disk, no new adapter is attached, and the attached
        // one is told that the shared list is now empty.
        if (this.images.size() > 0) {
            // A non-empty result gets a fresh adapter, which makes the grid rebuild its cells from
            // the top.
            imageGridAdapter = null;
            imageGridAdapter = new ImageGridAdapter(activity, images);
            imageGridView.setAdapter(imageGridAdapter);
        } else if (imageGridAdapter != null) {
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The container is made visible only in onAdLoaded, so no empty ad space shows if loading
     * fails.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive banner size.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called only when the intent says no interstitial was shown yet. onAdClosed repeats the
     * CollageActivity launch that the next button skipped, passing the same selectedPaths.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(com.valrivex.editor.collage.maker.R.string.main_screen_interstitial_placement));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent intent = new Intent(activity, CollageActivity.class);
                intent.putStringArrayListExtra("selectedImgList", selectedPaths);
                startActivity(intent);
                finish();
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
     * Does nothing unless an ad is loaded. Otherwise it shows the "Showing Ads..." dialog and,
     * 1000 ms later on the main thread, dismisses it and shows the ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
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
     * With the grid open, back returns to the album list and keeps the current selection. From the
     * album list, the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (imageGridView.getVisibility() == View.VISIBLE) {
            imageGridView.startAnimation(slideDownAnimation);
            imageGridView.setVisibility(View.GONE);
            albumLayout.startAnimation(slideUpAnimation);
            albumLayout.setVisibility(View.VISIBLE);
            toolbarTitle.setText("ALBUM");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * loadingDialog must exist before AlbumLoadTask.execute, because onPreExecute shows it
     * straight away. Listeners are set after execute, but results arrive later on the main thread,
     * so they are in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_image_selection);
        setupToolbar();
        initViews();
        // The style resource is passed to the third-party SpotsDialog together with the message
        // text.
        loadingDialog = (new dmax.dialog.SpotsDialog(this, "Fetch Album...", com.valrivex.editor.collage.maker.R.style.Custom));
        adDialog = (new dmax.dialog.SpotsDialog(this, "Showing Ads...", R.style.Custom));

        new AlbumLoadTask().execute();
        setupListeners();

        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });


        // The banner is created in code and added to ad_view_container, and the container stays
        // hidden until an ad loads.
        adContainer = this.findViewById(R.id.ad_view_container);

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.image_selection_screen_banner_placement));
        adContainer.addView(bannerAd);
        loadBannerAd();
        // The extra defaults to false, so the interstitial is loaded unless the caller says one
        // was already shown.
        if(!getIntent().getBooleanExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN,false))
        {
            loadInterstitialAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On every resume the album list and "ALBUM" title are shown, even if the grid was open before
     * the pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        imageGridView.setVisibility(View.GONE);
        albumLayout.setVisibility(View.VISIBLE);
        toolbarTitle.setText("ALBUM");
    }

    /**
     * Row views are inflated fresh on every call, and neither the recycled view nor the holder is
     * reused. getItem and getItemId both return the position.
     */
    public class AlbumListAdapter extends BaseAdapter {

        ArrayList<Album> albums;
        Context context;

        public AlbumListAdapter(Context context, ArrayList<Album> albums) {

            this.albums = albums;
            this.context = context;
        }


        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            View itemView = LayoutInflater.from(context).inflate(com.valrivex.editor.collage.maker.R.layout.adapter_album_select, parent, false);
            AlbumListAdapter.AlbumViewHolder holder = new AlbumListAdapter.AlbumViewHolder();

            holder.albumImage = itemView.findViewById(com.valrivex.editor.collage.maker.R.id.album_img);
            holder.albumNameView = itemView.findViewById(com.valrivex.editor.collage.maker.R.id.album_name);
            holder.albumCountView = itemView.findViewById(com.valrivex.editor.collage.maker.R.id.album_total);
            holder.albumNameView.setText(albums.get(position).getAlbumName());
            // Glide loads the cover file path and shows broken_image until it is ready or when
            // loading fails.
            com.bumptech.glide.Glide.with(context).load(albums.get(position).getAlbumCover())
                    .placeholder(R.drawable.broken_image)
                    .into(holder.albumImage);
            holder.albumCountView.setText(albums.get(position).getAlbumCount() + " Photos");

            return itemView;
        }

        public class AlbumViewHolder {
            ImageView albumImage;
            TextView albumNameView;
            TextView albumCountView;
        }
    }

    /**
     * Builds one grid cell per image in the shared images list. Each cell's own click listener
     * performs the selection.
     */
    public class ImageGridAdapter extends BaseAdapter {

        ArrayList<Image> images;
        Context context;

        public ImageGridAdapter(Context context, ArrayList<Image> images) {

            this.images = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Like the album rows, each cell is inflated anew and the recycled view is ignored.
            View itemView = LayoutInflater.from(context).inflate(com.valrivex.editor.collage.maker.R.layout.adapter_grid_image, parent, false);
            final ImageGridAdapter.ImageGridViewHolder holder = new ImageGridViewHolder();

            holder.imageView = itemView.findViewById(com.valrivex.editor.collage.maker.R.id.imageView);
            holder.selectedLayout = itemView.findViewById(com.valrivex.editor.collage.maker.R.id.selectedLayout);

            // Uses the same label-text limit check as the grid's item listener. When the limit is
            // reached, the toast is shown instead.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selectedCountView.getText().equals(maxSelection + "/" + maxSelection)) {
                        // Shows the selected overlay on this cell only. It does not read or change
                        // the Image's isSelected field.
                        holder.selectedLayout.setVisibility(View.VISIBLE);
                        selectedCount++;
                        selectedCountView.setText(selectedCount + "/" + maxSelection);
                        selectedPaths.add(images.get(position).path);
                        // Each pick attaches a new strip adapter wrapping the same selectedPaths
                        // list.
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedRecyclerView.setAdapter(selectedAdapter);
                        selectedAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(ImageSelectionActivity.this, "Can't select more than 9 Images", Toast.LENGTH_LONG).show();

                    }
                }
            });
            com.bumptech.glide.Glide.with(context).load(images.get(position).path)
                    .placeholder(R.drawable.broken_image)
                    .into(holder.imageView);

            return itemView;
        }

        public class ImageGridViewHolder {
            ImageView imageView;
            LinearLayout selectedLayout;

        }
    }

    /**
     * Shows selectedPaths in the horizontal strip, and its delete button removes entries from that
     * shared list.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<ImageSelectionActivity.SelectedImageAdapter.SelectedImageViewHolder> {

        ArrayList<String> selectedPaths;
        Context context;

        public SelectedImageAdapter(Context context, ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return selectedPaths != null ? selectedPaths.size() : 0;
        }

        @Override
        public void onBindViewHolder(ImageSelectionActivity.SelectedImageAdapter.SelectedImageViewHolder holder, final int position) {

            com.bumptech.glide.Glide.with(context).load(selectedPaths.get(position))
                    .placeholder(R.drawable.broken_image)
                    .into(holder.imageView);

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is captured when the row is bound. notifyItemRangeChanged
                    // rebinds the rows that follow, so their delete handlers get their new
                    // positions.
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        selectedPaths.remove(position);
                        SelectedImageAdapter.this.notifyItemRemoved(position);
                        notifyItemRangeChanged(position, getItemCount());
                        // Decrements the counter and relabels it, so the next button and the limit
                        // checks see the reduced count.
                        selectedCount--;
                        selectedCountView.setText(selectedCount + "/" + maxSelection);

                    }
                }
            });
        }

        @Override
        public ImageSelectionActivity.SelectedImageAdapter.SelectedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(com.valrivex.editor.collage.maker.R.layout.adapter_selected_image, parent, false);
            return new ImageSelectionActivity.SelectedImageAdapter.SelectedImageViewHolder(view);
        }

        public class SelectedImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            RelativeLayout deleteButton;

            public SelectedImageViewHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(com.valrivex.editor.collage.maker.R.id.imageView);
                deleteButton = (RelativeLayout) v.findViewById(R.id.delete_img);
            }
        }
    }

    /**
     * onPreExecute shows a blocking dialog that cannot be cancelled. doInBackground scans the
     * gallery, and onPostExecute, back on the main thread, shows the result.
     */
    private class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadAlbums();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null cursor means the gallery query failed, and the dialog's only button finishes
            // the activity.
            if (cursor == null) {
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                alertDialog.setMessage(getResources().getString(com.valrivex.editor.collage.maker.R.string.sdcard_error));
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
            } else if (albums != null) {
                // An empty result leaves the list without an adapter, but the title is still
                // reset.
                if (albums.size() > 0) {
                    albumAdapter = new AlbumListAdapter(activity, albums);
                    albumListView.setAdapter(albumAdapter);
                }
                toolbarTitle.setText("ALBUM");
            }
            // Runs in every branch, so the loading dialog never stays up after the task ends.
            AppUtils.dismissDialog(loadingDialog);
        }
    }
}
