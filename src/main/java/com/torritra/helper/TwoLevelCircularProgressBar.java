package com.torritra.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round spinner shown over a picture while it loads.
 */
public class TwoLevelCircularProgressBar extends ProgressBar {
    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
