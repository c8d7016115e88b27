/*
 * Handles the OK tap in the alternative-time dialog: it formats the fragment's current time picker
 * value as "HH:mm", shows it in the alternative time label, stores it in selectedTimeAlt and sets
 * timeSelectedAlt. It then re-checks every flag that gates the send-request button and closes the
 * dialog. The picker, flags and labels are all reached through the opener's fragment.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class AltTimePickerOkListener implements View.OnClickListener {
    final AltTimePickerOpener altTimePickerOpener;
    final Dialog dialog;

    AltTimePickerOkListener(AltTimePickerOpener altTimePickerOpener, Dialog dialog) {
        this.altTimePickerOpener = altTimePickerOpener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // getHour/getMinute are only available from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each part is padded to two digits, so hour 9 and minute 5 give "09:05". The stored
            // string on the next line is built the same way.
            altTimePickerOpener.fragment.timeTextAlt.setText(new DecimalFormat("00").format(altTimePickerOpener.fragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(altTimePickerOpener.fragment.timePicker.getMinute()));
            altTimePickerOpener.fragment.selectedTimeAlt = new DecimalFormat("00").format(altTimePickerOpener.fragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(altTimePickerOpener.fragment.timePicker.getMinute());

        } else {
            // The Integer values are cast to long so DecimalFormat's format(long) is used, and the
            // output matches the branch above.
            altTimePickerOpener.fragment.timeTextAlt.setText(new DecimalFormat("00").format((long) altTimePickerOpener.fragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format((long) altTimePickerOpener.fragment.timePicker.getCurrentMinute()));
            altTimePickerOpener.fragment.selectedTimeAlt = new DecimalFormat("00").format((long) altTimePickerOpener.fragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format((long) altTimePickerOpener.fragment.timePicker.getCurrentMinute());

        }
        altTimePickerOpener.fragment.timeSelectedAlt = true;
        // This needs a subject, two or more users, and all five date and time flags. This handler
        // leaves dateTimeSelected untouched, so that flag must already have been set by the
        // primary date and time handlers.
        if (altTimePickerOpener.fragment.hasSubject && altTimePickerOpener.fragment.selectedUsers.size() >= 2 && altTimePickerOpener.fragment.dateSelected && altTimePickerOpener.fragment.timeSelected && altTimePickerOpener.fragment.dateTimeSelected && altTimePickerOpener.fragment.dateSelectedAlt && altTimePickerOpener.fragment.timeSelectedAlt) {
            altTimePickerOpener.btnSendRequest.setEnabled(true);
            altTimePickerOpener.btnSendRequest.setTextColor(altTimePickerOpener.fragment.context.getResources().getColor(R.color.white));
        } else {
            altTimePickerOpener.btnSendRequest.setEnabled(false);
            altTimePickerOpener.btnSendRequest.setTextColor(altTimePickerOpener.fragment.context.getResources().getColor(R.color.white_translucent));
        }
        this.dialog.dismiss();
    }
}
