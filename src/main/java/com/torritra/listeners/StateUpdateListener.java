package com.torritra.listeners;

/**
 * Told after each state call whether the event data held here is still current.
 */
public interface StateUpdateListener {
    void onStateUpdate(boolean isUpToDate, String state);
}
