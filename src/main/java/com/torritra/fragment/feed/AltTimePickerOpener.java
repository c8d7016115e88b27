/*
 * Opens a full-screen, untitled dialog holding a time picker for the alternative time. Its OK
 * button is wired to AltTimePickerOkListener and its Cancel button only dismisses. The dialog's
 * buttons and picker are stored in shared fragment fields that the OK listener later reads, so
 * each open replaces what those fields held.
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

class AltTimePickerOpener implements View.OnClickListener {
    final FeedFragment fragment;
    final Button btnSendRequest;

    AltTimePickerOpener(FeedFragment fragment, Button button) {
        this.fragment = fragment;
        btnSendRequest = button;

    }

    public void onClick(View v) {
        final Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        fragment.okButton = dialog.findViewById(R.id.btnOk);
        fragment.cancelButton = dialog.findViewById(R.id.btnCancel);
        // The OK listener reads the picker through this field, not from the dialog, so it sees the
        // picker assigned on the most recent open.
        fragment.timePicker = dialog.findViewById(R.id.timePicker);

        // Color.parseColor throws IllegalArgumentException if the stored theme colour string is
        // not a recognised colour format.
        fragment.okButton.setTextColor(Color.parseColor(fragment.config.getPreference(Utility.THEME_COLOR_KEY)));
        fragment.cancelButton.setTextColor(Color.parseColor(fragment.config.getPreference(Utility.THEME_COLOR_KEY)));
        fragment.okButton.setOnClickListener(new AltTimePickerOkListener(AltTimePickerOpener.this, dialog));

        fragment.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
