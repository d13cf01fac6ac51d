/*
 * Draws the image into a saved layer, then draws an off-screen mask bitmap of the shape over it.
 * The DST_IN blend keeps image pixels only in proportion to the mask's alpha.
 */
package com.valrivex.editor.collage.maker.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image only where the shape drawable is opaque; with no shape it is
 * a plain ImageView.
 */
public class PorterShapeImageView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable shape;

    public PorterShapeImageView(Context context) {
        super(context);
    }

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(Drawable shape) {
        this.shape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero width or height is excluded because Bitmap.createBitmap rejects zero dimensions.
        if (shape == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // The shape is stretched to the view's full bounds, whatever its own size.
        shape.setBounds(0, 0, getWidth(), getHeight());
        shape.draw(new Canvas(mask));
        // The layer limits the DST_IN blend to what the image drew here, leaving the content
        // behind the view untouched.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
        // The mask is allocated on every draw and released once it has been composited.
        mask.recycle();
    }
}
