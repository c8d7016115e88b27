/*
 * Opens the platform date picker dialog in the date_picker style, starting at the current day, and
 * hands the chosen date to a DatePickedListener that reads this listener's fragment and button.
 */
package com.torritra.agenda;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torritra.gfc2021.R;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final DateTimeFormFragment fragment;
    final Button button;

    DatePickerClickListener(DateTimeFormFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(v.getContext(),
                R.style.date_picker, new DatePickedListener(this), year, month, day);
        datePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One second before now, so past days are blocked but today stays selectable.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.setTitle(" ");

        Calendar then = Calendar.getInstance();

        // A Calendar taken just now, so this sets today again, the same start date passed to the
        // constructor.
        datePicker.updateDate(then.get(Calendar.YEAR),
                then.get(Calendar.MONTH),
                then.get(Calendar.DAY_OF_MONTH));

        datePicker.show();

    }
}
