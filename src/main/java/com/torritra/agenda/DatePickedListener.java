/*
 * Receives the date chosen in the platform dialog opened by DatePickerClickListener, writes it as
 * day/month/year to the fragment's picked-date label and value, marks it chosen and re-checks
 * every form flag to enable or disable the submit button.
 */
package com.torritra.agenda;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener listener;

    DatePickedListener(DatePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DecimalFormat formatter = new DecimalFormat("00");
        // The round trip through the two-digit pattern yields a plain int, for example month index
        // 2 gives 3, so the padding is added back below.
        int selectedMonth = Integer.parseInt(formatter.format(monthOfYear + 1));

        // single-digit months are written with a leading zero
        if (selectedMonth < 10) {

            listener.fragment.pickedDateText.setText(dayOfMonth + "/" + "0" + selectedMonth + "/" + year);
            // Example: day 5 and month index 2 give 5/03/ followed by the year, while month index
            // 11 gives 5/12/; the day itself is never padded.
            listener.fragment.pickedDate = dayOfMonth + "/" + "0" + selectedMonth + "/" + year;

        } else {

            listener.fragment.pickedDateText.setText(dayOfMonth + "/" + selectedMonth + "/" + year);
            listener.fragment.pickedDate = dayOfMonth + "/" + selectedMonth + "/" + year;
        }

        listener.fragment.pickedDateSelected = true;
        // The button is enabled only when all eight flags are true; the other flags are set by the
        // other pickers and the form fields.
        if (listener.fragment.titleFilled && listener.fragment.venueFilled && listener.fragment.typeFilled && listener.fragment.dateSelected && listener.fragment.timeSelected
                && listener.fragment.dateTimeSelected && listener.fragment.pickedDateSelected && listener.fragment.secondTimeSelected) {
            listener.button.setEnabled(true);
            listener.button.setTextColor(listener.fragment.context.getResources().getColor(R.color.white));
        } else {
            listener.button.setEnabled(false);
            listener.button.setTextColor(listener.fragment.context.getResources().getColor(R.color.white_translucent));
        }

    }
}
