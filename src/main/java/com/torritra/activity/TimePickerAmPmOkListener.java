/*
 * Confirms the end time from the dialog opened by TimePickerAmPmButtonListener. It reads the hour
 * and minute from the activity's shared timePicker and stores them as a zero-padded HH:mm string
 * in both endTimeText and endTime. It then marks endTimeSet, works out the button state again, and
 * dismisses the dialog.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class TimePickerAmPmOkListener implements View.OnClickListener {

    private final TimePickerAmPmButtonListener listener;
    private final Dialog dialog;

    TimePickerAmPmOkListener(TimePickerAmPmButtonListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // getHour and getMinute exist from API 23; older versions use getCurrentHour and
        // getCurrentMinute, which return Integer objects that are formatted the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The hour comes in 24-hour form, 0 to 23, so 9 hours 5 minutes becomes "09:05" and 21
            // hours 30 minutes stays "21:30".
            listener.activity.endTimeText.setText(new DecimalFormat("00").format(listener.activity.timePicker.getHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getMinute()));
            listener.activity.endTime = new DecimalFormat("00").format(listener.activity.timePicker.getHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getMinute());
        } else {
            listener.activity.endTimeText.setText(new DecimalFormat("00").format(listener.activity.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getCurrentMinute()));
            listener.activity.endTime = new DecimalFormat("00").format(listener.activity.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getCurrentMinute());
        }
        // Unlike the start time, no combined date-time flag is set for the end fields; endDateSet
        // and endTimeSet are checked separately below.
        listener.activity.endTimeSet = true;
        // The button is enabled only once every required field is filled in
        if (listener.activity.questionEntered && listener.activity.pollOptions.size() >= 2 && listener.activity.startDateSet && listener.activity.startTimeSet && listener.activity.startDateTimeSet && listener.activity.endDateSet
                && listener.activity.endTimeSet) {
            listener.button.setEnabled(true);
            listener.button.setTextColor(listener.activity.getResources().getColor(R.color.white));
        } else {
            listener.button.setEnabled(false);
            listener.button.setTextColor(listener.activity.getResources().getColor(R.color.white_translucent));
        }
        // Closes only after the values have been read from the picker.
        dialog.dismiss();
    }
}
