/*
 * Shows the editor's static source bitmap above a row of ratio buttons built from
 * CollageUtils.getCrops. Each tap recrops from that source, not from the last result, and previews
 * the cut. This screen writes the static field back only in btnCropDoneClick.
 */
package com.valrivex.editor.collage.maker.photo_editor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.model.Crop;
import com.valrivex.editor.collage.maker.util.CollageUtils;

/**
 * Crops EditorActivity.cropSourceBitmap to one of the crop ratios; Done hands the cropped bitmap
 * back in cropSourceBitmap with RESULT_OK.
 */
public class CropImageActivity extends AppCompatActivity {
    /**
     * Starts as the uncropped source, so pressing Done before choosing a ratio hands back the
     * original bitmap.
     */
    private Bitmap cropped;
    private ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropped = EditorActivity.cropSourceBitmap;
        preview = findViewById(R.id.cropImage);
        preview.setImageBitmap(cropped);
        LinearLayout ratios = findViewById(R.id.cropRatios);
        for (final Crop crop : CollageUtils.getCrops()) {
            // Inflates with the row as parent but not attached, so the LinearLayout's layout
            // params apply; the item is added at the end of the loop.
            View item = LayoutInflater.from(this).inflate(R.layout.adapter_ratio, ratios, false);
            ((ImageView) item.findViewById(R.id.imageView)).setImageResource(crop.getImage());
            ((TextView) item.findViewById(R.id.textRatio)).setText(crop.getTitle());
            item.setOnClickListener(v -> {
                // Reads the shared source each time, so trying ratios one after another never
                // compounds the cuts.
                cropped = crop(EditorActivity.cropSourceBitmap, crop.getX(), crop.getY());
                preview.setImageBitmap(cropped);
            });
            ratios.addView(item);
        }
    }

    /** The largest centred part of the bitmap with the aspect ratio x:y. */
    static Bitmap crop(Bitmap source, int x, int y) {
        int width = source.getWidth(), height = source.getHeight();
        // Compares width/height with x/y by cross-multiplying in long, which avoids int overflow
        // and floating point. The wider-than-ratio case trims the width; otherwise the height is
        // trimmed.
        if ((long) width * y > (long) height * x) {
            width = height * x / y;
        } else {
            height = width * y / x;
        }
        // Each offset is half the trimmed amount: a 4000x3000 source at 1:1 becomes 3000x3000,
        // starting at x = (4000 - 3000) / 2 = 500, y = 0.
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    public void btnCropDoneClick(View view) {
        EditorActivity.cropSourceBitmap = cropped;
        setResult(RESULT_OK);
        finish();
    }
}
