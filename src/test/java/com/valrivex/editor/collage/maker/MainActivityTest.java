/*
 * Robolectric tests drive MainActivity and the gallery as a user would, checking which screen or
 * system intent each action starts. open() builds the home screen, granting the storage permission
 * first if asked. click() then finds a button in that screen by its visible label, clicks it and
 * returns the intent it started. Because click() reads the shared home field, open() has to run
 * before it in every test. The remaining tests call the activity's handlers directly and read the
 * started intents, dialogs and saved files back from Robolectric's shadows.
 */
package com.valrivex.editor.collage.maker;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.smartapps.lib.ui.AppMarketingActivity;
import com.smartapps.lib.utils.Constants;
import com.valrivex.editor.collage.maker.gallery.Gallery_Grid_Activity;
import com.valrivex.editor.collage.maker.host.StubServer;
import com.valrivex.editor.collage.maker.pip.PIPThumbDownloadIntentService;
import com.valrivex.editor.collage.maker.pip.PipSelectionActivity;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.BitmapUtils;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static com.valrivex.editor.collage.maker.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used here for granting permissions, reading the files folder
     * and reading shared preferences.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); click() and the assertions read it, so it is null until open() runs.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // Fetched before each test so the shared stub server exists before any screen is built.
        StubServer.shared();
    }

    /**
     * The permission has to be granted before setup(), because setup() runs the activity through
     * create, start and resume at once. With false, nothing is granted, and the screen's buttons
     * request the permission instead of opening a screen.
     */
    private MainActivity open(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return home;
    }

    /**
     * Each call takes one intent off the shadow's started-activity queue, so consecutive clicks
     * each see only the intent their own click started; it returns null if the click started
     * nothing.
     */
    private Intent click(String label) {
        View button = find(home.getWindow().getDecorView(), label);
        button.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the label,
     * ignoring case; buttons match because they are TextViews. The match must be exact, so "PIP"
     * does not match a button labelled "PIP 1".
     */
    private static View find(View view, String label) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equalsIgnoreCase(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any of its descendants matches.
        return null;
    }

    @Test
    public void buttonsOpenTheirScreens() {
        open(true);
        Intent collage = click("Collage");
        assertEquals(com.valrivex.editor.collage.maker.photo_collage.ImageSelectionActivity.class.getName(), collage.getComponent().getClassName());
        // The image count travels as the string "9", not as an int extra.
        assertEquals("9", collage.getStringExtra("noOfImage"));
        assertEquals(com.valrivex.editor.collage.maker.photo_editor.ImageSelectionActivity.class.getName(), click("Edit").getComponent().getClassName());
        assertEquals(Gallery_Grid_Activity.class.getName(), click("Gallery").getComponent().getClassName());
        Intent pip = click("PIP");
        assertEquals(com.valrivex.editor.collage.maker.pip.ImageSelectionActivity.class.getName(), pip.getComponent().getClassName());
        assertEquals("pip_1_1", pip.getStringExtra("currentPipName"));
        // For n = 1..5, the label "PIP n" must open the picker with the name pip_1_n; for example,
        // "PIP 3" gives pip_1_3.
        for (int n = 1; n <= 5; n++) {
            assertEquals("pip_1_" + n, click("PIP " + n).getStringExtra("currentPipName"));
        }
        assertEquals(PipSelectionActivity.class.getName(), click("More PIP").getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionTheButtonsAskForIt() {
        open(false);
        // Without the grant, the recorded start is Robolectric's permission-request intent, and no
        // further screen follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click("Collage").getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void firstLaunchFillsTheDevice() throws Exception {
        open(true);
        // Waits until the last file of each group (pip thumbnails, stickers and pattern images) is
        // on disk.
        waitFor(() -> new File(application.getFilesDir(), "pip/pip_1_5_thumb.jpg").isFile()
                && new File(application.getFilesDir(), "stickers/wow_3.png").isFile()
                && new File(application.getFilesDir(), "patternimages/pattern_bg_3.png").isFile());
        ImageIndex index = new ImageIndex(application);
        // 32 pip rows in the index, 5 of them in list 1.
        assertEquals(32, index.getPips().size());
        assertEquals(5, index.getPipList(1).size());
        index.close();
        assertEquals("1", PreferenceStore.getString(application, "firstLaunchForPip"));
        // The first launch also starts the pip thumbnail download service.
        assertEquals(PIPThumbDownloadIntentService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        waitFor(() -> Constants.PREF_VALUE_INSTALLED.equals(application.getSharedPreferences(Constants.PREF_NAME, 0).getString(Constants.PREF_KEY_INSTALL, "")));

        // A second launch, run to idle, must leave the index at 32 rows, so it adds no duplicate
        // pips.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        index = new ImageIndex(application);
        assertEquals(32, index.getPips().size());
        index.close();
    }

    @Test
    public void marketingListShowsFourAppsAndMoreAppsOpensThemAll() throws Exception {
        open(true);
        RecyclerView apps = home.findViewById(R.id.recyclerViewMoreApps);
        // The marketing adapter is set after the screen opens, so the assertions wait for it.
        waitFor(() -> apps.getAdapter() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llmarketinglayout).getVisibility());
        // Four apps on the home screen, while the full marketing screen lists five.
        assertEquals(4, apps.getAdapter().getItemCount());
        assertEquals(AppMarketingActivity.class.getName(), click("More Apps").getComponent().getClassName());
        AppMarketingActivity all = Robolectric.buildActivity(AppMarketingActivity.class).setup().get();
        // The full list is taken as the first child of the content view.
        RecyclerView list = (RecyclerView) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** Runs the drawer's slide to its end, frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames, about 960 ms, each followed by computeScroll so the drawer's slide
        // moves forward frame by frame.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerItemsOpenTheStoreShareAndMoreApps() throws Exception {
        open(true);
        home.imgMenuClick(null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        NavigationView nav = home.findViewById(R.id.nav_view);

        // The menu items are chosen through onNavigationItemSelected directly rather than by
        // tapping the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ratestar));
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Shared text only needs to contain the store path with this package id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));

        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_update));
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        RecyclerView apps = home.findViewById(R.id.recyclerViewMoreApps);
        waitFor(() -> apps.getAdapter() != null);
        // The More apps item is checked only after the marketing list has its adapter.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_more));
        assertEquals(AppMarketingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        settle(drawer);
        // Choosing an item also closes the drawer, which is checked after the slide settles.
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
    }

    @Test
    public void backShowsTheRateDialog() {
        open(true);
        // Back shows the rate dialog each time. Cancel dismisses it and keeps the screen open,
        // rate us opens the store page, and later finishes the activity.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnrateus).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        home.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnlater).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void galleryListsSavedImagesAndOpensTheShareScreen() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The returned path is what the gallery and the share screen must hand on unchanged.
        String saved = BitmapUtils.saveBitmap(application, bitmap, "Test_");
        Gallery_Grid_Activity gallery = Robolectric.buildActivity(Gallery_Grid_Activity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // The gallery must list exactly the one image saved above.
        assertEquals(1, grid.getAdapter().getCount());
        // Waits until the single grid cell is laid out and its thumbnail drawable is loaded.
        waitFor(() -> grid.getChildCount() == 1 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        // A click on position 0, with id 0, using a fresh view from the adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(saved, open.getStringExtra(AppUtils.KEY_IMAGE_PATH));

        // The gallery's intent is fed straight into the share screen.
        PhotoShareActivity share = Robolectric.buildActivity(PhotoShareActivity.class, open).setup().get();
        share.btnShareClick(null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream's URI path is the saved file's path.
        assertEquals(saved, ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        share.btnHomeClick(null);
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Home opens MainActivity and finishes the share screen.
        assertTrue(share.isFinishing());
    }
}
