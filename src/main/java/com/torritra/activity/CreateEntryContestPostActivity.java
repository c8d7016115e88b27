package com.torritra.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.gfc2021.R;

/**
 * The screen an attendee writes a contest entry on. It opens with the contest's entry rules that
 * the contest screen hands on.
 */
public class CreateEntryContestPostActivity extends AppCompatActivity {
    String maxChar, minChar, attachmentType, endMilli, contestId, videoDuration;
    int isAttachmentMandatory, isAttendeeCanComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_entry_contest_post);
        Bundle extras = getIntent().getExtras();
        maxChar = extras.getString("maxChar", "");
        minChar = extras.getString("minChar", "");
        isAttachmentMandatory = extras.getInt("isAttachmentMandatory");
        isAttendeeCanComment = extras.getInt("isAttendeeCanComment");
        attachmentType = extras.getString("attachmentType", "");
        endMilli = extras.getString("endMilli", "");
        contestId = extras.getString("contestId", "");
        videoDuration = extras.getString("videoDuration", "");
        TextView rules = findViewById(R.id.tvEntryRules);
        rules.setText(getString(R.string.entry_rules, contestId, minChar, maxChar, attachmentType, isAttachmentMandatory,
                videoDuration, isAttendeeCanComment, endMilli));
    }
}
