/*
 * Receives the date chosen in the platform date dialog opened by DatePickerDialogListener and
 * records it as the end date on the activity. It then works out again whether the button held by
 * that listener is enabled.
 */
package com.torritra.activity;

import android.widget.DatePicker;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

import android.app.DatePickerDialog;

class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final DatePickerDialogListener listener;

    DatePickerDateSetListener(DatePickerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months start at 0, so one is added. The two-digit text is parsed straight
        // back to an int, which is why the branch below adds the zero itself. Example: day 5 and
        // month index 2 give 3, and the text becomes "5/03/" followed by the year; the day is
        // never padded.
        month = Integer.parseInt(new DecimalFormat("00").format(month + 1));
        if (month < 10) {
            listener.activity.endDateText.setText(day + "/0" + month + "/" + year);
            listener.activity.endDate = day + "/0" + month + "/" + year;
        } else {
            listener.activity.endDateText.setText(day + "/" + month + "/" + year);
            listener.activity.endDate = day + "/" + month + "/" + year;
        }
        // Unlike the start fields, setting the end date has no combined date-time flag to update.
        listener.activity.endDateSet = true;
        // The button is enabled only once every required field is filled in
        if (listener.activity.questionEntered && listener.activity.pollOptions.size() >= 2 && listener.activity.startDateSet && listener.activity.startTimeSet && listener.activity.startDateTimeSet && listener.activity.endDateSet
                && listener.activity.endTimeSet) {
            listener.button.setEnabled(true);
            listener.button.setTextColor(listener.activity.getResources().getColor(R.color.white));
        } else {
            listener.button.setEnabled(false);
            listener.button.setTextColor(listener.activity.getResources().getColor(R.color.white_translucent));
        }
    }
}
