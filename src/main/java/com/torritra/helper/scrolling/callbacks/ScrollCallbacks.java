/*
 * Receives ObservableScrollView's reports: each scroll offset, each touch start, and each touch
 * end with its direction.
 */
package com.torritra.helper.scrolling.callbacks;

import com.torritra.helper.scrolling.ScrollState;

public interface ScrollCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
