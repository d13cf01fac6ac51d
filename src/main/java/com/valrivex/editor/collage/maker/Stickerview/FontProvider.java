package com.valrivex.editor.collage.maker.Stickerview;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the text panel by font family name ("serif", "monospace", ...), each made once.
 */
public class FontProvider {
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.create(name, Typeface.NORMAL);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
