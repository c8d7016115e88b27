// Stand-in for Agora RTC 3.x (io.agora.rtc), whose native video engine loads on Android only: the callbacks the engine reports through.
package io.agora.rtc;

import io.agora.rtc.models.UserInfo;

/**
 * Callbacks with empty bodies that subclasses override; the stub declares only these few, while
 * Agora's handler has many more events.
 */
public abstract class IRtcEngineEventHandler {
    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
        public static final int CLIENT_ROLE_AUDIENCE = 2;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    public void onLocalUserRegistered(int uid, String userAccount) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onWarning(int warn) {
    }
}
