/*
 * Single-method callback taking the message string to show.
 */
package com.torritra.interfaces;

public interface MessageDialog {
    void showMessage(String message);
}
