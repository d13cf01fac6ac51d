/*
 * Shows a row of colour swatches by tinting each swatch image with one colour integer from the
 * list. The selection is held as a string that the caller sets with setSelectedPosition; the bound
 * item at that position shows its border. No click handling is set up, so the caller decides when
 * the selection changes.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    Activity activity;
    ArrayList<Integer> colors;
    /**
     * An empty string means no selection; any other value must be a number, because
     * onBindViewHolder parses it.
     */
    String selectedId = "";

    public ColorAdapter(Activity activity, ArrayList<Integer> colors) {
        LayoutInflater.from(activity);
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // The empty check runs first, so Integer.parseInt never gets "" and never throws
        // NumberFormatException.
        if (selectedId.equals("") || position != Integer.parseInt(selectedId)) {
            holder.borderView.setVisibility(View.GONE);
        } else {
            holder.borderView.setVisibility(View.VISIBLE);
        }
        holder.colorView.setColorFilter(colors.get(position));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;
        RelativeLayout borderView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorLayout);
            borderView = itemView.findViewById(R.id.border);

        }
    }

    public void setSelectedPosition(int position) {
        // Every row is rebound, so the old border is hidden and the new one shown.
        selectedId = String.valueOf(position);
        notifyDataSetChanged();
    }
}
