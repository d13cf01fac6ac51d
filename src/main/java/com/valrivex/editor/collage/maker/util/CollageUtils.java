/*
 * Supplies static helpers for a collage editor. Some return fixed catalogues: aspect ratios,
 * crops, grid layouts, picture-in-picture frames, patterns, filters, sticker categories, speech
 * bubbles and colour palettes. One factory turns a filter index into a GPUImage filter, and the
 * rest copy bundled assets into the app's internal files directory and search it. No state is kept
 * between calls, and each catalogue method builds a new list every time. The two search methods
 * read back only from a top-level folder whose name contains a keyword, so they find files only
 * after such a folder exists, as the one copyStickerAssets creates.
 */
package com.valrivex.editor.collage.maker.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.effects.ActivityFilterFive;
import com.valrivex.editor.collage.maker.effects.ActivityFilterFour;
import com.valrivex.editor.collage.maker.effects.ActivityFilterOne;
import com.valrivex.editor.collage.maker.effects.ActivityFilterSeven;
import com.valrivex.editor.collage.maker.effects.ActivityFilterSix;
import com.valrivex.editor.collage.maker.effects.ActivityFilterThree;
import com.valrivex.editor.collage.maker.effects.ActivityFilterTwo;
import com.valrivex.editor.collage.maker.model.BubbleText;
import com.valrivex.editor.collage.maker.model.Collage;
import com.valrivex.editor.collage.maker.model.Crop;
import com.valrivex.editor.collage.maker.model.Filter;
import com.valrivex.editor.collage.maker.model.NameID;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.model.Pattern;
import com.valrivex.editor.collage.maker.model.Ratio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Every member is static and keeps no fields, so the class is used without an instance. Each
 * returned list is newly built, so a caller can sort or trim it without affecting later calls.
 */
