package com.torritra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Sponsor;

/**
 * The profile of an exhibitor or sponsor; so far it shows its name.
 */
public class SpeakerProfileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Exhibitor exhibitor = (Exhibitor) getIntent().getSerializableExtra("exhibitor");
        Sponsor sponsor = (Sponsor) getIntent().getSerializableExtra("sponsor");
        setTitle(exhibitor != null ? exhibitor.getName() : sponsor != null ? sponsor.getName() : "");
    }
}
