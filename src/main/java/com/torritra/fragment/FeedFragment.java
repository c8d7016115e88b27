package com.torritra.fragment;

import androidx.fragment.app.Fragment;

import com.torritra.listeners.AgendaUpdateListener;

/**
 * A list of attendees; told of bookmarks changed elsewhere through its listener.
 */
public class FeedFragment extends Fragment {
    public static AgendaUpdateListener listener;
}
