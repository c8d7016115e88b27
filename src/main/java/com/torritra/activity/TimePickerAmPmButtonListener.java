/*
 * Opens the in-layout time dialog for the end time and labels its AM/PM markers from the am_pm
 * string array. OK is wired to TimePickerAmPmOkListener and Cancel to a dismiss. The picker and
 * buttons go into the activity's shared fields, and the OK handler reads them from there.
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

class TimePickerAmPmButtonListener implements View.OnClickListener {

    final CreateFeedPostActivity activity;
    /**
     * Button whose enabled state and text color the OK handler sets.
     */
    final Button button;

    TimePickerAmPmButtonListener(CreateFeedPostActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(view.getContext());
        // There is no setCancelable(false) here, so unlike the start pickers this dialog also
        // closes on back or an outside tap, leaving the end time unchanged.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        activity.okButton = dialog.findViewById(R.id.btnOk);
        activity.cancelButton = dialog.findViewById(R.id.btnCancel);
        activity.timePicker = dialog.findViewById(R.id.timePicker);
        // Must run after timePicker has been looked up from the shown dialog; the helper receives
        // the picker and the localized labels.
        activity.helper.setAmPmLabels(activity.timePicker, activity.getResources().getStringArray(R.array.am_pm));
        // parseColor throws IllegalArgumentException if themeColor is not a valid color string.
        activity.okButton.setTextColor(Color.parseColor(activity.themeColor));
        activity.cancelButton.setTextColor(Color.parseColor(activity.themeColor));

        activity.okButton.setOnClickListener(new TimePickerAmPmOkListener(this, dialog));

        activity.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
