/*
 * Keeps an ordered list of stickers, draws them over the layout's children with the last one on
 * top, and frames the selected one with a border and two corner handles. On ACTION_DOWN,
 * findTouched picks a mode and may change the selection, and the sticker's matrix and centre are
 * recorded along with the touch's distance and angle from that centre. Each move rebuilds the
 * matrix from that record rather than from the previous move, and onUp turns the finished mode
 * into at most one listener call.
 */
package com.valrivex.editor.collage.maker.Stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.valrivex.editor.collage.maker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. A tap selects a sticker, a drag moves it,
 * two fingers or the handle at its bottom-right corner zoom and rotate it, and the handle at its
 * top-left corner deletes it. Touches that hit no sticker go to the children. A locked view shows
 * no handles and takes no touches.
 */
public class StickerView extends FrameLayout {
    /** True once the screen's text panel has added a text sticker. */
    public static boolean textEditing;

    /**
     * Gesture modes: findTouched returns DRAG, DELETE, ZOOM_WITH_HANDLE, or NONE for a miss, and
     * only ACTION_POINTER_DOWN sets ZOOM_WITH_TWO_FINGERS.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_HANDLE = 2, ZOOM_WITH_TWO_FINGERS = 3, DELETE = 4;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Matrix of the selected sticker at the start of the gesture; every move copies it back before
     * applying the whole change since then.
     */
    private final Matrix downMatrix = new Matrix();
    private final Drawable deleteHandle, zoomHandle;
    /**
     * handleRadius is both a handle's touch radius and half its drawn side; touchSlop is how far a
     * finger may travel and still count as a tap.
     */
    private final int handleRadius, touchSlop;
    private Sticker handlingSticker;
    private StickerOperationListener listener;
    /**
     * moved turns true once the pointer leaves touchSlop of its down point and stays true until
     * the next ACTION_DOWN.
     */
    private boolean locked, constrained, moved;
    private int mode = NONE;
    private float downX, downY, downDistance, downAngle;
    private float[] downCenter;
    private long lastClickTime;
    private Sticker lastClicked;

    public interface StickerOperationListener {
        default void onStickerAdded(Sticker sticker) {
        }

        /** A tap on a sticker. */
        default void onStickerClicked(Sticker sticker) {
        }

        /** A second tap on the same sticker, soon after the first. */
        default void onStickerDoubleTapped(Sticker sticker) {
        }

        /** The delete handle was tapped; the sticker is already off the view. */
        default void onStickerDeleted(Sticker sticker) {
        }

        /** The selection moved off this sticker. */
        default void onStickerUnselected(Sticker sticker) {
        }

        default void onStickerDragFinished(Sticker sticker) {
        }

