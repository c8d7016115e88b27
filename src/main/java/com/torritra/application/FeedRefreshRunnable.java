/*
 * Runs 700 ms after PostFeedCallback schedules it and takes everything it needs from that
 * callback's fields and the server response. It first reports the upload to the originating
 * adapter. It then offers the new feed to the all-feed list, the video list and each dynamic tab
 * through their static postAddListener hooks, skipping any list that matches the post's own
 * source.
 */
package com.torritra.application;

import com.torritra.fragment.FeedTabsFragment;
import com.torritra.fragment.feed.AllFeedFragment;
import com.torritra.fragment.feed.VideoFeedFragment;

import com.torritra.reponsemodels.MainResponse;

/**
 * Pushes the posted feed to the list and to the other feed tabs.
 */
class FeedRefreshRunnable implements Runnable {

    /**
     * Source of the adapter, holder, feed, position, source type and application used throughout
     * run.
     */
    private final PostFeedCallback callback;

    private final MainResponse mainResponse;

    FeedRefreshRunnable(PostFeedCallback callback, MainResponse mainResponse) {
        this.callback = callback;
        this.mainResponse = mainResponse;
    }

    @Override
    public void run() {

        // The holder's adapter position is read now, after the delay, so a row that moved
        // meanwhile is reported at its current index; without a holder the position captured at
        // construction is used.
        int localPos = callback.position;
        if (callback.viewHolder != null) {
            localPos = callback.viewHolder.getAdapterPosition();
        }

        callback.adapter.onPostUploaded(true, localPos, callback.feed,
                mainResponse.getStatus().toString(), mainResponse.getMessage());

        // Source matching here is case-sensitive, while the tab loop below compares
        // case-insensitively.
        if (!callback.sourceType.equals("AllFeed") && AllFeedFragment.postAddListener != null) {
            AllFeedFragment.postAddListener.onPostAdded(callback.feed);
        }

        // The video list gets the post only when the app's current feed type is VIDEO and the post
        // did not come from the VIDEO source.
        if (!callback.sourceType.equals("VIDEO") && callback.application.feedInfo.feedType.equals("VIDEO")) {
            if (VideoFeedFragment.postAddListener != null) {
                VideoFeedFragment.postAddListener.onPostAdded(callback.feed);
            }
        }

        if (FeedTabsFragment.tabs != null && FeedTabsFragment.tabs.size() > 0) {
            // Poll posts are never forwarded to the dynamic tabs.
            if (!callback.feed.getFeedType().equalsIgnoreCase("POLLS")) {
                for (int i = 0; i < FeedTabsFragment.tabs.size(); i++) {
                    // Tabs with no source type, or with the same source as the post, are skipped.
                    if (FeedTabsFragment.tabs.get(i).sourceType != null && !FeedTabsFragment.tabs.get(i).sourceType.isEmpty() && !FeedTabsFragment.tabs.get(i).sourceType.equalsIgnoreCase(callback.sourceType)) {
                        if (FeedTabsFragment.tabs.get(i).postAddListener != null) {
                            // A tab takes the post when its category is ADMIN or equals the
                            // current feed type (category "video" with feed type "VIDEO" matches);
                            // failing that, only when the feed's info contains the tab's infoKey.
                            if (FeedTabsFragment.tabs.get(i).category != null && !FeedTabsFragment.tabs.get(i).category.isEmpty() && (FeedTabsFragment.tabs.get(i).category.equalsIgnoreCase("ADMIN") ||
                                    (callback.application.feedInfo.feedType != null && !callback.application.feedInfo.feedType.isEmpty() && FeedTabsFragment.tabs.get(i).category.equalsIgnoreCase(callback.application.feedInfo.feedType)))) {
                                FeedTabsFragment.tabs.get(i).postAddListener.onPostAdded(callback.feed);
                            } else if (callback.feed != null && callback.feed.getInfo() != null && !callback.feed.getInfo().isEmpty()
                                    && FeedTabsFragment.tabs.get(i).infoKey != null && !FeedTabsFragment.tabs.get(i).infoKey.isEmpty() && callback.feed.getInfo().contains(FeedTabsFragment.tabs.get(i).infoKey)) {
                                FeedTabsFragment.tabs.get(i).postAddListener.onPostAdded(callback.feed);
                            }
                        }
                    }
                }
            }
        }
    }
}
