package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks an attendee for a meeting; so far it shows whom.
 */
public class SetMeetingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }
}
