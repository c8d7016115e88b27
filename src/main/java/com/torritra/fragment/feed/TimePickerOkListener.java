/*
 * Handles OK in the primary time dialog: it formats the fragment's time picker value as "HH:mm"
 * into the time label and selectedTime and sets timeSelected. It sets dateTimeSelected when a date
 * has already been picked, then re-checks the send-button conditions and closes the dialog passed
 * in by TimePickerOpener.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class TimePickerOkListener implements View.OnClickListener {
    final TimePickerOpener timePickerOpener;
    final Dialog dialog;

    TimePickerOkListener(TimePickerOpener timePickerOpener, Dialog dialog) {
        this.timePickerOpener = timePickerOpener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // getHour/getMinute are only available from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Two-digit padding turns hour 7 and minute 0 into "07:00", and the stored copy on the
            // next line uses the same formatting.
            timePickerOpener.fragment.timeText.setText(new DecimalFormat("00").format(timePickerOpener.fragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePickerOpener.fragment.timePicker.getMinute()));
            timePickerOpener.fragment.selectedTime = new DecimalFormat("00").format(timePickerOpener.fragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePickerOpener.fragment.timePicker.getMinute());

        } else {
            // The Integer getters are cast to long so DecimalFormat.format(long) applies, and the
            // resulting string has the same form.
            timePickerOpener.fragment.timeText.setText(new DecimalFormat("00").format((long) timePickerOpener.fragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format((long) timePickerOpener.fragment.timePicker.getCurrentMinute()));
            timePickerOpener.fragment.selectedTime = new DecimalFormat("00").format((long) timePickerOpener.fragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format((long) timePickerOpener.fragment.timePicker.getCurrentMinute());

        }
        timePickerOpener.fragment.timeSelected = true;
        // Setting dateTimeSelected here covers picking the date first and the time second, and
        // DatePickerOkListener covers the reverse order.
        if (timePickerOpener.fragment.dateSelected) {
            timePickerOpener.fragment.dateTimeSelected = true;
        }
        // All seven checks must pass, including both alternative flags, so picking only the
        // primary date and time is not enough.
        if (timePickerOpener.fragment.hasSubject && timePickerOpener.fragment.selectedUsers.size() >= 2 && timePickerOpener.fragment.dateSelected && timePickerOpener.fragment.timeSelected && timePickerOpener.fragment.dateTimeSelected && timePickerOpener.fragment.dateSelectedAlt && timePickerOpener.fragment.timeSelectedAlt) {
            timePickerOpener.btnSendRequest.setEnabled(true);
            timePickerOpener.btnSendRequest.setTextColor(timePickerOpener.fragment.context.getResources().getColor(R.color.white));
        } else {
            timePickerOpener.btnSendRequest.setEnabled(false);
            timePickerOpener.btnSendRequest.setTextColor(timePickerOpener.fragment.context.getResources().getColor(R.color.white_translucent));
        }
        this.dialog.dismiss();
    }
}
