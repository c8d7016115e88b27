/*
 * Opens a full-screen dialog with a transparent window and a date picker, and stores its OK,
 * Cancel and picker views on the shared fragment so that DateConfirmListener can read the picker
 * when OK is tapped. OK and Cancel text take the theme color from preferences; Cancel only
 * dismisses.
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

class DateDialogClickListener implements View.OnClickListener {
    final DateTimeFormFragment fragment;
    final Button button;

    DateDialogClickListener(DateTimeFormFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // btnOk and btnCancel are also written by both time dialogs, so these fields point to
        // whichever dialog opened last.
        fragment.btnOk = dialog.findViewById(R.id.btnOk);
        fragment.btnCancel = dialog.findViewById(R.id.btnCancel);
        fragment.datePicker = dialog.findViewById(R.id.datePicker);

        // The minimum is one second before the helper's current time, so earlier days cannot be
        // picked while today still can.
        fragment.datePicker.setMinDate(fragment.helper.getCurrentTimeMillis() - 1000L);

        // parseColor throws IllegalArgumentException if the stored theme color is not a valid
        // color string.
        fragment.btnOk.setTextColor(Color.parseColor(fragment.helper.getPreference(Utility.PREF_THEME_COLOR)));
        fragment.btnCancel.setTextColor(Color.parseColor(fragment.helper.getPreference(Utility.PREF_THEME_COLOR)));

        fragment.btnOk.setOnClickListener(new DateConfirmListener(DateDialogClickListener.this, dialog));
        fragment.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
