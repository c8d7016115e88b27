/*
 * Posted to the caption view so it runs after layout. When the caption has more than five lines it
 * shows the toggle labelled "less"; otherwise it hides the toggle.
 */
package com.torritra.activity;

import android.view.View;

class CaptionLineCheck implements Runnable {
    private final LoadCallback loadCallback;

    CaptionLineCheck(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        if (loadCallback.activity.captionView.getLineCount() > 5) {
            loadCallback.activity.expandTextView.setText("less");
            loadCallback.activity.expandTextView.setVisibility(View.VISIBLE);
        } else
            loadCallback.activity.expandTextView.setVisibility(View.GONE);
    }
}
