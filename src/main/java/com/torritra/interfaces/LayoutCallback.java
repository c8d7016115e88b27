/*
 * Single completion callback: a done flag plus a message string.
 */
package com.torritra.interfaces;

public interface LayoutCallback {
    void onComplete(boolean isDone, String message);
}
