package com.torritra.fragment;

import androidx.fragment.app.Fragment;

import com.torritra.listeners.AgendaUpdateListener;

/**
 * The agenda; told of bookmarks changed elsewhere through its listener.
 */
public class AgendaFragment extends Fragment {
    public static AgendaUpdateListener listener;
}
