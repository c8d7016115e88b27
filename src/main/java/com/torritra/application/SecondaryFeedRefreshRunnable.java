/*
 * Reports a finished post to the feed adapter. It takes the adapter, view holder and feed from the
 * callback, and the status and message from the server's answer.
 */
package com.torritra.application;

import com.torritra.reponsemodels.MainResponse;

/**
 * Shows the posted entry in its list once the success view has shown.
 */
class SecondaryFeedRefreshRunnable implements Runnable {
    private final SecondaryPostFeedCallback callback;
    private final MainResponse mainResponse;

    SecondaryFeedRefreshRunnable(SecondaryPostFeedCallback callback, MainResponse mainResponse) {
        this.callback = callback;
        this.mainResponse = mainResponse;
    }

    @Override
    public void run() {
        // The row's position is read when the runnable runs, not when it was built, so the adapter
        // gets the row's place at that moment.
        callback.adapter.onPostUploaded(true, callback.feedViewHolder.getAdapterPosition(), callback.feed,
                mainResponse.getStatus().toString(), mainResponse.getMessage());
    }
}
