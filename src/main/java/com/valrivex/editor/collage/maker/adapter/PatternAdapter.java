/*
 * Binds pattern thumbnails in a RecyclerView and sends taps back to the hosting activity. A tap on
 * a downloaded pattern reports a selection through PatternSelectListener. A tap on the icon of any
 * other pattern first checks the network, then asks for a download through
 * PatternDownloadListener. A selected position kept as text decides which row has a border, and
 * every pattern not yet downloaded shows a download icon.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.Pattern;
import com.valrivex.editor.collage.maker.util.CollageUtils;

import java.util.ArrayList;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {

    Activity activity;
    PatternSelectListener selectListener;
    /**
     * An empty selectedIndex means no border. selectedTitle keeps the title of the last pattern
     * that was selected or sent for download.
     */
    String selectedIndex = "", selectedTitle = "";

    /**
     * Only stores the index. The border moves after the caller refreshes the list, for example
     * with notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedIndex) {
        this.selectedIndex = String.valueOf(selectedIndex);
    }

    public interface PatternSelectListener {
        void onPatternSelected(String selectedTitle, int position);
    }

    public interface PatternDownloadListener {
        void onPatternDownload(String selectedTitle, int position);
    }

    PatternDownloadListener downloadListener;

    ArrayList<Pattern> patterns;
    int selectedPosition;

    public PatternAdapter(Activity activity, ArrayList<Pattern> patterns) {
        this.activity = activity;
        this.patterns = patterns;
        // The activity must implement both listener interfaces; otherwise these casts throw
        // ClassCastException while the adapter is built.
        this.selectListener = (PatternSelectListener) activity;
        this.downloadListener = (PatternDownloadListener) activity;
    }

    @Override
    public int getItemCount() {
        return patterns.size();
    }

    @Override
    public void onBindViewHolder(final PatternViewHolder holder, final int position) {

        if (selectedIndex.equals("")) {
            holder.border.setVisibility(View.INVISIBLE);
        } else {
            // The text was made by String.valueOf, so parsing it gives back the same number. For
            // example, "3" puts the border on position 3 only.
            if (position == Integer.parseInt(selectedIndex)) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.INVISIBLE);
            }
        }

        if (patterns.get(position).isDownloaded()) {
            holder.downloadIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        Glide.with(activity)
                .load(patterns.get(position).getImage())

                .into(holder.backgroundImage);

        // A tap on the picture does nothing until the pattern is downloaded.
        holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patterns.get(position).isDownloaded()) {
                    selectedTitle = patterns.get(position).getTitle();
                    selectListener.onPatternSelected(selectedTitle, position);
                }
            }
        });

        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a downloaded pattern, the icon acts the same as a tap on the picture.
                if (patterns.get(position).isDownloaded()) {
                    selectedTitle = patterns.get(position).getTitle();
                    selectListener.onPatternSelected(selectedTitle, position);
                } else {
                    // With no connection the download listener is not called and only a toast
                    // appears.
                    boolean available = CollageUtils.isNetworkAvailable(activity);

                    if (available) {
                        selectedTitle = patterns.get(position).getTitle();
                        // Only this path sets selectedPosition, so it holds the last position sent
                        // for download.
                        selectedPosition = position;
                        downloadListener.onPatternDownload(selectedTitle, position);
                    } else {
                        Toast.makeText(activity, "Required Internet Connection", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });
    }

    @Override
    public PatternAdapter.PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_pattern_images, parent, false);
        return new PatternAdapter.PatternViewHolder(itemView);
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder
    {
        ImageView backgroundImage;
        RelativeLayout border, downloadIcon;

        public PatternViewHolder(View itemView) {
            super(itemView);
            backgroundImage = (ImageView) itemView.findViewById(R.id.imgBackground);
            border = (RelativeLayout) itemView.findViewById(R.id.border);
            downloadIcon = (RelativeLayout) itemView.findViewById(R.id.bg_download_icon_layout);
        }
    }
}
