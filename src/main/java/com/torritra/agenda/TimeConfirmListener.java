/*
 * Handles OK in the first time dialog opened by TimePickerClickListener: reads the fragment's
 * timePicker, writes HH:mm to the time label and value, marks the time chosen, re-checks every
 * form flag to enable or disable the submit button, then closes the dialog.
 */
package com.torritra.agenda;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class TimeConfirmListener implements View.OnClickListener {
    final TimePickerClickListener listener;
    final Dialog dialog;

    TimeConfirmListener(TimePickerClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {


        // API 23 and up read getHour and getMinute; older versions read getCurrentHour and
        // getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            listener.fragment.timeText.setText(new DecimalFormat("00").format(listener.fragment.timePicker.getHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getMinute()));
            // Example: hour 14 and minute 7 become 14:07; the label and the stored value get the
            // same text.
            listener.fragment.timeValue = new DecimalFormat("00").format(listener.fragment.timePicker.getHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getMinute());
        }

       else{
            listener.fragment.timeText.setText(new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentMinute()));
            listener.fragment.timeValue = new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentMinute());
        }

        listener.fragment.timeSelected = true;
        // The combined flag needs both date and time; DateConfirmListener sets it from the date
        // side, so the order of picking does not matter.
        if (listener.fragment.dateSelected)
            listener.fragment.dateTimeSelected=true;

        // Re-evaluated on every confirm, so the button matches the current state of all eight
        // flags.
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
