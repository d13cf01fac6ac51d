/*
 * Lists the Ratio entries, each with a title and an image loaded by Glide. The selected entry's
 * image and text are tinted with AppUtils.colorSelected, and all other entries use
 * AppUtils.colorNormal. The selected position is kept as text and starts at "0", so the first
 * entry is highlighted before any choice is made.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.Ratio;
import com.valrivex.editor.collage.maker.util.AppUtils;

import java.util.ArrayList;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {

    Activity activity;
    ArrayList<Ratio> ratios;
    /**
     * An empty string tints every row as normal. Any other value must be a number, because it is
     * parsed on every bind.
     */
    String selectedIndex = "0";

    public RatioAdapter(Activity activity, ArrayList<Ratio> ratios) {
        this.ratios = ratios;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public void onBindViewHolder(final RatioViewHolder holder, final int position) {
        if(selectedIndex.equals("")){
            // These AppUtils values are passed to ContextCompat.getColor, so they are used as
            // color resource ids.
            holder.ratioImage.setColorFilter(ContextCompat.getColor(activity, AppUtils.colorNormal));
            holder.ratioText.setTextColor(ContextCompat.getColor(activity, AppUtils.colorNormal));
        }else{
            // For example, with selectedIndex "2" only position 2 gets colorSelected. Every other
            // row is set back to colorNormal, which also clears a tint left on a recycled holder.
            if(position == Integer.parseInt(selectedIndex)){
                holder.ratioImage.setColorFilter(ContextCompat.getColor(activity, AppUtils.colorSelected));
                holder.ratioText.setTextColor(ContextCompat.getColor(activity, AppUtils.colorSelected));
            }else {
                holder.ratioImage.setColorFilter(ContextCompat.getColor(activity, AppUtils.colorNormal));
                holder.ratioText.setTextColor(ContextCompat.getColor(activity, AppUtils.colorNormal));
            }
        }

        // The title and image are set on every bind after the colors, so a recycled holder shows
        // the current entry.
        holder.ratioText.setText(ratios.get(position).getTitle());
        Glide.with(activity)
                .load(ratios.get(position).getImage())
                .into(holder.ratioImage);

    }


    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_ratio, parent, false);
        return new RatioViewHolder(itemView);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder
    {
        TextView ratioText;
        ImageView ratioImage;
        LinearLayout border;

        public RatioViewHolder(View itemView) {
            super(itemView);
            ratioText = (TextView) itemView.findViewById(R.id.textRatio);
            border = (LinearLayout) itemView.findViewById(R.id.border);
            ratioImage = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Only stores the new position. The highlight moves after the caller refreshes the list.
     */
    public void setSelectedPosition(int selectedIndex) {
        this.selectedIndex = String.valueOf(selectedIndex);
    }
}
