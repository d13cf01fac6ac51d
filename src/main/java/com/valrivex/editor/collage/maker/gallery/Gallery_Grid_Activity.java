/*
 * Lists every file in the save folder that BitmapUtils.getSaveFolder returns, sorted by
 * last-modified time, as a grid of fixed-height thumbnails. The list is built once in onCreate.
 * The adapter and the click listener read the same list by position, so a grid position is always
 * an index into it. A tap passes that file's absolute path to PhotoShareActivity under
 * AppUtils.KEY_IMAGE_PATH.
 */
package com.valrivex.editor.collage.maker.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.valrivex.editor.collage.maker.PhotoShareActivity;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.util.AppUtils;
import com.valrivex.editor.collage.maker.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The images the editors saved, newest first; a tap opens the share screen for one.
 */
public class Gallery_Grid_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Blanks the action bar's own title, because the toolbar's text view shows the title
        // instead.
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Gallery");

        // listFiles returns null when the folder is missing or unreadable. The next line turns
        // that into an empty list, so the grid just shows nothing.
        File[] files = BitmapUtils.getSaveFolder(this).listFiles();
        final List<File> images = new ArrayList<>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
        // Compares b before a, so the larger timestamp comes first: a file modified at 2000 sorts
        // ahead of one at 1000.
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        GridView grid = findViewById(R.id.gridGallery);
        // The resource id is 0 because getView builds its own ImageViews and never inflates one.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                // Only a new view gets layout params and a scale type; a recycled convertView
                // already has them.
                if (image == null) {
                    image = new ImageView(getContext());
                    // Each cell is 120 dp tall, converted to pixels, so it is 240 px at density
                    // 2.0; the width fills the column.
                    image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(120 * getResources().getDisplayMetrics().density)));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Glide loads asynchronously, and loading into a recycled view replaces that
                // view's earlier request.
                Glide.with(Gallery_Grid_Activity.this).load(images.get(position)).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PhotoShareActivity.class);
            intent.putExtra(AppUtils.KEY_IMAGE_PATH, images.get(position).getAbsolutePath());
            startActivity(intent);
        });
    }
}
