/*
 * Confirms the start time from the dialog opened by TimePickerButtonListener. It reads the hour
 * and minute from the activity's timePicker and stores them as a zero-padded HH:mm string in
 * startTimeText and startTime. It sets startTimeSet, and also sets startDateTimeSet if the start
 * date was already chosen; DatePickerOkListener covers the opposite order. It then works out the
 * button state again and dismisses the dialog.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class TimePickerOkListener implements View.OnClickListener {

    private final TimePickerButtonListener listener;
    private final Dialog dialog;

    TimePickerOkListener(TimePickerButtonListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // API 23 added getHour and getMinute; the else branch uses the older getters on earlier
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each part is padded to two digits, so hour 7 and minute 0 give "07:00".
            listener.activity.startTimeText.setText(new DecimalFormat("00").format(listener.activity.timePicker.getHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getMinute()));
            listener.activity.startTime = new DecimalFormat("00").format(listener.activity.timePicker.getHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getMinute());
        } else {
            listener.activity.startTimeText.setText(new DecimalFormat("00").format(listener.activity.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getCurrentMinute()));
            listener.activity.startTime = new DecimalFormat("00").format(listener.activity.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(listener.activity.timePicker.getCurrentMinute());
        }
        listener.activity.startTimeSet = true;
        // startDateTimeSet is only set to true, here and in DatePickerOkListener, and neither
        // listener ever clears it.
        if (listener.activity.startDateSet) {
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
        // Dismissed after the picker is read, since the values come from its views.
        dialog.dismiss();
    }
}
