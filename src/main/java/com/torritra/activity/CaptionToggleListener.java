/*
 * Expands or collapses the caption based on the toggle's current label. "less" collapses the
 * caption to five lines and relabels the toggle "...more". Any other label expands to unlimited
 * lines and relabels it "less". The caption's selected state follows the expanded state.
 */
package com.torritra.activity;

import android.view.View;

class CaptionToggleListener implements View.OnClickListener {
    private final LoadCallback loadCallback;

    CaptionToggleListener(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View v) {
        if (loadCallback.activity.expandTextView.getText().equals("less")) {
            loadCallback.activity.captionView.setMaxLines(5);
            loadCallback.activity.captionView.setSelected(false);
            loadCallback.activity.expandTextView.setText("...more");
        } else {
            loadCallback.activity.captionView.setSelected(true);
            loadCallback.activity.captionView.setMaxLines(Integer.MAX_VALUE);
            loadCallback.activity.expandTextView.setText("less");
        }
    }
}
