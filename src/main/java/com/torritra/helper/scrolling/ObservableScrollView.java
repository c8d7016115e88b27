/*
 * Passes a ScrollView's scroll positions, touch starts and touch ends to one ScrollCallbacks. A
 * touch end also reports the direction travelled since the touch began, found by comparing scroll
 * offsets.
 */
package com.torritra.helper.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.torritra.helper.scrolling.callbacks.ScrollCallbacks;

/**
 * A scroll view that reports each scroll, and the touches that start and end one, to its
 * callbacks.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollCallbacks callbacks;
    private int lastScrollY;
    private boolean dragging;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // firstScroll is always false here; dragging is true between a down and an up or
            // cancel.
            callbacks.onScrollChanged(t, false, dragging);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            // Touches are tracked only while callbacks are set, so otherwise dragging and
            // lastScrollY keep stale values.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragging = true;
                lastScrollY = getScrollY();
                callbacks.onDownMotionEvent();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                // A larger offset means UP: a down at 100 and an up at 250 reports UP, and equal
                // offsets report STOP.
                callbacks.onUpOrCancelMotionEvent(getScrollY() > lastScrollY ? ScrollState.UP : getScrollY() < lastScrollY ? ScrollState.DOWN : ScrollState.STOP);
            }
        }
        return super.onTouchEvent(event);
    }
}
