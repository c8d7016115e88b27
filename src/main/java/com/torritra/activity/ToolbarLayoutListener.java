package com.torritra.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;

/**
 * Once the breakout room's toolbar is laid out, restores the room's state from the extras it was
 * opened with; runs once.
 */
public class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BreakoutRoomConferenceActivity activity;
    private final Bundle extras;

    public ToolbarLayoutListener(BreakoutRoomConferenceActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onGlobalLayout() {
        activity.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.restoreState(extras);
    }
}
