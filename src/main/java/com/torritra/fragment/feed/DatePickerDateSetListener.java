/*
 * Receives the date chosen in the platform date picker dialog and writes it as day/month/year into
 * the alternative date label and selectedDateAlt. It then sets dateSelectedAlt and re-evaluates
 * the send-request button through the opener's fragment and button.
 */
package com.torritra.fragment.feed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerDialogOpener dialogOpener;

    DatePickerDateSetListener(DatePickerDialogOpener dialogOpener) {
        this.dialogOpener = dialogOpener;

    }

    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
        // month is zero-based, so it is shifted by one before formatting.
        String s_month = new DecimalFormat("00").format(1 + month);

        // Months 1 to 9 get a leading zero while the day stays unpadded. Day 5 with month index 2
        // gives "5/03/" followed by the year, while index 10 gives "5/11/".
        if (Integer.parseInt(s_month) < 10) {
            dialogOpener.fragment.dateTextAlt.setText((day) + "/0" + (month + 1) + "/" + year);
            dialogOpener.fragment.selectedDateAlt = String.valueOf(day) + "/0" + (month + 1) + "/" + year;

        } else {
            dialogOpener.fragment.dateTextAlt.setText((day) + "/" + (month + 1) + "/" + year);

            dialogOpener.fragment.selectedDateAlt = String.valueOf(day) + "/" + (month + 1) + "/" + year;
        }
        dialogOpener.fragment.dateSelectedAlt = true;
        // This is the same seven-part check as the other handlers, and this path does not set
        // dateTimeSelected.
        if (dialogOpener.fragment.hasSubject && dialogOpener.fragment.selectedUsers.size() >= 2 && dialogOpener.fragment.dateSelected && dialogOpener.fragment.timeSelected && dialogOpener.fragment.dateTimeSelected && dialogOpener.fragment.dateSelectedAlt && dialogOpener.fragment.timeSelectedAlt) {
            dialogOpener.button.setEnabled(true);
            dialogOpener.button.setTextColor(dialogOpener.fragment.context.getResources().getColor(R.color.white));
        } else {
            dialogOpener.button.setEnabled(false);
            dialogOpener.button.setTextColor(dialogOpener.fragment.context.getResources().getColor(R.color.white_translucent));
        }
    }
}
