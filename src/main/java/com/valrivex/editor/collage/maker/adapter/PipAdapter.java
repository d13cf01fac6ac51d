/*
 * Lists picture-in-picture frame thumbnails and marks the selected one with a border. Selection is
 * matched by each item's id, not its position; the starting id comes from the constructor. A click
 * saves that item's id, rebinds all rows and passes the position to the host activity, which must
 * implement OnPipClickListener because the constructor casts it.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.PIP;

import java.util.ArrayList;

public class PipAdapter extends RecyclerView.Adapter<PipAdapter.PipViewHolder> {


    Activity activity;
    ArrayList<PIP> pips;
    /**
     * Compared with each PIP's getId(), so the selection stays on the same item if items change
     * order.
     */
    int selectedId = 0;
    OnPipClickListener listener;


    public PipAdapter(Activity activity, ArrayList<PIP> pips, int selectedId) {
        this.activity = activity;
        this.pips = pips;
        this.selectedId = selectedId;
        this.listener = (OnPipClickListener) activity;
    }

    @Override
    public PipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_pip, parent, false);
        return new PipViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pips.size();
    }

    @Override
    public void onBindViewHolder(PipViewHolder holder, final int position) {
        if (selectedId == pips.get(position).getId()) {
            holder.selectedBorder.setVisibility(View.VISIBLE);
        } else {
            holder.selectedBorder.setVisibility(View.GONE);
        }
        // The holder is marked not recyclable, so its view is not reused for a different position.
        holder.setIsRecyclable(false);

        // When an item has no thumbnail, the launcher icon is loaded in its place.
        RequestBuilder<Drawable> requestOptions = pips.get(position).getThumb() == null ? Glide.with(activity).load(R.mipmap.ic_launcher) : Glide.with(activity).load(pips.get(position).getThumb());
        requestOptions.into(holder.thumbView);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored selection is the item's id, but the listener receives the list
                // position.
                selectedId = pips.get(position).getId();
                notifyDataSetChanged();
                listener.onPipClick(position);
            }
        });
    }


    class PipViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        RelativeLayout selectedBorder;
        RelativeLayout mainLayout;

        public PipViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imageView);
            selectedBorder = itemView.findViewById(R.id.border);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public interface OnPipClickListener {
        void onPipClick(int position);
    }

}
