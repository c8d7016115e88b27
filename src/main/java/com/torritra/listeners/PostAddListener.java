package com.torritra.listeners;

import com.torritra.reponsemodels.Feed;

/**
 * Told when a post was made, to show it at the top of a feed.
 */
public interface PostAddListener {
    void onPostAdded(Feed feed);
}
