package com.torritra.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress view of an image tile; the tile layouts keep it hidden.
 */
public class TwoLevelCircularProgressBar extends View {
    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
