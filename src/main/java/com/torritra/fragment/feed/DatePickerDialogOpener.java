/*
 * Opens the platform DatePickerDialog, styled with R.style.date_picker and starting on today's
 * date. The chosen date goes to DatePickerDateSetListener, which gets this opener's fragment and
 * button.
 */
package com.torritra.fragment.feed;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torritra.gfc2021.R;

import java.util.Calendar;

class DatePickerDialogOpener implements View.OnClickListener {
    final FeedFragment fragment;
    final Button button;

    DatePickerDialogOpener(FeedFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;


    }

    public void onClick(View v) {

        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog mDatePicker = new DatePickerDialog(
                v.getContext(), R.style.date_picker,
                new DatePickerDateSetListener(DatePickerDialogOpener.this), mYear, mMonth, mDay);
        mDatePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The minimum is one second before now, so earlier days cannot be chosen while today still
        // can.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        mDatePicker.setTitle(" ");

        // A second Calendar read sets the displayed date to today again just before showing.
        Calendar updatedDate = Calendar.getInstance();
        mDatePicker.updateDate(updatedDate.get(Calendar.YEAR), updatedDate.get(Calendar.MONTH),
                updatedDate.get(Calendar.DAY_OF_MONTH));
        mDatePicker.show();
    }
}
