/*
 * Opens the in-layout time dialog for the start time and wires OK to TimePickerOkListener and
 * Cancel to a dismiss. The dialog's picker and buttons are stored in the activity's shared fields
 * for the OK handler to read. No AM/PM labels are applied here, unlike the end-time dialog.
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

class TimePickerButtonListener implements View.OnClickListener {

    final CreateFeedPostActivity activity;
    /**
     * Button whose enabled state and text color the OK handler sets.
     */
    final Button button;

    TimePickerButtonListener(CreateFeedPostActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        // Not cancelable, so only OK or Cancel close it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        activity.okButton = dialog.findViewById(R.id.btnOk);
        activity.cancelButton = dialog.findViewById(R.id.btnCancel);
        // Overwrites the same timePicker reference the end-time dialog uses, so the OK handler
        // reads whichever dialog was opened last.
        activity.timePicker = dialog.findViewById(R.id.timePicker);
        activity.okButton.setTextColor(Color.parseColor(activity.themeColor));
        activity.cancelButton.setTextColor(Color.parseColor(activity.themeColor));

        activity.okButton.setOnClickListener(new TimePickerOkListener(this, dialog));

        activity.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
