/*
 * Handles OK in the second time dialog: reads hour and minute from the fragment's timePicker,
 * writes them as HH:mm to the second time label and value, marks the second time chosen, re-checks
 * all form flags to enable or disable the submit button, and dismisses the dialog.
 */
package com.torritra.agenda;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.gfc2021.R;

import java.text.DecimalFormat;

class SecondTimeConfirmListener implements View.OnClickListener {
    final SecondTimePickerClickListener listener;
    final Dialog dialog;

    SecondTimeConfirmListener(SecondTimePickerClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        // getHour and getMinute exist from API 23; older devices read the same values through
        // getCurrentHour and getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Each part is padded to two digits, so hour 9 and minute 5 give 09:05.
            listener.fragment.secondTimeText.setText(new DecimalFormat("00").format(listener.fragment.timePicker.getHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getMinute()));
            listener.fragment.secondTimeValue = new DecimalFormat("00").format(listener.fragment.timePicker.getHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getMinute());
        }

        else{
            listener.fragment.secondTimeText.setText(new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentMinute()));
            listener.fragment.secondTimeValue = new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentHour()) + ":" +
                    new DecimalFormat("00").format(listener.fragment.timePicker.getCurrentMinute());
        }

        // Unlike the first time, this sets no combined date and time flag.
        listener.fragment.secondTimeSelected = true;

        // The button turns white and enabled only when all eight flags are true, and translucent
        // and disabled otherwise.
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
