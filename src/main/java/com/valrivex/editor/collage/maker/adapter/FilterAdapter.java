/*
 * Lists filters, each with a preview image and a name, and marks the selected one with a border.
 * The selection starts at position 0; tapping a preview image stores the new position, rebinds
 * every row and calls the host, which must implement OnFilterClickListener because the constructor
 * casts the context to it.
 */
package com.valrivex.editor.collage.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.Filter;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    ArrayList<Filter> filters;
    Context context;
    FilterAdapter.OnFilterClickListener listener;
    /**
     * Stored as a string and parsed on each bind; "0" marks the first filter as selected at start.
     */
    String selectedId = "0";

    public FilterAdapter(Context context, ArrayList<Filter> filters) {
        this.context = context;
        this.filters = filters;
        this.listener = (FilterAdapter.OnFilterClickListener) context;
    }


    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_filter, parent, false);
        return new FilterAdapter.FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterAdapter.FilterViewHolder holder, final int position) {
        // The filter supplies a drawable resource id for the preview and its display name.
        holder.imageView.setImageResource(filters.get(position).getImgFilterID());
        holder.nameView.setText(filters.get(position).getFilterName());
        if (position == Integer.parseInt(selectedId)) {
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the border's space, so rows stay the same size
            // whether or not they are selected.
            holder.borderView.setVisibility(View.INVISIBLE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection before all rows rebind
                // and the listener runs.
                selectedId = String.valueOf(position);
                notifyDataSetChanged();
                listener.onFilterClick(position);

            }
        });


    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;
        RelativeLayout borderView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            borderView = itemView.findViewById(R.id.border);
            imageView = itemView.findViewById(R.id.imgFilter);
            nameView = itemView.findViewById(R.id.txtName);
        }

    }

    public interface OnFilterClickListener {

        void onFilterClick(int position);
    }
}
