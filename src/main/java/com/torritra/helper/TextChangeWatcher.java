/*
 * Adapts a Runnable to Android's TextWatcher. The before and during hooks are empty, so the action
 * runs once per edit, only after the text has changed.
 */
package com.torritra.helper;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the given action after each change of a field's text.
 */
public class TextChangeWatcher implements TextWatcher {
    private final Runnable onChange;

    public TextChangeWatcher(Runnable onChange) {
        this.onChange = onChange;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onChange.run();
    }
}
