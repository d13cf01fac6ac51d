/*
 * Acts as the home screen. It sends taps to the collage, editor, gallery and PIP screens, and
 * shows an interstitial ad first when one is already loaded. Each main button handler checks the
 * storage permission. On the ad route it records pendingAction and showInterstitial, shows a
 * progress dialog and then the ad, and the ad's onAdClosed listener reads pendingAction to build
 * the intent for the destination screen. onCreate sets up the drawer and the ads, reports the
 * install once, copies bundled assets in background tasks on first launches, and fetches a list of
 * other apps into a horizontal list. The back key opens a rating dialog, and its later button
 * finishes the activity.
 */
package com.valrivex.editor.collage.maker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.navigation.NavigationView;
import com.valrivex.editor.collage.maker.gallery.Gallery_Grid_Activity;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.pip.ImageSelectionActivity;
import com.valrivex.editor.collage.maker.pip.PIPThumbDownloadIntentService;
import com.valrivex.editor.collage.maker.pip.PipSelectionActivity;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.PreferenceStore;
import com.smartapps.lib.models.AppCount;
import com.smartapps.lib.models.Application;
import com.smartapps.lib.models.ApplicationList;
import com.smartapps.lib.ui.AppMarketingActivity;
import com.smartapps.lib.utils.ApiClient;
import com.smartapps.lib.utils.ApiInterface;
import com.smartapps.lib.utils.Constants;

import dmax.dialog.SpotsDialog;

