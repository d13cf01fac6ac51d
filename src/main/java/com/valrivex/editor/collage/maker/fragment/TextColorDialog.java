/*
 * Builds a dialog in code from a text field above an eight-column colour grid, with OK and Cancel
 * buttons. Picking a colour both stores it and tints the field, so the typed text previews the
 * result. newInstance shows the dialog before the caller can set a listener, which works because
 * the OK handler reads the listener only when pressed.
 */
package com.valrivex.editor.collage.maker.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.adapter.ColorPickerAdapter;

/**
 * Asks for a text and a colour (the bubble text), and hands both to its listener on OK when the
 * text is not empty.
 */
public class TextColorDialog {
    private final AlertDialog dialog;
    private final EditText textInput;
    private OnTextColorPickedListener listener;
    /**
     * Stays black until a colour is picked, so pressing OK without a pick sends black.
     */
    private int color = Color.BLACK;

    public interface OnTextColorPickedListener {
        void onTextColorPicked(String text, int color);
    }

    private TextColorDialog(Activity activity) {
        textInput = new EditText(activity);
        textInput.setHint("Text");
        RecyclerView colors = new RecyclerView(activity);
        colors.setLayoutManager(new GridLayoutManager(activity, 8));
        ColorPickerAdapter adapter = new ColorPickerAdapter(activity);
        adapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int picked) {
                color = picked;
                textInput.setTextColor(picked);
            }
        });
        colors.setAdapter(adapter);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(textInput);
        content.addView(colors, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton("OK", (d, which) -> {
                    // An empty field or a missing listener makes OK just close the dialog; a text
                    // of only spaces still passes, since only the length is tested.
                    if (listener != null && textInput.length() > 0) {
                        listener.onTextColorPicked(textInput.getText().toString(), color);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    /** Shows the dialog. */
    public static TextColorDialog newInstance(Activity activity) {
        // Callers keep the returned object only to attach the listener; the dialog itself stays
        // private.
        TextColorDialog textColorDialog = new TextColorDialog(activity);
        textColorDialog.dialog.show();
        return textColorDialog;
    }

    public void setOnTextColorPickedListener(OnTextColorPickedListener listener) {
        this.listener = listener;
    }
}
