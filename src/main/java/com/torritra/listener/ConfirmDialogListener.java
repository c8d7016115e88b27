package com.torritra.listener;

/**
 * The two choices of the meeting confirm dialog: the first button reschedules, the second accepts.
 */
public interface ConfirmDialogListener {
    void onReschedule();

    void onAccept();
}
