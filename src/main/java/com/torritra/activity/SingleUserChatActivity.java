package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A chat with one attendee; so far it shows whom.
 */
public class SingleUserChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }
}
