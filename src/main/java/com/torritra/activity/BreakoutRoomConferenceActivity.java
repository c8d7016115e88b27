package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.e_2;
import com.torritra.agora.models.UsersChatList;
import com.torritra.api.StateCallManager;
import com.torritra.api.ApiCallback2;
import com.torritra.agenda.AttendeeAdapter;
import com.torritra.rtc.screenshare.AgoraManager;
import com.torritra.listeners.BreakoutCallback;
import com.torritra.listeners.RoomEventListener;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.models.statecall.StateCallResponse;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.realm.e0;
import io.realm.j0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BreakoutRoomConferenceActivity extends AppCompatActivity
        implements RoomEventListener, BreakoutCallback {

    private static final String TAG = BreakoutRoomConferenceActivity.class.getSimpleName(); // For logging
    /**
     * Static, so a second instance of this screen replaces the reference held by the first.
     */
    public static RoomEventListener instance;
    public static BreakoutCallback callbackInstance;
    private StateCallManager apiClient;
    private AgoraManager agoraManager;
    private Activity activity;
    private Context context;
    private Typeface typeface;
    private GeneralHelper generalHelper;
    private String channelName = "";

    Toolbar toolbar;


    /**
     * The order matters because checkPermissionsThenStart reads these by index 0, 1 and 2.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private RelativeLayout timerLayout;
    private TextView titleView;
    private TextView statusText;
    private TextView actionButton;
    private TextView moderatorLabel;
    private Runnable delayedRunnable;
    private RelativeLayout overlayLayout;
    private RelativeLayout clickProxyLayout;
    private ImageView cameraStatusView;
    private e0 realm;
    private Animation animation;
    private RoomTimer countDownTimer;
    private RelativeLayout liveChatLayout;
    StaggeredVideoViewContainer videoContainer;
    private Animation callControlsAnimation;
    private TextView loungSpectatorsText;
    private int landscapeRemainingWidth;
    private int portraitRemainingHeight;
    private int landscapeHeight;
    private int portraitHeight;
    private String roomId = "";
    private String roomChannelId = "";
    private String audioVideoRequested = "NO";
    private String accessLevel = "";
    private String roomType = "";
    private String roomType2 = "";
    private String channelExpiryMilli = "";
    private String accountId = "";
    private Fragment liveChatFragment = null;
    private LiveUserDatum currentUser;
    private j0<LiveUserDatum> videoRequestUsers = new j0<>();
    private j0<LiveUserDatum> raisedHandUsers = new j0<>();
    private j0<LiveUserDatum> avRequestUsers = new j0<>();
    private long lastUpdateTime = 0L;
    private String userAccountName = "";
    /**
     * Starts as "NOT_REQUESTED". It becomes "YES" or "NO" only after the server returns status
     * "200".
     */
    private String raiseHandRequestStatus = "NOT_REQUESTED";
    private TextView raiseHandText;
    private ImageView raiseHandIcon;
    private LinearLayout raiseHandLayout;
    private ImageView videoIcon;
    LinearLayout bottomButtonLayout;
    private LinearLayout allControlsLayout;
    private ImageView chatIndicator;
    LinearLayout spectatorLayout;

    private LinearLayout audioLayout;
    private LinearLayout leaveLayout;
    private TextView emptyText;
    private ProgressBar progressBar;


    private List<UsersChatList> chatUsers = new ArrayList<>();
    private HashMap<Integer, UsersChatList> usersByUid = new HashMap<>();
    public HashMap<Integer, String> accountNameByUid = new HashMap<>();
    /**
     * Account name to uid, also used to decide whether an account belongs to the local user.
     */
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    private HashMap<Integer, UsersChatList> backupUsersByUid = new HashMap<>();

    private RecyclerView attendeeList;
    private NestedScrollView scrollView;
    private AttendeeAdapter attendeeAdapter;

    int gridRows;
    int gridColumns;
    private boolean isGridMode = false;

    private TextView loungSpectatorsTextView;
    private e_2 chatRef;

    //agora attributes
    private RtcEngine rtcEngine;
    private com.google.firebase.database.a childEventListener;
    private VideoEncoderConfiguration encoderConfiguration;
    private String agoraJoinId = "";
    private String localChannelId = "";
    private String agoraChannelName = "";
    private String maxParticipants = "";
    private String activeAvCount = "0";
    private Handler handler;

    private e_2 roomRef;

    private int avRequestCount = 0;
    private LinearLayout bottomLayout;
    private BottomSheetDialog bottomSheet = null;
    private boolean isScreenSharing = false;
    private UsersChatList screenShareUser = new UsersChatList();
    private boolean isScreenShareActive = false;
    /**
     * Remote uids seen in volume reports, used to clear their speaking state when a report arrives
     * empty.
     */
    private List<Integer> speakerUids = new ArrayList<>();

    /**
     * Video mute flags for uids reported before they appear in usersByUid, keyed by uid.
     */
    private HashMap<Integer, Boolean> videoMuteBeforeJoin = new HashMap<>();
    private HashMap<Integer, Boolean> audioMuteBeforeJoin = new HashMap<>();

    /**
     * Drops the local user back to the non-host role and clears the local tile (uid 0) to leave
     * the call view.
     */
    private void hideCallLayout() {
        /**
         * Set role as viewer to stop video
         * **/
        if (null != rtcEngine) {
            switchClientRole(false, null, 0);
        }
        updateUserView(0, null, true, true, "");
        waitForLayout(null);

        findViewById(com.torritra.gfc2021.R.id.relFakeToClick).setVisibility(View.GONE);
        allControlsLayout.setVisibility(View.GONE);

        findViewById(com.torritra.gfc2021.R.id.linCallControls).startAnimation(callControlsAnimation);
        // The audio placeholder is shown again only when no video tiles remain.
        if (videoContainer.getTotalItems() == 0) {
            clickProxyLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.VISIBLE);
        }

    }

    String firstName = "";
    String lastName = "";
    String thumbUrl = "";
    String originalUrl = "";
    String organisationName = "";
    String designation = "";
    String userId = "";
    int selectedIndex = -1;


    /**
     * Runs when uid is the current screen-share uid, or for "fromLocalScreenShare" whatever uid is
     * passed. Once it has run, screenShareUser is null and later calls do nothing.
     */
    private void removeAttendeeView(int uid, String from) {
        /***
         * Details: Whenever a share screen user goes off we remove that user
         *
         */
        if (null != screenShareUser && (screenShareUser.uid == uid || from.equalsIgnoreCase("fromLocalScreenShare"))) {

            // The uid is copied before screenShareUser is set to null below.
            int uidToDelete = screenShareUser.uid;
            if (rtcEngine != null) {
                // A null view unbinds the remote video for this uid.
                rtcEngine.setupRemoteVideo(new VideoCanvas(null, 1, uidToDelete));
            }
            TextView attendeeName = (TextView) overlayLayout.findViewById(com.torritra.gfc2021.R.id.tvAttendeeName);
            attendeeName.setText("");
            if (screenShareUser.surfaceView != null) {
                detachSurfaceView(screenShareUser.surfaceView);
            } else {
                // With no surface view on record, the first child of the overlay is taken to be
                // the video view and removed.
                overlayLayout.removeViewAt(0);
            }
            // A height of 0 collapses the overlay before it is hidden.
            overlayLayout.getLayoutParams().height = 0;
            screenShareUser = null;
            isScreenShareActive = false;


            overlayLayout.setVisibility(View.GONE);
            updateRemotePriorities();

        }
    }


    private void sendRaiseHandRequest(String roomId, String roomChannelId, String action) {
        if (NetworkUtils.isConnected(context)) {
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.roomId = roomId;
            bpc.roomChannelId = roomChannelId;
            bpc.action = action;
            apiClient.fetchState("raise_hand", bpc, new ApiCallback2() {
                @Override
                public void onResponse(StateCallResponse response) {
                    // The status is compared as the string "200". Any other value goes to the
                    // error branch, which leaves the button and the status unchanged.
                    if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("200")) {
                        // Only "ON" raises the hand; any other action is treated as lowering it.
                        if (action.equalsIgnoreCase("ON")) {
                            raiseHandIcon.setImageResource(com.torritra.gfc2021.R.drawable.room_raise_hand_filled);
                            raiseHandText.setText(activity.getResources().getString(com.torritra.gfc2021.R.string.lower_raise_hand));
                            // The theme color preference must be a string Color.parseColor
                            // accepts, such as "#RRGGBB", or this throws.
                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.KEY_THEME_COLOR)));
                            actionButton.setVisibility(View.GONE);
                            System.out.println("Something with log 4");
                            raiseHandLayout.setVisibility(View.VISIBLE);
                            raiseHandRequestStatus = "YES";
                        } else {
                            raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, com.torritra.gfc2021.R.drawable.room_raise_hand));
                            raiseHandText.setText(activity.getResources().getString(com.torritra.gfc2021.R.string.raise_hand));
                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.KEY_THEME_COLOR)));
                            actionButton.setVisibility(View.GONE);
                            System.out.println("Something with log 5");
                            raiseHandLayout.setVisibility(View.VISIBLE);
                            raiseHandRequestStatus = "NO";
                        }
                    } else {
                        generalHelper.showApiError(activity, context, response.getStatus() + "", response.getMessage() + "");
                    }

                }

                @Override
                public void onError(String errorMessage) {
                    // A transport failure only makes the icon clickable again. The raise hand
                    // status is left as it was.
                    raiseHandIcon.setClickable(true);
                }
            });
        } else {
            // When offline, no request is sent. The snackbar is attached to the first child of the
            // content view.
            generalHelper.showSnackBar((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), context.getResources().getString(com.torritra.gfc2021.R.string.internet_err));
        }
    }


    /*
     * Verifies the record audio, camera and storage permissions. Once all the permissions are given by the user,
     * the engine is initialised.
     */
    private void checkPermissionsThenStart() {
        // initAgoraEngine runs only when all three checks return true. The && stops at the first
        // false, so later permissions are not checked in that pass. All three share request code
        // 22.
        if (ensurePermission(REQUIRED_PERMISSIONS[0], 22) &&
                ensurePermission(REQUIRED_PERMISSIONS[1], 22) &&
                ensurePermission(REQUIRED_PERMISSIONS[2], 22)) {
            initAgoraEngine();
        }
    }

    /**
     * The order here matters: the placeholder is hidden, then the local view is created, then the
     * host role is set with that view, then the tile for uid 0 is added.
     */
    private void showLocalScreenShare(String userAccount) {
        /**
         * Check conditions and update UI
         *
         * **/
        if (clickProxyLayout.getVisibility() == View.VISIBLE) {
            clickProxyLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
        }

        SurfaceView surfaceView = RtcEngine.CreateRendererView(getApplicationContext());
        // Both z-order flags are false so the surface draws beneath the call controls instead of
        // over them.
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);
        /**
         * Set role as host to start video
         * **/
        if (null != rtcEngine) {
            switchClientRole(true, surfaceView, 0);
        }
        /**
         * set the view and update the view status accordingly
         *
         * **/
        updateUserView(0, surfaceView, true, false, userAccount);
        videoContainer.post(() -> {
            scrollView.getHeight();
        });
        waitForLayout(null);

        // The controls animate in and the click catcher is hidden only after the local view has
        // been added.
        findViewById(com.torritra.gfc2021.R.id.linCallControls).startAnimation(animation);
        findViewById(com.torritra.gfc2021.R.id.relFakeToClick).setVisibility(View.GONE);
        allControlsLayout.setVisibility(View.VISIBLE);
    }

    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            runOnUiThread(() -> {
                System.out.println("User id = Speakers" + speakers.length + "  === onAudioVolumeIndication333");
                if (null != speakers && speakers.length > 0) {
                    for (AudioVolumeInfo speaker : speakers) {
                        System.out.println("User id = " + speaker.uid + " volume - " + totalVolume + "  === onAudioVolumeIndication111");
                        System.out.println("User id = " + speaker.uid + " volume - " + totalVolume + "  === onAudioVolumeIndication222");
                        boolean isBroadcaster = true;
                        if (speaker.uid != 0) {
                            if (!speakerUids.contains(speaker.uid)) {
                                speakerUids.add(speaker.uid);
                            }
                            isBroadcaster = false;
                        } else {
                            isBroadcaster = true;
                        }
                        // uid 0 is the local user in volume reports, so it is treated as the
                        // broadcaster. A volume of 6 marks the user as speaking; 5 or less clears
                        // it.
                        if (speaker.volume > 5) {
                            setUserVideoState(speaker.uid, true, isBroadcaster);
                        } else {
                            setUserVideoState(speaker.uid, false, isBroadcaster);
                        }
                    }
                } else if (null != speakerUids && speakerUids.size() > 0) {
                    for (Integer uid : speakerUids) {
                        setUserVideoState(uid, false, false);
                    }
                }
            });
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("User id =  === onConnectionLost");
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            runOnUiThread(() -> {
                System.out.println("User id = " + err + "  === onError");

            });
        }

        @Override
        public void onLocalUserRegistered(int uidLocal, String userAccount) {
            super.onLocalUserRegistered(uidLocal, userAccount);
            runOnUiThread(() -> {
                System.out.println("User id = " + uidLocal + " User account = " + userAccount + "  === onLocalUserRegistered");
                String userAccount1 = userAccount;
                // A plain account like "123_x" becomes "123". Accounts containing "_share_screen"
                // keep their full name so they stay apart from the owner's camera account.
                if (userAccount1.contains("_") && !userAccount1.contains("_share_screen")) {
                    userAccount1 = userAccount1.split("_")[0];
                }
                // Local only when the account is mapped in uidByAccountName and also equals the
                // stored user id. The user-info handler below uses either condition instead.
                boolean isLocal = uidByAccountName != null && uidByAccountName.size() > 0 && uidByAccountName.containsKey(userAccount1) && userAccount1.equalsIgnoreCase(generalHelper.getPreference(Utility.KEY_USER_ID));

                // Syncing, showing info and starting the call service happen only when the
                // registered account is not already counted as local.
                if (!isLocal) {
                    syncUserInfo(uidLocal, userAccount1, true);
                    showRemoteUserInfo(0, userAccount1, true, "");
                    System.out.println("time = " + System.currentTimeMillis() + " =onLocalUserRegistered");
                    startCallService();
                }
            });
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            runOnUiThread(() -> {
                System.out.println("User id = " + uid + " state = " + state + "  === onRemoteAudioStateChanged555");
                // Reasons 5 and 7, or a stopped state, mean the remote audio is muted
                boolean muted = reason == 7 ||
                        reason == 5 ||
                        state == 0;
                System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteAudioStateChanged");
                // Java precedence groups this as (state 0 or 2 with reason 5, 6 or 7) or state 2,
                // so any state 2 passes. State 0 with reason 6 passes and counts as muted; state 2
                // with reason 6 passes as unmuted; state 0 with reason 0 is ignored.
                if ((state == 0 || state == 2) && (reason == 7 ||
                        reason == 5 ||
                        reason == 6) ||
                        state == 2) {
                    if (usersByUid.size() > 0) {
                        if (null != usersByUid.get(uid)) {
                            UsersChatList user = usersByUid.get(uid);
                            // Only a real change in mute state is applied. Muting audio also
                            // clears the speaking indicator.
                            if (user != null && user.isAudioMute != muted) {
                                System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteAudioStateChanged222");
                                if (muted) {
                                    setUserVideoState(uid, false, false);
                                }
                                setUserAudioMuted(uid, muted);
                            }

                        } else {
                            // The uid is not mapped to a user yet, so the latest mute flag is kept
                            // until the user appears. A later event for the same uid overwrites
                            // the earlier one.
                            audioMuteBeforeJoin.put(uid, muted);
                            System.out.println("Size of audioMuteStackBeforeJoin888 uid= " + uid + " value = " + muted);
                        }
                    } else {
                        audioMuteBeforeJoin.put(uid, muted);
                        System.out.println("Size of audioMuteStackBeforeJoin777 uid= " + uid + " value = " + muted);
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reasons 5 and 7, or a stopped state, mean the remote video is muted
                            boolean muted = reason == 7 ||
                                    reason == 5 ||
                                    state == 0;
                            System.out.println("User id = " + uid + " reason = " + reason + " state = " + state + "  === onRemoteVideoStateChanged333");
                            System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteVideoStateChanged111");
                            // Same filter as the audio handler. State 2 always passes; state 0
                            // passes only with reason 5, 6 or 7. For example, state 0 with reason
                            // 5 is handled as muted, while state 0 with reason 1 changes nothing.
                            if ((state == 0 || state == 2) && (reason == 7 ||
                                    reason == 5 ||
                                    reason == 6) ||
                                    state == 2
                            ) {
                                if (usersByUid.size() > 0) {
                                    if (null != usersByUid.get(uid)) {
                                        UsersChatList user = usersByUid.get(uid);
                                        if (user != null && user.isVideoMute != muted) {
                                            System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteVideoStateChanged222");
                                            setUserVideoMuted(uid, muted);
                                        }

                                    } else {
                                        // The uid is not mapped yet, so the latest video mute flag
                                        // is held here. Repeated events for one uid keep only the
                                        // last value.
                                        videoMuteBeforeJoin.put(uid, muted);
                                        System.out.println("Size of videoMuteStackBeforeJoin888 uid= " + uid + " value = " + muted);
                                    }
                                } else {
                                    videoMuteBeforeJoin.put(uid, muted);
                                    System.out.println("Size of videoMuteStackBeforeJoin777 uid= " + uid + " value = " + muted);
                                }
                            }
                        }
                    });

        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
            runOnUiThread(() -> {
                // A null userInfo or account is treated as the empty account.
                String userAccount = userInfo != null && userInfo.userAccount != null ? userInfo.userAccount : "";
                System.out.println("User id = " + uid + " User account = " + userAccount + "  === onUserInfoUpdated");
                // Accounts containing "_share_screen" go down the screen-share path and never get
                // a regular tile here.
                if (userAccount.split("_") != null && userAccount.contains("_share_screen") && userAccount.split("_")[0] != null) {
                    System.out.println("User screen share added 1");
                    updateScreenShare(uid, userAccount);
                    updateUserMapping(uid, userAccount, "updateUserInfo");
                } else {
                    if (userAccount.contains("_")) {
                        userAccount = userAccount.split("_")[0];
                    }
                    boolean isLocal = false;
                    // Either a mapped account or a match with the stored user id makes this user
                    // local, and a local user never gets a remote video view.
                    if (uidByAccountName != null && uidByAccountName.size() > 0 && uidByAccountName.containsKey(userAccount) || userAccount.equalsIgnoreCase(generalHelper.getPreference(Utility.KEY_USER_ID))) {
                        isLocal = true;
                        System.out.println("While adding local user = " + isLocal + " user acc = " + userAccount);
                    }
                    // A video view is added only for a non-local uid not already present. User
                    // info is synced only when the account is non-empty.
                    if (userAccount != null && !isLocal && !isUserPresent(uid, userAccount)) {
                        showRemoteVideo(uid);
                        if (!userAccount.isEmpty())
                            syncUserInfo(uid, userAccount, false);
                        System.out.println("User id = " + uid + " doesn't exist");
                    } else {
                        System.out.println("User id = " + uid + " does exist");
                    }

                    // Info is shown even for users already present, so their display details get
                    // refreshed.
                    if (userAccount != null && !userAccount.isEmpty()) {
                        boolean local = userAccount.equalsIgnoreCase(generalHelper.getPreference(Utility.KEY_USER_ID));
                        System.out.println("time = " + System.currentTimeMillis() + " =onUserInfoUpdated");
                        showRemoteUserInfo(uid, userAccount, local, "");
                    }
                }


            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("User id = " + uid + "  === onUserJoined");
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> {
                System.out.println("Offline User id = " + uid + "  === onUserOffline");
                if (isScreenShareActive) {
                    if (null != accountNameByUid && accountNameByUid.containsKey(uid) && accountNameByUid.get(uid).contains("_share_screen")) {
                        // State is refreshed first because removeAttendeeView sets screenShareUser
                        // to null.
                        refreshUserState(accountNameByUid.get(uid), false);
                        removeAttendeeView(uid, "");
                    }
                }
            });

        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("User id = " + warn + "  === onWarning");
                }
            });
        }
    };

    private final AgoraManager.ScreenShareCallback screenShareListener = new AgoraManager.ScreenShareCallback() {
        @Override
        public void onError(int error) {
            Log.e(TAG, "Screen share service error happened: " + error);
        }

        @Override
        public void onTokenExpiring() {
            Log.d(TAG, "Screen share service token will expire");
            // A token renewal is requested as soon as the screen share service warns about expiry.
            agoraManager.renewToken(null);
        }
    };

    /**
     * A broadcast received here is turned into the "screen_share_leave" action.
     */
    private BroadcastReceiver screenShareLeaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendScreenShareAction("screen_share_leave");
        }
    };

}
