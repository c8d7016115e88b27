/*
 * Decides what follows each step of a video post upload, working entirely on the state held by its
 * VideoUploadTask parent. A failed upload, or a failed connection check with no network, resets
 * the row to its retry state, sets the main video-failed flags for VIDEO posts and records Failed
 * in FailedPostStore. A passed connection check moves on to the thumbnail upload, and a failed
 * check while the network is still available restarts the video upload with the same arguments.
 */
package com.torritra.application;

import android.view.View;

import com.torritra.api.ApiClient2;
import com.torritra.gfc2021.R;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.listener.VideoUploadListener;

/**
 * Listener for the outcome of a video upload step.
 */
class VideoUploadCallback implements VideoUploadListener {

    /**
     * Supplies the row, feed, store, paths, indexes and application used by both callbacks.
     */
    private final VideoUploadTask parent;

    /**
     * Passed on only when the video upload is restarted.
     */
    private final String mediaType;

    VideoUploadCallback(VideoUploadTask parent, String mediaType) {
        this.parent = parent;
        this.mediaType = mediaType;
    }

    @Override
    public void onUploadFailed() {
        // Same row and flag reset as the no-network branch below, but without a snackbar.
        System.out.println("Something with uploaded exception -- Cancelled123");
        parent.viewHolder.progressView.setVisibility(View.GONE);
        parent.viewHolder.retryView.setVisibility(View.VISIBLE);
        parent.viewHolder.statusText.setText(parent.activity.getResources().getString(R.string.failed));
        parent.viewHolder.successView.setVisibility(View.GONE);
        parent.feed.setUploading(true);
        parent.feed.setUploadStatus("Failed");

        if (parent.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.mainFeedVideoFailed = true;
            Utility.mainVideoUploadFailed = true;
        }

        // Failed is stored under the parent's source type, and the store's uploading flag is
        // cleared, which PostFeedCallback's failure paths do not do.
        parent.failedPostStore.setUploading(parent.postId, false);
        parent.failedPostStore.updateStatus("" + parent.postId, parent.sourceType, "Failed");
    }

    @Override
    public void onConnectionChecked(boolean isConnected) {
        if (isConnected) {
            // The thumbnail is sent with type VIDEOTHUMB using the parent's file path and URL.
            parent.application.uploadFile(parent.activity, parent.filePath, parent.fileUrl, "VIDEOTHUMB", parent.viewHolder, parent.feed, parent.adapter);
        } else if (NetworkUtils.isNetworkAvailable(parent.context)) {

            // A failed check while NetworkUtils still reports a network is treated as transient,
            // so the upload is restarted rather than marked failed.
            parent.application.uploadVideo(parent.activity, parent.context, parent.index, parent.subIndex, "" + parent.postId, parent.failedPostStore, parent.filePath, parent.fileUrl, parent.viewHolder, parent.feed, parent.adapter, parent.pendingFeeds, mediaType);

        } else {

            System.out.println("Something with uploaded exception -- Cancelled123");
            parent.viewHolder.progressView.setVisibility(View.GONE);
            parent.viewHolder.retryView.setVisibility(View.VISIBLE);
            parent.viewHolder.statusText.setText(parent.activity.getResources().getString(R.string.failed));
            parent.viewHolder.successView.setVisibility(View.GONE);
            parent.feed.setUploading(true);
            parent.feed.setUploadStatus("Failed");

            if (parent.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.mainFeedVideoFailed = true;
                Utility.mainVideoUploadFailed = true;
            }

            parent.failedPostStore.setUploading(parent.postId, false);
            parent.failedPostStore.updateStatus("" + parent.postId, parent.sourceType, "Failed");
            // Only this no-network path tells the user; onUploadFailed shows no message.
            parent.application.helper.showSnackbar(null, "No internet connection");
        }
    }
}
