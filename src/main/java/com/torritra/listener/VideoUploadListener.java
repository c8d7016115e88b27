package com.torritra.listener;

/**
 * Told how a video upload went: failed, or done and whether the server is still reachable.
 */
public interface VideoUploadListener {
    void onUploadFailed();

    void onConnectionChecked(boolean isConnected);
}
