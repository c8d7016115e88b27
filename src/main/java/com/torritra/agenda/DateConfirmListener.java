/*
 * Handles OK in the date dialog opened by DateDialogClickListener: reads the picker stored on the
 * fragment, writes the date as day/month/year to the fragment's label and value, marks the date
 * chosen, re-checks whether the whole form is complete to enable or disable the submit button,
 * then closes the dialog.
 */
package com.torritra.agenda;

import android.app.Dialog;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class DateConfirmListener implements View.OnClickListener {
    final DateDialogClickListener listener;
    final Dialog dialog;

    DateConfirmListener(DateDialogClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DecimalFormat formatter = new DecimalFormat("00");

        int yearSelected = listener.fragment.datePicker.getYear();
        // Padding to two digits and parsing back to int drops the zero again, so picker month
        // index 2 gives 3 and day 5 is written as 5/3/ followed by the year.
        int monthSelected = Integer.parseInt(formatter.format(listener.fragment.datePicker.getMonth() + 1));
        int daySelected = listener.fragment.datePicker.getDayOfMonth();

        listener.fragment.dateText.setText(daySelected + "/" +
                monthSelected + "/" +
                yearSelected);
        listener.fragment.dateValue = daySelected + "/" +
                monthSelected + "/" +
                yearSelected;
        listener.fragment.dateSelected = true;
        // The combined date and time flag needs both; TimeConfirmListener sets the same flag from
        // its side, so either picking order works.
        if (listener.fragment.timeSelected)
            listener.fragment.dateTimeSelected=true;

        // the submit button is only enabled once every field of the form is set
        if (listener.fragment.titleFilled && listener.fragment.venueFilled && listener.fragment.typeFilled && listener.fragment.dateSelected && listener.fragment.timeSelected
                && listener.fragment.dateTimeSelected && listener.fragment.pickedDateSelected && listener.fragment.secondTimeSelected) {
            listener.button.setEnabled(true);
            listener.button.setTextColor(listener.fragment.context.getResources().getColor(R.color.white));
        } else {
            listener.button.setEnabled(false);
            listener.button.setTextColor(listener.fragment.context.getResources().getColor(R.color.white_translucent));
        }

        dialog.dismiss();


    }
}
