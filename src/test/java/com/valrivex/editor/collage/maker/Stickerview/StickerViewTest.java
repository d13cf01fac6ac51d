/*
 * Robolectric tests for StickerView's touch handling. setUp lays the view out at 1000 by 1000 and
 * records each listener callback by name in calls. It then adds one 100 by 100 sticker, so every
 * test starts from "[added]" with the sticker centred at 500, 500. touch() dispatches a single
 * MotionEvent to the view, and tap() sends a down and then an up at the same point. The tests
 * compare the callback list and the sticker's geometry afterwards.
 */
package com.valrivex.editor.collage.maker.Stickerview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView stickerView;
    private DrawableSticker sticker;
    /**
     * Kept in call order; its toString form, such as "[added, clicked]", is what the tests
     * compare.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        stickerView = new StickerView(activity);
        // The view is never attached to a window, so it is measured and laid out by hand; the 1000
        // by 1000 size gives the centre of 500, 500 that the tests expect.
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 1000, 1000);
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker s) {
                calls.add("added");
            }

            @Override
            public void onStickerClicked(Sticker s) {
                calls.add("clicked");
            }

            @Override
            public void onStickerDoubleTapped(Sticker s) {
                calls.add("doubleTapped");
            }

            @Override
            public void onStickerDeleted(Sticker s) {
                calls.add("deleted");
            }

            @Override
            public void onStickerUnselected(Sticker s) {
                calls.add("unselected");
            }

            @Override
            public void onStickerDragFinished(Sticker s) {
                calls.add("dragFinished");
            }

            @Override
            public void onStickerZoomFinished(Sticker s) {
                calls.add("zoomFinished");
            }
        });
        sticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Added after the listener is set, so "added" is the first entry in calls.
        stickerView.addSticker(sticker);
    }

    @Test
    public void addedStickerSitsInTheMiddleAndTapsAreReported() {
        assertEquals("[added]", calls.toString());
        float[] center = sticker.getCenter();
        assertEquals(500, center[0], 1);
        assertEquals(500, center[1], 1);
        // The first two taps come close together and give clicked then doubleTapped. Advancing the
        // looper one second makes the third tap a fresh click, and a tap at 50, 50, outside the
        // sticker, gives unselected.
        tap(500, 500);
        tap(500, 500);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        tap(500, 500);
        tap(50, 50);
        assertEquals("[added, clicked, doubleTapped, clicked, unselected]", calls.toString());
    }

    @Test
    public void dragMovesTheSticker() {
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // The finger moves by 200, 100 in total, from 500, 500 to 700, 600, and the centre follows
        // it by the same amount.
        touch(MotionEvent.ACTION_MOVE, 600, 550);
        touch(MotionEvent.ACTION_MOVE, 700, 600);
        touch(MotionEvent.ACTION_UP, 700, 600);
        assertEquals(700, sticker.getCenter()[0], 1);
        assertEquals(600, sticker.getCenter()[1], 1);
        // A drag reports only dragFinished, not clicked.
        assertEquals("[added, dragFinished]", calls.toString());
    }

    @Test
    public void constrainedDragKeepsTheCentreInside() {
        stickerView.setConstrained(true);
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        // The finger goes 400 past the right edge, but with the constraint on, the centre stops at
        // x = 1000, the view's width.
        touch(MotionEvent.ACTION_MOVE, 1400, 500);
        touch(MotionEvent.ACTION_UP, 1400, 500);
        assertEquals(1000, sticker.getCenter()[0], 1);
    }

    @Test
    public void zoomHandleScalesTheSticker() {
        float[] corners = sticker.getCorners();
        // Pressing at corners[6], corners[7] hits the zoom handle.
        touch(MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        touch(MotionEvent.ACTION_MOVE, corners[6] + 50, corners[7] + 50);
        touch(MotionEvent.ACTION_UP, corners[6] + 50, corners[7] + 50);
        float[] scaled = sticker.getCorners();
        // The corner starts about 70.7 from the centre (50 on each axis). After the drag it is
        // about 141.4 away (100 on each axis), a factor of 2, so the 100-wide sticker becomes 200
        // wide and stays centred.
        assertEquals(200, scaled[2] - scaled[0], 2);
        assertEquals(500, sticker.getCenter()[0], 1);
        assertEquals("[added, zoomFinished]", calls.toString());
    }

    @Test
    public void deleteHandleRemovesTheSticker() {
        float[] corners = sticker.getCorners();
        // A tap at corners[0], corners[1] hits the delete handle. The following tap at the old
        // centre reports nothing, because the sticker is gone.
        tap(corners[0], corners[1]);
        assertEquals("[added, deleted]", calls.toString());
        tap(500, 500);
        assertEquals("[added, deleted]", calls.toString());
    }

    @Test
    public void lockedViewIgnoresTouches() {
        stickerView.setLocked(true);
        assertTrue(stickerView.isLocked());
        float[] corners = sticker.getCorners();
        // While the view is locked, dispatchTouchEvent returns false, no callbacks arrive, and the
        // sticker stays where it was.
        assertFalse(touch(MotionEvent.ACTION_DOWN, corners[0], corners[1]));
        touch(MotionEvent.ACTION_UP, corners[0], corners[1]);
        tap(500, 500);
        assertEquals("[added]", calls.toString());
        assertTrue(sticker.contains(500, 500));
    }

    /** A text sticker whose text is empty still draws: an empty layout, not none. */
    @Test
    public void textStickerWithEmptyTextDraws() {
        TextSticker text = new TextSticker(stickerView.getContext(), new BitmapDrawable(stickerView.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        text.setText("");
        // With empty text, fitText and the draw that follows must both complete; the second
        // "added" confirms the sticker was accepted.
        text.fitText();
        stickerView.addSticker(text);
        stickerView.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        assertEquals("[added, added]", calls.toString());
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private boolean touch(int action, float x, float y) {
        // Down time and event time are both now, so each event starts its own gesture clock.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = stickerView.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
