/*
 * Opens the in-layout date dialog for choosing the start date when its view is clicked. The
 * dialog's OK button goes to DatePickerOkListener and its Cancel button to a plain dismiss. The
 * dialog's picker and buttons are stored in shared fields on CreateFeedPostActivity, and the OK
 * handler reads them from there. The time-picker listeners write the same okButton and
 * cancelButton fields, so each dialog that opens replaces the previous references.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.torritra.gfc2021.R;

class DatePickerButtonListener implements View.OnClickListener {

    final CreateFeedPostActivity activity;
    /**
     * Button whose enabled state and text color the OK handler updates.
     */
    final Button button;

    DatePickerButtonListener(CreateFeedPostActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        // Not cancelable, so back presses and outside taps do nothing; only OK or Cancel close
        // this dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        // The views are looked up once the dialog is shown and its content view is in place.
        activity.okButton = dialog.findViewById(R.id.btnOk);
        activity.cancelButton = dialog.findViewById(R.id.btnCancel);
        activity.datePicker = dialog.findViewById(R.id.datePicker);
        // The minimum is one second before the helper's current time, so today can still be
        // picked.
        activity.datePicker.setMinDate(activity.helper.getCurrentTimeMillis() - 1000);
        // parseColor throws IllegalArgumentException if themeColor is not a valid color string.
        activity.okButton.setTextColor(Color.parseColor(activity.themeColor));
        activity.cancelButton.setTextColor(Color.parseColor(activity.themeColor));

        activity.okButton.setOnClickListener(new DatePickerOkListener(this, dialog));

        activity.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
