package com.torritra.listeners;

import com.torritra.reponsemodels.Feed;

/**
 * Told when a post of the feed was liked, commented on, deleted or pinned.
 */
public interface FeedActionListener {
    void onFeedAction(int position, String userId, String action, Feed data);
}
