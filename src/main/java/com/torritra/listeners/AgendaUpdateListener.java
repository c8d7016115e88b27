package com.torritra.listeners;

/**
 * Tells a list that an item it shows was bookmarked or un-bookmarked on another screen.
 */
public interface AgendaUpdateListener {
    void onBookmarkUpdate(String userType, String updateType, int position, String id, String bookmark);
}
