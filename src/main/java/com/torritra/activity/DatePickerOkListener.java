/*
 * Confirms the start date from the in-layout date dialog opened by DatePickerButtonListener. It
 * reads the picker stored on the activity and writes the start date to both the visible text and
 * the stored value. It then updates the start flags and the button state, and closes the dialog.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class DatePickerOkListener implements View.OnClickListener {

    private final DatePickerButtonListener listener;
    private final Dialog dialog;

    DatePickerOkListener(DatePickerButtonListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The month is zero-based, so one is added. Parsing the two-digit text back to an int
        // drops any leading zero, so month index 2 appears as "3" in the day/month/year string
        // below, and the day is not padded either.
        int month = Integer.parseInt(new DecimalFormat("00").format(listener.activity.datePicker.getMonth() + 1));
        listener.activity.startDateText.setText(listener.activity.datePicker.getDayOfMonth() + "/" + month + "/" + listener.activity.datePicker.getYear());
        listener.activity.startDate = listener.activity.datePicker.getDayOfMonth() + "/" + month + "/" + listener.activity.datePicker.getYear();
        listener.activity.startDateSet = true;
        // startDateTimeSet becomes true once both the date and the time are set, whichever is
        // confirmed last; TimePickerOkListener makes the matching check.
        if (listener.activity.startTimeSet) {
            listener.activity.startDateTimeSet = true;
        }
        // The button is enabled only once every required field is filled in
        if (listener.activity.questionEntered && listener.activity.pollOptions.size() >= 2 && listener.activity.startDateSet && listener.activity.startTimeSet && listener.activity.startDateTimeSet && listener.activity.endDateSet
                && listener.activity.endTimeSet) {
            listener.button.setEnabled(true);
            listener.button.setTextColor(listener.activity.getResources().getColor(R.color.white));
        } else {
            listener.button.setEnabled(false);
            listener.button.setTextColor(listener.activity.getResources().getColor(R.color.white_translucent));
        }
        // Dismissed last, after the picker's values have been read.
        dialog.dismiss();
    }
}
