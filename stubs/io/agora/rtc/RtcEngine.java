// Stand-in for Agora RTC 3.x (io.agora.rtc), whose native video engine loads on Android only. A plain engine:
// it keeps the local stream's state, and while in a channel it reports the local user's registration and
// the users the room host (setting agora.rtc.url) has broadcasting in the channel, through the handler. It
// tells the room host when it leaves a channel it joined, as the video service knows who is in its channels.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class RtcEngine {
    private static RtcEngine engine;
    private final IRtcEngineEventHandler handler;
    private Thread channelThread;
    public boolean localAudioMuted, localVideoMuted, localVideoEnabled = true, frontCamera = true;
    public int clientRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
    public String channel;
    private String token;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (engine == null) {
            engine = new RtcEngine(handler);
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            engine = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    public int setRemoteUserPriority(int uid, int priority) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /**
     * Registers the local account, then asks the room host every quarter second who broadcasts
     * in the channel, and reports users who came (joined, with their account) and went (offline).
     */
    public synchronized int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        leaveChannel();
        channel = channelName;
        this.token = token;
        Thread thread = new Thread(() -> {
            handler.onLocalUserRegistered(uidOf(userAccount), userAccount);
            Set<String> present = new HashSet<>();
            while (!Thread.currentThread().isInterrupted()) {
                Set<String> now = channelAccounts(token, channelName);
                if (now != null) {
                    now.remove(userAccount);
                    for (String account : now) {
                        if (present.add(account)) {
                            handler.onUserJoined(uidOf(account), 0);
                            handler.onUserInfoUpdated(uidOf(account), new UserInfo(account));
                        }
                    }
                    for (String account : new HashSet<>(present)) {
                        if (!now.contains(account)) {
                            present.remove(account);
                            handler.onUserOffline(uidOf(account), 0);
                        }
                    }
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        channelThread = thread;
        thread.start();
        return 0;
    }

    /**
     * Stops the channel's reports, once the one under way is made, and tells the room host that the
     * local user left the channel.
     */
    public synchronized int leaveChannel() {
        if (channelThread != null) {
            channelThread.interrupt();
            try {
                channelThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            channelThread = null;
            roomHost("rtc/leave", token, channel);
        }
        channel = null;
        return 0;
    }

    private static int uidOf(String account) {
        return account.hashCode() & 0x7fffffff;
    }

    /**
     * The accounts the room host has in the channel, or null when it can't be reached.
     */
    private static Set<String> channelAccounts(String token, String channelName) {
        JsonObject answer = roomHost("rtc/channel", token, channelName);
        if (answer == null) {
            return null;
        }
        Set<String> accounts = new HashSet<>();
        for (JsonElement account : answer.getAsJsonArray("accounts")) {
            accounts.add(account.getAsString());
        }
        return accounts;
    }

    /**
     * Sends the room host a call about the local user's channel, and gives its answer, or null when
     * it can't be reached.
     */
    private static JsonObject roomHost(String call, String token, String channelName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("agora.rtc.url", "http://127.0.0.1:8081/") + call).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            JsonObject body = new JsonObject();
            body.addProperty("channel", channelName);
            body.addProperty("token", token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
