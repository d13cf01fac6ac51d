/*
 * Shows color swatches in an AdapterView and puts a border on at most one of them. The
 * constructor's type fixes whether each entry is drawn as a tinted rectangle or as a drawable
 * resource. Calling setSelectedIndex from outside redraws the whole list.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrivex.editor.collage.maker.R;

import java.util.ArrayList;

public class ColorAdapter2 extends BaseAdapter {

    ArrayList<Integer> colors;
    private Activity activity;
    int type;
    /**
     * Holds the selected position as text. The empty string means nothing is selected, so no row
     * shows a border until setSelectedIndex is called.
     */
    String selectedIndex = "";

    public ColorAdapter2(Activity activity, ArrayList<Integer> colors, int type) {
        this.activity = activity;
        this.colors = colors;
        this.type = type;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = String.valueOf(selectedIndex);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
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
        // Every call inflates a new row; the recycled view passed in is not reused.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color, null, false);

        final ColorViewHolder holder = new ColorViewHolder();
        holder.colorImage = (ImageView) itemView.findViewById(R.id.imageView);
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

        // With type 1 the list holds color ints, and both the multiply and add parts of the filter
        // take the item's color, which tints the stroke shape. With any other type each entry is
        // used as a drawable resource id.
        if (type == 1) {
            int backgroundId = R.drawable.stroke_rect;
            Drawable backgroundDrawable = activity.getResources().getDrawable(backgroundId);

            backgroundDrawable.setColorFilter(new LightingColorFilter(colors.get(position), colors.get(position)));
            holder.colorImage.setImageDrawable(backgroundDrawable);
        }else{
            holder.colorImage.setImageResource(colors.get(position));
        }
        return itemView;
    }

    public class ColorViewHolder {
        ImageView colorImage, border;
    }
}
