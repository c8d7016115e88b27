package com.torritra.rtc.screenshare;

import android.content.Context;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The user's screen share: a second connection to the room's channel that publishes the screen
 * under its own account ("<agoraJoinId>_share_screen"). The call engine here is a stand-in that
 * draws nothing, so the share is kept as its session: token, channel and account.
 */
public class AgoraManager {
    private static AgoraManager instance;
    private ScreenShareCallback callback;
    private String token, channel, account;

    public interface ScreenShareCallback {
        void onError(int error);

        void onTokenExpiring();
    }

    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    public void setCallback(ScreenShareCallback callback) {
        this.callback = callback;
    }

    public void startScreenShare(Context context, String appId, String token, String channel, String account, int clientRole, VideoEncoderConfiguration configuration, boolean hasNotch) {
        if (token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onError(110);
            }
            return;
        }
        this.token = token;
        this.channel = channel;
        this.account = account;
    }

    public void stopScreenShare(Context context) {
        token = channel = account = null;
    }

    /**
     * A null token keeps the current one.
     */
    public void renewToken(String token) {
        if (token != null && this.token != null) {
            this.token = token;
        }
    }

}
