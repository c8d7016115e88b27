/*
 * Wraps one TextView in a vertical layout, sets it up in onFinishInflate, and toggles its line
 * limit from a click listener on the layout.
 */
package com.torritra.helper.expandableText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.gfc2021.R;

/**
 * A long text shown in a few lines; a tap shows it whole, another tap folds it again.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;
    private TextView textView;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Uses a child with id expandable_text when the layout supplies one; otherwise it creates
        // and adds its own TextView.
        textView = findViewById(R.id.expandable_text);
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView);
        }
        textView.setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> textView.setMaxLines(textView.getMaxLines() == COLLAPSED_LINES ? Integer.MAX_VALUE : COLLAPSED_LINES));
    }

    /**
     * Call only after inflation has finished; before onFinishInflate, textView is null.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