        default void onStickerZoomFinished(Sticker sticker) {
        }
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setShadowLayer(2, 0, 0, Color.BLACK);
        deleteHandle = ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp);
        zoomHandle = ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp);
        // For example, 15 dp at density 2 gives 30 px, so a handle is drawn 60 px square and
        // answers touches within 30 px of its corner.
        handleRadius = Math.round(15 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** Keeps the centre of a moved sticker inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker in the middle of the view, shrunk to half the view's width if wider, and selects it. */
    public void addSticker(Sticker sticker) {
        // No placement happens while the view has no width yet or the sticker reports none; the
        // sticker then keeps its own matrix. Example: a view 1080 px wide and a sticker 800 px
        // wide give scale min(1, 540 / 800) = 0.675, a width of 540 and a left edge at 270.
        if (getWidth() > 0 && sticker.getWidth() > 0) {
            float scale = Math.min(1f, getWidth() / 2f / sticker.getWidth());
            sticker.matrix.setScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        }
        stickers.add(sticker);
        // The selection is set directly, not through select, so the previously selected sticker
        // gets no onStickerUnselected.
        handlingSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        // Clearing the selection here sends no onStickerUnselected, and the result is false when
        // the sticker was not in the list.
        if (sticker == handlingSticker) {
            handlingSticker = null;
        }
        boolean removed = stickers.remove(sticker);
        invalidate();
        return removed;
    }

    /** Draws the sticker above all others. */
    public void bringToFront(Sticker sticker) {
        if (stickers.remove(sticker)) {
            stickers.add(sticker);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The four lines join the mapped corners into a frame that follows scale and rotation;
        // delete sits on left-top and zoom on right-bottom, the same corners findTouched tests.
        if (!locked && handlingSticker != null) {
            float[] c = handlingSticker.getCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
            drawHandle(canvas, deleteHandle, c[0], c[1]);
            drawHandle(canvas, zoomHandle, c[6], c[7]);
        }
    }

    private void drawHandle(Canvas canvas, Drawable handle, float x, float y) {
        handle.setBounds(Math.round(x - handleRadius), Math.round(y - handleRadius), Math.round(x + handleRadius), Math.round(y + handleRadius));
        handle.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims the gesture only when its ACTION_DOWN hits a handle or a sticker; that down still
        // reaches onTouchEvent, where findTouched runs again with the hit sticker already
        // selected.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && !locked && findTouched(event.getX(), event.getY()) != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // A locked view leaves the touch to FrameLayout's default handling, so nothing moves
            // or gets selected.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = findTouched(event.getX(), event.getY());
                if (mode == NONE) {
                    // A miss clears the selection; the default result declines the gesture unless
                    // the view is clickable, so its later events don't come here.
                    select(null);
                    return super.onTouchEvent(event);
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                downMatrix.set(handlingSticker.matrix);
                downCenter = handlingSticker.getCenter();
                // Example: a centre at (100, 100) and a down at (200, 100) give downDistance 100
                // and downAngle 0, which the handle zoom measures against.
                downDistance = distance(downCenter[0], downCenter[1], downX, downY);
                downAngle = angle(downCenter[0], downCenter[1], downX, downY);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger switches the mode, from any mode including a drag; a
                // third finger changes nothing.
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    mode = ZOOM_WITH_TWO_FINGERS;
                    downMatrix.set(handlingSticker.matrix);
                    downDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                onUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            // ACTION_POINTER_UP also lands here and keeps the mode, so after one of two fingers
            // lifts, moves do nothing until ACTION_UP.
            default:
                return true;
        }
    }

    /** Picks what a touch at x, y works on: a handle of the selected sticker, or the topmost sticker under it. */
    private int findTouched(float x, float y) {
        // Handles are tested before sticker bodies and only for the selected sticker, so a handle
        // wins even over another sticker.
        if (handlingSticker != null) {
            float[] c = handlingSticker.getCorners();
            if (distance(x, y, c[0], c[1]) <= handleRadius) {
                return DELETE;
            }
            if (distance(x, y, c[6], c[7]) <= handleRadius) {
                return ZOOM_WITH_HANDLE;
            }
        }
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                select(stickers.get(i));
                return DRAG;
            }
        }
        return NONE;
    }

    private void select(Sticker sticker) {
        if (handlingSticker != null && handlingSticker != sticker && listener != null) {
            listener.onStickerUnselected(handlingSticker);
        }
        handlingSticker = sticker;
        invalidate();
    }

    private void onMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // Example: with a slop of 24 px, a finger 20 px from its down point leaves the sticker
        // still; at 25 px the whole offset applies at once, since it is measured from downX and
        // downY.
        if (distance(downX, downY, event.getX(), event.getY()) > touchSlop) {
            moved = true;
        }
        Matrix matrix = handlingSticker.matrix;
        if (mode == DRAG && moved) {
            matrix.set(downMatrix);
            matrix.postTranslate(event.getX() - downX, event.getY() - downY);
            // Pulls the centre back onto the view: with a width of 1000, a centre at x 1100 gives
            // dx = -100, which puts the centre on the right edge.
            if (constrained) {
                float[] center = handlingSticker.getCenter();
                float dx = clamp(center[0], 0, getWidth()) - center[0];
                float dy = clamp(center[1], 0, getHeight()) - center[1];
                matrix.postTranslate(dx, dy);
            }
        } else if (mode == ZOOM_WITH_HANDLE && moved) {
            // Scale is the finger's distance from the centre over downDistance, so 100 to 150
            // gives 1.5; an angle jump across ±180 degrees shifts rotation by 360, which lands on
            // the same turn.
            float scale = distance(downCenter[0], downCenter[1], event.getX(), event.getY()) / downDistance;
            float rotation = angle(downCenter[0], downCenter[1], event.getX(), event.getY()) - downAngle;
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, downCenter[0], downCenter[1]);
            matrix.postRotate(rotation, downCenter[0], downCenter[1]);
        } else if (mode == ZOOM_WITH_TWO_FINGERS && event.getPointerCount() >= 2) {
            // Both fingers moving together keep their distance and angle, which gives scale 1 and
            // no rotation, so this mode doesn't move the sticker.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / downDistance;
            float rotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - downAngle;
            float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
            matrix.set(downMatrix);
            matrix.postScale(scale, scale, midX, midY);
            matrix.postRotate(rotation, midX, midY);
        }
        invalidate();
    }

    private void onUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        int finished = mode;
        mode = NONE;
        // && binds tighter than ||: with nothing selected it always returns, and with no listener
        // it returns unless the mode was DELETE, so deleting works without a listener.
        if (sticker == null || listener == null && finished != DELETE) {
            return;
        }
        if (finished == DELETE) {
            // Dragging past the slop on the delete handle cancels the delete; in DELETE mode
            // onMove changes nothing but moved.
            if (!moved) {
                remove(sticker);
                if (listener != null) {
                    listener.onStickerDeleted(sticker);
                }
            }
        } else if (finished == DRAG && !moved) {
            long now = SystemClock.uptimeMillis();
            // A second tap on the same sticker within the system double-tap timeout counts as a
            // double tap; clearing lastClicked makes a third tap a new first tap.
            if (sticker == lastClicked && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                lastClicked = null;
                listener.onStickerDoubleTapped(sticker);
            } else {
                lastClicked = sticker;
                lastClickTime = now;
                listener.onStickerClicked(sticker);
            }
        } else if (finished == DRAG) {
            listener.onStickerDragFinished(sticker);
        } else if (finished == ZOOM_WITH_HANDLE || finished == ZOOM_WITH_TWO_FINGERS) {
            listener.onStickerZoomFinished(sticker);
        }
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
