/*
 * Shows one attendee's posts: AllFeedFragment is built from the title, target and camefrom extras
 * and placed in the container under that title. The application's socket is connected on each
 * creation.
 */
package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.application.ChatApplication;
import com.torritra.fragment.feed.AllFeedFragment;
import com.torritra.gfc2021.R;

/**
 * The posts of one attendee: the feed list in its "my feeds" mode, under the title it is given.
 */
public class MyFeedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feed);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("title"));
        ((ChatApplication) getApplication()).getSocket().connect();
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, AllFeedFragment.newInstance(
                    getIntent().getStringExtra("title"), getIntent().getStringExtra("target"), getIntent().getStringExtra("camefrom"))).commit();
        }
    }
}
