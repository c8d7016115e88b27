/*
 * Scroll direction at a touch's end; STOP when the offset didn't change.
 */
package com.torritra.helper.scrolling;

public enum ScrollState {
    STOP, UP, DOWN
}
