/*
 * Lets the user pick one image from the device's MediaStore images, browsing first by album and
 * then by a grid of that album's photos. On creation a background task builds the album list, with
 * one entry per bucket. Each album's cover is its newest existing file, and the list is sorted by
 * name. Tapping an album swaps the list for the image grid and loads that album newest first.
 * Tapping an image replaces selectedPaths with that one path. It then either returns to the caller
 * or saves the path and opens PIPActivity, after an interstitial if one has loaded. A banner ad's
 * container becomes visible only once the banner loads.
 */
package com.valrivex.editor.collage.maker.pip;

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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.Album;
import com.valrivex.editor.collage.maker.model.Image;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import dmax.dialog.SpotsDialog;

public class ImageSelectionActivity extends AppCompatActivity {

    private FrameLayout adContainer;
    private AdView adView;
    GridView gridViewImages;
    ListView albumListView;
    LinearLayout albumLayout;
    Activity activity;
    ArrayList<Album> albums;
    ArrayList<Image> images;
    TextView toolbarTitle;
    Toolbar toolbar;
    AlbumAdapter albumAdapter;
    /**
     * Set from the tapped album's display name; albums are identified by name here, not by bucket
     * id.
     */
    String selectedAlbum;
    /**
     * Column order matters because the loaders read by index: 0 is the bucket id, 1 the bucket
     * display name, 2 the file path and 3 the image id.
     */
    private final String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID};
    private InterstitialAd interstitialAd;
    SpotsDialog fetchDialog;
    SpotsDialog adDialog;
    Cursor cursor;
    Animation slideUpAnim, slideDownAnim;
    ImageGridAdapter imageAdapter;
    /**
     * Holds at most one path, because each image tap clears it before adding.
     */
    protected ArrayList<String> selectedPaths;
    /**
     * Read from the "secondarySelection" extra (default false). When true, a tap returns the path
     * to the caller instead of opening the PIP editor.
     */
    boolean secondarySelection;

    public ImageSelectionActivity() {
        this.activity = this;
        this.albums = new ArrayList<>();
        this.images = new ArrayList<>();
        this.selectedPaths = new ArrayList<>();
    }

    private void setAlbumClickListener() {
        // The position i indexes the activity's albums list directly, which matches the list rows
        // because AlbumAdapter wraps that same sorted list.
        this.albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ImageSelectionActivity.this.albumLayout.startAnimation(ImageSelectionActivity.this.slideDownAnim);
                // The album list stays INVISIBLE, keeping its layout space while the grid shows.
                ImageSelectionActivity.this.albumLayout.setVisibility(View.INVISIBLE);
                ImageSelectionActivity.this.gridViewImages.startAnimation(ImageSelectionActivity.this.slideUpAnim);
                ImageSelectionActivity.this.gridViewImages.setVisibility(View.VISIBLE);
                // Images are later filtered by display name, so two buckets with the same name
                // each get a row, but both open the same combined grid.
                ImageSelectionActivity.this.selectedAlbum = ((Album) ImageSelectionActivity.this.albums.get(i)).getAlbumName();
                ImageSelectionActivity.this.toolbarTitle.setText(((Album) ImageSelectionActivity.this.albums.get(i)).getAlbumName());
                ImageSelectionActivity.this.loadImages(((Album) ImageSelectionActivity.this.albums.get(i)).getAlbumName());
            }
        });
    }

    private void initViews() {
        Integer.valueOf(getIntent().getExtras().getString("noOfImage", "1")).intValue();
        this.secondarySelection = this.getIntent().getExtras().getBoolean("secondarySelection", false);
        this.gridViewImages = (GridView) findViewById(R.id.gridViewImages);
        this.albumListView = (ListView) findViewById(R.id.listViewAlbumName);
        this.albumLayout = (LinearLayout) findViewById(R.id.llListView);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        this.toolbarTitle = (TextView) this.toolbar.findViewById(R.id.txtToolbarTitle);
        this.toolbarTitle.setText("ALBUM");
    }

    private AdSize getAdSize() {
        // Converts the screen width from pixels to density-independent units for the adaptive
        // banner; for example, 1080 px at density 3.0 gives 360.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
    }

    /**
     * Runs on the AsyncTask worker thread. Rows come back oldest first by DATE_ADDED and are
     * walked from the last row backwards, so the first row seen for a bucket is its newest image
     * and becomes the cover. Each new album triggers a second query by display name just to count
     * its rows.
     */
    private void loadAlbums() {
        // Lowers only the current worker thread's priority so the scan competes less with the UI
        // thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (this.cursor != null) {
            ArrayList<Album> albumList = new ArrayList<>(this.cursor.getCount());
            HashSet<Long> seenBuckets = new HashSet<>();
            if (this.cursor.moveToLast()) {
                do {
                    // On interruption the method returns early, so albums keeps whatever it held
                    // before.
                    if (Thread.interrupted()) {
                        return;
                    }
                    long bucketId = this.cursor.getLong(this.cursor.getColumnIndex(this.projection[0]));
                    String albumName = this.cursor.getString(this.cursor.getColumnIndex(this.projection[1]));
                    String coverPath = this.cursor.getString(this.cursor.getColumnIndex(this.projection[2]));
                    // A bucket is marked seen only once an album is added. A newest row with a
                    // missing file or a null name therefore lets an older existing file in the
                    // same bucket become the cover.
                    if (!seenBuckets.contains(bucketId) && new File(coverPath).exists() && albumName != null) {
                        Cursor query = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);
                        // The count covers every row with that display name, including rows whose
                        // file no longer exists, so it can exceed the number of tiles the grid
                        // shows.
                        albumList.add(new Album(albumName, coverPath, "" + query.getCount()));
                        seenBuckets.add(bucketId);
                        query.close();
                    }
                } while (this.cursor.moveToPrevious());
            }
            this.cursor.close();
            // Refills the existing list object rather than replacing it, so anything holding a
            // reference to albums sees the new contents.
            this.albums.clear();
            this.albums.addAll(albumList);
            // Case-insensitive ordering: for example, "camera" sorts before "Downloads", although
            // plain compareTo would put "Downloads" first.
            Collections.sort(this.albums, new Comparator<Album>() {
                public int compare(Album album, Album album2) {
                    return album.getAlbumName().compareToIgnoreCase(album2.getAlbumName());
                }
            });
        }
    }

    /**
     * Called from the album click handler, so it queries on the calling thread. Before reloading,
     * it gathers the ids of currently selected images whose files still exist, so those images
     * stay marked after the reload.
     */
    private void loadImages(String albumName) {
        HashSet<Long> selectedIds = new HashSet<>();
        if (this.images != null) {
            int size = this.images.size();
            for (int i = 0; i < size; i++) {
                Image image = this.images.get(i);
                if (new File(image.path).exists() && image.isSelected) {
                    selectedIds.add(image.id);
                }
            }
        }
        Cursor query = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);
        ArrayList<Image> imageList = new ArrayList<>(query.getCount());
        // Same newest-first walk as loadAlbums. Rows whose file is missing are dropped, so the
        // grid can hold fewer images than the album's shown count.
        if (query.moveToLast()) {
            do {
                if (!Thread.interrupted()) {
                    long id = query.getLong(query.getColumnIndex(this.projection[3]));
                    String name = query.getString(query.getColumnIndex(this.projection[1]));
                    String path = query.getString(query.getColumnIndex(this.projection[2]));
                    boolean selected = selectedIds.contains(id);
                    if (new File(path).exists()) {
                        imageList.add(new Image(id, name, path, selected));
                    }
                } else {
                    // On interruption the method returns before touching images, leaving the grid
                    // on its previous contents.
                    return;
                }
            } while (query.moveToPrevious());
        }
        query.close();
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        // images is cleared and refilled in place because the grid adapter holds this same list
        // object.
        this.images.clear();
        this.images.addAll(imageList);
        // When no listed file exists, the previous adapter stays attached to the grid and is told
        // that the shared list is now empty.
        if (this.images.size() > 0) {
            this.imageAdapter = null;
            // A fresh adapter is attached on every non-empty load, so the grid redraws from its
            // first position.
            this.imageAdapter = new ImageGridAdapter(this.activity, this.images);
            this.gridViewImages.setAdapter(this.imageAdapter);
        } else if (this.imageAdapter != null) {
            this.imageAdapter.notifyDataSetChanged();
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = this.getAdSize();
        this.adView.setAdSize(adSize);
        this.adView.loadAd(adRequest);
        // The listener is attached after loadAd; the container is made visible only when a banner
        // has actually loaded.
        this.adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A first pick: saves it under "selectedImgList" and opens the PIP editor with the asked frame
     * ("currentPipName"), with "activityfrom" set to true.
     */
    protected void openFirstPick() {
        Intent pIPIntent = new Intent(activity, PIPActivity.class);
        PreferenceStore.saveList(activity, selectedPaths, "selectedImgList");
        pIPIntent.putExtra("currentPipName", getIntent().getExtras().getString("currentPipName"));
        pIPIntent.putExtra("activityfrom", true);
        startActivity(pIPIntent);
        finish();
    }

    /**
     * Called from onCreate only when the caller did not pass EXTRA_INTERSTITIAL_SHOWN as true.
     * Without a loaded ad, image taps go straight to openFirstPick.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.main_screen_interstitial_placement));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("F7376E7CE7346439164A722793D0C720");
        interstitialAd.loadAd(builder.build());
        interstitialAd.setAdListener(new AdListener() {
            // The same hand-off as a pick without an ad.
            public void onAdClosed() {
                super.onAdClosed();
                openFirstPick();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Does nothing unless an interstitial has loaded. Otherwise it shows the "Showing Ads..."
     * dialog for 1000 ms, then dismisses it and shows the ad. Closing the ad continues through
     * onAdClosed to openFirstPick.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            adDialog.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppUtils.dismissDialog(adDialog);
                    interstitialAd.show();
                }
            }, 1000);
        }
    }

    /**
     * While the grid is showing, back returns to the album list and consumes the event; only from
     * the album list does it fall through to the default behaviour.
     */
    public void onBackPressed() {
        if (this.gridViewImages.getVisibility() == View.VISIBLE) {
            this.gridViewImages.startAnimation(this.slideDownAnim);
            // The grid is hidden with GONE, while the album list uses INVISIBLE when it is hidden.
            this.gridViewImages.setVisibility(View.GONE);
            this.albumLayout.startAnimation(this.slideUpAnim);
            this.albumLayout.setVisibility(View.VISIBLE);
            this.toolbarTitle.setText("ALBUM");
            return;
        }
        super.onBackPressed();
    }

    /**
     * A new holder is built on every getView call and is not stored on the view.
     */
    public class ImageHolder {
        ImageView imageView;
        LinearLayout selectedLayout;
    }

    public class AlbumHolder {
        ImageView albumImage;
        TextView albumName;
        TextView albumTotal;
    }

    /**
     * Holds the activity's images list by reference, so clearing and refilling that list changes
     * what this adapter reports. getItem returns the boxed position, not the Image.
     */
    public class ImageGridAdapter extends BaseAdapter {
        Context context;
        ArrayList<Image> images;

        public ImageGridAdapter(Context context, ArrayList<Image> arrayList) {
            this.images = arrayList;
            this.context = context;
        }

        public int getCount() {
            return this.images.size();
        }

        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Inflates a fresh view on every call, ignoring the recycled view, and binds a click
         * handler that captures this position.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.adapter_grid_image, viewGroup, false);
            final ImageHolder holder = new ImageHolder();
            holder.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            holder.selectedLayout = (LinearLayout) itemView.findViewById(R.id.selectedLayout);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    holder.selectedLayout.setVisibility(View.VISIBLE);
                    // Clearing first keeps exactly one path in the selection, whatever was tapped
                    // before.
                    selectedPaths.clear();
                    outerActivity().selectedPaths.add(images.get(i).path);
                    try {
                        if (secondarySelection) {
                            // Passes the path back through the static AppUtils.selectedImagePath
                            // field before setting the result and finishing.
                            AppUtils.selectedImagePath = selectedPaths.get(0);
                            ImageSelectionActivity.this.setResult(-1);
                            finish();
                        } else {
                            // Opens the editor immediately when no interstitial is ready.
                            // Otherwise the editor opens once the ad is closed.
                            if (interstitialAd == null || !interstitialAd.isLoaded()) {
                                openFirstPick();
                            } else {
                                showInterstitialAd();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the hand-off is printed and reported to Crashlytics,
                        // and the activity stays open.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                }
            });
            ((RequestBuilder) Glide.with(this.context).load(this.images.get(i).path).placeholder(2131165737)).into(holder.imageView);
            return itemView;
        }

        final ImageSelectionActivity outerActivity() {
            return ImageSelectionActivity.this;
        }
    }


    /**
     * Renders each album row with its name, its cover loaded by Glide, and its count followed by "
     * Photos", for example "12 Photos".
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<Album> albums;
        Context context;


        public AlbumAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        public int getCount() {
            return this.albums.size();
        }

        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            AlbumHolder holder = new AlbumHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_album_select, viewGroup, false);
            holder.albumImage = (ImageView) view.findViewById(R.id.album_img);
            holder.albumName = (TextView) view.findViewById(R.id.album_name);
            holder.albumTotal = (TextView) view.findViewById(R.id.album_total);
            holder.albumName.setText(this.albums.get(i).getAlbumName());
            ((RequestBuilder) Glide.with(this.context).load(this.albums.get(i).getAlbumCover()).placeholder(2131165737)).into(holder.albumImage);
            holder.albumTotal.setText(this.albums.get(i).getAlbumCount() + " Photos");
            return view;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, builds the album list off the UI thread, then binds
     * the result.
     */
    private class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... voids) {
            loadAlbums();
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            fetchDialog.setCancelable(false);
            fetchDialog.setCanceledOnTouchOutside(false);
            fetchDialog.show();

        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null cursor shows a non-cancelable message whose Ok button finishes the activity.
            if (cursor == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getResources().getString(R.string.sdcard_error));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else if (albums != null) {
                // With no albums, the list view gets no adapter and stays empty.
                if (albums.size() > 0) {
                    albumAdapter = new AlbumAdapter(activity, albums);
                    albumListView.setAdapter(albumAdapter);
                }
                toolbarTitle.setText("ALBUM");
            }
            // Reached on every path, so the progress dialog is always dismissed.
            AppUtils.dismissDialog(fetchDialog);
        }
    }

    /**
     * fetchDialog must exist before the task is executed, because onPreExecute shows it. The album
     * click listener can be attached after execute because it reads albums only at click time.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pip_image_selection);
        setupToolbar();
        initViews();
        this.fetchDialog = new SpotsDialog(this, "Fetch Album...", R.style.Custom);
        this.adDialog = new SpotsDialog(this, "Showing Ads...", R.style.Custom);
        new LoadAlbumsTask().execute();
        this.setAlbumClickListener();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.image_selection_screen_banner_placement));
        adContainer.addView(adView);
        loadBannerAd();
        // When the caller reports an interstitial already shown, none is loaded, and picks open
        // the editor without an ad.
        if (!getIntent().getBooleanExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, false)) {
            loadInterstitialAd();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the one item id checked here is handled, by acting as back and consuming the event;
        // any other item returns false.
        if (menuItem.getItemId() != 16908332) {
            return false;
        }
        onBackPressed();
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Every resume resets the screen to the album list, so a grid left open earlier is hidden
     * again.
     */
    protected void onResume() {
        super.onResume();
        this.gridViewImages.setVisibility(View.GONE);
        this.albumLayout.setVisibility(View.VISIBLE);
        this.toolbarTitle.setText("ALBUM");
    }
}
