/*
 * Shows the images whose paths are in the static AppUtils.imagePaths list, using the same row
 * layout as the color swatches. Glide loads each image, and the one selected position gets a
 * border. The count and each path are read from that list on every call, so changes to it show
 * after the next refresh.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.util.AppUtils;

public class ImageAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Stays empty until setSelectedIndex runs, and while it is empty no row shows a border.
     */
    String selectedIndex = "";

    public ImageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = String.valueOf(selectedIndex);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AppUtils.imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color, null, false);

        final ImageViewHolder holder = new ImageViewHolder();
        holder.imageView = (ImageView) itemView.findViewById(R.id.imageView);
        holder.border = (ImageView) itemView.findViewById(R.id.border);

        if (selectedIndex.equals("")) {
            holder.border.setVisibility(View.GONE);
        } else {
            if (selectedIndex.equals(String.valueOf(position))) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.GONE);
            }
        }

        // Glide receives the path at this position and loads it into the row's image view
        // asynchronously.
        Glide.with(activity).load(AppUtils.imagePaths.get(position)).into(holder.imageView);

        return itemView;
    }

    public class ImageViewHolder {
        ImageView imageView, border;
    }
}
