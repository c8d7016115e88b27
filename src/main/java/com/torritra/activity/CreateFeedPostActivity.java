/*
 * Builds a text, photo, video or poll post. Each kind's button is hidden when its functionality
 * preference is "NO". Every text change, kind switch and picker result reruns updatePostButton,
 * which gathers the poll options and enables posting only once the chosen kind is complete. The
 * date and time picker listeners, given this screen and the post button, fill the poll's date and
 * time fields and flags. Posting stores the post through FailedPostStore as "Posting", hands it to
 * the feed through AllFeedFragment.uploadListener when one is set, and closes.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.fragment.feed.AllFeedFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.TextChangeWatcher;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Post;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes a text, photo, video or poll post, as the feed's functionality flags allow. The post is
 * kept on the device and handed to the feed as an uploading row, which uploads it.
 */
public class CreateFeedPostActivity extends AppCompatActivity {
    /**
     * Kept as a string because it travels to the gallery as an intent extra.
     */
    static final String IMAGE_LIMIT = "5";

    // The poll's date and time pickers (DatePicker*Listener, TimePicker*Listener) fill these.
    Button okButton, cancelButton;
    DatePicker datePicker;
    TimePicker timePicker;
    GeneralHelper helper;
    String themeColor;
    Context context;
    TextView startDateText, endDateText, startTimeText, endTimeText;
    String startDate, endDate, startTime, endTime;
    /**
     * The picker listeners set the date and time flags; a poll needs all five of them true, plus
     * questionEntered.
     */
    boolean startDateSet, startTimeSet, startDateTimeSet, endDateSet, endTimeSet, questionEntered;
    /**
     * Rebuilt on every updatePostButton call from the option fields, in field order, keeping only
     * non-empty trimmed text; post joins it.
     */
    final List<String> pollOptions = new ArrayList<>();

