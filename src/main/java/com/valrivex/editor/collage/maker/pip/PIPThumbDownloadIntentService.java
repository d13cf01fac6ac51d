/*
 * Fetches PIP thumbnail URLs from the remote API and stores them in the local ImageIndex database.
 * When onHandleIntent receives a null intent or an action other than the two it checks, it calls
 * downloadThumbs. That call returns at once, and the work runs in the Retrofit callback. A
 * successful, non-empty response updates pipInfo rows that are not yet downloaded. Each row is
 * matched by ids parsed from the image name, and then the "setpipThumb" preference is set to "1".
 */
package com.valrivex.editor.collage.maker.pip;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valrivex.editor.collage.maker.api.ApiService;
import com.valrivex.editor.collage.maker.api.RetrofitClient;
import com.valrivex.editor.collage.maker.api.ShapeImage;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.PreferenceStore;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PIPThumbDownloadIntentService extends IntentService {
    public PIPThumbDownloadIntentService() {
        super("PIPThumbDownloadIntentService");
    }

    /**
     * Static, so it can be called with any Context without starting the service. It does nothing
     * when no network is available, and a failed call is only logged.
     */
    public static void downloadThumbs(final Context context) {
        if (CollageUtils.isNetworkAvailable(context)) {
            RetrofitClient.getClient().create(ApiService.class).getFrameWithShape(164, "pip", "thumb").enqueue(new Callback<List<ShapeImage>>() {
                public void onFailure(Call<List<ShapeImage>> call, Throwable th) {
                    Log.e("Error - ", th.toString());
                }

                public void onResponse(Call<List<ShapeImage>> call, Response<List<ShapeImage>> response) {
                    // Anything other than a 200 response with a non-empty body leaves the database
                    // and the preference untouched.
                    if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
                        Log.i("TAG", "call API - theme");
                        SQLiteOpenHelper imageIndex = new ImageIndex(context);
                        for (int i = 0; i < response.body().size(); i++) {
                            ShapeImage shapeImage = response.body().get(i);
                            // Entries with an empty URL are skipped.
                            if (!shapeImage.getImageUrl().equals("")) {
                                // The name is split on underscores: part 1 is matched against
                                // noOfImg and part 2 against pipId. For example, "pip_3_12"
                                // updates rows with noOfImg 3 and pipId 12.
                                String[] split = shapeImage.getImageName().split("_");
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("pipThumb", shapeImage.getImageUrl());
                                // Only rows with downloaded=0 receive the thumbnail URL.
                                imageIndex.getWritableDatabase().update("pipInfo", contentValues, "downloaded=0 and pipId=" + Integer.parseInt(split[2]) + " and noOfImg=" + Integer.parseInt(split[1]), null);
                            }
                        }
                        imageIndex.close();
                        // The flag is written only after every entry has been processed.
                        PreferenceStore.putString(context, "setpipThumb", "1");
                    }
                }
            });
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String stringExtra;
            String stringExtra2;
            if ("com.valrivex.editor.collage.maker.pip.action.FOO".equals(action)) {
                stringExtra = intent.getStringExtra("com.valrivex.editor.collage.maker.pip.extra.PARAM1");
                stringExtra2 = intent.getStringExtra("com.valrivex.editor.collage.maker.pip.extra.PARAM2");
                handleFoo(stringExtra, stringExtra2);
                return;
            } else if ("com.valrivex.editor.collage.maker.pip.action.BAZ".equals(action)) {
                stringExtra = intent.getStringExtra("com.valrivex.editor.collage.maker.pip.extra.PARAM1");
                stringExtra2 = intent.getStringExtra("com.valrivex.editor.collage.maker.pip.extra.PARAM2");
                handleBaz(stringExtra, stringExtra2);
                return;
            }
        }
        // Because the request is enqueued, onHandleIntent returns before the response arrives.
        downloadThumbs(this);
    }

    private void handleFoo(String str, String str2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleBaz(String str, String str2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
