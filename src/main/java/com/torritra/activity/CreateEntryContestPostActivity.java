/*
 * Builds a contest entry form from extras the contest screen sends: character limits, attachment
 * type and whether it is mandatory, whether comments are open, the end time and a video duration.
 * It writes these as one rules line, caps the text length and shows only the pick button the
 * attachment type calls for, with PickedMedia holding what is picked. Posting checks the minimum
 * length and any mandatory attachment, stores the entry through PostStore, shows it in the contest
 * screen through its static listener when one is set, and closes.
 */
package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.PostStore;
import com.torritra.helper.Utility;
import com.torritra.models.ContestPost;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The screen an attendee writes a contest entry on, within the contest's entry rules that the
 * contest screen hands on: its text, and the photo or video the contest asks for. The entry is
 * kept on the device and handed to the contest screen as an uploading row, which uploads it.
 */
public class CreateEntryContestPostActivity extends AppCompatActivity {
    /**
     * These are kept as the strings the extras carry; maxChar and minChar must be empty or digits,
     * because limit parses them.
     */
    String maxChar, minChar, attachmentType, endMilli, contestId, videoDuration;
    /**
     * 1 means yes; any other value, including the 0 a missing extra gives, means no.
     */
    int isAttachmentMandatory, isAttendeeCanComment;
    private GeneralHelper helper;
    private EditText infoText;
    private final PickedMedia media = new PickedMedia();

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
        helper = new GeneralHelper(this);
        // VIDEO is described with its duration, and other types are lowercased, so "PHOTO" becomes
        // "photo". An empty type leaves attachment empty and drops that part from the rules.
        String type = attachmentType.equalsIgnoreCase("VIDEO") ? getString(R.string.entry_video, videoDuration) : attachmentType.toLowerCase(Locale.US);
        String attachment = type.isEmpty() ? "" : getString(R.string.entry_attachment, type, getString(isAttachmentMandatory == 1 ? R.string.required : R.string.optional));
        TextView rules = findViewById(R.id.tvEntryRules);
        rules.setText(getString(R.string.entry_rules, minChar, maxChar, attachment, getString(isAttendeeCanComment == 1 ? R.string.entry_comments_open
                : R.string.entry_comments_closed), helper.formatMillis(endMilli, helper.getPreference(Utility.KEY_DATE_FORMAT))));
        infoText = findViewById(R.id.etInfo);
        // An empty maxChar gives 0 and leaves the field unbounded; "280" caps input at 280
        // characters.
        if (limit(maxChar) > 0) {
            infoText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit(maxChar))});
        }
        View pickImage = findViewById(R.id.btnPickImages), pickVideo = findViewById(R.id.btnPickVideo);
        pickImage.setVisibility(attachmentType.equalsIgnoreCase("PHOTO") ? View.VISIBLE : View.GONE);
        pickVideo.setVisibility(attachmentType.equalsIgnoreCase("VIDEO") ? View.VISIBLE : View.GONE);
        // An image limit of "1" lets the gallery return a single photo for an entry.
        media.setupButtons(this, "1");
        findViewById(R.id.btnPost).setOnClickListener(v -> post());
    }

    private static int limit(String chars) {
        // An empty limit counts as 0, which means no minimum and no cap.
        return chars.isEmpty() ? 0 : Integer.parseInt(chars);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results must reach media before post calls media.path, or the entry goes without
        // them.
        media.keep(this, requestCode, resultCode, data);
    }

    /**
     * Refuses an entry the rules refuse; otherwise keeps it on the device as "Posting" and hands
     * it to the contest screen, whose uploading row uploads it.
     */
    private void post() {
        // The trimmed text is measured, so leading and trailing spaces do not count toward the
        // minimum.
        String info = infoText.getText().toString().trim();
        // Upper-casing lets a type sent as "photo" or "video" match PickedMedia's checks; any
        // other type gives "".
        String mediaPath = media.path(attachmentType.toUpperCase(Locale.US));
        // With minChar "10", a 9-character entry is refused and the screen stays open.
        if (info.length() < limit(minChar)) {
            helper.showSnackbar(null, getString(R.string.entry_too_short, minChar));
            return;
        }
        if (isAttachmentMandatory == 1 && mediaPath.isEmpty()) {
            helper.showSnackbar(null, getString(R.string.entry_needs_attachment, attachmentType.toLowerCase(Locale.US)));
            return;
        }
        // The current time in milliseconds serves as the upload id, shared by the stored entry and
        // the uploading row.
        String uploadId = "" + System.currentTimeMillis();
        // With no media the entry goes as TEXT, even for a PHOTO or VIDEO contest whose attachment
        // is optional.
        String feedType = mediaPath.isEmpty() ? "TEXT" : attachmentType.toUpperCase(Locale.US);
        String videoSubType = feedType.equals("VIDEO") ? "NATIVE" : "";
        new PostStore(this).addPost(new ContestPost(helper.getPreference(Utility.KEY_EVENT_ID), contestId, uploadId, feedType, info, mediaPath, videoSubType));
        // With no contest screen registered, the entry stays only in the store, and the screen
        // still closes.
        if (ContestFeedPostActivity.postListenerInstance != null) {
            ContestFeedPostActivity.postListenerInstance.addUploadingPost(uploadId, info, mediaPath, "", "", "", "", "", "", videoSubType, "", feedType,
                    "Posting", "", "", "", "", "", "", new ArrayList<>());
        }
        finish();
    }
}
