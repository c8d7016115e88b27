/*
 * Builds the request form. The subject box and one checkbox for each Attendee stored in Realm
 * update the fields that updateSendButton reads. The four picker listeners each receive this
 * fragment and the send button. The button is enabled only when every condition holds together,
 * and each change re-checks all of them.
 */
package com.torritra.fragment.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.TextChangeWatcher;
import com.torritra.models.statecall.offline.Attendee;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * A request to at least two attendees kept on the device: its subject, a date and time, and an
 * alternative date and time. The pickers (DatePickerOpener, TimePickerOpener, DatePickerDialogOpener,
 * AltTimePickerOpener) fill the fields and enable the send button once all is set.
 */
public class FeedFragment extends Fragment {
    Button okButton, cancelButton;
    DatePicker datePicker;
    TimePicker timePicker;
    TextView dateText, timeText, dateTextAlt, timeTextAlt;
    /**
     * Filled in by the pickers; updateSendButton reads only the boolean flags below, never these
     * strings.
     */
    String selectedDate, selectedTime, selectedDateAlt, selectedTimeAlt;
    /**
     * All six flags must be true for sending, dateTimeSelected included, alongside the separate
     * date and time flags.
     */
    boolean dateSelected, timeSelected, dateTimeSelected, dateSelectedAlt, timeSelectedAlt, hasSubject;
    final List<Attendee> selectedUsers = new ArrayList<>();
    Context context;
    GeneralHelper config;
    private Button sendButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_form, container, false);
        context = getActivity();
        config = new GeneralHelper(context);
        sendButton = view.findViewById(R.id.btnSendRequest);
        dateText = view.findViewById(R.id.txtDate);
        timeText = view.findViewById(R.id.txtTime);
        dateTextAlt = view.findViewById(R.id.txtDateAlt);
        timeTextAlt = view.findViewById(R.id.txtTimeAlt);
        dateText.setOnClickListener(new DatePickerOpener(this, sendButton));
        timeText.setOnClickListener(new TimePickerOpener(this, sendButton));
        dateTextAlt.setOnClickListener(new DatePickerDialogOpener(this, sendButton));
        timeTextAlt.setOnClickListener(new AltTimePickerOpener(this, sendButton));

        EditText subject = view.findViewById(R.id.etSubject);
        subject.addTextChangedListener(new TextChangeWatcher(() -> {
            // Trimming means a subject of only spaces does not count.
            hasSubject = subject.getText().toString().trim().length() > 0;
            updateSendButton();
        }));
        LinearLayout users = view.findViewById(R.id.linearUsers);
        // Every attendee stored in Realm gets a checkbox in query order, labelled with the first
        // and last name joined by a space.
        for (Attendee attendee : Realm.getDefaultInstance().where(Attendee.class).findAll()) {
            CheckBox user = new CheckBox(context);
            user.setText(attendee.getFirstName() + " " + attendee.getLastName());
            // Unchecking removes the same attendee object that checking added, so selectedUsers
            // follows the boxes exactly.
            user.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selectedUsers.add(attendee);
                } else {
                    selectedUsers.remove(attendee);
                }
                updateSendButton();
            });
            users.addView(user);
        }
        // The first call runs with every flag false, so the button starts disabled and
        // translucent.
        updateSendButton();
        return view;
    }

    /**
     * The pickers' rule, for changes of the subject and the attendees.
     */
    private void updateSendButton() {
        // For example, a subject and two checked attendees with every date and time set except the
        // alternative time leave timeSelectedAlt false, so the button stays disabled.
        boolean complete = hasSubject && selectedUsers.size() >= 2 && dateSelected && timeSelected && dateTimeSelected && dateSelectedAlt && timeSelectedAlt;
        sendButton.setEnabled(complete);
        sendButton.setTextColor(context.getResources().getColor(complete ? R.color.white : R.color.white_translucent));
    }
}