    /**
     * Starts as TEXT, so the form works before any kind button is tapped.
     */
    private String feedType = "TEXT";
    private final PickedMedia media = new PickedMedia();
    private Button postButton;
    private EditText infoText, questionText;
    private LinearLayout optionsLayout;
    /**
     * One watcher is shared by the text field, the question and every option field, so any edit
     * rechecks the form.
     */
    private final TextWatcher formWatcher = new TextChangeWatcher(this::updatePostButton);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_feed_post);
        context = this;
        helper = new GeneralHelper(this);
        helper.setupActivity(this, this);
        themeColor = helper.getPreference(Utility.THEME_COLOR);

        postButton = findViewById(R.id.btnPost);
        infoText = findViewById(R.id.etInfo);
        questionText = findViewById(R.id.etPollQuestion);
        optionsLayout = findViewById(R.id.linearPollOptions);
        startDateText = findViewById(R.id.txtStartDate);
        startTimeText = findViewById(R.id.txtStartTime);
        endDateText = findViewById(R.id.txtEndDate);
        endTimeText = findViewById(R.id.txtEndTime);

        setupType(R.id.btnTypeText, "post_functionality", "TEXT");
        setupType(R.id.btnTypePhoto, "photo_functionality", "PHOTO");
        setupType(R.id.btnTypeVideo, "video_functionality", "VIDEO");
        setupType(R.id.btnTypePoll, "poll_functionality", "POLLS");

        infoText.addTextChangedListener(formWatcher);
        questionText.addTextChangedListener(formWatcher);
        // Two option fields are added at once, the fewest a poll can post with.
        addOptionField();
        addOptionField();
        findViewById(R.id.btnAddOption).setOnClickListener(v -> addOptionField());
        media.setupButtons(this, IMAGE_LIMIT);

        startDateText.setOnClickListener(new DatePickerButtonListener(this, postButton));
        startTimeText.setOnClickListener(new TimePickerButtonListener(this, postButton));
        endDateText.setOnClickListener(new DatePickerDialogListener(this, postButton));
        endTimeText.setOnClickListener(new TimePickerAmPmButtonListener(this, postButton));
        postButton.setOnClickListener(v -> post());
    }

    private void setupType(int buttonId, String functionality, String type) {
        View button = findViewById(buttonId);
        // Only "NO", in any case, hides the button; any other value, empty included, shows it.
        button.setVisibility(helper.getPreference(functionality).equalsIgnoreCase("NO") ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            feedType = type;
            // Only the chosen kind's section is shown, and TEXT hides all three; picked media and
            // poll input are kept across switches.
            findViewById(R.id.linearPhoto).setVisibility(type.equals("PHOTO") ? View.VISIBLE : View.GONE);
            findViewById(R.id.btnPickVideo).setVisibility(type.equals("VIDEO") ? View.VISIBLE : View.GONE);
            findViewById(R.id.linearPoll).setVisibility(type.equals("POLLS") ? View.VISIBLE : View.GONE);
            updatePostButton();
        });
    }

    private void addOptionField() {
        EditText option = new EditText(this);
        option.setHint(R.string.poll_option);
        option.addTextChangedListener(formWatcher);
        optionsLayout.addView(option);
    }

    /**
     * Enables posting once the chosen kind of post is complete: text, images, a video, or a poll's
     * question, two options and its dates and times.
     */
    private void updatePostButton() {
        questionEntered = !questionText.getText().toString().trim().isEmpty();
        // Cleared first, so the list reflects the current fields and not options typed earlier and
        // since erased.
        pollOptions.clear();
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            String option = ((EditText) optionsLayout.getChildAt(i)).getText().toString().trim();
            if (!option.isEmpty()) {
                pollOptions.add(option);
            }
        }
        boolean ready;
        switch (feedType) {
            case "POLLS":
                // Options "Yes", "" and "No" count as two, so they pass once the question and all
                // date and time flags are set.
                ready = questionEntered && pollOptions.size() >= 2 && startDateSet && startTimeSet && startDateTimeSet && endDateSet && endTimeSet;
                break;
            case "PHOTO":
                ready = !media.images.isEmpty();
                break;
            case "VIDEO":
                ready = !media.videoPath.isEmpty();
                break;
            default:
                // TEXT, and any kind not named above, needs non-empty trimmed text.
                ready = !infoText.getText().toString().trim().isEmpty();
        }
        postButton.setEnabled(ready);
        // A disabled button is marked by translucent white text.
        postButton.setTextColor(getResources().getColor(ready ? R.color.white : R.color.white_translucent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        media.keep(this, requestCode, resultCode, data);
        // Rechecked after a pick, since picked images or a video can complete a PHOTO or VIDEO
        // post.
        updatePostButton();
    }

    private static String millis(String date, String time) {
        try {
            // The date must be day/month/four-digit year and the time 24-hour HH:mm; the result is
            // parsed in the device's default time zone.
            return "" + new SimpleDateFormat("d/M/yyyy HH:mm", Locale.US).parse(date + " " + time).getTime();
        } catch (ParseException e) {
            // An unset date or time joins in as "null" and fails to parse here, so the poll
            // carries "" for that time.
            return "";
        }
    }

    /**
     * Keeps the post on the device as "Posting" and hands it to the feed, whose uploading row
     * uploads it.
     */
    private void post() {
        boolean poll = feedType.equals("POLLS");
        // The same id ties the stored post to its uploading row in the feed.
        String uploadId = "" + System.currentTimeMillis();
        String info = infoText.getText().toString().trim();
        String mediaPath = media.path(feedType);
        String videoSubType = feedType.equals("VIDEO") ? "NATIVE" : "";
        String question = poll ? questionText.getText().toString().trim() : "";
        String startMilli = poll ? millis(startDate, startTime) : "";
        String endMilli = poll ? millis(endDate, endTime) : "";
        // Options are joined with commas, so "Yes" and "No" become "Yes,No".
        String options = poll ? TextUtils.join(",", pollOptions) : "";
        // A post that is not a poll carries "" for question, times, options and poll type.
        String pollType = poll ? "SINGLE" : "";
        new FailedPostStore(this).addPost(new Post(uploadId, feedType, info, mediaPath, "", "", "", "", "", "", videoSubType, "",
                question, startMilli, endMilli, options, "NO", pollType, "Posting"));
        // With no feed listening, the post is kept only in the store.
        if (AllFeedFragment.uploadListener != null) {
            AllFeedFragment.uploadListener.addUploadingPost(uploadId, info, mediaPath, "", "", "", "", "", "", videoSubType, "", feedType,
                    "Posting", question, startMilli, endMilli, options, "NO", pollType, new ArrayList<>());
        }
        finish();
    }
}
