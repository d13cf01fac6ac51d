package com.valrivex.editor.collage.maker.util;

import android.app.Dialog;
import android.view.View;

import com.valrivex.editor.collage.maker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the screens share: intent extra keys, the photo paths handed between screens, the
 * visibility and tint values of the tool panels.
 */
public class AppUtils {
    /** Boolean extra: the screen before already showed an interstitial, so this one shows none. */
    public static final String EXTRA_INTERSTITIAL_SHOWN = "isAdsLoadInterstitial";
    /** String extra: the path of a saved image, read by PhotoShareActivity. */
    public static final String KEY_IMAGE_PATH = "imagePath";

    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;
    /** Visibility of the section headers of the PIP library grid. */
    public static int headerVisibility = View.VISIBLE;

    /** Colour resources of a selected and an unselected tool. */
    public static int colorSelected = R.color.Collage_Selected_Color;
    public static int colorNormal = R.color.Collage_Normal_Color;

    /** The photo a picker hands back to the screen that opened it for a result. */
    public static String selectedImagePath;
    /** The photo the editor opens with. */
    public static String defaultImagePath;
    public static List<String> imagePaths = new ArrayList<>();

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
