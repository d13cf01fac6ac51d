/*
 * Builds a fixed colour palette from HSV values and shows it as tinted swatches. A tap on a swatch
 * reads the adapter position at tap time and passes that colour to an optional listener. A border
 * is shown only for the position stored in selectedId; with its starting empty string every border
 * stays hidden.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorPickerViewHolder> {

    private List<Integer> colors;
    private ColorPickerAdapter.OnColorSelectedListener listener;
    private LayoutInflater inflater;
    String selectedId = "";

    public ColorPickerAdapter(Context context) {
        // Delegates with the generated palette, so this form always shows the same set of colours.
        this(context, createColorList(context));
        inflater = LayoutInflater.from(context);
    }

    public ColorPickerAdapter(Context context, List<Integer> colors) {
        inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    public static int hsvToColor(float h, float s, float v) {
        // The alpha is 255, so every palette colour is fully opaque.
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    public static List<Integer> createColorList(Context context) {
        List<Integer> colors = new ArrayList<>();

        // Pure and tint colors
        for (int i = 0; i <= 360; i += 10) {
            colors.add(hsvToColor(i, 0.25f, 1.0f));
            colors.add(hsvToColor(i, 0.5f, 1.0f));
            colors.add(hsvToColor(i, 0.75f, 1.0f));
        }

        // Shade colors
        for (int i = 0; i <= 360; i += 10) {
            colors.add(hsvToColor(i, 1.0f, 0.5f));
            colors.add(hsvToColor(i, 1.0f, 0.75f));
        }

        // Gray scale colors
        for (int i = 0; i <= 10; i++) {
            colors.add(hsvToColor(0, 0, i / 10f));
        }


        return colors;
    }

    @Override
    public void onBindViewHolder(ColorPickerAdapter.ColorPickerViewHolder holder, final int position) {
        // The empty check comes before parsing, so an empty selection never reaches
        // Integer.parseInt.
        if (selectedId.equals("") || position != Integer.parseInt(selectedId)) {
            holder.borderView.setVisibility(View.GONE);
        } else {
            holder.borderView.setVisibility(View.VISIBLE);
        }
        holder.colorView.setColorFilter(colors.get(position));
    }

    @Override
    public ColorPickerAdapter.ColorPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_color, parent, false);
        return new ColorPickerAdapter.ColorPickerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Optional; with no listener set, taps on swatches do nothing.
     */
    public void setOnColorSelectedListener(ColorPickerAdapter.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectedListener {


        void onColorSelected(int color);
    }

    class ColorPickerViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;
        RelativeLayout borderView;

        ColorPickerViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorLayout);
            borderView = itemView.findViewById(R.id.border);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition() is read at tap time rather than captured at bind
                        // time, so the colour follows the row's current position.
                        listener.onColorSelected(colors.get(ColorPickerViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }
}