public class CollageUtils {
    /**
     * Reports true when either the mobile or the Wi-Fi network is connected. Otherwise it shows a
     * short toast before returning false, so a false result has already been reported to the user.
     * Toast.makeText needs a thread with a Looper, so this is meant to run on the main thread. Any
     * Context works, since the toast is not tied to an activity window.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a given radio return null for its network info
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(0);
        // The indices 0 and 1 are the ConnectivityManager constants TYPE_MOBILE and TYPE_WIFI; no
        // other network type is queried.
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(1);
        // Only the CONNECTED state counts, so CONNECTING, SUSPENDED or DISCONNECTED on both
        // networks gives false. A device that is online only through another network type, such as
        // Ethernet, also gets false and the toast.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        // One toast is shown per failed check, so calling this several times in a row shows the
        // message each time.
        Toast.makeText(ctx, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Maps a filter index to a new filter instance. Type 0 is a plain GPUImageFilter, types 1 to 7
     * are the ActivityFilter classes, and types 8 to 20 are lookup filters fed by a drawable. Any
     * other value, negative ones included, gives null, so a caller must check the result before
     * handing it on. Every call builds a new object and, for lookup types, decodes the drawable
     * again, so each repeated call for the same type costs a bitmap decode.
     */
    public static GPUImageFilter createGpuFilter(Activity activity, int typeFilter) {
        // Shared by all lookup cases; each case assigns a fresh instance before using it, so no
        // filter object is reused between calls.
        GPUImageLookupFilter lookupFilter;
        switch (typeFilter) {
            case 0:
                // Type 0 returns a GPUImageFilter created with no further setup.
                return new GPUImageFilter();
            // Types 1 to 7 each receive the activity in their constructor; what each renders is
            // defined in its own class.
            case 1:
                return new ActivityFilterOne(activity);
            case 2:
                return new ActivityFilterTwo(activity);
            case 3:
                return new ActivityFilterThree(activity);
            case 4:
                return new ActivityFilterFour(activity);
            case 5:
                return new ActivityFilterFive(activity);
            case 6:
                return new ActivityFilterSix(activity);
            case 7:
                return new ActivityFilterSeven(activity);
            case 8:
                // Types 8 to 20 differ only in the drawable passed to setBitmap. The drawable numbers do
                // not follow the type: type 8 uses pf2 and type 20 uses pf32.
                lookupFilter = new GPUImageLookupFilter();
                // decodeResource returns null when the drawable cannot be decoded, and that null
                // is passed on to setBitmap unchecked.
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf2));
                return lookupFilter;
            // Each following case repeats the same three steps with another drawable. A new type
            // needs a new case number here and a matching entry in getFilters, so that list
            // positions and type numbers stay aligned.
            case 9:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf3));
                return lookupFilter;
            case 10:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf6));
                return lookupFilter;
            case 11:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf8));
                return lookupFilter;
            case 12:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf10));
                return lookupFilter;
            case 13:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf11));
                return lookupFilter;
            case 14:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf12));
                return lookupFilter;
            case 15:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf14));
                return lookupFilter;
            case 16:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf17));
                return lookupFilter;
            case 17:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf18));
                return lookupFilter;
            case 18:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf24));
                return lookupFilter;
            case 19:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf28));
                return lookupFilter;
            case 20:
                lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf32));
                return lookupFilter;
            // Reached for values below 0 or above 20; the null return is the only signal of an
            // unknown type.
            default:
                return null;
        }
    }

    /**
     * True when the first "patternimages" folder holds the pattern's own file, as matched by
     * findPatternImages.
     */
    public static boolean hasPatternImage(Context context, String pattern) {
        try {
            // A non-empty result means at least one file directly under the first patternimages
            // folder, or one level below it, has exactly this base name. A folder holding only
            // other patterns, or no such folder at all, gives false.
            if (findPatternImages(context, pattern).size() != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists the absolute paths of files whose base name equals pattern. Only the first entry of
     * context.fileList() whose name contains "patternimages" is searched, covering its own files
     * and the files of its immediate subfolders. Paths come in listFiles order, which is unsorted.
     * Several paths can come back for one pattern: pattern_bg_5.png at the top and
     * pattern_bg_5.jpg in a subfolder give two entries.
     */
    public static ArrayList<String> findPatternImages(Context context, String pattern) {
        ArrayList<String> thislist = new ArrayList();
        try {
            // fileList() gives the names of entries in getFilesDir(), so the search stays inside
            // the app's internal files directory. Names are tested by substring, so an entry named
            // "old_patternimages" qualifies too.
            String[] arr = context.fileList();
            int i = 0;
            // An index loop is used so the method can leave with break as soon as the first
            // qualifying name has been handled.
            while (i < arr.length) {
                if (arr[i].contains("patternimages")) {
                    // The name from fileList is relative, so it is resolved against getFilesDir()
                    // before the directory test.
                    File dir = new File(context.getFilesDir(), arr[i]);
                    if (dir.isDirectory()) {
                        // listFiles returns null when the folder cannot be read. The
                        // NullPointerException that .length then raises is caught below, and the
                        // method returns whatever it has gathered so far.
                        File[] files = dir.listFiles();
                        int j = 0;
                        // files holds both plain files and subfolders; the branch below opens a
                        // subfolder one level, and compares a plain file by name.
                        while (j < files.length) {
                            if (files[j].isDirectory()) {
                                // Only one nested level is opened: a folder inside a subfolder is
                                // compared by its own name like a file and is never entered.
                                File[] files1 = files[j].listFiles();
                                for (int l = 0; l < files1.length; l++) {
                                    // A file matches when its name without the extension is the
                                    // pattern, so "pattern_bg_1" does not match "pattern_bg_10".
                                    if (files1[l].getName().replaceFirst("\\.[^.]*$", "").equals(pattern)) {
                                        thislist.add(files1[l].getAbsolutePath());
                                    }
                                }
                            } else if (files[j].getName().replaceFirst("\\.[^.]*$", "").equals(pattern)) {
                                thislist.add(files[j].getAbsolutePath());
                            }
                            j++;
                        }
                        // Once the first qualifying directory has been walked, the scan stops,
                        // even if later entries also contain "patternimages".
                        break;
                    }
                    // This break also runs when the first name containing "patternimages" is a
                    // plain file. In that case the method returns an empty list without trying
                    // later entries.
                    break;
                }
                i++;
            }
        } catch (Exception e) {
        }
        // An exception anywhere in the walk ends it without a log. The list then holds the matches
        // found before the failure, and the method never returns null.
        return thislist;
    }

    /**
     * Same walk as findPatternImages, but over the first entry whose name contains "stickers",
     * and a path matches when it contains the text. The folder made by copyStickerAssets passes
     * that test. Text found in the folder part of a path matches every file under that folder.
     */
    public static ArrayList<String> findStickerImages(String text, Context context) throws IOException {
        // The method is declared to throw IOException, yet the body catches every exception
        // itself. Callers therefore get a possibly partial list rather than an exception, though
        // they must still compile against the declaration.
        ArrayList<String> thislist = new ArrayList();
        try {
            String[] arr = context.fileList();
            int i = 0;
            while (i < arr.length) {
                // Unlike the pattern search, the test below is on the full absolute path rather
                // than the base name, so extensions take part. For example, the text "png" matches
                // every PNG under the folder.
                if (arr[i].contains("stickers")) {
                    File dir = new File(context.getFilesDir(), arr[i]);
                    if (dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        int j = 0;
                        while (j < files.length) {
                            if (files[j].isDirectory()) {
                                File[] files1 = files[j].listFiles();
                                for (int l = 0; l < files1.length; l++) {
                                    // Matching is case-sensitive, as String.contains is, so "Food"
                                    // does not match a file under a folder named food.
                                    if (files1[l].getAbsolutePath().contains(text)) {
                                        thislist.add(files1[l].getAbsolutePath());
                                    }
                                }
                            } else if (files[j].getAbsolutePath().contains(text)) {
                                thislist.add(files[j].getAbsolutePath());
                            }
                            j++;
                        }
                        break;
                    }
                    // The same stop rules as the pattern search apply here. Only the first
                    // qualifying name is tried, and if that entry is a plain file the scan ends
                    // with an empty list.
                    break;
                }
                i++;
            }
        } catch (Exception e) {
        }
        // Returns an empty list, not null, when nothing matches, the folder is absent or the walk
        // fails early.
        return thislist;
    }

    /**
     * Returns the bare entry names directly under folder in the APK assets, without the folder
     * prefix, in the order AssetManager.list gives them. A caller must prepend folder plus "/"
     * before opening any of them with AssetManager.open. If listing throws, the exception is
     * dropped and the list comes back empty.
     */
    public static ArrayList<String> listAssetImages(Context context, String folder) {
        ArrayList<String> imageNames = new ArrayList();
        try {
            for (String fileName : context.getResources().getAssets().list(folder)) {
                imageNames.add(fileName);
                // Every name is logged at debug level under the tag "gradientimageList", whatever
                // folder was passed.
                Log.d("gradientimageList", fileName);
            }
        } catch (Exception e) {
        }
        return imageNames;
    }

    /**
     * Copies every file in the "wow" asset folder into files/stickers. It writes over any copy
     * already there on each call, so repeated calls redo the whole copy. No other sticker category
     * is copied here, though findStickerImages searches this same folder.
     */
    public static void copyStickerAssets(Context context) {
        // String.valueOf turns the File into its path string, so the folder is stickers under the
        // app's internal files directory.
        File pipFolder = new File(String.valueOf(context.getFilesDir()), "stickers");
        if (!pipFolder.exists()) {
            // mkdir creates one level only. That is enough here because getFilesDir() creates the
            // files directory itself when needed. The result is ignored, so a failure surfaces
            // later as an exception when the first output file is opened.
            pipFolder.mkdir();
        }
        try {
            // If this listing throws, the outer catch ends the method before any file is written.
            String[] files = context.getResources().getAssets().list("wow");
            AssetManager assetManager = context.getAssets();
            // The output keeps the asset's name, so an asset wow/x.png ends up as stickers/x.png.
            for (int i = 0; i < files.length; i++) {
                File outFile1 = new File(pipFolder.getAbsolutePath(), files[i]);
                // Assets are read through an 8 KB buffered stream and written in 1 KB chunks.
                // try-with-resources closes both streams even when a read or write fails. A
                // failure on one file jumps to the outer catch, so the loop stops there: earlier
                // files stay copied, the failing one may be partial, and later ones are not tried.
                try (InputStream in = new BufferedInputStream(assetManager.open("wow/" + files[i]), 8192);
                     OutputStream out = new FileOutputStream(outFile1.getAbsolutePath())) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // read returns how many bytes it filled, which can be fewer than the
                        // buffer size, so only that count is written; -1 marks the end of the
                        // stream.
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven aspect ratios as icon plus label, in the same order as getCrops after its "Original"
     * entry. They carry no numeric width and height, so a caller needing the numbers must take
     * them from the label or from getCrops.
     */
    public static ArrayList<Ratio> getRatios() {
        ArrayList<Ratio> arrayList = new ArrayList();
        arrayList.add(new Ratio(R.drawable.ic_r_1_1, "1:1"));
        arrayList.add(new Ratio(R.drawable.ic_r_4_5, "4:5"));
        arrayList.add(new Ratio(R.drawable.ic_r_5_4, "5:4"));
        arrayList.add(new Ratio(R.drawable.ic_r_3_4, "3:4"));
        arrayList.add(new Ratio(R.drawable.ic_r_4_3, "4:3"));
        arrayList.add(new Ratio(R.drawable.ic_r_9_16, "9:16"));
        arrayList.add(new Ratio(R.drawable.ic_r_16_9, "16:9"));
        return arrayList;
    }

    /**
     * Thirty-two frames numbered 1 to 32, each with the string "pip_1_" followed by its number.
     * The second and third arguments are always 1 and 0, with two nulls after the string. Only the
     * first five pass true as the last argument; entries 6 to 32 pass false.
     */
    public static ArrayList<PIP> getPips() {
        ArrayList<PIP> pipsList = new ArrayList();
        pipsList.add(new PIP(1, 1, 0, "pip_1_1", null, null, true));
        pipsList.add(new PIP(2, 1, 0, "pip_1_2", null, null, true));
        pipsList.add(new PIP(3, 1, 0, "pip_1_3", null, null, true));
        pipsList.add(new PIP(4, 1, 0, "pip_1_4", null, null, true));
        pipsList.add(new PIP(5, 1, 0, "pip_1_5", null, null, true));
        pipsList.add(new PIP(6, 1, 0, "pip_1_6", null, null, false));
        pipsList.add(new PIP(7, 1, 0, "pip_1_7", null, null, false));
        pipsList.add(new PIP(8, 1, 0, "pip_1_8", null, null, false));
        pipsList.add(new PIP(9, 1, 0, "pip_1_9", null, null, false));
        pipsList.add(new PIP(10, 1, 0, "pip_1_10", null, null, false));
        pipsList.add(new PIP(11, 1, 0, "pip_1_11", null, null, false));
        pipsList.add(new PIP(12, 1, 0, "pip_1_12", null, null, false));
        pipsList.add(new PIP(13, 1, 0, "pip_1_13", null, null, false));
        pipsList.add(new PIP(14, 1, 0, "pip_1_14", null, null, false));
        pipsList.add(new PIP(15, 1, 0, "pip_1_15", null, null, false));
        pipsList.add(new PIP(16, 1, 0, "pip_1_16", null, null, false));
        pipsList.add(new PIP(17, 1, 0, "pip_1_17", null, null, false));
        pipsList.add(new PIP(18, 1, 0, "pip_1_18", null, null, false));
        pipsList.add(new PIP(19, 1, 0, "pip_1_19", null, null, false));
        pipsList.add(new PIP(20, 1, 0, "pip_1_20", null, null, false));
        pipsList.add(new PIP(21, 1, 0, "pip_1_21", null, null, false));
        pipsList.add(new PIP(22, 1, 0, "pip_1_22", null, null, false));
        pipsList.add(new PIP(23, 1, 0, "pip_1_23", null, null, false));
        pipsList.add(new PIP(24, 1, 0, "pip_1_24", null, null, false));
        pipsList.add(new PIP(25, 1, 0, "pip_1_25", null, null, false));
        pipsList.add(new PIP(26, 1, 0, "pip_1_26", null, null, false));
        pipsList.add(new PIP(27, 1, 0, "pip_1_27", null, null, false));
        pipsList.add(new PIP(28, 1, 0, "pip_1_28", null, null, false));
        pipsList.add(new PIP(29, 1, 0, "pip_1_29", null, null, false));
        pipsList.add(new PIP(30, 1, 0, "pip_1_30", null, null, false));
        pipsList.add(new PIP(31, 1, 0, "pip_1_31", null, null, false));
        pipsList.add(new PIP(32, 1, 0, "pip_1_32", null, null, false));
        return pipsList;
    }

    /**
     * Copies each file of an asset folder into files/<destination> and records image and thumbnail
     * paths in ImageIndex. Files already present are left alone, so only missing files are
     * written, yet the index is updated for every listed name on every call. The destination path
     * is also saved under the preference key "PipPath" when that key holds "0". The index is
     * closed in the finally block on success and failure alike.
     */
    public static void copyAssetsToInternal(Context context, String folder, String destination) {
        Log.i("Download", folder + " - copyFileToInternal");
        // As in the other copy helpers, mkdir makes one level, so destination must be a single
        // folder name or have an existing parent.
        File pipFolder = new File(String.valueOf(context.getFilesDir()), destination);
        if (!pipFolder.exists()) {
            pipFolder.mkdir();
        }
        // Only the exact string "0" is replaced, so once a path is stored, later calls with
        // another destination leave it as it is and the first destination copied wins. getString
        // must not return null here, since equals is called on its result.
        if (PreferenceStore.getString(context, "PipPath").equals("0")) {
            PreferenceStore.putString(context, "PipPath", pipFolder.getAbsolutePath());
        }
        // Created before the try so the finally can close it. If this constructor throws, the
        // exception leaves the method, because it lies outside the try.
        ImageIndex indexImageManager = new ImageIndex(context);
        try {
            // Names come back without the folder prefix, which is added again when each asset is
            // opened below.
            String[] files = context.getResources().getAssets().list(folder);
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                File outFile1 = new File(pipFolder.getAbsolutePath(), files[i]);
                Log.d("filepath", outFile1.getAbsolutePath());
                // The second and third underscore-separated parts of the name are numeric keys
                String[] fileName = outFile1.getName().split("_");
                // The name needs at least four underscore-separated parts, or fileName[3] throws
                // and the outer catch ends the whole loop. For "pip_3_7_img.png" the split gives
                // pip, 3, 7 and img.png, so updateImage(3, 7, path) runs. "pip_3_7_thumb.jpg"
                // leads to updateThumb(3, 7, path). Any other fourth part, such as "img.jpg",
                // updates nothing, but the file is still copied.
                if (fileName[3].equals("img.png")) {
                    // Integer.parseInt throws NumberFormatException for non-digit parts, which
                    // also ends the loop and leaves later assets uncopied. The index is written
                    // before the copy, so it records the path whether or not this call writes the
                    // file.
                    indexImageManager.updateImage(Integer.parseInt(fileName[1]), Integer.parseInt(fileName[2]), outFile1.getAbsolutePath());
                } else if (fileName[3].equals("thumb.jpg")) {
                    indexImageManager.updateThumb(Integer.parseInt(fileName[1]), Integer.parseInt(fileName[2]), outFile1.getAbsolutePath());
                }
                // Existing files are skipped, so an asset changed under the same name is not
                // written again until the old file is deleted.
                if (!outFile1.exists()) {
                    // Same streaming copy as copyStickerAssets: 8 KB buffered input, 1 KB chunks,
                    // both streams closed by try-with-resources.
                    try (InputStream in = new BufferedInputStream(assetManager.open(folder + "/" + files[i]), 8192);
                         OutputStream out = new FileOutputStream(outFile1.getAbsolutePath())) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = in.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whatever happened in the loop, including after the exceptions caught above, so
            // the index is never left open by this method.
            indexImageManager.close();
        }
    }

    /**
     * The general form of copyStickerAssets. It copies every file directly under an asset folder
     * into files/<destination> and writes over existing files on each call, with no index or
     * preference updates. Nested asset folders are not walked: opening one as a file throws, and
     * the outer catch stops the copy at that point.
     */
    public static void copyAssetDirectory(Context context, String folder, String destination) {
        // mkdir does not create parents, so a destination such as "a/b" works only if files/a
        // already exists.
        File pipFolder = new File(String.valueOf(context.getFilesDir()), destination);
        if (!pipFolder.exists()) {
            pipFolder.mkdir();
        }
        try {
            String[] files = context.getResources().getAssets().list(folder);
            AssetManager assetManager = context.getAssets();
            // The output name equals the asset name, so an asset sharing a name with an existing
            // file replaces it.
            for (int i = 0; i < files.length; i++) {
                File outFile1 = new File(pipFolder.getAbsolutePath(), files[i]);
                try (InputStream in = new BufferedInputStream(assetManager.open(folder + "/" + files[i]), 8192);
                     OutputStream out = new FileOutputStream(outFile1.getAbsolutePath())) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eight crop choices. Each entry after "Original" carries the width and height from its label,
     * so "9:16" passes 9 and 16. "Original" passes 10 and 10, which as a ratio equals 1:1. Code
     * that reduces these numbers to a ratio cannot tell the two apart, but the raw numbers and the
     * labels differ.
     */
    public static ArrayList<Crop> getCrops() {
        ArrayList<Crop> arrayList = new ArrayList();
        arrayList.add(new Crop(R.drawable.crop_original_btn, "Original", 10, 10));
        arrayList.add(new Crop(R.drawable.ic_r_1_1, "1:1", 1, 1));
        arrayList.add(new Crop(R.drawable.ic_r_4_5, "4:5", 4, 5));
        arrayList.add(new Crop(R.drawable.ic_r_5_4, "5:4", 5, 4));
        arrayList.add(new Crop(R.drawable.ic_r_3_4, "3:4", 3, 4));
        arrayList.add(new Crop(R.drawable.ic_r_4_3, "4:3", 4, 3));
        arrayList.add(new Crop(R.drawable.ic_r_9_16, "9:16", 9, 16));
        arrayList.add(new Crop(R.drawable.ic_r_16_9, "16:9", 16, 9));
        return arrayList;
    }

    /**
     * Returns the grid layouts for numCount photos from 1 to 9, with 11, 9, 14, 23, 28, 20, 18, 13
     * and 9 entries in turn. Any other count, including 0 and negatives, gives an empty list, not
     * null. Each entry pairs a preview drawable with a layout and two ints. List order is not the
     * layout numbering, so a position must be mapped through the returned entry, never through the
     * layout suffix.
     */
    public static ArrayList<Collage> getCollages(int numCount) {
        ArrayList<Collage> arrayList = new ArrayList();
        switch (numCount) {
            case 1:
                // The third argument is 11 for this first layout and 12 for every other one-photo
                // layout. It therefore does not identify a layout on its own; only the layout
                // resource does.
                arrayList.add(new Collage(R.drawable.grid_1, R.layout.grid_1_1, 11, 1));
                arrayList.add(new Collage(R.drawable.grid_2, R.layout.grid_1_9, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_3, R.layout.grid_1_2, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_4, R.layout.grid_1_8, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_5, R.layout.grid_1_5, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_6, R.layout.grid_1_6, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_7, R.layout.grid_1_7, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_8, R.layout.grid_1_10, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_9, R.layout.grid_1_11, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_10, R.layout.grid_1_4, 12, 1));
                arrayList.add(new Collage(R.drawable.grid_11, R.layout.grid_1_3, 12, 1));
                break;
            case 2:
                // For two photos the third argument takes 21 and 22, then 23 for the rest. The
                // fourth argument becomes 2 for the last three layouts.
                arrayList.add(new Collage(R.drawable.grid_13, R.layout.grid_2_2, 21, 1));
                arrayList.add(new Collage(R.drawable.grid_12, R.layout.grid_2_1, 22, 1));
                arrayList.add(new Collage(R.drawable.grid_14, R.layout.grid_2_3, 23, 1));
                arrayList.add(new Collage(R.drawable.grid_15, R.layout.grid_2_4, 23, 1));
                arrayList.add(new Collage(R.drawable.grid_16, R.layout.grid_2_5, 23, 1));
                arrayList.add(new Collage(R.drawable.grid_17, R.layout.grid_2_6, 23, 1));
                arrayList.add(new Collage(R.drawable.grid_18, R.layout.grid_2_7, 23, 2));
                arrayList.add(new Collage(R.drawable.grid_19, R.layout.grid_2_8, 23, 2));
                arrayList.add(new Collage(R.drawable.grid_20, R.layout.grid_2_9, 23, 2));
                break;
            case 3:
                // From three photos on, the third argument is mostly the layout's two numbers
                // written together: grid_3_6 gives 36. Later layouts repeat the last such value,
                // with 35 shared from grid_3_5 to grid_3_14.
                arrayList.add(new Collage(R.drawable.grid_21, R.layout.grid_3_1, 31, 1));
                arrayList.add(new Collage(R.drawable.grid_22, R.layout.grid_3_6, 36, 1));
                arrayList.add(new Collage(R.drawable.grid_23, R.layout.grid_3_2, 32, 1));
                arrayList.add(new Collage(R.drawable.grid_24, R.layout.grid_3_3, 33, 1));
                arrayList.add(new Collage(R.drawable.grid_25, R.layout.grid_3_4, 34, 1));
                arrayList.add(new Collage(R.drawable.grid_26, R.layout.grid_3_5, 35, 1));
                arrayList.add(new Collage(R.drawable.grid_27, R.layout.grid_3_7, 35, 1));
                arrayList.add(new Collage(R.drawable.grid_28, R.layout.grid_3_8, 35, 1));
                arrayList.add(new Collage(R.drawable.grid_29, R.layout.grid_3_9, 35, 1));
                arrayList.add(new Collage(R.drawable.grid_30, R.layout.grid_3_10, 35, 1));
                arrayList.add(new Collage(R.drawable.grid_31, R.layout.grid_3_11, 35, 1));
                arrayList.add(new Collage(R.drawable.grid_32, R.layout.grid_3_12, 35, 1));
                // The fourth argument is 2 only for these last two three-photo layouts.
                arrayList.add(new Collage(R.drawable.grid_33, R.layout.grid_3_13, 35, 2));
                arrayList.add(new Collage(R.drawable.grid_34, R.layout.grid_3_14, 35, 2));
                break;
            case 4:
                arrayList.add(new Collage(R.drawable.grid_35, R.layout.grid_4_1, 41, 1));
                arrayList.add(new Collage(R.drawable.grid_36, R.layout.grid_4_2, 42, 1));
                // Two-digit layout numbers are joined the same way: grid_4_15 gives 415 and
                // grid_4_14 gives 414. Both are placed third and fourth in the list, ahead of
                // grid_4_3.
                arrayList.add(new Collage(R.drawable.grid_37, R.layout.grid_4_15, 415, 1));
                arrayList.add(new Collage(R.drawable.grid_38, R.layout.grid_4_14, 414, 1));
                arrayList.add(new Collage(R.drawable.grid_39, R.layout.grid_4_5, 45, 1));
                arrayList.add(new Collage(R.drawable.grid_40, R.layout.grid_4_3, 43, 1));
                arrayList.add(new Collage(R.drawable.grid_41, R.layout.grid_4_4, 44, 1));
                arrayList.add(new Collage(R.drawable.grid_42, R.layout.grid_4_6, 46, 1));
                arrayList.add(new Collage(R.drawable.grid_43, R.layout.grid_4_7, 47, 1));
                arrayList.add(new Collage(R.drawable.grid_44, R.layout.grid_4_8, 48, 1));
                arrayList.add(new Collage(R.drawable.grid_45, R.layout.grid_4_9, 49, 1));
                arrayList.add(new Collage(R.drawable.grid_46, R.layout.grid_4_10, 410, 1));
                arrayList.add(new Collage(R.drawable.grid_47, R.layout.grid_4_11, 411, 1));
                arrayList.add(new Collage(R.drawable.grid_48, R.layout.grid_4_12, 412, 1));
                arrayList.add(new Collage(R.drawable.grid_49, R.layout.grid_4_13, 413, 1));
                // Layouts grid_4_16 to grid_4_23 reuse 413, the value of grid_4_13, so nine
                // entries share that third argument. Only grid_4_23 carries 2 as its fourth
                // argument.
                arrayList.add(new Collage(R.drawable.grid_50, R.layout.grid_4_16, 413, 1));
                arrayList.add(new Collage(R.drawable.grid_51, R.layout.grid_4_17, 413, 1));
                arrayList.add(new Collage(R.drawable.grid_52, R.layout.grid_4_18, 413, 1));
                arrayList.add(new Collage(R.drawable.grid_53, R.layout.grid_4_19, 413, 1));
                arrayList.add(new Collage(R.drawable.grid_54, R.layout.grid_4_20, 413, 1));
                arrayList.add(new Collage(R.drawable.grid_55, R.layout.grid_4_21, 413, 1));
                arrayList.add(new Collage(R.drawable.grid_56, R.layout.grid_4_22, 413, 1));
                arrayList.add(new Collage(R.drawable.grid_57, R.layout.grid_4_23, 413, 2));
                break;
            case 5:
                arrayList.add(new Collage(R.drawable.grid_58, R.layout.grid_5_1, 51, 1));
                arrayList.add(new Collage(R.drawable.grid_59, R.layout.grid_5_2, 52, 1));
                // grid_5_24 sits third in the list with 523 and a fourth argument of 2. grid_5_23
                // and grid_5_25 to grid_5_29 share that same 523, and the last of them also
                // carries 2.
                arrayList.add(new Collage(R.drawable.grid_60, R.layout.grid_5_24, 523, 2));
                arrayList.add(new Collage(R.drawable.grid_61, R.layout.grid_5_7, 57, 1));
                arrayList.add(new Collage(R.drawable.grid_62, R.layout.grid_5_6, 56, 1));
                arrayList.add(new Collage(R.drawable.grid_63, R.layout.grid_5_8, 58, 1));
                arrayList.add(new Collage(R.drawable.grid_64, R.layout.grid_5_9, 59, 1));
                arrayList.add(new Collage(R.drawable.grid_65, R.layout.grid_5_4, 54, 1));
                arrayList.add(new Collage(R.drawable.grid_66, R.layout.grid_5_5, 55, 1));
                arrayList.add(new Collage(R.drawable.grid_67, R.layout.grid_5_11, 511, 1));
                arrayList.add(new Collage(R.drawable.grid_68, R.layout.grid_5_3, 53, 1));
                arrayList.add(new Collage(R.drawable.grid_69, R.layout.grid_5_12, 512, 1));
                arrayList.add(new Collage(R.drawable.grid_70, R.layout.grid_5_13, 513, 1));
                arrayList.add(new Collage(R.drawable.grid_71, R.layout.grid_5_15, 515, 1));
                arrayList.add(new Collage(R.drawable.grid_72, R.layout.grid_5_14, 514, 1));
                arrayList.add(new Collage(R.drawable.grid_73, R.layout.grid_5_16, 516, 1));
                arrayList.add(new Collage(R.drawable.grid_74, R.layout.grid_5_17, 517, 1));
                arrayList.add(new Collage(R.drawable.grid_75, R.layout.grid_5_18, 518, 1));
                arrayList.add(new Collage(R.drawable.grid_76, R.layout.grid_5_19, 519, 1));
                arrayList.add(new Collage(R.drawable.grid_77, R.layout.grid_5_21, 521, 1));
                arrayList.add(new Collage(R.drawable.grid_78, R.layout.grid_5_20, 520, 1));
                arrayList.add(new Collage(R.drawable.grid_79, R.layout.grid_5_22, 522, 1));
                arrayList.add(new Collage(R.drawable.grid_80, R.layout.grid_5_23, 523, 1));
                arrayList.add(new Collage(R.drawable.grid_81, R.layout.grid_5_25, 523, 1));
                arrayList.add(new Collage(R.drawable.grid_82, R.layout.grid_5_26, 523, 1));
                arrayList.add(new Collage(R.drawable.grid_83, R.layout.grid_5_27, 523, 1));
                arrayList.add(new Collage(R.drawable.grid_84, R.layout.grid_5_28, 523, 1));
                arrayList.add(new Collage(R.drawable.grid_85, R.layout.grid_5_29, 523, 2));
                break;
            case 6:
                // All six-photo entries follow the joined-number rule without repeats, and the
                // fourth argument is 1 throughout; only grid_6_4 and grid_6_3 are swapped in the
                // order.
                arrayList.add(new Collage(R.drawable.grid_86, R.layout.grid_6_1, 61, 1));
                arrayList.add(new Collage(R.drawable.grid_87, R.layout.grid_6_2, 62, 1));
                arrayList.add(new Collage(R.drawable.grid_88, R.layout.grid_6_4, 64, 1));
                arrayList.add(new Collage(R.drawable.grid_89, R.layout.grid_6_3, 63, 1));
                arrayList.add(new Collage(R.drawable.grid_90, R.layout.grid_6_5, 65, 1));
                arrayList.add(new Collage(R.drawable.grid_91, R.layout.grid_6_6, 66, 1));
                arrayList.add(new Collage(R.drawable.grid_92, R.layout.grid_6_7, 67, 1));
                arrayList.add(new Collage(R.drawable.grid_93, R.layout.grid_6_8, 68, 1));
                arrayList.add(new Collage(R.drawable.grid_94, R.layout.grid_6_9, 69, 1));
                arrayList.add(new Collage(R.drawable.grid_95, R.layout.grid_6_10, 610, 1));
                arrayList.add(new Collage(R.drawable.grid_96, R.layout.grid_6_11, 611, 1));
                arrayList.add(new Collage(R.drawable.grid_97, R.layout.grid_6_12, 612, 1));
                arrayList.add(new Collage(R.drawable.grid_98, R.layout.grid_6_13, 613, 1));
                arrayList.add(new Collage(R.drawable.grid_99, R.layout.grid_6_14, 614, 1));
                arrayList.add(new Collage(R.drawable.grid_100, R.layout.grid_6_15, 615, 1));
                arrayList.add(new Collage(R.drawable.grid_101, R.layout.grid_6_16, 616, 1));
                arrayList.add(new Collage(R.drawable.grid_102, R.layout.grid_6_17, 617, 1));
                arrayList.add(new Collage(R.drawable.grid_103, R.layout.grid_6_18, 618, 1));
                arrayList.add(new Collage(R.drawable.grid_104, R.layout.grid_6_19, 619, 1));
                arrayList.add(new Collage(R.drawable.grid_105, R.layout.grid_6_20, 620, 1));
                break;
            case 7:
                // Seven-photo entries likewise use joined numbers without repeats, all with 1;
                // here too the third and fourth layouts are swapped.
                arrayList.add(new Collage(R.drawable.grid_106, R.layout.grid_7_1, 71, 1));
                arrayList.add(new Collage(R.drawable.grid_107, R.layout.grid_7_2, 72, 1));
                arrayList.add(new Collage(R.drawable.grid_108, R.layout.grid_7_4, 74, 1));
                arrayList.add(new Collage(R.drawable.grid_109, R.layout.grid_7_3, 73, 1));
                arrayList.add(new Collage(R.drawable.grid_110, R.layout.grid_7_5, 75, 1));
                arrayList.add(new Collage(R.drawable.grid_111, R.layout.grid_7_6, 76, 1));
                arrayList.add(new Collage(R.drawable.grid_112, R.layout.grid_7_7, 77, 1));
                arrayList.add(new Collage(R.drawable.grid_113, R.layout.grid_7_8, 78, 1));
                arrayList.add(new Collage(R.drawable.grid_114, R.layout.grid_7_9, 79, 1));
                arrayList.add(new Collage(R.drawable.grid_115, R.layout.grid_7_10, 710, 1));
                arrayList.add(new Collage(R.drawable.grid_116, R.layout.grid_7_11, 711, 1));
                arrayList.add(new Collage(R.drawable.grid_117, R.layout.grid_7_12, 712, 1));
                arrayList.add(new Collage(R.drawable.grid_118, R.layout.grid_7_13, 713, 1));
                arrayList.add(new Collage(R.drawable.grid_119, R.layout.grid_7_14, 714, 1));
                arrayList.add(new Collage(R.drawable.grid_120, R.layout.grid_7_15, 715, 1));
                arrayList.add(new Collage(R.drawable.grid_121, R.layout.grid_7_16, 716, 1));
                arrayList.add(new Collage(R.drawable.grid_122, R.layout.grid_7_17, 717, 1));
                arrayList.add(new Collage(R.drawable.grid_123, R.layout.grid_7_18, 718, 1));
                break;
            case 8:
                // Eight-photo layouts appear in numeric order 1 to 13 with joined numbers and a
                // fourth argument of 1.
                arrayList.add(new Collage(R.drawable.grid_124, R.layout.grid_8_1, 81, 1));
                arrayList.add(new Collage(R.drawable.grid_125, R.layout.grid_8_2, 82, 1));
                arrayList.add(new Collage(R.drawable.grid_126, R.layout.grid_8_3, 83, 1));
                arrayList.add(new Collage(R.drawable.grid_127, R.layout.grid_8_4, 84, 1));
                arrayList.add(new Collage(R.drawable.grid_128, R.layout.grid_8_5, 85, 1));
                arrayList.add(new Collage(R.drawable.grid_129, R.layout.grid_8_6, 86, 1));
                arrayList.add(new Collage(R.drawable.grid_130, R.layout.grid_8_7, 87, 1));
                arrayList.add(new Collage(R.drawable.grid_131, R.layout.grid_8_8, 88, 1));
                arrayList.add(new Collage(R.drawable.grid_132, R.layout.grid_8_9, 89, 1));
                arrayList.add(new Collage(R.drawable.grid_133, R.layout.grid_8_10, 810, 1));
                arrayList.add(new Collage(R.drawable.grid_134, R.layout.grid_8_11, 811, 1));
                arrayList.add(new Collage(R.drawable.grid_135, R.layout.grid_8_12, 812, 1));
                arrayList.add(new Collage(R.drawable.grid_136, R.layout.grid_8_13, 813, 1));
                break;
            case 9:
                arrayList.add(new Collage(R.drawable.grid_137, R.layout.grid_9_1, 91, 1));
                arrayList.add(new Collage(R.drawable.grid_138, R.layout.grid_9_2, 92, 1));
                // grid_9_5 is placed third, before grid_9_3 and grid_9_4.
                arrayList.add(new Collage(R.drawable.grid_139, R.layout.grid_9_5, 95, 1));
                arrayList.add(new Collage(R.drawable.grid_140, R.layout.grid_9_3, 93, 1));
                arrayList.add(new Collage(R.drawable.grid_141, R.layout.grid_9_4, 94, 1));
                arrayList.add(new Collage(R.drawable.grid_142, R.layout.grid_9_6, 96, 1));
                arrayList.add(new Collage(R.drawable.grid_143, R.layout.grid_9_7, 97, 1));
                arrayList.add(new Collage(R.drawable.grid_144, R.layout.grid_9_8, 98, 1));
                // The last nine-photo layout reuses 98 from grid_9_8 and is the only nine-photo
                // entry with 2.
                arrayList.add(new Collage(R.drawable.grid_145, R.layout.grid_9_9, 98, 2));
                break;
        }
        return arrayList;
    }

    /**
     * Builds the 54 background patterns pattern_bg_1 to pattern_bg_54. Each is paired with the
     * thumbnail drawable of the same number and a flag from hasPatternImage, which tells whether a
     * file with that exact base name is already on disk. The flags reflect the disk at the moment
     * of the call, so after pattern files are added the list must be rebuilt for them to show.
     */
    public static ArrayList<Pattern> getPatterns(Context context) {
        ArrayList<Pattern> patternsList = new ArrayList();
        patternsList.clear();
        // Each entry runs its own scan of the files directory, so one call walks the pattern
        // folder 54 times.
        patternsList.add(new Pattern("pattern_bg_1", R.drawable.pattern_thumb_1, hasPatternImage(context, "pattern_bg_1")));
        patternsList.add(new Pattern("pattern_bg_2", R.drawable.pattern_thumb_2, hasPatternImage(context, "pattern_bg_2")));
        patternsList.add(new Pattern("pattern_bg_3", R.drawable.pattern_thumb_3, hasPatternImage(context, "pattern_bg_3")));
        patternsList.add(new Pattern("pattern_bg_4", R.drawable.pattern_thumb_4, hasPatternImage(context, "pattern_bg_4")));
        patternsList.add(new Pattern("pattern_bg_5", R.drawable.pattern_thumb_5, hasPatternImage(context, "pattern_bg_5")));
        patternsList.add(new Pattern("pattern_bg_6", R.drawable.pattern_thumb_6, hasPatternImage(context, "pattern_bg_6")));
        patternsList.add(new Pattern("pattern_bg_7", R.drawable.pattern_thumb_7, hasPatternImage(context, "pattern_bg_7")));
        patternsList.add(new Pattern("pattern_bg_8", R.drawable.pattern_thumb_8, hasPatternImage(context, "pattern_bg_8")));
        patternsList.add(new Pattern("pattern_bg_9", R.drawable.pattern_thumb_9, hasPatternImage(context, "pattern_bg_9")));
        patternsList.add(new Pattern("pattern_bg_10", R.drawable.pattern_thumb_10, hasPatternImage(context, "pattern_bg_10")));
        patternsList.add(new Pattern("pattern_bg_11", R.drawable.pattern_thumb_11, hasPatternImage(context, "pattern_bg_11")));
        patternsList.add(new Pattern("pattern_bg_12", R.drawable.pattern_thumb_12, hasPatternImage(context, "pattern_bg_12")));
        patternsList.add(new Pattern("pattern_bg_13", R.drawable.pattern_thumb_13, hasPatternImage(context, "pattern_bg_13")));
        patternsList.add(new Pattern("pattern_bg_14", R.drawable.pattern_thumb_14, hasPatternImage(context, "pattern_bg_14")));
        patternsList.add(new Pattern("pattern_bg_15", R.drawable.pattern_thumb_15, hasPatternImage(context, "pattern_bg_15")));
        patternsList.add(new Pattern("pattern_bg_16", R.drawable.pattern_thumb_16, hasPatternImage(context, "pattern_bg_16")));
        patternsList.add(new Pattern("pattern_bg_17", R.drawable.pattern_thumb_17, hasPatternImage(context, "pattern_bg_17")));
        patternsList.add(new Pattern("pattern_bg_18", R.drawable.pattern_thumb_18, hasPatternImage(context, "pattern_bg_18")));
        patternsList.add(new Pattern("pattern_bg_19", R.drawable.pattern_thumb_19, hasPatternImage(context, "pattern_bg_19")));
        patternsList.add(new Pattern("pattern_bg_20", R.drawable.pattern_thumb_20, hasPatternImage(context, "pattern_bg_20")));
        patternsList.add(new Pattern("pattern_bg_21", R.drawable.pattern_thumb_21, hasPatternImage(context, "pattern_bg_21")));
        patternsList.add(new Pattern("pattern_bg_22", R.drawable.pattern_thumb_22, hasPatternImage(context, "pattern_bg_22")));
        patternsList.add(new Pattern("pattern_bg_23", R.drawable.pattern_thumb_23, hasPatternImage(context, "pattern_bg_23")));
        patternsList.add(new Pattern("pattern_bg_24", R.drawable.pattern_thumb_24, hasPatternImage(context, "pattern_bg_24")));
        patternsList.add(new Pattern("pattern_bg_25", R.drawable.pattern_thumb_25, hasPatternImage(context, "pattern_bg_25")));
        patternsList.add(new Pattern("pattern_bg_26", R.drawable.pattern_thumb_26, hasPatternImage(context, "pattern_bg_26")));
        patternsList.add(new Pattern("pattern_bg_27", R.drawable.pattern_thumb_27, hasPatternImage(context, "pattern_bg_27")));
        patternsList.add(new Pattern("pattern_bg_28", R.drawable.pattern_thumb_28, hasPatternImage(context, "pattern_bg_28")));
        patternsList.add(new Pattern("pattern_bg_29", R.drawable.pattern_thumb_29, hasPatternImage(context, "pattern_bg_29")));
        patternsList.add(new Pattern("pattern_bg_30", R.drawable.pattern_thumb_30, hasPatternImage(context, "pattern_bg_30")));
        patternsList.add(new Pattern("pattern_bg_31", R.drawable.pattern_thumb_31, hasPatternImage(context, "pattern_bg_31")));
        patternsList.add(new Pattern("pattern_bg_32", R.drawable.pattern_thumb_32, hasPatternImage(context, "pattern_bg_32")));
        patternsList.add(new Pattern("pattern_bg_33", R.drawable.pattern_thumb_33, hasPatternImage(context, "pattern_bg_33")));
        patternsList.add(new Pattern("pattern_bg_34", R.drawable.pattern_thumb_34, hasPatternImage(context, "pattern_bg_34")));
        patternsList.add(new Pattern("pattern_bg_35", R.drawable.pattern_thumb_35, hasPatternImage(context, "pattern_bg_35")));
        patternsList.add(new Pattern("pattern_bg_36", R.drawable.pattern_thumb_36, hasPatternImage(context, "pattern_bg_36")));
        patternsList.add(new Pattern("pattern_bg_37", R.drawable.pattern_thumb_37, hasPatternImage(context, "pattern_bg_37")));
        patternsList.add(new Pattern("pattern_bg_38", R.drawable.pattern_thumb_38, hasPatternImage(context, "pattern_bg_38")));
        patternsList.add(new Pattern("pattern_bg_39", R.drawable.pattern_thumb_39, hasPatternImage(context, "pattern_bg_39")));
        patternsList.add(new Pattern("pattern_bg_40", R.drawable.pattern_thumb_40, hasPatternImage(context, "pattern_bg_40")));
        patternsList.add(new Pattern("pattern_bg_41", R.drawable.pattern_thumb_41, hasPatternImage(context, "pattern_bg_41")));
        patternsList.add(new Pattern("pattern_bg_42", R.drawable.pattern_thumb_42, hasPatternImage(context, "pattern_bg_42")));
        patternsList.add(new Pattern("pattern_bg_43", R.drawable.pattern_thumb_43, hasPatternImage(context, "pattern_bg_43")));
        patternsList.add(new Pattern("pattern_bg_44", R.drawable.pattern_thumb_44, hasPatternImage(context, "pattern_bg_44")));
        patternsList.add(new Pattern("pattern_bg_45", R.drawable.pattern_thumb_45, hasPatternImage(context, "pattern_bg_45")));
        patternsList.add(new Pattern("pattern_bg_46", R.drawable.pattern_thumb_46, hasPatternImage(context, "pattern_bg_46")));
        patternsList.add(new Pattern("pattern_bg_47", R.drawable.pattern_thumb_47, hasPatternImage(context, "pattern_bg_47")));
        patternsList.add(new Pattern("pattern_bg_48", R.drawable.pattern_thumb_48, hasPatternImage(context, "pattern_bg_48")));
        patternsList.add(new Pattern("pattern_bg_49", R.drawable.pattern_thumb_49, hasPatternImage(context, "pattern_bg_49")));
        patternsList.add(new Pattern("pattern_bg_50", R.drawable.pattern_thumb_50, hasPatternImage(context, "pattern_bg_50")));
        patternsList.add(new Pattern("pattern_bg_51", R.drawable.pattern_thumb_51, hasPatternImage(context, "pattern_bg_51")));
        patternsList.add(new Pattern("pattern_bg_52", R.drawable.pattern_thumb_52, hasPatternImage(context, "pattern_bg_52")));
        patternsList.add(new Pattern("pattern_bg_53", R.drawable.pattern_thumb_53, hasPatternImage(context, "pattern_bg_53")));
        patternsList.add(new Pattern("pattern_bg_54", R.drawable.pattern_thumb_54, hasPatternImage(context, "pattern_bg_54")));
        // Every flag comes from synchronous file-system reads, so the call's duration grows with
        // the number of files in the pattern folder.
        return patternsList;
    }

    /**
     * Ten speech-bubble drawables. The numbers in the resource names skip values, and list
     * position is the only index, so position 3 holds bubble_6_img, not bubble_4_img.
     */
    public static ArrayList<BubbleText> getBubbleTexts() {
        ArrayList<BubbleText> bubbleTextList = new ArrayList();
        bubbleTextList.add(new BubbleText(R.drawable.bubble_2_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_3_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_4_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_6_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_9_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_10_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_11_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_12_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_13_img));
        bubbleTextList.add(new BubbleText(R.drawable.bubble_14_img));
        return bubbleTextList;
    }

    /**
     * Twenty-one base swatches. For positions 0 to 18, index 5 of getColorShades(n) is the same
     * colour as entry n here; for n = 0 both hold #f44336. The last two, #ffffff at 19 and #000000
     * at 20, have no shade row, so getColorShades(19) and getColorShades(20) return empty lists.
     */
    public static ArrayList<Integer> getDefaultColors() {
        ArrayList<Integer> listColors = new ArrayList();
        listColors.add(Integer.valueOf(Color.parseColor("#f44336")));
        listColors.add(Integer.valueOf(Color.parseColor("#e91e63")));
        listColors.add(Integer.valueOf(Color.parseColor("#9c27b0")));
        listColors.add(Integer.valueOf(Color.parseColor("#673ab7")));
        listColors.add(Integer.valueOf(Color.parseColor("#3f51b5")));
        listColors.add(Integer.valueOf(Color.parseColor("#2196f3")));
        listColors.add(Integer.valueOf(Color.parseColor("#03a9f4")));
        listColors.add(Integer.valueOf(Color.parseColor("#00bcd4")));
        listColors.add(Integer.valueOf(Color.parseColor("#009688")));
        listColors.add(Integer.valueOf(Color.parseColor("#4caf50")));
        listColors.add(Integer.valueOf(Color.parseColor("#8bc34a")));
        listColors.add(Integer.valueOf(Color.parseColor("#cddc39")));
        listColors.add(Integer.valueOf(Color.parseColor("#ffeb3b")));
        listColors.add(Integer.valueOf(Color.parseColor("#ffc107")));
        listColors.add(Integer.valueOf(Color.parseColor("#ff9800")));
        listColors.add(Integer.valueOf(Color.parseColor("#ff5722")));
        listColors.add(Integer.valueOf(Color.parseColor("#795548")));
        listColors.add(Integer.valueOf(Color.parseColor("#9e9e9e")));
        listColors.add(Integer.valueOf(Color.parseColor("#607d8b")));
        listColors.add(Integer.valueOf(Color.parseColor("#ffffff")));
        listColors.add(Integer.valueOf(Color.parseColor("#000000")));
        return listColors;
    }

    /**
     * Returns the shade row for a swatch position from getDefaultColors. Positions 0 to 15 give 14
     * colours each, and 16 to 18 give 10. Any other position, including 19, 20 and negatives,
     * gives an empty list, so a caller must not assume a non-empty result.
     */
    public static ArrayList<Integer> getColorShades(int position) {
        ArrayList<Integer> colors = new ArrayList();
        switch (position) {
            case 0:
                colors.add(Integer.valueOf(Color.parseColor("#ffebee")));
                colors.add(Integer.valueOf(Color.parseColor("#ffcdd2")));
                colors.add(Integer.valueOf(Color.parseColor("#ef9a9a")));
                colors.add(Integer.valueOf(Color.parseColor("#e57373")));
                colors.add(Integer.valueOf(Color.parseColor("#ef5350")));
                colors.add(Integer.valueOf(Color.parseColor("#f44336")));
                colors.add(Integer.valueOf(Color.parseColor("#e53935")));
                colors.add(Integer.valueOf(Color.parseColor("#d32f2f")));
                colors.add(Integer.valueOf(Color.parseColor("#c62828")));
                colors.add(Integer.valueOf(Color.parseColor("#b71c1c")));
                colors.add(Integer.valueOf(Color.parseColor("#ff8a80")));
                colors.add(Integer.valueOf(Color.parseColor("#ff5252")));
                colors.add(Integer.valueOf(Color.parseColor("#ff1744")));
                colors.add(Integer.valueOf(Color.parseColor("#d50000")));
                // Each case ends with break; without it the next row would be appended to this
                // one.
                break;
            case 1:
                colors.add(Integer.valueOf(Color.parseColor("#fce4ec")));
                colors.add(Integer.valueOf(Color.parseColor("#f8bbd0")));
                colors.add(Integer.valueOf(Color.parseColor("#f48fb1")));
                colors.add(Integer.valueOf(Color.parseColor("#f06292")));
                colors.add(Integer.valueOf(Color.parseColor("#ec407a")));
                colors.add(Integer.valueOf(Color.parseColor("#e91e63")));
                colors.add(Integer.valueOf(Color.parseColor("#d81b60")));
                colors.add(Integer.valueOf(Color.parseColor("#c2185b")));
                colors.add(Integer.valueOf(Color.parseColor("#ad1457")));
                colors.add(Integer.valueOf(Color.parseColor("#880e4f")));
                colors.add(Integer.valueOf(Color.parseColor("#ff80ab")));
                colors.add(Integer.valueOf(Color.parseColor("#ff4081")));
                colors.add(Integer.valueOf(Color.parseColor("#f50057")));
                colors.add(Integer.valueOf(Color.parseColor("#c51162")));
                break;
            case 2:
                colors.add(Integer.valueOf(Color.parseColor("#f3e5f5")));
                colors.add(Integer.valueOf(Color.parseColor("#e1bee7")));
                colors.add(Integer.valueOf(Color.parseColor("#ce93d8")));
                colors.add(Integer.valueOf(Color.parseColor("#ba68c8")));
                colors.add(Integer.valueOf(Color.parseColor("#ab47bc")));
                colors.add(Integer.valueOf(Color.parseColor("#9c27b0")));
                colors.add(Integer.valueOf(Color.parseColor("#8e24aa")));
                colors.add(Integer.valueOf(Color.parseColor("#7b1fa2")));
                colors.add(Integer.valueOf(Color.parseColor("#6a1b9a")));
                colors.add(Integer.valueOf(Color.parseColor("#4a148c")));
                colors.add(Integer.valueOf(Color.parseColor("#ea80fc")));
                colors.add(Integer.valueOf(Color.parseColor("#e040fb")));
                colors.add(Integer.valueOf(Color.parseColor("#d500f9")));
                colors.add(Integer.valueOf(Color.parseColor("#aa00ff")));
                break;
            case 3:
                colors.add(Integer.valueOf(Color.parseColor("#ede7f6")));
                colors.add(Integer.valueOf(Color.parseColor("#d1c4e9")));
                colors.add(Integer.valueOf(Color.parseColor("#b39ddb")));
                colors.add(Integer.valueOf(Color.parseColor("#9575cd")));
                colors.add(Integer.valueOf(Color.parseColor("#7e57c2")));
                colors.add(Integer.valueOf(Color.parseColor("#673ab7")));
                colors.add(Integer.valueOf(Color.parseColor("#5e35b1")));
                colors.add(Integer.valueOf(Color.parseColor("#512da8")));
                colors.add(Integer.valueOf(Color.parseColor("#4527a0")));
                colors.add(Integer.valueOf(Color.parseColor("#311b92")));
                colors.add(Integer.valueOf(Color.parseColor("#b388ff")));
                colors.add(Integer.valueOf(Color.parseColor("#7c4dff")));
                colors.add(Integer.valueOf(Color.parseColor("#651fff")));
                colors.add(Integer.valueOf(Color.parseColor("#6200ea")));
                break;
            case 4:
                colors.add(Integer.valueOf(Color.parseColor("#e8eaf6")));
                colors.add(Integer.valueOf(Color.parseColor("#c5cae9")));
                colors.add(Integer.valueOf(Color.parseColor("#9fa8da")));
                colors.add(Integer.valueOf(Color.parseColor("#7986cb")));
                colors.add(Integer.valueOf(Color.parseColor("#5c6bc0")));
                colors.add(Integer.valueOf(Color.parseColor("#3f51b5")));
                colors.add(Integer.valueOf(Color.parseColor("#3949ab")));
                colors.add(Integer.valueOf(Color.parseColor("#303f9f")));
                colors.add(Integer.valueOf(Color.parseColor("#283593")));
                colors.add(Integer.valueOf(Color.parseColor("#1a237e")));
                colors.add(Integer.valueOf(Color.parseColor("#8c9eff")));
                colors.add(Integer.valueOf(Color.parseColor("#536dfe")));
                colors.add(Integer.valueOf(Color.parseColor("#3d5afe")));
                colors.add(Integer.valueOf(Color.parseColor("#304ffe")));
                break;
            case 5:
                colors.add(Integer.valueOf(Color.parseColor("#e3f2fd")));
                colors.add(Integer.valueOf(Color.parseColor("#bbdefb")));
                colors.add(Integer.valueOf(Color.parseColor("#90caf9")));
                colors.add(Integer.valueOf(Color.parseColor("#64b5f6")));
                colors.add(Integer.valueOf(Color.parseColor("#42a5f5")));
                colors.add(Integer.valueOf(Color.parseColor("#2196f3")));
                colors.add(Integer.valueOf(Color.parseColor("#1e88e5")));
                colors.add(Integer.valueOf(Color.parseColor("#1976d2")));
                colors.add(Integer.valueOf(Color.parseColor("#1565c0")));
                colors.add(Integer.valueOf(Color.parseColor("#0d47a1")));
                colors.add(Integer.valueOf(Color.parseColor("#82b1ff")));
                colors.add(Integer.valueOf(Color.parseColor("#448aff")));
                colors.add(Integer.valueOf(Color.parseColor("#2979ff")));
                colors.add(Integer.valueOf(Color.parseColor("#2962ff")));
                break;
            case 6:
                colors.add(Integer.valueOf(Color.parseColor("#e1f5fe")));
                colors.add(Integer.valueOf(Color.parseColor("#b3e5fc")));
                colors.add(Integer.valueOf(Color.parseColor("#81d4fa")));
                colors.add(Integer.valueOf(Color.parseColor("#4fc3f7")));
                colors.add(Integer.valueOf(Color.parseColor("#29b6f6")));
                colors.add(Integer.valueOf(Color.parseColor("#03a9f4")));
                colors.add(Integer.valueOf(Color.parseColor("#039be5")));
                colors.add(Integer.valueOf(Color.parseColor("#0288d1")));
                colors.add(Integer.valueOf(Color.parseColor("#0277bd")));
                colors.add(Integer.valueOf(Color.parseColor("#01579b")));
                colors.add(Integer.valueOf(Color.parseColor("#80d8ff")));
                colors.add(Integer.valueOf(Color.parseColor("#40c4ff")));
                colors.add(Integer.valueOf(Color.parseColor("#00b0ff")));
                colors.add(Integer.valueOf(Color.parseColor("#0091ea")));
                break;
            case 7:
                colors.add(Integer.valueOf(Color.parseColor("#e0f7fa")));
                colors.add(Integer.valueOf(Color.parseColor("#b2ebf2")));
                colors.add(Integer.valueOf(Color.parseColor("#80deea")));
                colors.add(Integer.valueOf(Color.parseColor("#4dd0e1")));
                colors.add(Integer.valueOf(Color.parseColor("#26c6da")));
                colors.add(Integer.valueOf(Color.parseColor("#00bcd4")));
                colors.add(Integer.valueOf(Color.parseColor("#00acc1")));
                colors.add(Integer.valueOf(Color.parseColor("#0097a7")));
                colors.add(Integer.valueOf(Color.parseColor("#00838f")));
                colors.add(Integer.valueOf(Color.parseColor("#006064")));
                colors.add(Integer.valueOf(Color.parseColor("#84ffff")));
                colors.add(Integer.valueOf(Color.parseColor("#18ffff")));
                colors.add(Integer.valueOf(Color.parseColor("#00e5ff")));
                colors.add(Integer.valueOf(Color.parseColor("#00b8d4")));
                break;
            case 8:
                colors.add(Integer.valueOf(Color.parseColor("#e0f2f1")));
                colors.add(Integer.valueOf(Color.parseColor("#b2dfdb")));
                colors.add(Integer.valueOf(Color.parseColor("#80cbc4")));
                colors.add(Integer.valueOf(Color.parseColor("#4db6ac")));
                colors.add(Integer.valueOf(Color.parseColor("#26a69a")));
                colors.add(Integer.valueOf(Color.parseColor("#009688")));
                colors.add(Integer.valueOf(Color.parseColor("#00897b")));
                colors.add(Integer.valueOf(Color.parseColor("#00796b")));
                colors.add(Integer.valueOf(Color.parseColor("#00695c")));
                colors.add(Integer.valueOf(Color.parseColor("#004d40")));
                colors.add(Integer.valueOf(Color.parseColor("#a7ffeb")));
                colors.add(Integer.valueOf(Color.parseColor("#64ffda")));
                colors.add(Integer.valueOf(Color.parseColor("#1de9b6")));
                colors.add(Integer.valueOf(Color.parseColor("#00bfa5")));
                break;
            case 9:
                colors.add(Integer.valueOf(Color.parseColor("#e8f5e9")));
                colors.add(Integer.valueOf(Color.parseColor("#c8e6c9")));
                colors.add(Integer.valueOf(Color.parseColor("#a5d6a7")));
                colors.add(Integer.valueOf(Color.parseColor("#81c784")));
                colors.add(Integer.valueOf(Color.parseColor("#66bb6a")));
                colors.add(Integer.valueOf(Color.parseColor("#4caf50")));
                colors.add(Integer.valueOf(Color.parseColor("#43a047")));
                colors.add(Integer.valueOf(Color.parseColor("#388e3c")));
                colors.add(Integer.valueOf(Color.parseColor("#2e7d32")));
                colors.add(Integer.valueOf(Color.parseColor("#1b5e20")));
                colors.add(Integer.valueOf(Color.parseColor("#b9f6ca")));
                colors.add(Integer.valueOf(Color.parseColor("#69f0ae")));
                colors.add(Integer.valueOf(Color.parseColor("#00e676")));
                colors.add(Integer.valueOf(Color.parseColor("#00c853")));
                break;
            case 10:
                colors.add(Integer.valueOf(Color.parseColor("#f1f8e9")));
                colors.add(Integer.valueOf(Color.parseColor("#dcedc8")));
                colors.add(Integer.valueOf(Color.parseColor("#c5e1a5")));
                colors.add(Integer.valueOf(Color.parseColor("#aed581")));
                colors.add(Integer.valueOf(Color.parseColor("#9ccc65")));
                colors.add(Integer.valueOf(Color.parseColor("#8bc34a")));
                colors.add(Integer.valueOf(Color.parseColor("#7cb342")));
                colors.add(Integer.valueOf(Color.parseColor("#689f38")));
                colors.add(Integer.valueOf(Color.parseColor("#558b2f")));
                colors.add(Integer.valueOf(Color.parseColor("#33691e")));
                colors.add(Integer.valueOf(Color.parseColor("#ccff90")));
                colors.add(Integer.valueOf(Color.parseColor("#b2ff59")));
                colors.add(Integer.valueOf(Color.parseColor("#76ff03")));
                colors.add(Integer.valueOf(Color.parseColor("#64dd17")));
                break;
            case 11:
                colors.add(Integer.valueOf(Color.parseColor("#f9fbe7")));
                colors.add(Integer.valueOf(Color.parseColor("#f0f4c3")));
                colors.add(Integer.valueOf(Color.parseColor("#e6ee9c")));
                colors.add(Integer.valueOf(Color.parseColor("#dce775")));
                colors.add(Integer.valueOf(Color.parseColor("#d4e157")));
                colors.add(Integer.valueOf(Color.parseColor("#cddc39")));
                colors.add(Integer.valueOf(Color.parseColor("#c0ca33")));
                colors.add(Integer.valueOf(Color.parseColor("#afb42b")));
                colors.add(Integer.valueOf(Color.parseColor("#9e9d24")));
                colors.add(Integer.valueOf(Color.parseColor("#827717")));
                colors.add(Integer.valueOf(Color.parseColor("#f4ff81")));
                colors.add(Integer.valueOf(Color.parseColor("#eeff41")));
                colors.add(Integer.valueOf(Color.parseColor("#c6ff00")));
                colors.add(Integer.valueOf(Color.parseColor("#aeea00")));
                break;
            case 12:
                colors.add(Integer.valueOf(Color.parseColor("#fffde7")));
                colors.add(Integer.valueOf(Color.parseColor("#fff9c4")));
                colors.add(Integer.valueOf(Color.parseColor("#fff59d")));
                colors.add(Integer.valueOf(Color.parseColor("#fff176")));
                colors.add(Integer.valueOf(Color.parseColor("#ffee58")));
                colors.add(Integer.valueOf(Color.parseColor("#ffeb3b")));
                colors.add(Integer.valueOf(Color.parseColor("#fdd835")));
                colors.add(Integer.valueOf(Color.parseColor("#fbc02d")));
                colors.add(Integer.valueOf(Color.parseColor("#f9a825")));
                colors.add(Integer.valueOf(Color.parseColor("#f57f17")));
                colors.add(Integer.valueOf(Color.parseColor("#ffff8d")));
                colors.add(Integer.valueOf(Color.parseColor("#ffff00")));
                colors.add(Integer.valueOf(Color.parseColor("#ffea00")));
                colors.add(Integer.valueOf(Color.parseColor("#ffd600")));
                break;
            case 13:
                colors.add(Integer.valueOf(Color.parseColor("#fff8e1")));
                colors.add(Integer.valueOf(Color.parseColor("#ffecb3")));
                colors.add(Integer.valueOf(Color.parseColor("#ffe082")));
                colors.add(Integer.valueOf(Color.parseColor("#ffd54f")));
                colors.add(Integer.valueOf(Color.parseColor("#ffca28")));
                colors.add(Integer.valueOf(Color.parseColor("#ffc107")));
                colors.add(Integer.valueOf(Color.parseColor("#ffb300")));
                colors.add(Integer.valueOf(Color.parseColor("#ffa000")));
                colors.add(Integer.valueOf(Color.parseColor("#ff8f00")));
                colors.add(Integer.valueOf(Color.parseColor("#ff6f00")));
                colors.add(Integer.valueOf(Color.parseColor("#ffe57f")));
                colors.add(Integer.valueOf(Color.parseColor("#ffd740")));
                colors.add(Integer.valueOf(Color.parseColor("#ffc400")));
                colors.add(Integer.valueOf(Color.parseColor("#ffab00")));
                break;
            case 14:
                colors.add(Integer.valueOf(Color.parseColor("#fff3e0")));
                colors.add(Integer.valueOf(Color.parseColor("#ffe0b2")));
                colors.add(Integer.valueOf(Color.parseColor("#ffcc80")));
                colors.add(Integer.valueOf(Color.parseColor("#ffb74d")));
                colors.add(Integer.valueOf(Color.parseColor("#ffa726")));
                colors.add(Integer.valueOf(Color.parseColor("#ff9800")));
                colors.add(Integer.valueOf(Color.parseColor("#fb8c00")));
                colors.add(Integer.valueOf(Color.parseColor("#f57c00")));
                colors.add(Integer.valueOf(Color.parseColor("#ef6c00")));
                colors.add(Integer.valueOf(Color.parseColor("#e65100")));
                colors.add(Integer.valueOf(Color.parseColor("#ffd180")));
                colors.add(Integer.valueOf(Color.parseColor("#ffab40")));
                colors.add(Integer.valueOf(Color.parseColor("#ff9100")));
                colors.add(Integer.valueOf(Color.parseColor("#ff6d00")));
                break;
            case 15:
                colors.add(Integer.valueOf(Color.parseColor("#fbe9e7")));
                colors.add(Integer.valueOf(Color.parseColor("#ffccbc")));
                colors.add(Integer.valueOf(Color.parseColor("#ffab91")));
                colors.add(Integer.valueOf(Color.parseColor("#ff8a65")));
                colors.add(Integer.valueOf(Color.parseColor("#ff7043")));
                colors.add(Integer.valueOf(Color.parseColor("#ff5722")));
                colors.add(Integer.valueOf(Color.parseColor("#f4511e")));
                colors.add(Integer.valueOf(Color.parseColor("#e64a19")));
                colors.add(Integer.valueOf(Color.parseColor("#d84315")));
                colors.add(Integer.valueOf(Color.parseColor("#bf360c")));
                colors.add(Integer.valueOf(Color.parseColor("#ff9e80")));
                colors.add(Integer.valueOf(Color.parseColor("#ff6e40")));
                colors.add(Integer.valueOf(Color.parseColor("#ff3d00")));
                colors.add(Integer.valueOf(Color.parseColor("#dd2c00")));
                break;
            // The last three rows hold only ten entries, so any code reading a shade row at a
            // fixed index above 9 must check the size first.
            case 16:
                colors.add(Integer.valueOf(Color.parseColor("#efebe9")));
                colors.add(Integer.valueOf(Color.parseColor("#d7ccc8")));
                colors.add(Integer.valueOf(Color.parseColor("#bcaaa4")));
                colors.add(Integer.valueOf(Color.parseColor("#a1887f")));
                colors.add(Integer.valueOf(Color.parseColor("#8d6e63")));
                colors.add(Integer.valueOf(Color.parseColor("#795548")));
                colors.add(Integer.valueOf(Color.parseColor("#6d4c41")));
                colors.add(Integer.valueOf(Color.parseColor("#5d4037")));
                colors.add(Integer.valueOf(Color.parseColor("#4e342e")));
                colors.add(Integer.valueOf(Color.parseColor("#3e2723")));
                break;
            case 17:
                colors.add(Integer.valueOf(Color.parseColor("#fafafa")));
                colors.add(Integer.valueOf(Color.parseColor("#f5f5f5")));
                colors.add(Integer.valueOf(Color.parseColor("#eeeeee")));
                colors.add(Integer.valueOf(Color.parseColor("#e0e0e0")));
                colors.add(Integer.valueOf(Color.parseColor("#bdbdbd")));
                colors.add(Integer.valueOf(Color.parseColor("#9e9e9e")));
                colors.add(Integer.valueOf(Color.parseColor("#757575")));
                colors.add(Integer.valueOf(Color.parseColor("#616161")));
                colors.add(Integer.valueOf(Color.parseColor("#424242")));
                colors.add(Integer.valueOf(Color.parseColor("#212121")));
                break;
            case 18:
                colors.add(Integer.valueOf(Color.parseColor("#eceff1")));
                colors.add(Integer.valueOf(Color.parseColor("#cfd8dc")));
                colors.add(Integer.valueOf(Color.parseColor("#b0bec5")));
                colors.add(Integer.valueOf(Color.parseColor("#90a4ae")));
                colors.add(Integer.valueOf(Color.parseColor("#78909c")));
                colors.add(Integer.valueOf(Color.parseColor("#607d8b")));
                colors.add(Integer.valueOf(Color.parseColor("#546e7a")));
                colors.add(Integer.valueOf(Color.parseColor("#455a64")));
                colors.add(Integer.valueOf(Color.parseColor("#37474f")));
                colors.add(Integer.valueOf(Color.parseColor("#263238")));
                break;
        }
        return colors;
    }

    /**
     * Twenty-one filter choices as thumbnail and name. The length matches the type values 0 to 20
     * that createGpuFilter accepts, so every position in this list lies inside that range.
     * Position 0, "Original", has the same number as type 0, the plain GPUImageFilter.
     */
    public static ArrayList<Filter> getFilters() {
        ArrayList<Filter> arrayList = new ArrayList();
        arrayList.add(new Filter(R.drawable.filter_thumb_1, "Original"));
        arrayList.add(new Filter(R.drawable.filter_thumb_2, "Tropic"));
        arrayList.add(new Filter(R.drawable.filter_thumb_3, "Valencia"));
        arrayList.add(new Filter(R.drawable.filter_thumb_4, "Nashville"));
        arrayList.add(new Filter(R.drawable.filter_thumb_5, "B&W"));
        arrayList.add(new Filter(R.drawable.filter_thumb_6, "Lomo"));
        arrayList.add(new Filter(R.drawable.filter_thumb_7, "Autumn"));
        arrayList.add(new Filter(R.drawable.filter_thumb_8, "Fresh"));
        arrayList.add(new Filter(R.drawable.filter_thumb_9, "Elegance"));
        arrayList.add(new Filter(R.drawable.filter_thumb_10, "Mellow"));
        arrayList.add(new Filter(R.drawable.filter_thumb_11, "Time"));
        arrayList.add(new Filter(R.drawable.filter_thumb_12, "Earlybird"));
        arrayList.add(new Filter(R.drawable.filter_thumb_13, "Dark"));
        arrayList.add(new Filter(R.drawable.filter_thumb_14, "Retro"));
        arrayList.add(new Filter(R.drawable.filter_thumb_15, "Twilight"));
        arrayList.add(new Filter(R.drawable.filter_thumb_16, "Inkwell"));
        arrayList.add(new Filter(R.drawable.filter_thumb_17, "Rise"));
        arrayList.add(new Filter(R.drawable.filter_thumb_18, "Myth"));
        arrayList.add(new Filter(R.drawable.filter_thumb_19, "Soft"));
        arrayList.add(new Filter(R.drawable.filter_thumb_20, "Sweet"));
        arrayList.add(new Filter(R.drawable.filter_thumb_21, "Forest"));
        return arrayList;
    }

    /**
     * Fourteen sticker categories as icon and label, built with the Filter model. The labels
     * appear in the same order in getStickerNames and getStickerNameIds, so the three lists can be
     * indexed together. The last label is "tattoos" while its icon is ic_s_tattoo, so code that
     * builds names from the label gets the plural form.
     */
    public static ArrayList<Filter> getStickerCategories() {
        ArrayList<Filter> filterList = new ArrayList();
        filterList.add(new Filter(R.drawable.ic_s_wow, "wow"));
        filterList.add(new Filter(R.drawable.ic_s_animal, "animal"));
        filterList.add(new Filter(R.drawable.ic_s_christmas, "christmas"));
        filterList.add(new Filter(R.drawable.ic_s_emoji, "emoji"));
        filterList.add(new Filter(R.drawable.ic_s_food, "food"));
        filterList.add(new Filter(R.drawable.ic_s_gmoji, "gmoji"));
        filterList.add(new Filter(R.drawable.ic_s_headband, "headband"));
        filterList.add(new Filter(R.drawable.ic_s_lensflare, "lensflare"));
        filterList.add(new Filter(R.drawable.ic_s_mask, "mask"));
        filterList.add(new Filter(R.drawable.ic_s_props, "props"));
        filterList.add(new Filter(R.drawable.ic_s_snap, "snap"));
        filterList.add(new Filter(R.drawable.ic_s_summer, "summer"));
        filterList.add(new Filter(R.drawable.ic_s_sunglasses, "sunglasses"));
        filterList.add(new Filter(R.drawable.ic_s_tattoo, "tattoos"));
        return filterList;
    }

    /**
     * The same fourteen labels as plain strings, in the same order. A label can serve as the text
     * for findStickerImages, which matches any stored path containing it.
     */
    public static ArrayList<String> getStickerNames() {
        ArrayList<String> stickerRes = new ArrayList();
        stickerRes.add("wow");
        stickerRes.add("animal");
        stickerRes.add("christmas");
        stickerRes.add("emoji");
        stickerRes.add("food");
        stickerRes.add("gmoji");
        stickerRes.add("headband");
        stickerRes.add("lensflare");
        stickerRes.add("mask");
        stickerRes.add("props");
        stickerRes.add("snap");
        stickerRes.add("summer");
        stickerRes.add("sunglasses");
        stickerRes.add("tattoos");
        return stickerRes;
    }

    /**
     * Adds a banner drawable to each category's icon and label; order and labels match the other
     * two sticker lists, including "tattoos" at the end.
     */
    public static ArrayList<NameID> getStickerNameIds() {
        ArrayList<NameID> nameIDList = new ArrayList();
        nameIDList.add(new NameID(R.drawable.ic_s_wow, R.drawable.banner_wow, "wow"));
        nameIDList.add(new NameID(R.drawable.ic_s_animal, R.drawable.banner_animal, "animal"));
        nameIDList.add(new NameID(R.drawable.ic_s_christmas, R.drawable.banner_christmas, "christmas"));
        nameIDList.add(new NameID(R.drawable.ic_s_emoji, R.drawable.banner_emoji, "emoji"));
        nameIDList.add(new NameID(R.drawable.ic_s_food, R.drawable.banner_food, "food"));
        nameIDList.add(new NameID(R.drawable.ic_s_gmoji, R.drawable.banner_gmoji, "gmoji"));
        nameIDList.add(new NameID(R.drawable.ic_s_headband, R.drawable.banner_headband, "headband"));
        nameIDList.add(new NameID(R.drawable.ic_s_lensflare, R.drawable.banner_lensflare, "lensflare"));
        nameIDList.add(new NameID(R.drawable.ic_s_mask, R.drawable.banner_mask, "mask"));
        nameIDList.add(new NameID(R.drawable.ic_s_props, R.drawable.banner_props, "props"));
        nameIDList.add(new NameID(R.drawable.ic_s_snap, R.drawable.banner_snap, "snap"));
        nameIDList.add(new NameID(R.drawable.ic_s_summer, R.drawable.banner_summer, "summer"));
        nameIDList.add(new NameID(R.drawable.ic_s_sunglasses, R.drawable.banner_sunglasses, "sunglasses"));
        nameIDList.add(new NameID(R.drawable.ic_s_tattoo, R.drawable.banner_tattoo, "tattoos"));
        return nameIDList;
    }

    /**
     * Returns 256 colours: #ffffff and #000000 first, then the full rows of getColorShades for
     * positions 0 to 18 in order. The row for position n starts at index 2 + 14 × n for n from 0
     * to 16, so position 1 starts at 16 and position 16 at 226. The ten-entry rows for positions
     * 17 and 18 start at 236 and 246.
     */
    public static ArrayList<Integer> getAllColors() {
        ArrayList<Integer> colors = new ArrayList();
        colors.add(Integer.valueOf(Color.parseColor("#ffffff")));
        colors.add(Integer.valueOf(Color.parseColor("#000000")));
        // The row for position 0 begins here, at index 2, and runs 14 entries to index 15.
        colors.add(Integer.valueOf(Color.parseColor("#ffebee")));
        colors.add(Integer.valueOf(Color.parseColor("#ffcdd2")));
        colors.add(Integer.valueOf(Color.parseColor("#ef9a9a")));
        colors.add(Integer.valueOf(Color.parseColor("#e57373")));
        colors.add(Integer.valueOf(Color.parseColor("#ef5350")));
        colors.add(Integer.valueOf(Color.parseColor("#f44336")));
        colors.add(Integer.valueOf(Color.parseColor("#e53935")));
        colors.add(Integer.valueOf(Color.parseColor("#d32f2f")));
        colors.add(Integer.valueOf(Color.parseColor("#c62828")));
        colors.add(Integer.valueOf(Color.parseColor("#b71c1c")));
        colors.add(Integer.valueOf(Color.parseColor("#ff8a80")));
        colors.add(Integer.valueOf(Color.parseColor("#ff5252")));
        colors.add(Integer.valueOf(Color.parseColor("#ff1744")));
        colors.add(Integer.valueOf(Color.parseColor("#d50000")));
        colors.add(Integer.valueOf(Color.parseColor("#fce4ec")));
        colors.add(Integer.valueOf(Color.parseColor("#f8bbd0")));
        colors.add(Integer.valueOf(Color.parseColor("#f48fb1")));
        colors.add(Integer.valueOf(Color.parseColor("#f06292")));
        colors.add(Integer.valueOf(Color.parseColor("#ec407a")));
        colors.add(Integer.valueOf(Color.parseColor("#e91e63")));
        colors.add(Integer.valueOf(Color.parseColor("#d81b60")));
        colors.add(Integer.valueOf(Color.parseColor("#c2185b")));
        colors.add(Integer.valueOf(Color.parseColor("#ad1457")));
        colors.add(Integer.valueOf(Color.parseColor("#880e4f")));
        colors.add(Integer.valueOf(Color.parseColor("#ff80ab")));
        colors.add(Integer.valueOf(Color.parseColor("#ff4081")));
        colors.add(Integer.valueOf(Color.parseColor("#f50057")));
        colors.add(Integer.valueOf(Color.parseColor("#c51162")));
        colors.add(Integer.valueOf(Color.parseColor("#f3e5f5")));
        colors.add(Integer.valueOf(Color.parseColor("#e1bee7")));
        colors.add(Integer.valueOf(Color.parseColor("#ce93d8")));
        colors.add(Integer.valueOf(Color.parseColor("#ba68c8")));
        colors.add(Integer.valueOf(Color.parseColor("#ab47bc")));
        colors.add(Integer.valueOf(Color.parseColor("#9c27b0")));
        colors.add(Integer.valueOf(Color.parseColor("#8e24aa")));
        colors.add(Integer.valueOf(Color.parseColor("#7b1fa2")));
        colors.add(Integer.valueOf(Color.parseColor("#6a1b9a")));
        colors.add(Integer.valueOf(Color.parseColor("#4a148c")));
        colors.add(Integer.valueOf(Color.parseColor("#ea80fc")));
        colors.add(Integer.valueOf(Color.parseColor("#e040fb")));
        colors.add(Integer.valueOf(Color.parseColor("#d500f9")));
        colors.add(Integer.valueOf(Color.parseColor("#aa00ff")));
        colors.add(Integer.valueOf(Color.parseColor("#ede7f6")));
        colors.add(Integer.valueOf(Color.parseColor("#d1c4e9")));
        colors.add(Integer.valueOf(Color.parseColor("#b39ddb")));
        colors.add(Integer.valueOf(Color.parseColor("#9575cd")));
        colors.add(Integer.valueOf(Color.parseColor("#7e57c2")));
        colors.add(Integer.valueOf(Color.parseColor("#673ab7")));
        colors.add(Integer.valueOf(Color.parseColor("#5e35b1")));
        colors.add(Integer.valueOf(Color.parseColor("#512da8")));
        colors.add(Integer.valueOf(Color.parseColor("#4527a0")));
        colors.add(Integer.valueOf(Color.parseColor("#311b92")));
        colors.add(Integer.valueOf(Color.parseColor("#b388ff")));
        colors.add(Integer.valueOf(Color.parseColor("#7c4dff")));
        colors.add(Integer.valueOf(Color.parseColor("#651fff")));
        colors.add(Integer.valueOf(Color.parseColor("#6200ea")));
        colors.add(Integer.valueOf(Color.parseColor("#e8eaf6")));
        colors.add(Integer.valueOf(Color.parseColor("#c5cae9")));
        colors.add(Integer.valueOf(Color.parseColor("#9fa8da")));
        colors.add(Integer.valueOf(Color.parseColor("#7986cb")));
        colors.add(Integer.valueOf(Color.parseColor("#5c6bc0")));
        colors.add(Integer.valueOf(Color.parseColor("#3f51b5")));
        colors.add(Integer.valueOf(Color.parseColor("#3949ab")));
        colors.add(Integer.valueOf(Color.parseColor("#303f9f")));
        colors.add(Integer.valueOf(Color.parseColor("#283593")));
        colors.add(Integer.valueOf(Color.parseColor("#1a237e")));
        colors.add(Integer.valueOf(Color.parseColor("#8c9eff")));
        colors.add(Integer.valueOf(Color.parseColor("#536dfe")));
        colors.add(Integer.valueOf(Color.parseColor("#3d5afe")));
        colors.add(Integer.valueOf(Color.parseColor("#304ffe")));
        colors.add(Integer.valueOf(Color.parseColor("#e3f2fd")));
        colors.add(Integer.valueOf(Color.parseColor("#bbdefb")));
        colors.add(Integer.valueOf(Color.parseColor("#90caf9")));
        colors.add(Integer.valueOf(Color.parseColor("#64b5f6")));
        colors.add(Integer.valueOf(Color.parseColor("#42a5f5")));
        colors.add(Integer.valueOf(Color.parseColor("#2196f3")));
        colors.add(Integer.valueOf(Color.parseColor("#1e88e5")));
        colors.add(Integer.valueOf(Color.parseColor("#1976d2")));
        colors.add(Integer.valueOf(Color.parseColor("#1565c0")));
        colors.add(Integer.valueOf(Color.parseColor("#0d47a1")));
        colors.add(Integer.valueOf(Color.parseColor("#82b1ff")));
        colors.add(Integer.valueOf(Color.parseColor("#448aff")));
        colors.add(Integer.valueOf(Color.parseColor("#2979ff")));
        colors.add(Integer.valueOf(Color.parseColor("#2962ff")));
        colors.add(Integer.valueOf(Color.parseColor("#e1f5fe")));
        colors.add(Integer.valueOf(Color.parseColor("#b3e5fc")));
        colors.add(Integer.valueOf(Color.parseColor("#81d4fa")));
        colors.add(Integer.valueOf(Color.parseColor("#4fc3f7")));
        colors.add(Integer.valueOf(Color.parseColor("#29b6f6")));
        colors.add(Integer.valueOf(Color.parseColor("#03a9f4")));
        colors.add(Integer.valueOf(Color.parseColor("#039be5")));
        colors.add(Integer.valueOf(Color.parseColor("#0288d1")));
        colors.add(Integer.valueOf(Color.parseColor("#0277bd")));
        colors.add(Integer.valueOf(Color.parseColor("#01579b")));
        colors.add(Integer.valueOf(Color.parseColor("#80d8ff")));
        colors.add(Integer.valueOf(Color.parseColor("#40c4ff")));
        colors.add(Integer.valueOf(Color.parseColor("#00b0ff")));
        colors.add(Integer.valueOf(Color.parseColor("#0091ea")));
        colors.add(Integer.valueOf(Color.parseColor("#e0f7fa")));
        colors.add(Integer.valueOf(Color.parseColor("#b2ebf2")));
        colors.add(Integer.valueOf(Color.parseColor("#80deea")));
        colors.add(Integer.valueOf(Color.parseColor("#4dd0e1")));
        colors.add(Integer.valueOf(Color.parseColor("#26c6da")));
        colors.add(Integer.valueOf(Color.parseColor("#00bcd4")));
        colors.add(Integer.valueOf(Color.parseColor("#00acc1")));
        colors.add(Integer.valueOf(Color.parseColor("#0097a7")));
        colors.add(Integer.valueOf(Color.parseColor("#00838f")));
        colors.add(Integer.valueOf(Color.parseColor("#006064")));
        colors.add(Integer.valueOf(Color.parseColor("#84ffff")));
        colors.add(Integer.valueOf(Color.parseColor("#18ffff")));
        colors.add(Integer.valueOf(Color.parseColor("#00e5ff")));
        colors.add(Integer.valueOf(Color.parseColor("#00b8d4")));
        colors.add(Integer.valueOf(Color.parseColor("#e0f2f1")));
        colors.add(Integer.valueOf(Color.parseColor("#b2dfdb")));
        colors.add(Integer.valueOf(Color.parseColor("#80cbc4")));
        colors.add(Integer.valueOf(Color.parseColor("#4db6ac")));
        colors.add(Integer.valueOf(Color.parseColor("#26a69a")));
        colors.add(Integer.valueOf(Color.parseColor("#009688")));
        colors.add(Integer.valueOf(Color.parseColor("#00897b")));
        colors.add(Integer.valueOf(Color.parseColor("#00796b")));
        colors.add(Integer.valueOf(Color.parseColor("#00695c")));
        colors.add(Integer.valueOf(Color.parseColor("#004d40")));
        colors.add(Integer.valueOf(Color.parseColor("#a7ffeb")));
        colors.add(Integer.valueOf(Color.parseColor("#64ffda")));
        colors.add(Integer.valueOf(Color.parseColor("#1de9b6")));
        colors.add(Integer.valueOf(Color.parseColor("#00bfa5")));
        colors.add(Integer.valueOf(Color.parseColor("#e8f5e9")));
        colors.add(Integer.valueOf(Color.parseColor("#c8e6c9")));
        colors.add(Integer.valueOf(Color.parseColor("#a5d6a7")));
        colors.add(Integer.valueOf(Color.parseColor("#81c784")));
        colors.add(Integer.valueOf(Color.parseColor("#66bb6a")));
        colors.add(Integer.valueOf(Color.parseColor("#4caf50")));
        colors.add(Integer.valueOf(Color.parseColor("#43a047")));
        colors.add(Integer.valueOf(Color.parseColor("#388e3c")));
        colors.add(Integer.valueOf(Color.parseColor("#2e7d32")));
        colors.add(Integer.valueOf(Color.parseColor("#1b5e20")));
        colors.add(Integer.valueOf(Color.parseColor("#b9f6ca")));
        colors.add(Integer.valueOf(Color.parseColor("#69f0ae")));
        colors.add(Integer.valueOf(Color.parseColor("#00e676")));
        colors.add(Integer.valueOf(Color.parseColor("#00c853")));
        colors.add(Integer.valueOf(Color.parseColor("#f1f8e9")));
        colors.add(Integer.valueOf(Color.parseColor("#dcedc8")));
        colors.add(Integer.valueOf(Color.parseColor("#c5e1a5")));
        colors.add(Integer.valueOf(Color.parseColor("#aed581")));
        colors.add(Integer.valueOf(Color.parseColor("#9ccc65")));
        colors.add(Integer.valueOf(Color.parseColor("#8bc34a")));
        colors.add(Integer.valueOf(Color.parseColor("#7cb342")));
        colors.add(Integer.valueOf(Color.parseColor("#689f38")));
        colors.add(Integer.valueOf(Color.parseColor("#558b2f")));
        colors.add(Integer.valueOf(Color.parseColor("#33691e")));
        colors.add(Integer.valueOf(Color.parseColor("#ccff90")));
        colors.add(Integer.valueOf(Color.parseColor("#b2ff59")));
        colors.add(Integer.valueOf(Color.parseColor("#76ff03")));
        colors.add(Integer.valueOf(Color.parseColor("#64dd17")));
        colors.add(Integer.valueOf(Color.parseColor("#f9fbe7")));
        colors.add(Integer.valueOf(Color.parseColor("#f0f4c3")));
        colors.add(Integer.valueOf(Color.parseColor("#e6ee9c")));
        colors.add(Integer.valueOf(Color.parseColor("#dce775")));
        colors.add(Integer.valueOf(Color.parseColor("#d4e157")));
        colors.add(Integer.valueOf(Color.parseColor("#cddc39")));
        colors.add(Integer.valueOf(Color.parseColor("#c0ca33")));
        colors.add(Integer.valueOf(Color.parseColor("#afb42b")));
        colors.add(Integer.valueOf(Color.parseColor("#9e9d24")));
        colors.add(Integer.valueOf(Color.parseColor("#827717")));
        colors.add(Integer.valueOf(Color.parseColor("#f4ff81")));
        colors.add(Integer.valueOf(Color.parseColor("#eeff41")));
        colors.add(Integer.valueOf(Color.parseColor("#c6ff00")));
        colors.add(Integer.valueOf(Color.parseColor("#aeea00")));
        colors.add(Integer.valueOf(Color.parseColor("#fffde7")));
        colors.add(Integer.valueOf(Color.parseColor("#fff9c4")));
        colors.add(Integer.valueOf(Color.parseColor("#fff59d")));
        colors.add(Integer.valueOf(Color.parseColor("#fff176")));
        colors.add(Integer.valueOf(Color.parseColor("#ffee58")));
        colors.add(Integer.valueOf(Color.parseColor("#ffeb3b")));
        colors.add(Integer.valueOf(Color.parseColor("#fdd835")));
        colors.add(Integer.valueOf(Color.parseColor("#fbc02d")));
        colors.add(Integer.valueOf(Color.parseColor("#f9a825")));
        colors.add(Integer.valueOf(Color.parseColor("#f57f17")));
        colors.add(Integer.valueOf(Color.parseColor("#ffff8d")));
        colors.add(Integer.valueOf(Color.parseColor("#ffff00")));
        colors.add(Integer.valueOf(Color.parseColor("#ffea00")));
        colors.add(Integer.valueOf(Color.parseColor("#ffd600")));
        colors.add(Integer.valueOf(Color.parseColor("#fff8e1")));
        colors.add(Integer.valueOf(Color.parseColor("#ffecb3")));
        colors.add(Integer.valueOf(Color.parseColor("#ffe082")));
        colors.add(Integer.valueOf(Color.parseColor("#ffd54f")));
        colors.add(Integer.valueOf(Color.parseColor("#ffca28")));
        colors.add(Integer.valueOf(Color.parseColor("#ffc107")));
        colors.add(Integer.valueOf(Color.parseColor("#ffb300")));
        colors.add(Integer.valueOf(Color.parseColor("#ffa000")));
        colors.add(Integer.valueOf(Color.parseColor("#ff8f00")));
        colors.add(Integer.valueOf(Color.parseColor("#ff6f00")));
        colors.add(Integer.valueOf(Color.parseColor("#ffe57f")));
        colors.add(Integer.valueOf(Color.parseColor("#ffd740")));
        colors.add(Integer.valueOf(Color.parseColor("#ffc400")));
        colors.add(Integer.valueOf(Color.parseColor("#ffab00")));
        colors.add(Integer.valueOf(Color.parseColor("#fff3e0")));
        colors.add(Integer.valueOf(Color.parseColor("#ffe0b2")));
        colors.add(Integer.valueOf(Color.parseColor("#ffcc80")));
        colors.add(Integer.valueOf(Color.parseColor("#ffb74d")));
        colors.add(Integer.valueOf(Color.parseColor("#ffa726")));
        colors.add(Integer.valueOf(Color.parseColor("#ff9800")));
        colors.add(Integer.valueOf(Color.parseColor("#fb8c00")));
        colors.add(Integer.valueOf(Color.parseColor("#f57c00")));
        colors.add(Integer.valueOf(Color.parseColor("#ef6c00")));
        colors.add(Integer.valueOf(Color.parseColor("#e65100")));
        colors.add(Integer.valueOf(Color.parseColor("#ffd180")));
        colors.add(Integer.valueOf(Color.parseColor("#ffab40")));
        colors.add(Integer.valueOf(Color.parseColor("#ff9100")));
        colors.add(Integer.valueOf(Color.parseColor("#ff6d00")));
        colors.add(Integer.valueOf(Color.parseColor("#fbe9e7")));
        colors.add(Integer.valueOf(Color.parseColor("#ffccbc")));
        colors.add(Integer.valueOf(Color.parseColor("#ffab91")));
        colors.add(Integer.valueOf(Color.parseColor("#ff8a65")));
        colors.add(Integer.valueOf(Color.parseColor("#ff7043")));
        colors.add(Integer.valueOf(Color.parseColor("#ff5722")));
        colors.add(Integer.valueOf(Color.parseColor("#f4511e")));
        colors.add(Integer.valueOf(Color.parseColor("#e64a19")));
        colors.add(Integer.valueOf(Color.parseColor("#d84315")));
        colors.add(Integer.valueOf(Color.parseColor("#bf360c")));
        colors.add(Integer.valueOf(Color.parseColor("#ff9e80")));
        colors.add(Integer.valueOf(Color.parseColor("#ff6e40")));
        colors.add(Integer.valueOf(Color.parseColor("#ff3d00")));
        colors.add(Integer.valueOf(Color.parseColor("#dd2c00")));
        // The row for position 16 begins here at index 226; from here on each row has ten entries.
        colors.add(Integer.valueOf(Color.parseColor("#efebe9")));
        colors.add(Integer.valueOf(Color.parseColor("#d7ccc8")));
        colors.add(Integer.valueOf(Color.parseColor("#bcaaa4")));
        colors.add(Integer.valueOf(Color.parseColor("#a1887f")));
        colors.add(Integer.valueOf(Color.parseColor("#8d6e63")));
        colors.add(Integer.valueOf(Color.parseColor("#795548")));
        colors.add(Integer.valueOf(Color.parseColor("#6d4c41")));
        colors.add(Integer.valueOf(Color.parseColor("#5d4037")));
        colors.add(Integer.valueOf(Color.parseColor("#4e342e")));
        colors.add(Integer.valueOf(Color.parseColor("#3e2723")));
        colors.add(Integer.valueOf(Color.parseColor("#fafafa")));
        colors.add(Integer.valueOf(Color.parseColor("#f5f5f5")));
        colors.add(Integer.valueOf(Color.parseColor("#eeeeee")));
        colors.add(Integer.valueOf(Color.parseColor("#e0e0e0")));
        colors.add(Integer.valueOf(Color.parseColor("#bdbdbd")));
        colors.add(Integer.valueOf(Color.parseColor("#9e9e9e")));
        colors.add(Integer.valueOf(Color.parseColor("#757575")));
        colors.add(Integer.valueOf(Color.parseColor("#616161")));
        colors.add(Integer.valueOf(Color.parseColor("#424242")));
        colors.add(Integer.valueOf(Color.parseColor("#212121")));
        colors.add(Integer.valueOf(Color.parseColor("#eceff1")));
        colors.add(Integer.valueOf(Color.parseColor("#cfd8dc")));
        colors.add(Integer.valueOf(Color.parseColor("#b0bec5")));
        colors.add(Integer.valueOf(Color.parseColor("#90a4ae")));
        colors.add(Integer.valueOf(Color.parseColor("#78909c")));
        colors.add(Integer.valueOf(Color.parseColor("#607d8b")));
        colors.add(Integer.valueOf(Color.parseColor("#546e7a")));
        colors.add(Integer.valueOf(Color.parseColor("#455a64")));
        colors.add(Integer.valueOf(Color.parseColor("#37474f")));
        colors.add(Integer.valueOf(Color.parseColor("#263238")));
        // The whole list is rebuilt with 256 Color.parseColor calls on every call, so a caller
        // that needs it often can keep the returned list.
        return colors;
    }
}
