/*
 * A label text view that adds no behaviour to AppCompatTextView; its two constructors serve code
 * and layout inflation.
 */
package com.valrivex.editor.collage.maker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's label text view.
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
