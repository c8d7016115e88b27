/*
 * Handles a click that opens the platform DatePickerDialog for the end date, starting from today,
 * and passes the chosen date to DatePickerDateSetListener. The listener passes itself to that
 * callback, which then reaches the activity and the button through these package-visible fields.
 */
package com.torritra.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.torritra.gfc2021.R;

import java.util.Calendar;

class DatePickerDialogListener implements View.OnClickListener {

    final CreateFeedPostActivity activity;
    /**
     * Button whose enabled state and text color the date-set callback updates.
     */
    final Button button;

    DatePickerDialogListener(CreateFeedPostActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is hidden before any dialog opens.
        activity.helper.hideKeyboard(activity.context);
        // This dialog is prepared but never shown; the DatePickerDialog below is used instead
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Current date in the device's default time zone, used as the dialog's first selection;
        // the month is zero-based, which is what DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(view.getContext(), R.style.date_picker, new DatePickerDateSetListener(this), year, month, day);
        dpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The minimum is one second before now, so today stays selectable. This reads the system
        // clock directly, unlike the start-date picker, which uses helper.getCurrentTimeMillis().
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        // Sets the title to a single space instead of leaving the default title.
        dpd.setTitle(" ");
        Calendar c = Calendar.getInstance();
        // Applies today's date again, read from a fresh Calendar, as the selection just before the
        // dialog is shown.
        dpd.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }
}
