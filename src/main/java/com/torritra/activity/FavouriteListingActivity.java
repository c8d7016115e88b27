package com.torritra.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.listeners.AgendaUpdateListener;

/**
 * The user's bookmarks; told of bookmarks changed elsewhere through its listener.
 */
public class FavouriteListingActivity extends AppCompatActivity {
    public static AgendaUpdateListener listener;
}
