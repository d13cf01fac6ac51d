/*
 * Lists collage layout thumbnails, tinting the selected one and loading each image with Glide.
 * Selection is the position stored as a string; "0" makes the first collage selected from the
 * start. A click on a row's border view saves the position, rebinds all rows and calls the host
 * activity, which must implement OnCollageClickListener because the constructor casts it.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.Collage;

import java.util.ArrayList;

public class CollageAdapter  extends RecyclerView.Adapter<CollageAdapter.CollageViewHolder> {
    ArrayList<Collage> collages;
    Activity activity;
    String selectedId = "0";
    OnCollageClickListener listener;


    public CollageAdapter(Activity activity, ArrayList<Collage> collages) {
        this.collages = collages;
        this.activity = activity;
        this.listener = (OnCollageClickListener) activity;
    }


    @Override
    public CollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_collage, parent, false);
        return new CollageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return collages.size();
    }

    @Override
    public void onBindViewHolder(CollageViewHolder holder, final int position) {
        holder.thumbView.setColorFilter(ContextCompat.getColor(activity, R.color.footercolor));

        // The string selection is parsed here on each bind, so it must always hold a number.
        if (position == Integer.parseInt(selectedId)) {
            holder.thumbView.setColorFilter(ContextCompat.getColor(activity, R.color.Collage_Selected_Color));
        } else {
            holder.thumbView.setColorFilter(ContextCompat.getColor(activity, R.color.Collage_Normal_Color));
        }

        // The thumbnail is loaded after the tint is set, and the colour filter applies to whatever
        // image Glide puts in the view.
        Glide.with(activity).load(collages.get(position).getThumb()).into(holder.thumbView);

        holder.borderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the value captured when the row was bound; every row is
                // rebound before the activity is told, so the highlight changes first.
                selectedId = String.valueOf(position);
                notifyDataSetChanged();
                listener.onCollageClick(position);
            }
        });

    }

    public  interface OnCollageClickListener {
        void onCollageClick(int position);
    }


    public   class CollageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        LinearLayout borderView;

        public CollageViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imageView);
            borderView = itemView.findViewById(R.id.border);
        }
    }

}
