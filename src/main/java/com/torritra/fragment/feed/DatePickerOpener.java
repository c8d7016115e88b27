/*
 * Shows a full-screen, untitled dialog with a date picker for the primary date, with OK bound to
 * DatePickerOkListener and Cancel only dismissing. The dialog's views are stored in shared
 * fragment fields that the OK listener reads back.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;

class DatePickerOpener implements View.OnClickListener {
    final FeedFragment fragment;
    final Button btnSendRequest;

    DatePickerOpener(FeedFragment fragment, Button button) {
        this.fragment = fragment;
        btnSendRequest = button;

    }

    public void onClick(View v) {
        final Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        fragment.okButton = dialog.findViewById(R.id.btnOk);
        fragment.cancelButton = dialog.findViewById(R.id.btnCancel);
        fragment.datePicker = dialog.findViewById(R.id.datePicker);
        // Days before the time returned by config.getCurrentTimeMillis(), less one second, cannot
        // be picked.
        fragment.datePicker.setMinDate(fragment.config.getCurrentTimeMillis() - 1000);

        // Both buttons take the stored theme colour, and parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        fragment.okButton.setTextColor(Color.parseColor(fragment.config.getPreference(Utility.THEME_COLOR_KEY)));
        fragment.cancelButton.setTextColor(Color.parseColor(fragment.config.getPreference(Utility.THEME_COLOR_KEY)));
        fragment.okButton.setOnClickListener(new DatePickerOkListener(DatePickerOpener.this, dialog));

        fragment.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
