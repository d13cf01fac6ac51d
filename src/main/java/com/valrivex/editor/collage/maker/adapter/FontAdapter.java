/*
 * Lists font names, each shown in its own typeface from FontProvider, with the selected row in a
 * different text colour. The selection is set from outside with setSelectedPosition; there is no
 * click handling here. An empty selection string means no row is marked.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.Stickerview.FontProvider;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Activity activity;
    FontProvider fontProvider;
    List<String> fonts;
    /**
     * These hold colour resource ids, not colour values; ContextCompat.getColor resolves them at
     * bind time.
     */
    int normalColor = R.color.Font_Normal_Color;
    int selectedColor = R.color.Font_Selected_Color;
    String selectedId = "";
    public FontAdapter(Activity activity, List<String> fonts, FontProvider fontProvider) {
        LayoutInflater.from(activity);
        this.fontProvider = fontProvider;
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_font, parent, false);
        return new FontAdapter.FontViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder holder, final int position) {
        // Checking for the empty string first keeps Integer.parseInt from receiving "".
        if (selectedId.equals("") || position != Integer.parseInt(selectedId)) {
            holder.textView.setTextColor(ContextCompat.getColor(activity, normalColor));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(activity, selectedColor));
        }
        // The list entry is the key passed to the font provider, which returns the typeface to
        // show.
        holder.textView.setTypeface(fontProvider.getTypeface(fonts.get(position)));
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FontViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    public void setSelectedPosition(int position) {
        // Rebinding every row moves the highlight colour to the new position.
        selectedId = String.valueOf(position);
        notifyDataSetChanged();
    }


}
