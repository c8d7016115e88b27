/*
 * Handles OK in the custom primary date dialog: it reads day, month and year from the fragment's
 * date picker, shows them as day/month/year in the date label, stores selectedDate and sets
 * dateSelected. It also sets dateTimeSelected once a time has been chosen, then re-checks the
 * send-button conditions and dismisses the dialog.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class DatePickerOkListener implements View.OnClickListener {
    final Dialog dialog;
    final DatePickerOpener datePickerOpener;

    DatePickerOkListener(DatePickerOpener datePickerOpener, Dialog dialog) {
        this.datePickerOpener = datePickerOpener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // getMonth is zero-based, and padding then parsing back leaves the month unpadded. Index 2
        // becomes "03" and then 3, giving for example "7/3/" plus the year.
        String s_month = new DecimalFormat("00").format(datePickerOpener.fragment.datePicker.getMonth() + 1);

        int i_month = Integer.parseInt(s_month);
        s_month = String.valueOf(i_month);

        datePickerOpener.fragment.dateText.setText((datePickerOpener.fragment.datePicker.getDayOfMonth()) + "/" + (s_month) + "/" + datePickerOpener.fragment.datePicker.getYear());
        datePickerOpener.fragment.selectedDate = String.valueOf(datePickerOpener.fragment.datePicker.getDayOfMonth()) + "/" + s_month + "/" + datePickerOpener.fragment.datePicker.getYear();
        datePickerOpener.fragment.dateSelected = true;
        // dateTimeSelected needs both halves, and whichever of this handler and the time handler
        // runs second is the one that sets it.
        if (datePickerOpener.fragment.timeSelected) {
            datePickerOpener.fragment.dateTimeSelected = true;
        }

        // The send button is only enabled once every required field is set
        if (datePickerOpener.fragment.hasSubject && datePickerOpener.fragment.selectedUsers.size() >= 2 && datePickerOpener.fragment.dateSelected && datePickerOpener.fragment.timeSelected && datePickerOpener.fragment.dateTimeSelected && datePickerOpener.fragment.dateSelectedAlt && datePickerOpener.fragment.timeSelectedAlt) {
            this.datePickerOpener.btnSendRequest.setEnabled(true);
            this.datePickerOpener.btnSendRequest.setTextColor(this.datePickerOpener.fragment.context.getResources().getColor(R.color.white));
        } else {
            this.datePickerOpener.btnSendRequest.setEnabled(false);
            this.datePickerOpener.btnSendRequest.setTextColor(this.datePickerOpener.fragment.context.getResources().getColor(R.color.white_translucent));
        }
        this.dialog.dismiss();
    }
}
