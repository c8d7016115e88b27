/*
 * Two-button dialog callback; distinct from com.torritra.listener.ConfirmDialogListener, whose
 * methods differ.
 */
package com.torritra.listeners;

public interface ConfirmDialogListener {
    void onNegativeClick();

    void onPositiveClick();
}
