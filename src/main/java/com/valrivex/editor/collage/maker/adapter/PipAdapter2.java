/*
 * Shows picture-in-picture layouts in a single-section RecyclerView and gets each layout's files
 * onto the device. Binding a row loads its thumbnail; a remote thumbnail is also saved under the
 * app's files folder and its local path is recorded in ImageIndex. Tapping a downloaded layout
 * opens image selection or the editor. Tapping any other layout opens a progress dialog at the
 * bottom, asks the API for the layout's frames, and hands them to a DownloadTask that writes each
 * file into the same folder and records its path. The dialog views, the task and the frames list
 * are fields shared by every tap, so only the latest download is tracked.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.api.ApiService;
import com.valrivex.editor.collage.maker.api.RetrofitClient;
import com.valrivex.editor.collage.maker.api.ShapeImage;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.pip.ImageSelectionActivity;
import com.valrivex.editor.collage.maker.pip.PIPActivity;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.PreferenceStore;
import com.valrivex.editor.collage.maker.util.RoundCornersImageView;
import com.valrivex.editor.collage.maker.widget.CustomTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PipAdapter2 extends SectionedRecyclerViewAdapter<PipAdapter2.PipViewHolder> {

    /**
     * A blur layer found in the activity. It is shown behind the progress dialog and hidden again
     * when the dialog closes.
     */
    RelativeLayout blurLayout;
    /**
     * Keeps the paths of thumbnails and images and the downloaded flag for each layout. Both the
     * bind code and the download task write to it.
     */
    private ImageIndex pipStore;
    /**
     * Read again from preferences on each tap, and only its size is used to choose the next
     * screen.
     */
    ArrayList<String> selectedImages = new ArrayList<>();
    Dialog progressDialog;
    ProgressBar progressBar;
    LinearLayout progressLayout, doneLayout,failedLayout;
    CustomTextView downloadedText;
    Button cancelButton, doneButton;
    /**
     * The task created by the most recent tap, or null before the first download request.
     */
    DownloadTask downloadTask;
    Activity activity;
    int imageCount;
    /**
     * The frames from the latest API reply, kept only until DownloadTask copies them in
     * onPreExecute.
     */
    ArrayList<ShapeImage> frames = new ArrayList<>();

    TextView progressText;
    private ArrayList<PIP> pips = new ArrayList<>();

    public PipAdapter2(Activity activity, ArrayList<PIP> pips) {
        this.activity = activity;
        this.pips = pips;
        pipStore = new ImageIndex(activity);
    }

    @Override
    public int getItemViewType(int section, int position, int numActionGroups) {
        // Rows in section 1 get view type 0. All other rows keep the type chosen by the base
        // class.
        return section == 1 ? 0 : super.getItemViewType(section, position, numActionGroups);
    }

    @Override
    public void onBindHeaderViewHolder(final PipAdapter2.PipViewHolder holder, int section) {
        // Each time the header is bound, its title and overlay follow the shared
        // AppUtils.headerVisibility value.
        holder.title.setVisibility(AppUtils.headerVisibility);
        holder.overlayView.setVisibility(AppUtils.headerVisibility);
    }

    @Override
    public void onBindViewHolder(final PipAdapter2.PipViewHolder holder, int section, int offsetSection, int position) {
        try {
            // The position within the section is used directly as the index into pips.
            final PIP pip = pips.get(position);

            // setting image
            if (isValidUrl(pip.getThumb())) {
                // A remote thumbnail is fetched as a bitmap so that it can be shown and also
                // written to disk. The disk write runs on a background thread through
                // AsyncTask.execute.
                RequestBuilder<Bitmap> bitmapi = Glide.with(activity).asBitmap();
                bitmapi.load(pip.getThumb());
                bitmapi.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.thumbImage.setImageBitmap(resource);
                        final Bitmap finalResource = resource;
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                FileOutputStream outStream = null;
                                File file = null;
                                try {
                                    // Thumbnails go into the same "pip" folder under the app's
                                    // private files directory as the files DownloadTask writes.
                                    // mkdir creates the folder on first use.
                                    File sdCard = new File(String.valueOf(activity.getFilesDir()), "pip");
                                    if (!sdCard.exists()) {
                                        sdCard.mkdir();
                                    }
                                    // The name is the layout plus "_thumb.jpg", so each save for a
                                    // layout overwrites the same file.
                                    file = new File(sdCard, pip.getLayout() + "_thumb.jpg");
                                    // this is the file path we want to save the image at
                                    outStream = new FileOutputStream(file);
                                    finalResource.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                    outStream.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    file = null;
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    file = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    file = null;
                                }

                                // file stays set only when the thumbnail was written, so no path of
                                // a missing or broken file is stored.
                                if (file != null) {
                                    // After this, the model and the store hold an absolute path.
                                    // It starts with "/" and so fails isValidUrl, which makes
                                    // later bindings use the plain load branch below instead of
                                    // fetching again.
                                    pip.setThumb(file.getAbsolutePath());
                                    pipStore.updateThumb(pip.getNoOfImg(), pip.getId(), file.getAbsolutePath());
                                }
                            }
                        });
                    }
                });
            } else {
                // Glide loads local paths, and any other string the URL pattern rejects, straight
                // into the view.
                Glide.with(activity).load(pip.getThumb()).into(holder.thumbImage);
            }

            // The holder is kept out of reuse, so the Glide target that sets its image later
            // cannot paint a row that is now bound to another position.
            holder.setIsRecyclable(false);
            holder.pip = pip;

            if (pip.isDownloaded()) {
                holder.downloadLayout.setVisibility(View.GONE);
            } else {
                holder.downloadLayout.setVisibility(View.VISIBLE);
            }
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (pip.isDownloaded()) {
                        // With an empty saved list the user picks images first; with any saved
                        // image the layout editor opens directly. Both screens get the image count
                        // as a string and the layout name.
                        selectedImages = PreferenceStore.getStringList(activity, "selectedImgList");
                        imageCount = selectedImages.size();
                        Intent intent;
                        if (imageCount == 0) {
                            intent = new Intent(activity, ImageSelectionActivity.class);
                        } else {
                            intent = new Intent(activity, PIPActivity.class);
                        }
                        intent.putExtra("noOfImage", String.valueOf(pip.getNoOfImg()));
                        intent.putExtra("currentPipName", pip.getLayout());
                        activity.startActivity(intent);
                    } else {
                        boolean internetExist = CollageUtils.isNetworkAvailable(activity);

                        if (internetExist) {
                            // A new dialog is built on every tap and the field points to the
                            // newest one, so the callbacks below always act on the latest dialog.
                            progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(R.layout.layout_progrees1);

                            // Gravity is set before show so the dialog sits at the bottom. After
                            // it is shown, its width is set to match the parent.
                            progressDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                            blurLayout = (RelativeLayout) activity.findViewById(R.id.blur_layout);
                            progressDialog.show();

                            blurLayout.setVisibility(View.VISIBLE);
                            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            progressDialog.setCancelable(true);
                            // The back button can close the dialog, but a touch outside it cannot.
                            progressDialog.setCanceledOnTouchOutside(false);

                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }

                            progressLayout = (LinearLayout) progressDialog.findViewById(R.id.llProgress);
                            doneLayout = (LinearLayout) progressDialog.findViewById(R.id.llDone);
                            progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
                            progressText = (TextView) progressDialog.findViewById(R.id.txtProgress);
                            cancelButton = (Button) progressDialog.findViewById(R.id.txtCancel);
                            doneButton = (Button) progressDialog.findViewById(R.id.txtDone);
                            downloadedText = (CustomTextView) progressDialog.findViewById(R.id.txtDownloadedText);
                            failedLayout = (LinearLayout) progressDialog.findViewById(R.id.llfailed);
                            progressBar.setIndeterminate(true);
                            // A download still running for another layout stops, so that it does
                            // not report in this dialog.
                            if (downloadTask != null) {
                                downloadTask.cancelTask();
                                downloadTask.cancel(true);
                            }
                            // Each tap gets a new task, because an AsyncTask can be executed only
                            // once.
                            downloadTask = new DownloadTask();


                            doneButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.dismissDialog(progressDialog);
                                    // Both the list entry and the stored flag are updated. The row
                                    // hides its download badge at once, and the store keeps the
                                    // flag for later loads.
                                    pips.get(position).setDownloaded(true);
                                    notifyDataSetChanged();
                                    pipStore.updateDownloaded(pip.getId(), true);
                                    blurLayout.setVisibility(View.INVISIBLE);
                                }
                            });

                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // cancel(true) runs as part of the test, so the task is
                                    // cancelled even when this branch is not taken. If a running
                                    // task is cancelled, the loop flag is cleared as well and the
                                    // dialog stays open. In other cases, for example before the
                                    // API has answered or after the task has finished, an open
                                    // dialog is dismissed and the blur is hidden.
                                    if (downloadTask != null && downloadTask.cancel(true)
                                            && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                        downloadTask.cancelTask();
                                        progressBar.setIndeterminate(true);
                                    } else if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        blurLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });

                            progressBar.setIndeterminate(true);
                            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                            // The request asks for this layout's frames by its layout name.
                            Call<List<ShapeImage>> call = apiService.getFrameWithShape(164, "pip", pip.getLayout());

                            // Enqueue call on a background thread
                            call.enqueue(new Callback<List<ShapeImage>>() {
                                @Override
                                public void onFailure(Call<List<ShapeImage>> call, Throwable t) {
                                    // A failed request closes the dialog and hides the blur, and
                                    // nothing is marked as downloaded.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    blurLayout.setVisibility(View.INVISIBLE);
                                    Log.i("TAG", "onFailure - " + t.getMessage());
                                }

                                @Override
                                public void onResponse(Call<List<ShapeImage>> call, Response<List<ShapeImage>> response) {
                                    try {
                                        // The download starts only for a 200 reply with a
                                        // non-empty body. Any other reply leaves the dialog open
                                        // with its indeterminate bar.
                                        if (response.code() == 200) {
                                            if (response.body() != null) {
                                                if (!response.body().isEmpty()) {
                                                    Log.i("TAG", "call API - pip - " + pip.getLayout());
                                                    // frames is shared by every tap. It is refilled here,
                                                    // and DownloadTask copies it when it starts.
                                                    frames.clear();

                                                    for (int i = 0; i < response.body().size(); i++) {
                                                        ShapeImage frame = response.body().get(i);

                                                        // Frames with an empty image URL are skipped, so
                                                        // they get neither a file nor a store entry.
                                                        if (!frame.getImageUrl().equals("")) {
                                                            Log.i("TAG", "" + frame.toString());
                                                            frames.add(frame);
                                                        }
                                                    }
                                                    // This starts whichever task is in the field when
                                                    // the reply arrives.
                                                    downloadTask.execute();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            // Errors while binding are only printed, so a row that fails keeps no image or click
            // listeners.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getItemCount(int section) {
        // Section 0 reports a fixed count of 32 rows, whatever the size of pips, and any other
        // section reports none.
        return (section == 0) ? 32 : 0;
    }

    @Override
    public PipAdapter2.PipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type -2 gets the header layout, and every other type gets the image row.
        int layout = (viewType == -2) ? R.layout.adapter_pip_header
                : R.layout.adapter_pip_image;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new PipAdapter2.PipViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(PipViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class PipViewHolder extends RecyclerView.ViewHolder {
        RoundCornersImageView thumbImage;
        RelativeLayout downloadLayout;
        final TextView title;
        /**
         * Set on each bind to the layout shown in this row.
         */
        public PIP pip;
        View overlayView;

        public PipViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            thumbImage = (RoundCornersImageView) itemView.findViewById(R.id.imageView);
            downloadLayout = (RelativeLayout) itemView.findViewById(R.id.rlDownloadPIP);
            overlayView = (View) itemView.findViewById(R.id.view);

        }
    }

    public boolean isValidUrl(String url) {
        Pattern p = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
        return url != null && p.matcher(url).find();
    }

    class DownloadTask extends AsyncTask<Void, Integer, Void> {
        /**
         * cancelTask clears this flag. It is volatile so that the background loop sees a change
         * made on the UI thread.
         */
        private volatile boolean running = true;
        /**
         * The length the server reports for the current file, used as the divisor for the progress
         * percentage.
         */
        int contentLength;
        /**
         * Set when any file throws while downloading. The loop still goes on with the next frame.
         */
        boolean failed;
        // This task's own copy, so that a later tap refilling the shared list does not change it.
        List<ShapeImage> frames;

        @Override
        protected Void doInBackground(Void... voids) {
            File sdCard = new File(String.valueOf(activity.getFilesDir()), "pip");
            if (!sdCard.exists()) {
                sdCard.mkdir();
            }

            for (int i = 0; i < frames.size(); i++) {

                if (!running) {
                    break;
                }

                // The file name comes from the server, so it is checked against the folder before
                // it is used.
                File filePath = new File(sdCard.getAbsolutePath(),
                        frames.get(i).getImageName());

                // Canonical paths resolve "..", so a name such as "../x.png" points outside "pip"
                // and is skipped.
                if (!isInsideFolder(sdCard, filePath)) {
                    continue;
                }

                // Names are split on underscores and must have at least four parts. For
                // "a_2_15_img.png", parts 1 and 2 become 2 and 15 and are passed in the same order
                // as the image count and id in the thumbnail update in onBindViewHolder. Part 3
                // selects the kind, and names with any other last part are only downloaded.
                String[] path = filePath.getName().split("_");

                // The store gets the path before the file is fetched.
                if (path[3].equals("img.png")) {
                    pipStore.updateImage(Integer.parseInt(path[1]),
                            Integer.parseInt(path[2]), filePath.getAbsolutePath());
                } else if (path[3].equals("thumb.jpg")) {
                    pipStore.updateThumb(Integer.parseInt(path[1]),
                            Integer.parseInt(path[2]), filePath.getAbsolutePath());
                }

                // Existing files cause no request.
                if (!filePath.exists()) {
                    try {
                        URL url = new URL(frames.get(i).getImageUrl());
                        URLConnection conexion = url.openConnection();
                        conexion.connect();
                        contentLength = conexion.getContentLength();

                        // A file that does not exist has length 0, so the copy runs whenever the
                        // server reports a non-zero length.
                        if ((int) filePath.length() != contentLength) {
                            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                 OutputStream output = new FileOutputStream(filePath.getAbsolutePath())) {
                                byte data[] = new byte[1024];

                                int total = 0;
                                int count;

                                while ((count = input.read(data)) != -1) {
                                    total += count;
                                    // Progress is the bytes read so far as a percentage of
                                    // contentLength. For a 2048-byte file, the first 1024-byte
                                    // read reports 50 and the second reports 100.
                                    publishProgress(total * 100 / contentLength);
                                    output.write(data, 0, count);
                                }

                                // try-with-resources closes both streams after the flush,
                                // including when a read throws.
                                output.flush();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A broken file is removed, so that a retry fetches it again.
                        failed = true;
                        filePath.delete();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both branches show the Done panel. A failed file only changes the message.
            progressBar.setIndeterminate(true);

            progressText.setVisibility(View.GONE);

            // running stays true unless cancelTask was called. In that case the dialog is closed
            // instead of showing a result.
            if (running) {
                if (!failed) {
                    cancelButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    downloadedText.setText("Some Issue In Download! Try Again.");
                }
            } else {
                AppUtils.dismissDialog(progressDialog);
                blurLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the value given to publishProgress and updates both the
            // bar and the percent text.
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + " %");
        }

        public void cancelTask() {
            running = false;
        }

        private boolean isInsideFolder(File folder, File file) {
            try {
                // The trailing separator stops a sibling folder whose name starts with "pip" from
                // passing the prefix test.
                String folderPath = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(folderPath);
            } catch (IOException e) {
                // If a canonical path cannot be built, the file is treated as outside the folder
                // and skipped.
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. It copies the frames filled in by the
            // latest reply and makes the bar determinate so it can show percentages.
            frames = new ArrayList<>(PipAdapter2.this.frames);
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }
}
