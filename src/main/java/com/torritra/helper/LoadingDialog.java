/*
 * A dialog that shows only a spinner over a transparent window background, so that nothing but the
 * spinner appears over the screen.
 */
package com.torritra.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a request runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        // The caller decides whether back presses and outside touches close it.
        setCancelable(cancelable);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
