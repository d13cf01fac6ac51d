/*
 * Shows bubble thumbnails loaded with Glide and tints the selected one with a different colour
 * filter. A click stores the position as the selection, rebinds every item so the tint moves, and
 * passes the position to the host activity. The activity must implement OnBubbleClickListener,
 * because the constructor casts it to that type and throws ClassCastException otherwise.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.valrivex.editor.collage.maker.model.BubbleText;

import java.util.ArrayList;

public class BubbleTextAdapter extends RecyclerView.Adapter<BubbleTextAdapter.BubbleViewHolder> {

    Activity activity;
    ArrayList<BubbleText> bubbles;
    /**
     * Stored as text and parsed on every bind; "-1" matches no position, so at first nothing is
     * tinted.
     */
    String selectedId = "-1";
    BubbleTextAdapter.OnBubbleClickListener listener;

    public BubbleTextAdapter(Activity activity, ArrayList<BubbleText> bubbles) {
        this.activity = activity;
        this.bubbles = bubbles;
        this.listener = (BubbleTextAdapter.OnBubbleClickListener) activity;
    }

    @Override
    public int getItemCount() {
        return bubbles.size();
    }

    @Override
    public void onBindViewHolder(BubbleViewHolder holder, final int position) {
        // The selected position gets one tint and every other position gets a second, so a reused
        // row never keeps an old tint.
        if (position == Integer.parseInt(selectedId)) {
            holder.thumbView.setColorFilter(Color.parseColor("#ff5e62"));
        } else {
            holder.thumbView.setColorFilter(Color.parseColor("#252525"));
        }
        // Marks the holder as not recyclable, so its view is not reused for another position.
        holder.setIsRecyclable(false);
        RequestBuilder<Drawable> requestOptions = Glide.with(activity).load(bubbles.get(position).getThumb())
                .override(150, 150);
        requestOptions.into(holder.thumbView);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged() rebinds all rows
                // so only the new selection is tinted.
                selectedId = String.valueOf(position);
                notifyDataSetChanged();
                listener.onBubbleClick(position);
            }
        });
    }

    @Override
    public BubbleTextAdapter.BubbleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_bubbletext, parent, false);
        return new BubbleTextAdapter.BubbleViewHolder(view);
    }


    class BubbleViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView, borderView;
        RelativeLayout mainLayout;

        public BubbleViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imageView);
            borderView = itemView.findViewById(R.id.border);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public interface OnBubbleClickListener {
        void onBubbleClick(int position);
    }

}
