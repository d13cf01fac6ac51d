package com.valrivex.editor.collage.maker.photo_editor;

import android.content.Intent;

import com.valrivex.editor.collage.maker.util.AppUtils;

/**
 * The editor's photo picker: the PIP picker, whose first pick opens the editor with that photo.
 */
public class ImageSelectionActivity extends com.valrivex.editor.collage.maker.pip.ImageSelectionActivity {
    @Override
    protected void openFirstPick() {
        AppUtils.defaultImagePath = selectedPaths.get(0);
        startActivity(new Intent(this, EditorActivity.class));
        finish();
    }
}
