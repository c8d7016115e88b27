package com.torritra.listeners;

import org.json.JSONObject;

/**
 * Gets the server's socket events, by name with their data.
 */
public interface SocketEventListener {
    void onApiEvent(String event, JSONObject data);
}
