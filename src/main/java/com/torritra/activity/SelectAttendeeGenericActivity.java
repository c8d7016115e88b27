package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.gfc2021.R;

/**
 * Picks an attendee for what the caller names in "cameFrom" (a new meeting); so far it shows its
 * title.
 */
public class SelectAttendeeGenericActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_attendee);
    }
}
