/*
 * Shows gradient images stored in the app's assets, loaded by Glide, with a border around the
 * selected one. The list holds file names inside the assets' gradient folder. The selection is a
 * string set from outside; empty means none.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrivex.editor.collage.maker.R;

import java.util.ArrayList;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {

    Activity activity;
    ArrayList<String> paths;
    String selectedId = "";

    public GradientAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_gradient, parent, false);
        return new GradientViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, final int position) {

        String path = "file:///android_asset/gradient/" + paths.get(position);

        if (selectedId.equals("") || position != Integer.parseInt(selectedId)) {
            // INVISIBLE keeps the border's space, so the layout does not shift when the selection
            // changes.
            holder.borderView.setVisibility(View.INVISIBLE);
        } else {
            holder.borderView.setVisibility(View.VISIBLE);
        }

        Glide.with(activity).load(Uri.parse(path)).into(holder.thumbView);
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        RelativeLayout borderView;


        public GradientViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imageView);
            borderView = itemView.findViewById(R.id.border);
        }
    }

    public void setSelectedId(String selectedId) {
        // Only stores the value and does not rebind, so the caller must notify the adapter to
        // refresh the borders. The value must be empty or a number, because binding parses it.
        this.selectedId = selectedId;

    }
}
