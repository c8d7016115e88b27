package com.torritra.listeners;

import com.torritra.reponsemodels.Feed;

/**
 * Told when a post of the feed changed as a whole.
 */
public interface FeedUpdateListener {
    void onFeedUpdated(int position, Feed feed);
}