import marketing.ui.list.adapter.MoreAppsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the drawer's item listener so that onCreate can register the activity itself with the
 * NavigationView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Alias for this, used as the Context for intents and dialogs, including inside anonymous
     * listeners where this would mean the listener.
     */
    Activity activity = this;
    LinearLayoutManager layoutManager;
    RecyclerView moreAppsList;
    MoreAppsAdapter appAdapter;
    //Navigaion Drawer
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    //AdMob AdView
    private AdView adView;
    //Interstitial Ad
    private InterstitialAd interstitialAd;

    /**
     * Request code passed to ActivityCompat.requestPermissions together with storagePermissions.
     */
    public int permissionRequestCode = 23;
    /**
     * Holds the only permission that hasPermissions checks before any editing, collage, gallery or
     * PIP screen is opened from here.
     */
    String [] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Set to "collage", "editor", "gallery" or "pip" just before the interstitial is shown.
     * onAdClosed compares it ignoring case, and any other value falls through to the gallery
     * screen.
     */
    String pendingAction = null;
    /**
     * Becomes true only on the ad route and false on the direct route. Its value is forwarded to
     * the next screen as EXTRA_INTERSTITIAL_SHOWN.
     */
    boolean showInterstitial = false;

    AlertDialog rateDialog;
    Button rateButton;
    TextView laterButton;
    ImageView cancelButton;

    /**
     * Created in onCreate. showAdThenProceed shows it for one second before the interstitial
     * appears.
     */
    SpotsDialog progressDialog;

    //Permissions
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true without checking below API 23, because runtime permissions start at M, and
        // also when context or permissions is null. Otherwise it returns false at the first
        // permission that is not granted, and an empty array yields true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void loadBannerAd() {
        // Loads the banner declared in the layout. The placeholder image stays visible until
        // onAdLoaded swaps the two views.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed banner load is only logged, so the placeholder image remains on screen.
                Log.d("GADS", "Failed To Load Ad : " + loadAdError.getMessage());
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdLoaded() {
                // Hides the placeholder and reveals the banner only after an ad has actually
                // arrived.
                ImageView imageView = findViewById(R.id.imgPlaceholder);
                imageView.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {
            }
        });
    }
    /**
     * Read from the launching intent in onCreate. When it is true, loadInterstitialAd is never
     * called.
     */
    private boolean fromAdsLoad = false;
    private void loadInterstitialAd() {
        // Builds a fresh interstitial whose ad unit id comes from a string resource. The button
        // handlers test it with isLoaded() before taking the ad route.
        interstitialAd = new InterstitialAd(this);


        interstitialAd.setAdUnitId(getResources().getString(R.string.main_screen_interstitial_placement));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Opens the screen that was chosen before the ad was shown
                Intent intent;
                // Rebuilds the same intent the direct route would have built. For example,
                // "collage" opens the photo_collage ImageSelectionActivity with noOfImage "9", and
                // "pip" opens the pip ImageSelectionActivity with layout "pip_1_1" and one image.
                if(pendingAction.equalsIgnoreCase("pip")) {
                    intent = new Intent(activity, ImageSelectionActivity.class);
                    intent.putExtra("currentPipName","pip_1_1");
                    intent.putExtra("noOfImage", "1");
                }
                else if(pendingAction.equalsIgnoreCase("collage")){
                    intent =  new Intent(activity, com.valrivex.editor.collage.maker.photo_collage.ImageSelectionActivity.class);
                    intent.putExtra("noOfImage", "9");
                }
                else if(pendingAction.equalsIgnoreCase("editor")){
                    intent = new Intent(activity, com.valrivex.editor.collage.maker.photo_editor.ImageSelectionActivity.class);
                    intent.putExtra("noOfImage", "1");
                }
                else{
                    intent = new Intent(MainActivity.this, Gallery_Grid_Activity.class);
                }
                // showInterstitial is true at this point, because only the ad route sets
                // pendingAction and shows the ad.
                intent.putExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, showInterstitial);
                startActivity(intent);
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
     * Shared between onCreate, which reads the install flag, and the reportInstall callback, which
     * writes it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private void reportInstall() {
        // Posts this package name once. Only an HTTP 200 response whose body status equals
        // STATUS_SUCCESS stores the install flag. A failure stores nothing, so onCreate tries
        // again on a later launch when a network is available.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AppCount> call = apiService.postApplicationCount(getApplicationContext().getPackageName());
        call.enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getStatus().equals(Constants.STATUS_SUCCESS)) {
                        Log.d("Response", "App Install  : " + response.body().getMessage());
                        prefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
                        prefsEditor = prefs.edit();
                        prefsEditor.putString(Constants.PREF_KEY_INSTALL, Constants.PREF_VALUE_INSTALLED);
                        // commit() writes synchronously. Once the key holds a non-empty value, the
                        // check in onCreate stops further reports.
                        prefsEditor.commit();
                    }
                }
            }
            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {

            }});
    }
    private void requestPermissions() {
        // Asks only when at least one permission is missing. The tapped screen does not open
        // afterwards, so the user has to tap again once permission is granted.
        if (!hasPermissions(MainActivity.this, storagePermissions)) {
            ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, permissionRequestCode);
        }
    }
    private void configureAdRequest() {
        // Registers two device ids as test devices in the global MobileAds request configuration.
        // onCreate calls this before the banner and interstitial requests are built, so the
        // setting covers both requests.
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("F7ED919F82EAE54EBBC0F4883F834FCC");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.build());
    }
    // Shows a short progress dialog before displaying the interstitial
    public void showAdThenProceed() {
        // Does nothing when no interstitial exists or isLoaded() is false. Callers check the same
        // condition first, and only then set pendingAction.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The dialog gives visual feedback during the delay, and the Runnable dismisses it
            // before the ad takes over the screen.
            progressDialog.show();
            // The progress dialog stays visible for 1000 ms, then it is dismissed before show() is
            // called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialog(progressDialog);
                    interstitialAd.show();
                }
            }, 1000L);
        }
    }
    /**
     * Has three outcomes. Without permission it only requests it. With a loaded interstitial it
     * defers to the ad and onAdClosed. Otherwise it opens the collage picker straight away with
     * noOfImage "9".
     */
    public void btnCollageClick(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitial = true;
                pendingAction = "collage";
                showAdThenProceed();
                return;
            }
            showInterstitial = false;
            Intent intent = new Intent(activity,
                    com.valrivex.editor.collage.maker.photo_collage.ImageSelectionActivity.class);
            intent.putExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, showInterstitial);
            intent.putExtra("noOfImage", "9");
            startActivity(intent);
        } else {
            requestPermissions();
        }
    }
    /**
     * Follows the same three-way flow as btnCollageClick, but opens the photo_editor picker with
     * one image.
     */
    public void btnEditClick(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitial = true;
                pendingAction = "editor";
                showAdThenProceed();
                return;
            }
            showInterstitial = false;
            Intent intent = new Intent(activity,
                    com.valrivex.editor.collage.maker.photo_editor.ImageSelectionActivity.class);
            intent.putExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, showInterstitial);
            intent.putExtra("noOfImage", "1");
            startActivity(intent);
        } else {
            requestPermissions();
        }

    }
    /**
     * Follows the same three-way flow, but opens Gallery_Grid_Activity with no image-count extra.
     */
    public void btnGalleryClick(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitial = true;
                pendingAction = "gallery";
                showAdThenProceed();
                return;
            }
            showInterstitial = false;
            Intent intent = new Intent(MainActivity.this, Gallery_Grid_Activity.class);
            intent.putExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, showInterstitial);
            startActivity(intent);
        } else {
            requestPermissions();
        }

    }
    /**
     * Follows the same three-way flow, but opens the PIP picker preset to layout "pip_1_1" with
     * one image.
     */
    public void btnPIPClick(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitial = true;
                pendingAction = "pip";
                showAdThenProceed();
                return;
            }
            showInterstitial = false;
            Intent intent = new Intent(activity, ImageSelectionActivity.class);
            intent.putExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, showInterstitial);
            intent.putExtra("currentPipName","pip_1_1");
            intent.putExtra("noOfImage", "1");
            startActivity(intent);
        } else {
            requestPermissions();
        }

    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handles four drawer items, then closes the drawer for every item. Returning true marks
        // the item as handled and selected.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.nav_ratestar:
                // Opens the store listing through the market: scheme. If no app handles that
                // scheme, ActivityNotFoundException switches to the web URL for the same package.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a task of its own.
                goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.nav_share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
                String sharelinkBody = "Install this PIP Cam application." + "\n" + shareBody;
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, sharelinkBody);
                // Wraps the send intent in a chooser, so the user picks the target app every time
                // instead of a remembered default.
                intent = Intent.createChooser(intent, "Share via");
                startActivity(intent);
                break;

            case R.id.nav_update:
                // Update follows exactly the same market: then web fallback as the rate item.
                Uri uri2 = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri2);
                goToMarket2.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket2);
                } catch (ActivityNotFoundException e1) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.nav_more:
                // Opens the app list screen only after fetchMarketingApps has stored a non-empty
                // list. Otherwise the tap does nothing apart from closing the drawer.
                if (Constants.appList != null && Constants.appList.size() >= 1) {
                    intent = new Intent(this, AppMarketingActivity.class);
                    startActivity(intent);
                }
                break;
        }
        // Looks the drawer up again instead of using the drawerLayout field. Both refer to
        // R.id.drawer_layout.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public void imgMenuClick(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }
    public void moreAppClick(View view) {

        // Uses the same guard as the drawer's more item. Before the fetch succeeds,
        // Constants.appList is whatever was last stored there, and the tap is ignored when it is
        // null or empty.
        if (Constants.appList != null && Constants.appList.size() >= 1) {
            Intent mMarketingIntent = new Intent(this, AppMarketingActivity.class);
            startActivity(mMarketingIntent);
        }
    }
    /**
     * Opens the PIP layout chooser with no extras and never takes the ad route, although it still
     * requires the storage permission.
     */
    public void more_pip_btn_click(View view){
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(activity, PipSelectionActivity.class);
            startActivity(intent);

        } else {
            requestPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it. Otherwise a new rate dialog is built and
        // shown on every press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setView(R.layout.custom_dialog_rateus);
            rateDialog = builder.create();
            rateDialog.setCancelable(true);
            // The dialog can be dismissed with the back key but not by touching outside it.
            rateDialog.setCanceledOnTouchOutside(false);

            if (!rateDialog.isShowing())
                rateDialog.show();

            // Setting the alert dialog background color
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The buttons are looked up after show(), because the dialog's content from setView is
            // inflated only when the dialog is first shown.
            rateButton = (Button) rateDialog.findViewById(R.id.btnrateus);
            laterButton = (TextView) rateDialog.findViewById(R.id.btnlater);
            cancelButton = (ImageView) rateDialog.findViewById(R.id.btn_dialog_cancel);
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog before opening the store, using the same market: and
                    // web fallback as the drawer, and leaves this activity running.
                    AppUtils.dismissDialog(rateDialog);
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" +
                                        getPackageName())));
                    }
                }
            });
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.dismissDialog(rateDialog);
                    // This is the path through which the back key leaves the home screen: the
                    // dialog closes and the activity finishes.
                    finish();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog, and the user stays on the home screen.
                    AppUtils.dismissDialog(rateDialog);
                }
            });
        }
    }

    /**
     * Requests the app list for the fixed id shown. On success it stores the full list in the
     * static Constants.appList and shows at most the first four entries in the horizontal list.
     * Exceptions thrown while handling the response are caught and printed.
     */
    private void fetchMarketingApps() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ApplicationList> call_apps = apiService.getAppListByAppId(164);
        call_apps.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                try {
                    Log.e("Response", "" + response);
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().getStatus().equals(Constants.STATUS_SUCCESS)) {
                            // The section becomes visible only on an HTTP 200 response with a
                            // success status, so a failure leaves it hidden as set in onCreate.
                            marketingLayout.setVisibility(View.VISIBLE);
                            Constants.appList = response.body().getResult();
                            if (Constants.appList.size() >= 4) {
                                // For example, a list of 7 apps shows indexes 0 to 3. subList
                                // returns a view backed by appList, not a copy.
                                List<Application> app_list = Constants.appList.subList(0, 4);
                                appAdapter = new MoreAppsAdapter(activity, app_list);
                                moreAppsList.setAdapter(appAdapter);
                            } else {
                                appAdapter = new MoreAppsAdapter(activity, Constants.appList);
                                moreAppsList.setAdapter(appAdapter);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                // A network failure is only logged. The section stays hidden, and
                // Constants.appList keeps its previous value.
                Log.e("TAG", t.toString());
            }
        });
    }

    /**
     * Hidden in onCreate and shown only by a successful fetchMarketingApps.
     */
    LinearLayout marketingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Created before any handler can need it, because showAdThenProceed calls show() on it
        // without a null check.
        progressDialog = new SpotsDialog(MainActivity.this, "Showing ADS...", R.style.Custom);

        // When the launching intent carries EXTRA_INTERSTITIAL_SHOWN=true, no interstitial is
        // created. interstitialAd then stays null and every button opens its screen directly.
        fromAdsLoad = getIntent().getBooleanExtra(AppUtils.EXTRA_INTERSTITIAL_SHOWN, false);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }

        // ---------- Navigation drawer details ---------
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Routes drawer item taps to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        // setting nav_header to NavigationView.
        navigationView.inflateHeaderView(R.layout.nav_header);

        //Ad
        configureAdRequest();
        loadBannerAd();
        // The banner always loads, while the interstitial is created only for launches that did
        // not arrive with EXTRA_INTERSTITIAL_SHOWN set to true.
        if(!fromAdsLoad) {
            loadInterstitialAd();
        }
        // --------- Marketing --------------------
        marketingLayout = findViewById(R.id.llmarketinglayout);
        marketingLayout.setVisibility(View.GONE);
        moreAppsList = findViewById(R.id.recyclerViewMoreApps);
        // The list scrolls horizontally, which matches the four-item cap used in
        // fetchMarketingApps.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        moreAppsList.setLayoutManager(layoutManager);


        prefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reports only when the install key has never been stored and a network is available, so a
        // successful report is not repeated.
        if (prefs.getString(Constants.PREF_KEY_INSTALL, "").equals("") && CollageUtils.isNetworkAvailable(this)) {
            reportInstall();
        }

    // Runs only while the stored value is "0". It indexes every PIP from CollageUtils.getPips and
    // then copies the "pip" assets to internal storage, all on a background thread. The flag is
    // set to "1" right after the task is scheduled, not after it completes.
    if(PreferenceStore.getString(activity, "firstLaunchForPip").equals("0")) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ImageIndex index = new ImageIndex(activity);
                ArrayList<PIP> pips = CollageUtils.getPips();
                for(int i=0;i< pips.size();i++){
                    index.addPip(pips.get(i));
                }
                // Closes the index only after every PIP has been added, inside the same background
                // task.
                index.close();
                CollageUtils.copyAssetsToInternal(activity, "pip", "pip");
            }
        });
        PreferenceStore.putString(activity, "firstLaunchForPip", "1");
    }

       // Uses a separate preference file whose boolean flags default to true, so a fresh install
       // runs both copies below.
       SharedPreferences pref = getSharedPreferences("myPref", MODE_PRIVATE);
       SharedPreferences.Editor editor = pref.edit();
        boolean isFirst = pref.getBoolean("firstLaunch", true);
        if (isFirst) {
            // Copies sticker assets in the background. The flag is cleared at once on the main
            // thread, so this block runs at most once per install.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    CollageUtils.copyStickerAssets(activity);
                }
            });
        editor.putBoolean("firstLaunch", false);
        editor.commit();
        }

        boolean isFirsts = pref.getBoolean("firstLaunchbackgrounds", true);

        // Copies the "patternimages" asset folder the same way. Its flag is committed separately
        // from the sticker flag through the same editor.
        if (isFirsts) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    CollageUtils.copyAssetDirectory(activity, "patternimages", "patternimages");
                }
            });
            editor.putBoolean("firstLaunchbackgrounds", false);
            editor.commit();
        }
        // Starts the PIP thumbnail download service only while "setpipThumb" is "0" and a network
        // is available. This activity never changes that value itself.
        if (PreferenceStore.getString(activity, "setpipThumb").equals("0") && CollageUtils.isNetworkAvailable(activity)) {
            startService(new Intent(MainActivity.this, PIPThumbDownloadIntentService.class));
            Log.d("Start", "PIPThumbDownloadIntentService");
        }

        // The marketing list is requested on every launch that has a network, not just the first
        // launch.
        if (CollageUtils.isNetworkAvailable(MainActivity.this)) {
            fetchMarketingApps();
        }
    }

    /**
     * Opens the PIP picker for layout "pip_1_1" with one image. Unlike btnPIPClick, it never shows
     * an interstitial and adds no EXTRA_INTERSTITIAL_SHOWN.
     */
    public void pip_1_1_click(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(activity, ImageSelectionActivity.class);
            intent.putExtra("noOfImage", "1");
            intent.putExtra("currentPipName", "pip_1_1");
            startActivity(intent);

        } else {
            requestPermissions();
        }
    }

    /**
     * Same as pip_1_1_click, but for layout "pip_1_2".
     */
    public void pip_1_2_click(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(activity, ImageSelectionActivity.class);
            intent.putExtra("noOfImage", "1");
            intent.putExtra("currentPipName", "pip_1_2");
            startActivity(intent);

        } else {
            requestPermissions();
        }
    }

    /**
     * Same as pip_1_1_click, but for layout "pip_1_3".
     */
    public void pip_1_3_click(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(activity, ImageSelectionActivity.class);
            intent.putExtra("noOfImage", "1");
            intent.putExtra("currentPipName", "pip_1_3");
            startActivity(intent);

        } else {
            requestPermissions();
        }
    }

    /**
     * Same as pip_1_1_click, but for layout "pip_1_4".
     */
    public void pip_1_4_click(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(activity, ImageSelectionActivity.class);
            intent.putExtra("noOfImage", "1");
            intent.putExtra("currentPipName", "pip_1_4");
            startActivity(intent);

        } else {
            requestPermissions();
        }
    }

    /**
     * Same as pip_1_1_click, but for layout "pip_1_5". Without permission it requests it and opens
     * nothing.
     */
    public void pip_1_5_click(View view) {
        if (MainActivity.hasPermissions(activity, storagePermissions)) {
            Intent intent = new Intent(activity, ImageSelectionActivity.class);
            intent.putExtra("noOfImage", "1");
            intent.putExtra("currentPipName", "pip_1_5");
            startActivity(intent);
        } else {
            requestPermissions();
        }
    }


}
