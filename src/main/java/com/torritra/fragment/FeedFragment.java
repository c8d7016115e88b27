package com.torritra.fragment;

import androidx.fragment.app.Fragment;

import com.torritra.listeners.AgendaUpdateListener;

/**
 * Holds the listener AttendeeProfileActivity tells of a bookmark changed on the profile; no screen
 * of the app sets it, so the profile tells no one. The side panel's request form is feed.FeedFragment.
 */
public class FeedFragment extends Fragment {
    public static AgendaUpdateListener listener;
}
