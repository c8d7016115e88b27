/*
 * Opens a full-screen, transparent dialog with a time picker for the first time and puts its OK,
 * Cancel and picker views on the fragment; TimeConfirmListener reads that picker when OK is
 * tapped, while Cancel only closes the dialog.
 */
package com.torritra.agenda;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;

class TimePickerClickListener implements View.OnClickListener {
    final DateTimeFormFragment fragment;
    final Button button;

    TimePickerClickListener(DateTimeFormFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        // The window fills the screen and its background is transparent, so only the layout's own
        // drawing shows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        fragment.btnOk = dialog.findViewById(R.id.btnOk);
        fragment.btnCancel = dialog.findViewById(R.id.btnCancel);
        // Overwrites any picker a second time dialog stored, so the confirm listener reads this
        // dialog's picker.
        fragment.timePicker = dialog.findViewById(R.id.timePicker);

        // parseColor throws IllegalArgumentException if the theme color preference is not a valid
        // color string.
        fragment.btnOk.setTextColor(Color.parseColor(fragment.helper.getPreference(Utility.PREF_THEME_COLOR)));
        fragment.btnCancel.setTextColor(Color.parseColor(fragment.helper.getPreference(Utility.PREF_THEME_COLOR)));

        fragment.btnOk.setOnClickListener(new TimeConfirmListener(TimePickerClickListener.this, dialog));
        fragment.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
