package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.torritra.agora.models.UsersChatList;
import com.torritra.api.ApiCallback2;
import com.torritra.api.StateCallManager;
import com.torritra.application.ChatApplication;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.helper.Utility;
import com.torritra.listeners.BreakoutCallback;
import com.torritra.listeners.ConfirmDialogListener;
import com.torritra.listeners.RoomEventListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.models.statecall.StateCallResponse;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.realm.j0;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener, BreakoutCallback {

    public static RoomEventListener instance;
    private static final String TAG = BreakoutRoomConferenceActivity.class
            .getSimpleName();
    /**
     * onRequestPermissionsResult requires exactly these three grants before the engine is
     * initialised.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private TextView actionButton, statusText;
    private LinearLayout allControlsLayout;
    private RelativeLayout clickProxyLayout;
    StaggeredVideoViewContainer videoContainer;
    private com.google.firebase.database.a childEventListener;
    private RtcEngine rtcEngine;
    private StateCallManager apiClient;
    private Activity activity;
    private Animation callControlsAnimation;
    private Context context;
    private GeneralHelper generalHelper;
    private LinearLayout audioLayout;
    private ProgressBar progressBar;
    private RelativeLayout mainLayout;

    private String roomId = "";
    private String roomChannelId = "";
    private String audioVideoRequested = "NO";
    private String accessLevel = "";
    private String roomType = "";
    private String accountId = "";
    private j0<LiveUserDatum> liveUserData = new j0<LiveUserDatum>();
    private List<UsersChatList> chatUsers = new ArrayList<>();

    /**
     * Kept alongside chatUsers, keyed by uid; removeChatUser updates both.
     */
    private HashMap<Integer, UsersChatList> usersByUid = new HashMap<>();
    private String agoraChannelName = "";
    private String maxParticipants = "";
    /**
     * Any broadcast carrying Utility.broadcastACTION() posts a screen-share leave.
     */
    private BroadcastReceiver screenShareReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            sendScreenShareAction("screen_share_leave");
        }

    };

    /**
     * Teardown order matters: the static instance is cleared, the client is demoted to audience
     * before leaving the channel, and the engine is destroyed last. After RtcEngine.destroy() the
     * field is nulled so the null checks elsewhere skip the engine.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("Something with agora destroyyyy");
        unregisterReceiver(screenShareReceiver);
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
        stopCallService();
        if (rtcEngine != null) {
            switchClientRole(false, null, 0);
            rtcEngine.leaveChannel();
        }
        toggleShareScreen("");

        fetchRoomStatus();
        // pushCreatedAtToFirebase runs only while a listener is held. The field is then nulled so
        // it runs at most once per teardown.
        if (childEventListener != null) {

            pushCreatedAtToFirebase();
            childEventListener = null;
        }
        if (videoContainer != null) {
            videoContainer.release();
        }
        findViewById(R.id.linMuteAudio).setVisibility(View.GONE);
        findViewById(R.id.linMuteVideo).setVisibility(View.GONE);
        findViewById(R.id.linShareVideo).setVisibility(View.GONE);
        findViewById(R.id.linRotateCam).setVisibility(View.GONE);
        findViewById(R.id.linCallControls).setVisibility(View.GONE);
        findViewById(R.id.linCallControls).startAnimation(callControlsAnimation);
        try {
            RtcEngine.destroy();

            if (rtcEngine != null) {
                rtcEngine = null;
            }
            toggleShareScreen("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored unless the control bar is visible.
     */
    public void onFlipCameraClicked(View view) {
        if (allControlsLayout.getVisibility() == View.VISIBLE) {
            if (rtcEngine != null) {
                rtcEngine.switchCamera();
            }
        }
    }

    public void onLeaveChannelClicked(View view) {
        ((ChatApplication) getApplicationContext()).leftCallManually = true;
        finish();
    }

    /**
     * Only request code 22 is handled. A cancelled request delivers an empty array and every
     * denial ends in finish(); the engine starts only when all three results are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + (grantResults.length > 0 ? grantResults[0] : "") + " " + requestCode);

        switch (requestCode) {
            case 22: {
                // If the request is cancelled, the result arrays are empty.
                if (grantResults.length > 2 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    initAgoraEngine();
                } else {
                    finish();
                }

                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter iff = new IntentFilter();
        iff.addAction(Utility.broadcastACTION());
        registerReceiver(screenShareReceiver, iff);
        // Socket handlers are wired only for a logged-in user with KEY_SOCKET_ENABLED set;
        // otherwise the socket is not touched here.
        if (generalHelper.isLoggedIn()) {
            ChatApplication app = (ChatApplication) getApplication();
            i.b.b.e_2 mSocket = app.getSocket();
            System.out.println("Came here to connect socket - ");
            if (generalHelper.getBooleanPref(Utility.KEY_SOCKET_ENABLED)) {
                if (!mSocket.b("connect")) {
                    mSocket.f("connect", app.onConnect);
                }
                if (!mSocket.b("room_user_added")) {
                    mSocket.f("room_user_added", app.onRoomUserAdded);
                }
                if (!mSocket.b("room_user_updated")) {
                    mSocket.f("room_user_updated", app.onRoomUserUpdated);
                }
                if (!mSocket.b("room_user_removed")) {
                    mSocket.f("room_user_removed", app.onRoomUserRemoved);
                }
                if (!mSocket.b("room_recording_updated")) {
                    mSocket.f("room_recording_updated", app.onRoomRecordingUpdated);
                }
                if (!mSocket.b("room_add_chat")) {
                    mSocket.f("room_add_chat", app.onRoomAddChat);
                }
                if (!mSocket.b("room_delete_chat")) {
                    mSocket.f("room_delete_chat", app.onRoomDeleteChat);
                }
                mSocket.A();
            }
        }
    }

    /**
     * The button is disabled until the state call settles. The selected state picks leave or join.
     */
    public void onShareVideoMuteClicked(View view) {
        final ImageView btn = (ImageView) view;
        view.setClickable(false);
        sendScreenShareAction(btn.isSelected() ? "screen_share_leave"
                : "screen_share_join");
    }

    /**
     * The selected state means video is muted. Both the stream mute and enableLocalVideo are
     * applied, so capture stops as well as sending.
     */
    public void onVideoMuteClicked(View view) {
        if (allControlsLayout.getVisibility() == View.VISIBLE) {
            ImageView btn = (ImageView) view;
            int iconColor;
            if (btn.isSelected()) {
                btn.setSelected(false);
                iconColor = getResources().getColor(android.R.color.white);
            } else {
                btn.setSelected(true);
                iconColor = getResources().getColor(android.R.color.holo_red_dark);
            }
            btn.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            if (rtcEngine != null) {
                rtcEngine.muteLocalVideoStream(btn.isSelected());

                rtcEngine.enableLocalVideo(!btn.isSelected());
            }

            setUserAudioMuted(0, btn.isSelected());

            // The flip-camera button is greyed out and unclickable while video is muted.
            ImageView switchCam = findViewById(R.id.flipCameraBtn);
            int iconColor1;
            if (btn.isSelected()) {
                switchCam.setClickable(false);
                iconColor1 = Color.parseColor("#A6A6A6");

            } else {
                switchCam.setClickable(true);
                iconColor1 = getResources().getColor(android.R.color.white);

            }
            switchCam.setColorFilter(iconColor1, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * The share button is re-enabled on every failure path: no network, an error, a null body or a
     * non-200 status. A successful join keeps it unclickable from here.
     */
    public void sendScreenShareAction(final String action) {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.roomId = this.roomId;
            bpc.roomChannelId = roomChannelId;

            // The client is fetched lazily on first use and reused after that.
            if (apiClient == null) {
                apiClient = StateCallManager.getInstance(context);
            }

            apiClient.postStateCall(action, bpc, new ApiCallback2() {

                @Override
                public void onSuccess(StateCallResponse body) {
                    if (null != body) {
                        // The status is compared as the string "200". Success only flips
                        // KEY_CAN_SHARE_SCREEN: false after a join, true after a leave.
                        if (body.getStatus().equalsIgnoreCase("200")) {
                            if (action.equalsIgnoreCase("screen_share_join")) {
                                generalHelper.setBooleanPref(Utility.KEY_CAN_SHARE_SCREEN, false);
                            } else if (action.equalsIgnoreCase("screen_share_leave")) {
                                generalHelper.setBooleanPref(Utility.KEY_CAN_SHARE_SCREEN, true);
                                toggleShareScreen("");
                            }
                        } else {
                            findViewById(R.id.shareVideoBtn).setClickable(true);
                            generalHelper.showErrorDialog(activity, context, "" + body.getStatus(), "" + body.getMessage());
                        }
                    } else {
                        findViewById(R.id.shareVideoBtn).setClickable(true);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    findViewById(R.id.shareVideoBtn).setClickable(true);
                }
            });
        } else {
            findViewById(R.id.shareVideoBtn).setClickable(true);
        }
    }

    @Override
    public void onRoomUserRemoved(int uid, Map<String, Object> userDatas) {
        handleUserUpdate(userDatas, "REMOVE");
    }

    /**
     * When a record exists for uid, its stored account name is preferred over the one passed in
     * for the kick. The entry is dropped from both chatUsers and usersByUid so the two stay in
     * step.
     */
    public void removeChatUser(int uid, String userAccountName, boolean kickUser) {
        if (usersByUid != null && usersByUid.size() > 0) {
            UsersChatList usersChatList = usersByUid.get(uid);
            if (kickUser && usersChatList != null && usersChatList.userAccountName != null) {
                removeUser(uid, usersChatList.userAccountName);
            } else if (kickUser && userAccountName != null && !userAccountName.isEmpty()) {
                removeUser(uid, userAccountName);
            }
            if (usersChatList != null) {
                int userIndex = chatUsers.indexOf(usersChatList);
                if (chatUsers.size() > userIndex) {
                    chatUsers.remove(userIndex);
                    usersByUid.remove(uid);
                }
            }
        } else if (kickUser && userAccountName != null && !userAccountName.isEmpty()) {
            removeUser(uid, userAccountName);
        }
        // maxParticipants must hold a decimal integer by now; Integer.parseInt throws
        // NumberFormatException for anything else. At capacity the button stays visible only for a
        // user already in audio/video, so they can still leave.
        if (chatUsers.size() == Integer.parseInt(maxParticipants)) {
            if (actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }

        } else if (accessLevel.equalsIgnoreCase("ANYONE") || actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * channelUserToken must be non-null; an empty token joins with a null token instead.
     */
    public void joinAudioVideoChannel(String userAccount, String channelUserToken, String channelName) {

        if (rtcEngine != null) {
            if (channelUserToken.isEmpty()) {
                rtcEngine.joinChannelWithUserAccount(null, channelName, userAccount);
            } else {
                System.out.println("Something with firebase agora userId - " + userAccount + " loungeTableId - " + channelName);
                rtcEngine.joinChannelWithUserAccount(channelUserToken, channelName, userAccount);
            }

            // Volume reports every 700 ms with a smoothing factor of 3, without voice activity
            // detection.
            rtcEngine.enableAudioVolumeIndication(700, 3, false);

            rtcEngine.enableVideo();
            // Local video is shown if audio/video was requested or the user is already in it;
            // otherwise only the audio layout appears.
            if (audioVideoRequested.equalsIgnoreCase("YES") || actionButton.getText().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.leave_audio_video))) {
                showLocalScreenShare("NOT_REQUESTED");
            } else {
                audioLayout.setVisibility(View.VISIBLE);
            }
        }
        // The call controls are shown even when no engine exists.
        findViewById(R.id.linCutCall).setVisibility(View.VISIBLE);
        findViewById(R.id.linMuteAudio).setVisibility(View.VISIBLE);
        findViewById(R.id.linMuteVideo).setVisibility(View.VISIBLE);
        findViewById(R.id.linShareVideo).setVisibility(View.VISIBLE);
        findViewById(R.id.linRotateCam).setVisibility(View.VISIBLE);
    }

    /**
     * The audience path ignores surfaceV and uid; only the broadcaster path binds a local canvas,
     * using agoraChannelName and the given uid.
     */
    protected void switchClientRole(boolean isBroadcaster, SurfaceView surfaceV, int uid) {
        if (isBroadcaster) {
            if (rtcEngine != null) {
                rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
                rtcEngine.setupLocalVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, agoraChannelName, uid));
            }

        } else {
            if (rtcEngine != null) {
                rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
                setupVideoCanvas(0, true);
            }
        }
    }

    /**
     * At most the first five container slots are ranked. The first slot with a non-zero uid gets
     * USER_PRIORITY_HIGH and every later one gets NORMAL. Slots with uid 0 are skipped; 0 is also
     * the uid the local video toggle passes to setUserAudioMuted.
     */
    public void updateRemotePriorities() {

        waitForLayout(null);
        int max = chatUsers.size();
        boolean isBestQualitySet = false;
        if (max > 5) {
            max = 5;
        }
        // The first remote user with a video gets high priority, the rest normal.
        for (int i = 0; i < max; i++) {
            if (videoContainer != null && videoContainer.getUserAt(i) != null) {
                int curUid = videoContainer.getUserAt(i).uid;
                if (curUid != 0) {
                    if (!isBestQualitySet) {
                        if (rtcEngine != null) {
                            rtcEngine.setRemoteUserPriority(curUid, Constants.USER_PRIORITY_HIGH);
                        }
                        isBestQualitySet = true;
                    } else {
                        if (rtcEngine != null) {
                            rtcEngine.setRemoteUserPriority(curUid, Constants.USER_PRIORITY_NORMAL);
                        }
                    }
                }
            }
        }

        if (chatUsers == null || chatUsers.size() == 0) {
            clickProxyLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.VISIBLE);
        }
    }

    private class RoomTimer extends CountDownTimer {
        RoomTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each unit is the remainder after the larger units. For example, 3,725,000 ms gives days
         * 0, hours 1, minutes 2, seconds 5. The days and hours parts are left out when they format
         * to "00"; minutes and seconds are always shown.
         */
        public void onTick(long millisUntilFinished) {
            String days = String.valueOf(TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
            String hours = String.valueOf(
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                            TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
            String minutes = String.valueOf(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
            String seconds = String.valueOf(
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            String finalText = "";
            // More than three digits means 1000 days or more, which is shown as the capped "999"
            // text with a "+".
            if (days.length() > 3) {
                finalText = generalHelper.formatTwoDigits("999") + "+:";
            } else {
                days = generalHelper.formatTwoDigits("" + days);

                if (!days.equalsIgnoreCase("00")) {
                    finalText = days + ":";
                }
            }

            hours = generalHelper.formatTwoDigits(hours);

            if (hours == null || !hours.equalsIgnoreCase("00")) {
                finalText += hours + ":";
            }

            minutes = generalHelper.formatTwoDigits(minutes);

            finalText += minutes + ":";

            seconds = generalHelper.formatTwoDigits(seconds);

            finalText += seconds;
            statusText.setText(finalText);
        }

        /**
         * Only the positive button closes the activity; the negative click does nothing.
         */
        public void onFinish() {
            statusText.setVisibility(View.GONE);
            statusText.setText("");
            AppCompatActivity outerActivity = BreakoutRoomConferenceActivity.this;
            generalHelper.showAlertDialog(outerActivity, outerActivity,
                    outerActivity.getResources().getString(R.string.room_time_ended_title),
                    outerActivity.getResources().getString(R.string.room_time_ended_desc),
                    outerActivity.getResources().getString(R.string.ok).toUpperCase(), null,
                    new ConfirmDialogListener() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick() {
                            finish();
                        }
                    });
        }
    }
}
