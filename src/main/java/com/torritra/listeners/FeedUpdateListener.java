package com.torritra.listeners;

import com.torritra.reponsemodels.Feed;

/**
 * Told when a post of the feed changed as a whole.
 */
public interface FeedActionListener2 {
    void onFeedUpdated(int position, Feed feed);
}
