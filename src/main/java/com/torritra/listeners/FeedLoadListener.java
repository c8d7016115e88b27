package com.torritra.listeners;

import com.torritra.reponsemodels.Feed;

import java.util.List;

/**
 * Told when the rows of a feed list changed in number.
 */
public interface FeedLoadListener {
    void onFeedListUpdated(int size, String isFeed, List<Feed> feeds);
}
