// A small working replacement for EasyDialog (com.michael.easydialog), which no registry serves:
// a popup that shows a layout next to a view, over a coloured outside layer.
package com.michael.easydialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class EasyDialog {
    public static final int GRAVITY_TOP = 0, GRAVITY_BOTTOM = 1;
    public static final int DIRECTION_X = 0, DIRECTION_Y = 1;

    private final Dialog dialog;
    private final FrameLayout outside;
    private final LinearLayout content;
    private View attachedView;
    private int gravity = GRAVITY_BOTTOM, marginLeft, marginRight, showDirection, showDuration;
    private float[] showValues;
    private boolean matchParent = true;

    public EasyDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        outside = new FrameLayout(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        outside.addView(content);
        dialog.setContentView(outside);
    }

    public EasyDialog setLayoutResourceId(int layoutId) {
        LayoutInflater.from(content.getContext()).inflate(layoutId, content, true);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        content.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        outside.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        attachedView = view;
        return this;
    }

    /** GRAVITY_TOP shows the popup above the attached view, GRAVITY_BOTTOM below it. */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        outside.setOnClickListener(dismiss ? v -> dismiss() : null);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        showDirection = direction;
        showDuration = duration;
        showValues = values;
        return this;
    }

    /** The popup closes at once, without the fade. */
    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public EasyDialog show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Only the top margin follows the attached view. Above it, the top margin is the
            // view's top less the content's measured height, floored at 0. Any gravity other than
            // GRAVITY_TOP puts the popup just under the view. Across, the popup keeps only the set
            // margins.
            params.topMargin = gravity == GRAVITY_TOP ? Math.max(0, location[1] - content.getMeasuredHeight()) : location[1] + attachedView.getHeight();
        }
        content.setLayoutParams(params);
        dialog.show();
        if (showValues != null) {
            ObjectAnimator.ofFloat(content, showDirection == DIRECTION_X ? "translationX" : "translationY", showValues).setDuration(showDuration).start();
        }
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
