/*
 * Builds one text-panel page from the pager position in its arguments, either in code or from
 * fragment_text_adjust, and wires each control to two places: a public static field and the host
 * activity's addTxtEditText, which previews the choice at once. The static fields are shared by
 * every page and instance and outlive them, so a new text keeps earlier choices unless something
 * resets them. The text field is looked up through the activity, so the activity's layout must
 * hold it before any page is created. The static keyboard helpers work on any EditText and need no
 * instance.
 */
package com.valrivex.editor.collage.maker.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.Stickerview.FontProvider;
import com.valrivex.editor.collage.maker.adapter.ColorAdapter2;
import com.valrivex.editor.collage.maker.adapter.ColorPickerAdapter;
import com.valrivex.editor.collage.maker.adapter.FontAdapter;
import com.valrivex.editor.collage.maker.util.CollageUtils;
import com.valrivex.editor.collage.maker.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One page of the text panel, by its position: 0 the keyboard, 1 the font, 2 the text colour,
 * 3 the adjustments (background, its colour or pattern and opacity, shadow, text opacity). The
 * choices are kept in the static fields, which the screen reads when it makes the text sticker,
 * and are shown at once on the screen's text field (addTxtEditText).
 */
public class TextKeyboardFragment extends Fragment {
    public static boolean backgroundEnabled;
    /** 0: backgroundValue is a colour; otherwise it is a drawable to tile. */
    public static int backgroundType;
    /**
     * Holds a colour int when backgroundType is 0 and a drawable resource id when it is 1; it
     * starts as white with type 0.
     */
    public static int backgroundValue = Color.WHITE;
    /** 0 to 100. */
    public static int backgroundOpacity = 100;
    /**
     * All zero means no shadow; the shadow switch sets radius 4, offset (2, 2) and dark grey, or
     * back to zeros.
     */
    public static int shadowRadius, shadowDx, shadowDy, shadowColor;
    /**
     * Null until a font row is tapped.
     */
    public static Typeface selectedTypeface;
    /** 0: the text takes textColor. */
    public static int textColorType;
    public static int textColor = Color.BLACK;
    /** 0 to 100. */
    public static int textOpacity = 100;

    /**
     * Row order of the font page: a tapped position indexes this list, and each name goes to
     * Typeface.create through FontProvider.
     */
    private static final List<String> FONTS = Arrays.asList("sans-serif", "serif", "monospace", "sans-serif-condensed", "casual", "cursive", "sans-serif-smallcaps");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final EditText editText = activity.findViewById(R.id.addTxtEditText);
        // Position 0, the keyboard page, and any unknown position get an empty View.
        switch (FragmentPagerItem.getPosition(getArguments())) {
            case 1:
                // Each page creation gets its own FontProvider, so its cached typefaces live only
                // as long as this page's listener.
                final FontProvider fontProvider = new FontProvider();
                final FontAdapter fontAdapter = new FontAdapter(activity, FONTS, fontProvider);
                RecyclerView fonts = new RecyclerView(activity);
                fonts.setLayoutManager(new LinearLayoutManager(activity));
                fonts.setAdapter(fontAdapter);
                fonts.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedTypeface = fontProvider.getTypeface(FONTS.get(position));
                        editText.setTypeface(selectedTypeface);
                        fontAdapter.setSelectedPosition(position);
                    }
                }));
                return fonts;
            case 2:
                RecyclerView colors = new RecyclerView(activity);
                colors.setLayoutManager(new GridLayoutManager(activity, 8));
                ColorPickerAdapter colorAdapter = new ColorPickerAdapter(activity);
                colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // Setting textColorType to 0 says that textColor applies.
                        textColorType = 0;
                        textColor = color;
                        editText.setTextColor(color);
                    }
                });
                colors.setAdapter(colorAdapter);
                return colors;
            case 3:
                return createAdjustPage(inflater, container, activity, editText);
            default:
                return new View(activity);
        }
    }

    private View createAdjustPage(LayoutInflater inflater, ViewGroup container, Activity activity, final EditText editText) {
        View page = inflater.inflate(R.layout.fragment_text_adjust, container, false);
        ((CompoundButton) page.findViewById(R.id.switchBackground)).setOnCheckedChangeListener((button, checked) -> backgroundEnabled = checked);
        ((CompoundButton) page.findViewById(R.id.switchShadow)).setOnCheckedChangeListener((button, checked) -> {
            // Radius 0 and colour 0 when the switch is off make setShadowLayer drop the preview
            // shadow.
            shadowRadius = checked ? 4 : 0;
            shadowDx = shadowDy = checked ? 2 : 0;
            shadowColor = checked ? Color.DKGRAY : 0;
            editText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        });
        // The last argument is the type stored on a tap: 0 for the colour grid, and 1 for the
        // pattern grid of drawable ids.
        bindBackgroundChoices(activity, page.findViewById(R.id.gridBackgroundColor), CollageUtils.getDefaultColors(), 0);
        bindBackgroundChoices(activity, page.findViewById(R.id.gridBackgroundPattern), new ArrayList<>(Arrays.asList(R.drawable.pattern_thumb_1, R.drawable.pattern_thumb_2, R.drawable.pattern_thumb_3, R.drawable.pattern_thumb_4, R.drawable.pattern_thumb_5, R.drawable.pattern_thumb_6)), 1);
        ((SeekBar) page.findViewById(R.id.seekBackgroundOpacity)).setOnSeekBarChangeListener(new OpacityListener(false, editText));
        ((SeekBar) page.findViewById(R.id.seekTextOpacity)).setOnSeekBarChangeListener(new OpacityListener(true, editText));
        return page;
    }

    /** A grid of background colours (type 0) or pattern drawables (type 1); a tap picks one. */
    private static void bindBackgroundChoices(Activity activity, GridView grid, final ArrayList<Integer> values, final int type) {
        // The adapter gets the opposite flag: 1 for colours and 0 for patterns.
        final ColorAdapter2 adapter = new ColorAdapter2(activity, values, type == 0 ? 1 : 0);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Type and value change together, so the last tap in either grid decides both.
            backgroundType = type;
            backgroundValue = values.get(position);
            adapter.setSelectedIndex(position);
        });
    }

    /**
     * One listener class serves both seek bars; the text flag picks which choice a change updates.
     */
    private static class OpacityListener implements SeekBar.OnSeekBarChangeListener {
        private final boolean text;
        private final EditText editText;

        OpacityListener(boolean text, EditText editText) {
            this.text = text;
            this.editText = editText;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (text) {
                textOpacity = progress;
                // Progress 0 to 100 maps to paint alpha 0 to 255, so 50 gives Math.round(127.5) =
                // 128. The field's paint is changed in place, so invalidate is needed to show it.
                editText.getPaint().setAlpha(Math.round(progress / 100f * 255f));
                editText.invalidate();
            } else {
                // Background opacity is only stored; nothing previews it on the field.
                backgroundOpacity = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public static void showKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        // Focus comes first so the soft keyboard has the field as its target.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(InputMethodManager inputMethodManager, EditText editText) {
        // Uses the field's window token, so the field must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Empties the text field for a new text and opens the keyboard on it. */
    public static void resetEditText(EditText editText, Activity activity) {
        // Only the text is cleared; font, colour, shadow and background choices carry over to the
        // next text.
        editText.setText("");
        showKeyboard((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE), editText);
    }
}
