/*
 * Runs one breakout-room video call. It reads the room from intent extras, starts the RTC engine
 * once the three permissions are granted, joins the channel, and shows each participant as a tile
 * in videoContainer, with an optional screen-share overlay beside or above the tiles. Room
 * membership arrives as maps, from the Firebase child listener or from the RoomEventListener
 * callbacks. handleUserUpdate applies each map to the Realm store, to the spectator, raised-hand
 * and AV-request lists, and to the action button. Engine callbacks fill uidByAccountName and
 * accountNameByUid so a room account can be matched to an engine uid. restoreState touches views
 * found by initViews, so it must run after onCreate.
 */
package com.torritra.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torritra.agenda.AttendeeAdapter;
import com.torritra.agora.models.UsersChatList;
import com.torritra.api.ApiCallback2;
import com.torritra.api.ApiCallback;
import com.torritra.api.StateCallManager;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.ConferenceFragment;
import com.torritra.fragment.LiveChatFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.helper.Utility;
import com.torritra.interfaces.BreakoutCallback;
import com.torritra.interfaces.LayoutCallback;
import com.torritra.interfaces.MessageDialog;
import com.torritra.interfaces.RoomEventListener;
import com.torritra.listeners.ConfirmDialogListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.reponsemodels.ChannelUser;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.rtc.screenshare.AgoraManager;
import com.torritra.services.ForegroundService;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/**
 * Serves as the RoomEventListener that room-user socket events reach through the static instance
 * field, and as the BreakoutCallback held in actionListenerHolder.
 */
public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener, BreakoutCallback {


    /**
     * Forwards room child events to handleUserUpdate. createChildListener builds it,
     * addRoomTimestampListener attaches it, and onDestroy removes it and sets the field to null,
     * so the removal happens once.
     */
    private ChildEventListener childEventListener;
    /**
     * checkPermissionsThenStart tests these one at a time. When a check fails, ensurePermission
     * asks for all three together under request code 22, and onRequestPermissionsResult starts the
     * engine only if the first three results are granted.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TextView emptyText;
    Toolbar toolbar;
    /**
     * Room title from the "title" extra. It is shown in the toolbar and the welcome text, and
     * passed to the live chat fragment.
     */
    private String channelName = "";
    /**
     * Room id from the "roomID" extra. It is part of every Realm query, server state call and
     * Firebase path on this screen, and restoreState copies it into agoraChannelName.
     */
    private String roomId = "";
    /**
     * Empty until restoreState reads it from its bundle. A non-empty value makes the bottom
     * buttons visible, and it filters the spectator and pending-request queries.
     */
    private String roomChannelId = "";
    /**
     * Compared case-insensitively with "YES" throughout. Any other value, including the default
     * "NO", is treated as a non-moderator.
     */
    private String isModerator = "NO";
    /**
     * Filled from the "shareAVPermission" key in restoreState. The code tests it for "MODERATED",
     * "ANYONE" and "ATTENDEE" to choose between the share button and the raise-hand bar.
     */
    private String accessLevel = "";
    /**
     * onCreate matches "MULTIPLE" or "SINGLE" to choose which expiry drives the countdown. Any
     * other value starts no timer.
     */
    private String roomType = "";
    /**
     * Room end time in epoch millis, as text. It is used only for SINGLE rooms and must parse as a
     * long.
     */
    private String roomExpiryMilli = "";
    /**
     * Channel end time in epoch millis, as text, used for MULTIPLE rooms. When empty, the timer
     * runs for two hours from now.
     */
    private String channelExpiryMilli = "";
    /**
     * "HIDDEN" makes restoreState hide both the spectator bar and the raise-hand bar after every
     * other visibility choice.
     */
    private String joinPermission = "";
    private Animation animation;
    private Activity activity;
    private Context context;
    private Typeface typeface;
    private ProgressBar progressBar;
    /**
     * Set to this activity in onCreate and cleared in onDestroy, so socket handlers elsewhere can
     * deliver room events to the running breakout screen. It is null while none is running.
     */
    public static RoomEventListener instance;
    private Realm realm;
    private GeneralHelper generalHelper;
    private StateCallManager apiClient;
    private Fragment liveChatFragment = null;
    /**
     * Spectators of this room who are not sharing AV. It is rebuilt from Realm queries and backs
     * the spectator count and the SPECTATOR_LIST sheet.
     */
    private RealmList<LiveUserDatum> spectatorUsers = new RealmList<>();
    /**
     * Users whose raise-hand status is PENDING. It is filled only in moderator branches and backs
     * the RAISE_HAND_LIST sheet and the raised-hands label.
     */
    private RealmList<LiveUserDatum> raisedHandUsers = new RealmList<>();
    /**
     * Users whose AV status is PENDING. Its size is the number on the moderator's action button,
     * and it backs the AV_LIST sheet.
     */
    private RealmList<LiveUserDatum> avRequestUsers = new RealmList<>();
    private TextView loungSpectatorsText;
    private TextView raiseHandText;
    private TextView actionButton;
    /**
     * Placeholder shown when no tiles exist. Its clicks are forwarded to relFakeToClick, so
     * tapping an empty room also toggles the call controls.
     */
    private RelativeLayout clickProxyLayout;
    /**
     * Created on the main thread in restoreState. Until then scheduleDelayedTask does nothing,
     * because it checks for null.
     */
    private Handler handler;
    /**
     * Hides the call control bar with the slide-down animation. It is posted 3 seconds after the
     * bar appears and cancelled on the next tap.
     */
    private Runnable delayedRunnable;
    private Animation callControlsAnimation;
    private LiveUserDatum currentUser;
    private TextView moderatorLabel;
    /**
     * Server time in millis from the "apiCurrentMilli" extra. The Firebase room query starts at
     * this value of createdAtInFirebaseMilli, so only children stamped at or after it reach the
     * listener.
     */
    private long lastUpdateTime = 0L;
    /**
     * The current user's join role, read from Realm in restoreState. For a non-moderator, only
     * "SPECTATOR" lets the raise-hand bar send requests.
     */
    private String joinedAs = "";
    /**
     * Maps an account name to its engine uid. The name is the text before the first underscore, or
     * the whole name for a "_share_screen" account. It mirrors accountNameByUid, and
     * updateUserMapping keeps both in step.
     */
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    private ImageView raiseHandIcon;
    /**
     * True in landscape. It is set on each configuration change and passed to the container with
     * each setup.
     */
    private boolean isGridMode = false;
    private ImageView spectatorIcon;
    private TextView liveChatText;
    private LinearLayout allControlsLayout;
    private RelativeLayout overlayLayout;
    private NestedScrollView scrollView;
    LinearLayout bottomButtonLayout;
    LinearLayout spectatorLayout;
    private LinearLayout bottomLayout;
    private LinearLayout raiseHandLayout;
    /**
     * Engine user account this device joins with. Its text before the first underscore is compared
     * with account names to spot the local user, and the screen-share account is this value plus
     * "_share_screen".
     */
    private String agoraJoinId = "";
    /**
     * Join token from the "token" key. When empty, joinAudioVideoChannel passes a null token.
     */
    private String channelToken = "";
    /**
     * Set to roomId at the start of restoreState. It names the channel for the camera join, the
     * local canvas and the screen-share session.
     */
    private String agoraChannelName = "";
    /**
     * Tile limit as decimal text. The default Integer.MAX_VALUE keeps the full-room checks from
     * matching any real tile count. Each check runs Integer.parseInt on it, so a supplied value
     * must be numeric.
     */
    private String maxParticipants = String.valueOf(Integer.MAX_VALUE);
    /**
     * Count of AV sharers given at entry. restoreState hides the ANYONE share button when it
     * parses equal to maxParticipants, for example "4" against "4".
     */
    private String activeAvCount = "0";
    /**
     * Snapshot of avRequestUsers.size() taken at the end of the moderator branch in restoreState.
     */
    private int avRequestCount = 0;
    /**
     * Root reference of the "secondary" Firebase app's database, used for one-off profile reads.
     * It stays null when Firebase is disabled.
     */
    private DatabaseReference chatRef;
    /**
     * Same root as chatRef, used to attach and detach the room child listener.
     */
    private DatabaseReference roomRef;
    private RtcEngine engine;
    /**
     * Runs this user's own screen-share session. restoreState takes the shared instance and points
     * its callback at screenShareListener.
     */
    private AgoraManager agoraManager;
    /**
     * Countdown to room expiry, started by startCountdown. It redraws timerText once per second.
     */
    private RoomTimer countDownTimer;
    /**
     * True while a remote screen share is shown in overlayLayout. It is set in updateScreenShare's
     * layout listener and cleared by removeAttendeeView or by the teardown branch of
     * updateScreenShare.
     */
    private boolean isScreenShareActive = false;

    /**
     * Set to this activity in onCreate so code elsewhere can call its BreakoutCallback methods.
     */
    public static BreakoutCallback actionListenerHolder;

    private static final String TAG = BreakoutRoomConferenceActivity.class.getSimpleName();

    private RelativeLayout timerLayout;
    private TextView welcomeText;
    private TextView timerText;
    private RelativeLayout liveChatLayout;
    /**
     * Tile container. layoutVideoContainer hands it chatUsers and usersByUid, and the mute,
     * speaking and profile updates go through it by uid.
     */
    StaggeredVideoViewContainer videoContainer;
    /**
     * Split sizes for a screen share, computed once per orientation in updateVideoLayout. The
     * overlay gets the remaining two thirds, and the tile strip gets the third stored in
     * landscapeHeight or portraitHeight.
     */
    private int landscapeRemainingWidth;
    private int portraitRemainingHeight;
    private int landscapeHeight;
    private int portraitHeight;
    /**
     * "YES" after a successful raise-hand "ON" call and "NO" after "OFF" or a reset. The
     * raise-hand click sends OFF only for "YES", so the starting value "NOT_REQUESTED" acts like
     * "NO".
     */
    private String raiseHandRequestStatus = "NOT_REQUESTED";
    /**
     * Unread-chat dot. setChatIndicatorVisible toggles it, and onChatResponse shows it for new
     * messages while the chat panel is closed.
     */
    private ImageView chatIndicator;

    /**
     * Audio-only placeholder. It shows when this user has no local video or when no tiles remain.
     */
    private LinearLayout audioLayout;
    private LinearLayout noResultLayout;


    /**
     * Tiles in display order, with a screen-share account placed first. Its size drives the grid
     * shape and the full-room checks on the action button.
     */
    private List<UsersChatList> chatUsers = new ArrayList<>();
    /**
     * The same tile objects as chatUsers, keyed by uid. The local tile is stored under uid 0, its
     * engine uid is kept in ownUid, and remote tiles use their engine uid.
     */
    private HashMap<Integer, UsersChatList> usersByUid = new HashMap<>();
    /**
     * Engine uid to account name, the reverse of uidByAccountName. onUserOffline reads it to spot
     * "_share_screen" uids.
     */
    public HashMap<Integer, String> accountNameByUid = new HashMap<>();
    /**
     * Account details learned from engine user-info events, kept even for uids without a tile.
     * isUserPresent falls back to it when matching by name, and handleUserRejoin reads names from
     * it.
     */
    private HashMap<Integer, UsersChatList> backupUsersByUid = new HashMap<>();

    /**
     * List inside the current members sheet. showMembersSheet replaces it on each call.
     */
    private RecyclerView attendeeList;
    /**
     * Adapter of the open members sheet, or null when the list was empty. onUsersUpdated refreshes
     * it when the backing list changes.
     */
    private AttendeeAdapter attendeeAdapter;

    /**
     * Grid shape from waitForLayout: one column for a single tile, two columns from two tiles on,
     * and rows rounded up.
     */
    int gridRows;
    int gridColumns;

    //agora attributes
    private RtcEngine rtcEngine;
    /**
     * Encoder settings for the camera stream, kept after setVideoEncoderConfig applies them.
     */
    private VideoEncoderConfiguration encoderConfiguration;
    /**
     * Members sheet most recently shown. The update paths pass it to onUsersUpdated so an open
     * sheet refreshes or closes when its list changes.
     */
    private BottomSheetDialog bottomSheet = null;
    /**
     * True while this user's own screen-share session runs through agoraManager. It is separate
     * from isScreenShareActive, which tracks a remote share shown here.
     */
    private boolean isScreenSharing = false;
    /**
     * Remote share drawn in the overlay, or null after removal. Readers check it for null first.
     */
    private UsersChatList screenShareUser = new UsersChatList();
    /**
     * Remote uids that have appeared in volume reports. When a report has no speakers, every uid
     * in this list has its speaking state cleared.
     */
    private List<Integer> speakerUids = new ArrayList<>();

    /**
     * Video mute states the engine reported before the uid had a tile. updateUserView applies the
     * entry and removes it when the tile is built or refreshed.
     */
    private HashMap<Integer, Boolean> videoMuteBeforeJoin = new HashMap<>();
    /**
     * Audio counterpart of videoMuteBeforeJoin, applied and removed in updateUserView.
     */
    private HashMap<Integer, Boolean> audioMuteBeforeJoin = new HashMap<>();

    /**
     * Scratch profile fields shared by showRemoteUserInfo and its Firebase callback. They are
     * reset at the start of each lookup, so overlapping lookups write to the same fields.
     */
    String firstName = "";
    String lastName = "";
    String thumbUrl = "";
    String originalUrl = "";
    String organisationName = "";
    String designation = "";
    String userId = "";
    /**
     * refreshVideoView sets this to -1 just before it checks the value.
     */
    int selectedIndex = -1;

    /**
     * Engine callbacks arrive off the main thread. Each handler moves its work onto the UI thread
     * with runOnUiThread before touching views or the user maps.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            runOnUiThread(() -> {
                System.out.println("User id = Speakers" + (speakers == null ? 0 : speakers.length) + "  === onAudioVolumeIndication333");
                if (null != speakers && speakers.length > 0) {
                    for (AudioVolumeInfo speaker : speakers) {
                        System.out.println("User id = " + speaker.uid + " volume - " + totalVolume + "  === onAudioVolumeIndication111");
                        System.out.println("User id = " + speaker.uid + " volume - " + totalVolume + "  === onAudioVolumeIndication222");
                        // Uid 0 is the local user and is treated as the broadcaster. Any other uid
                        // is remembered in speakerUids so a later silent report can clear it.
                        boolean isBroadcaster = true;
                        if (speaker.uid != 0) {
                            if (!speakerUids.contains(speaker.uid)) {
                                speakerUids.add(speaker.uid);
                            }
                            isBroadcaster = false;
                        } else {
                            isBroadcaster = true;
                        }
                        // Above volume 5 the tile is marked as speaking. For example, volume 12
                        // gives true and volume 3 gives false.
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
                String accountName = userAccount;
                if (accountName.contains("_") && !accountName.contains("_share_screen")) {
                    accountName = accountName.split("_")[0];
                }
                // Counts as local only when the name is already mapped and equals the stored
                // USER_ID. On the first registration the name is not mapped yet, so the own tile
                // info is synced, shown under uid 0, and the foreground call service starts.
                boolean isLocal = uidByAccountName != null && uidByAccountName.size() > 0 && uidByAccountName.containsKey(accountName) && accountName.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID));

                if (!isLocal) {
                    syncUserInfo(uidLocal, accountName, true);
                    showRemoteUserInfo(0, accountName, true, "");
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
                // Reacts to state 0 or 2 with reason 5, 6 or 7, or to state 2 with any reason. For
                // example, state 2 with reason 6 gives muted false and unmutes the tile, while
                // state 0 with reason 6 gives muted true.
                if ((state == 0 || state == 2) && (reason == 7 ||
                        reason == 5 ||
                        reason == 6) ||
                        state == 2) {
                    // With a tile for the uid, the icon changes only when the value differs, and a
                    // newly muted user also loses the speaking highlight. Without a tile, the
                    // value waits in audioMuteBeforeJoin for updateUserView.
                    if (usersByUid.size() > 0) {
                        if (null != usersByUid.get(uid)) {
                            UsersChatList user = usersByUid.get(uid);
                            if (user != null && user.isAudioMute != muted) {
                                System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteAudioStateChanged222");
                                if (muted) {
                                    setUserVideoState(uid, false, false);
                                }
                                setUserAudioMuted(uid, muted);
                            }

                        } else {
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
                            if ((state == 0 || state == 2) && (reason == 7 ||
                                    reason == 5 ||
                                    reason == 6) ||
                                    state == 2
                            ) {
                                // An existing tile is updated only when its flag differs.
                                // Otherwise the value waits in videoMuteBeforeJoin, because
                                // updateUserView reads that map when the tile is created.
                                if (usersByUid.size() > 0) {
                                    if (null != usersByUid.get(uid)) {
                                        UsersChatList user = usersByUid.get(uid);
                                        if (user != null && user.isVideoMute != muted) {
                                            System.out.println("User id = " + uid + " muted = " + muted + "  === onRemoteVideoStateChanged222");
                                            setUserVideoMuted(uid, muted);
                                        }

                                    } else {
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
                String userAccount = userInfo != null && userInfo.userAccount != null ? userInfo.userAccount : "";
                System.out.println("User id = " + uid + " User account = " + userAccount + "  === onUserInfoUpdated");
                // A "_share_screen" account goes to the overlay path and is mapped under its full
                // name, for example "42_share_screen".
                if (userAccount.split("_") != null && userAccount.contains("_share_screen") && userAccount.split("_")[0] != null) {
                    System.out.println("User screen share added 1");
                    updateScreenShare(uid, userAccount);
                    updateUserMapping(uid, userAccount, "updateUserInfo");
                } else {
                    // Other accounts are cut to the text before the first underscore, so they
                    // match room user ids and uidByAccountName keys.
                    if (userAccount.contains("_")) {
                        userAccount = userAccount.split("_")[0];
                    }
                    boolean isLocal = false;
                    // Because the name check and the USER_ID check are joined with ||, a name
                    // already in uidByAccountName counts as local too. A repeated info event for a
                    // known user therefore adds no second tile.
                    if (uidByAccountName != null && uidByAccountName.size() > 0 && uidByAccountName.containsKey(userAccount) || userAccount.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        isLocal = true;
                        System.out.println("While adding local user = " + isLocal + " user acc = " + userAccount);
                    }
                    // An unknown remote user gets a renderer tile. The account sync is skipped
                    // when the account text is empty.
                    if (userAccount != null && !isLocal && !isUserPresent(uid, userAccount)) {
                        showRemoteVideo(uid);
                        if (!userAccount.isEmpty())
                            syncUserInfo(uid, userAccount, false);
                        System.out.println("User id = " + uid + " doesn't exist");
                    } else {
                        System.out.println("User id = " + uid + " does exist");
                    }

                    // Profile text is loaded for any non-empty account, new or already shown, so
                    // names and details refresh on each info event.
                    if (userAccount != null && !userAccount.isEmpty()) {
                        boolean local = userAccount.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID));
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
                        removeUserVideoByAccount(accountNameByUid.get(uid), false);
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

    /**
     * Callbacks from this user's own screen-share session. Errors are only logged, and an expiring
     * token leads to renewToken with null.
     */
    private final AgoraManager.ScreenShareCallback screenShareListener = new AgoraManager.ScreenShareCallback() {
        @Override
        public void onError(int error) {
            Log.e(TAG, "Screen share service error happened: " + error);
        }

        @Override
        public void onTokenExpiring() {
            Log.d(TAG, "Screen share service token will expire");
            agoraManager.renewToken(null);
        }
    };
    String raiseHandStatus = "";
    private ImageView emptyImage;
    /**
     * Registered in onCreate for the action named by Utility.broadcastACTION(). Any such broadcast
     * tells the server this user has left the screen share.
     */
    private BroadcastReceiver screenShareReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            sendScreenShareAction("screen_share_leave");
        }

    };


    /**
     * Procedure Name: restoreState
     * Procedure Description: this method is used to restore state with all activity variables and information
     *
     * @exception  NA
     * @param      Bundle extras
     * @return     void
     */
    public void restoreState(Bundle extras) {
        // The channel name is the room id. This line relies on onCreate having read roomID first.
        agoraChannelName = roomId;
        // A value in extras replaces a field only when it is present and non-empty; otherwise the
        // default or the value taken from the intent extras stays. The key names differ from two
        // fields: "token" feeds channelToken and "shareAVPermission" feeds accessLevel. Whatever
        // writes this bundle must use the same keys.
        if(extras != null){
            // A key is applied only if present and non-empty. Each getString would throw
            // ClassCastException if the bundle held a non-String value under that key.
            if(extras.get("roomChannelId") != null && !extras.getString("roomChannelId").isEmpty()){
                roomChannelId = extras.getString("roomChannelId");
                // A channel id is what makes the bottom buttons appear.
                if(bottomButtonLayout.getVisibility() == View.GONE){
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                }
            }
            if(extras.get("isModerator")!= null && !extras.getString("isModerator").isEmpty()){
                isModerator = extras.getString("isModerator");
            }
            if(extras.get("apiCurrentMilli")!= null && !extras.getString("apiCurrentMilli").isEmpty()){
                // Parsed with Long.parseLong, so the value must be plain digits.
                lastUpdateTime = Long.parseLong(extras.getString("apiCurrentMilli"));
            }
            if(extras.get("token")!= null && !extras.getString("token").isEmpty()){
                channelToken = extras.getString("token");
            }
            if(extras.get("shareAVPermission")!= null && !extras.getString("shareAVPermission").isEmpty()){
                accessLevel = extras.getString("shareAVPermission");
            }
            if(extras.get("joinPermission")!= null && !extras.getString("joinPermission").isEmpty()){
                joinPermission = extras.getString("joinPermission");
            }
            if(extras.get("activeAVCount")!= null && !extras.getString("activeAVCount").isEmpty()){
                activeAvCount = extras.getString("activeAVCount");
            }
        }

        // onCreate already opened the default Realm. This opens one only if the field is null.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // Records in preferences that a breakout room, not the lounge, is active, with its room
        // and channel ids.
        generalHelper.setBooleanPreference(Utility.LOUNGE_ACTIVE, false);
        generalHelper.setBooleanPreference(Utility.BREAKOUT_ROOM_ACTIVE, true);
        generalHelper.setPreference(Utility.BREAKOUT_ROOM_ID, roomId);
        generalHelper.setPreference(Utility.BREAKOUT_ROOM_CHANNEL_ID, roomChannelId);

        // Each query here runs between beginTransaction and commitTransaction. Any transaction
        // still open is cancelled first, because Realm throws when beginTransaction is called
        // inside one.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.beginTransaction();
        // Spectators of this room and channel who are not sharing AV make up the initial spectator
        // count.
        RealmResults<LiveUserDatum> liveUserDatumRealmResults = realm.where(LiveUserDatum.class)
                .equalTo("roomChannelId", roomChannelId)
                .equalTo("roomId", roomId)
                .equalTo("userJoinAs", "SPECTATOR")
                .notEqualTo("avStatus", "ACTIVE").findAll();
        realm.commitTransaction();

        if (liveUserDatumRealmResults != null && liveUserDatumRealmResults.isLoaded()) {
            // Appends to spectatorUsers without clearing it first.
            spectatorUsers.addAll(liveUserDatumRealmResults);
        }

        spectatorLayout.setVisibility(View.VISIBLE);
        if (spectatorUsers != null && !spectatorUsers.isEmpty()) {
            loungSpectatorsText.setText(generalHelper.formatCount(String.valueOf(spectatorUsers.size())));
        } else {
            loungSpectatorsText.setText(generalHelper.formatCount("00"));
        }
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        // Looks up this user's own record in the room. Its join role, raise-hand status and AV
        // status decide the buttons below.
        realm.beginTransaction();
        // get current user
        currentUser = realm.where(LiveUserDatum.class)
                .equalTo("roomId", roomId)
                .equalTo("userId", generalHelper.getPreference(Utility.USER_ID))
                .findFirst();
        realm.commitTransaction();
        if (currentUser != null && currentUser.isValid()) {
            if (currentUser.getUserJoinAs() != null) {
                joinedAs = currentUser.getUserJoinAs();
            }
            // A moderator skips this icon choice. The moderator block further down resets it to
            // unselected.
            if (currentUser.getRaiseHandStatus() != null && !isModerator.equalsIgnoreCase("YES")) {
                if (currentUser.getRaiseHandStatus().equalsIgnoreCase("NOT_REQUESTED") ||
                        currentUser.getRaiseHandStatus().equalsIgnoreCase("REJECTED")) {
                    // set raise hand icon not selected
                    raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                } else if (currentUser.getRaiseHandStatus().equalsIgnoreCase("PENDING") ||
                        currentUser.getRaiseHandStatus().equalsIgnoreCase("APPROVED")) {
                    // set hand icon selected
                    raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand_filled));
                }
            }
            // Picks the action button from the user's AV status. NOT_REQUESTED, REJECTED or
            // DEACTIVE offer sharing, PENDING shows a disabled awaiting label, and ACTIVE offers
            // leaving.
            if (currentUser.getAvStatus() != null) {
                if (currentUser.getAvStatus().equalsIgnoreCase("NOT_REQUESTED") ||
                        currentUser.getAvStatus().equalsIgnoreCase("REJECTED") ||
                        currentUser.getAvStatus().equalsIgnoreCase("DEACTIVE")) {
                    // check current user is moderator
                    if (isModerator.equalsIgnoreCase("YES")) {
                        updateActionButton(getResources().getString(R.string.share_av),
                                "SHARE AV", true, true,
                                Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);
                        System.out.println("Something with log 8");
                        raiseHandLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                    } else if (!accessLevel.equalsIgnoreCase("MODERATED")) {
                        if (accessLevel.equalsIgnoreCase("ANYONE")) {
                            raiseHandLayout.setVisibility(View.GONE);
                            if(activeAvCount != null && maxParticipants != null && Integer.parseInt(activeAvCount) == Integer.parseInt(maxParticipants)){
                                actionButton.setVisibility(View.GONE);
                            }else{
                                actionButton.setVisibility(View.VISIBLE);
                            }
                            updateActionButton(getResources().getString(R.string.share_av),
                                    "SHARE AV", true, true,
                                    Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);
                        } else {
                            actionButton.setTag("");
                        }
                    } else {
                        // MODERATED access labels the button ASK AV, but it stays hidden behind
                        // the raise-hand bar.
                        updateActionButton(getResources().getString(R.string.ask_to_share_av),
                                "ASK AV", true, true,
                                Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);
                        System.out.println("Something with log 9");
                        raiseHandLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                    }
                } else if (currentUser.getAvStatus().equalsIgnoreCase("PENDING")) {
                    // show awaiting approval in top button
                    updateActionButton(getResources().getString(R.string.awaiting_approval),
                            "AWAITING_APPROVAL", false, false,
                            getResources().getColor(R.color.color_e2e2e2), getResources().getColor(R.color.color_a5a5a5));
                } else if (currentUser.getAvStatus().equalsIgnoreCase("ACTIVE")) {
                    // show leave audio / video button in top bar
                    updateActionButton(getResources().getString(R.string.leave_audio_video),
                            "LEAVE_AUDIO_VIDEO", true, true,
                            Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);
                }
            }
        }

        // Moderator-only setup: the moderator label, an unselected hand icon, the pending
        // raise-hand count and the pending AV-request button.
        if (isModerator.equalsIgnoreCase("YES")) {

            // set moderator tag visible
            moderatorLabel.setVisibility(View.VISIBLE);

            // raise hand view
            // set raise hand icon not selected
            raiseHandIcon.setImageResource(R.drawable.room_raise_hand);

            // raised hand count view
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            RealmResults<LiveUserDatum> pendingRaiseHands = realm.where(LiveUserDatum.class)
                    .equalTo("roomChannelId", roomChannelId)
                    .equalTo("roomId", roomId)
                    .equalTo("raiseHandStatus", "PENDING").findAll();
            realm.commitTransaction();
            // raisedHandUsers is cleared and refilled from the PENDING query, so the label counts
            // this room's pending hands.
            if (raisedHandUsers != null && raisedHandUsers.size() > 0) {
                raisedHandUsers.clear();
            }
            if (pendingRaiseHands != null && pendingRaiseHands.isLoaded()) {
                raisedHandUsers.addAll(pendingRaiseHands);
                raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount(String.valueOf(raisedHandUsers.size()))));
            } else {
                raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
            }

            // av request count button
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            RealmResults<LiveUserDatum> pendingAVRequest = realm.where(LiveUserDatum.class)
                    .equalTo("roomChannelId", roomChannelId)
                    .equalTo("roomId", roomId)
                    .equalTo("avStatus", "PENDING").findAll();
            realm.commitTransaction();
            if (avRequestUsers != null && avRequestUsers.size() > 0) {
                avRequestUsers.clear();
            }
            // The label shows the pending AV count, and the REQUESTED AV tag makes a tap open that
            // list. This replaces whatever the AV status branch above chose for a moderator.
            if (pendingAVRequest != null && pendingAVRequest.isLoaded()) {
                // show ask to share audio video button with pending requests
                avRequestUsers.addAll(pendingAVRequest);
                updateActionButton(getResources().getString(R.string.av_request, generalHelper.formatNumber(String.valueOf(avRequestUsers.size()))),
                        "REQUESTED AV", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);
            } else {
                // show ask to share audio video button with default string
                actionButton.setText(getResources().getString(R.string.av_request, "0"));
            }

            avRequestCount = avRequestUsers.size();
        }

        // Access level has the last word on visibility. MODERATED or ATTENDEE show the raise-hand
        // bar and hide the action button, while any other or missing level hides the bar.
        if (accessLevel != null && !accessLevel.isEmpty()) {
            if (accessLevel.equalsIgnoreCase("MODERATED") || accessLevel.equalsIgnoreCase("ATTENDEE")) {
                System.out.println("Something with log 10");
                raiseHandLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            } else {
                raiseHandLayout.setVisibility(View.GONE);
            }
        } else {
            raiseHandLayout.setVisibility(View.GONE);
        }

        // The tag picks the action. SHARE AV or ASK AV sends a request, REQUESTED AV opens the
        // pending list, and LEAVE_AUDIO_VIDEO stops sharing. AWAITING_APPROVAL or an empty tag
        // does nothing.
        actionButton.setOnClickListener(v -> {
            if(actionButton.getTag() != null && actionButton.getTag().equals("SHARE AV") || actionButton.getTag() != null && actionButton.getTag().equals("ASK AV")){
                sendAvRequest("send_request_audio_video","REQUEST");
            } else if (actionButton.getTag() != null && actionButton.getTag().equals("REQUESTED AV")) {
                // get the list of all pending requests and show it in a sheet
                showMembersSheet(this, this, "AV_LIST", isModerator, avRequestUsers, false);
            } else if (actionButton.getTag() != null && actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                // perform leave audio video operation here
                sendAvRequest("off_audio_video","LEAVE");
            }
        });

        // Bound to the looper of the thread running restoreState. delayedRunnable and the tap
        // toggle post to it.
        handler = new Handler();

        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (findViewById(R.id.linCallControls).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.linCallControls).setVisibility(View.GONE);
                    findViewById(R.id.linCallControls).startAnimation(callControlsAnimation);
                }
            }
        };

        // click listener to hide/ show call controls
        findViewById(R.id.relFakeToClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels any pending auto-hide first, so a reopened bar gets a full 3 seconds.
                handler.removeCallbacks(delayedRunnable);
                System.out.println("Click is here");
                if (findViewById(R.id.linCallControls).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.linCallControls).setVisibility(View.GONE);
                    findViewById(R.id.linCallControls).startAnimation(callControlsAnimation);
                } else {
                    findViewById(R.id.linCallControls).startAnimation(animation);
                    findViewById(R.id.linCallControls).setVisibility(View.VISIBLE);
                    scheduleDelayedTask();
                }
            }
        });
        // Taps on the empty-room placeholder are forwarded to the same toggle.
        clickProxyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.relFakeToClick).performClick();
            }
        });

        if(joinPermission.equalsIgnoreCase("HIDDEN")){
            spectatorLayout.setVisibility(View.GONE);
            raiseHandLayout.setVisibility(View.GONE);
        }

        // init agora manager
        agoraManager = AgoraManager.getInstance();
        agoraManager.setCallback(screenShareListener);

        // Starts the engine now if every permission is held. Otherwise the request dialog opens
        // and onRequestPermissionsResult starts it.
        checkPermissionsThenStart();

        // Cleared so createChildListener builds a new listener for this screen.
        childEventListener = null;
        if(!generalHelper.isFirebaseDisabled()){
            // The listener must exist before addRoomTimestampListener, which passes the field
            // straight to Firebase.
            createChildListener();
            addRoomTimestampListener();
        }

        // Starts the 3 second auto-hide of the call controls.
        scheduleDelayedTask();

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Procedure Name: fetchRoomStatus
     * Procedure Description: this method is used to fetch room status
     *
     * @exception  NA
     * @param      --
     * @return     void
     */
    public void fetchRoomStatus(){
        // Asks the server for the room status. A 200 reply only stops this user's own share,
        // through toggleShareScreen with an empty token, and any other status shows an error
        // dialog. Offline or on error nothing happens.
        if(NetworkUtils.isNetworkAvailable(context)){
            generalHelper.getRoomStatus(activity, roomId, roomChannelId, new ApiCallback() {
                @Override
                public void onResponse(MainResponse data) {
                    if(data != null){
                        if( data.getStatus() == 200){
                            toggleShareScreen("");
                        }else{
                            generalHelper.showErrorDialog(activity, context, data.getStatus()+"", data.getMessage()+"");
                        }
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * Procedure Name: onAudioMuteClicked
     * Procedure Description: this method is used to mute / unmute microphone
     *
     * @exception  NA
     * @param      View view
     * @return     void
     */
    public void onAudioMuteClicked(View view) {
        // Ignored while the call controls are hidden. The icon's selected state is the mute flag:
        // selected means muted and tinted red, unselected means live and white.
        if (allControlsLayout.getVisibility() == View.VISIBLE) {
            ImageView imageView = (ImageView) view;
            if (imageView.isSelected()) {
                imageView.setSelected(false);
                imageView.setColorFilter(getResources().getColor(
                        android.R.color.white),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                imageView.setSelected(true);
                imageView.setColorFilter(getResources().getColor(
                        android.R.color.holo_red_dark),
                        PorterDuff.Mode.SRC_ATOP);
            }

            // With no engine only the icon and setUserAudioMuted change. With an engine, both the
            // outgoing stream mute and local capture follow the selected state.
            if(rtcEngine != null){
                rtcEngine.muteLocalAudioStream(imageView.isSelected());
                rtcEngine.enableLocalAudio(!imageView.isSelected());
            }

            // Uid 0 is the local tile. The icon on the tile follows the button.
            setUserAudioMuted(0, imageView.isSelected());

        }
    }

    @Override
    public void onBackPressed() {
        // Closes the live chat panel before leaving the screen. liveChatFragment is set to null
        // only after the slide-out finishes.
        if (liveChatFragment != null) {
            hideFragmentWithAnimation(liveChatFragment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Determine the current orientation of the device
        isGridMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // With a share on screen, the overlay is hidden until the next layout pass reports the new
        // scroll view size. It is then resized for the new orientation and shown again.
        if(isScreenShareActive){
            overlayLayout.setVisibility(View.GONE);
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = scrollView.getHeight();
                    int width = scrollView.getWidth();
                    updateVideoLayout(height, width, isGridMode);
                    overlayLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        // Also re-lays the grid through waitForLayout, so the tiles pick up the new mode.
        updateRemotePriorities();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        generalHelper = new GeneralHelper(getApplicationContext());
        generalHelper.setupActivity(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakout_room_conference);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Utility.broadcastACTION());
        // Unregistered in onDestroy, which keeps the registration to this screen's lifetime.
        registerReceiver(screenShareReceiver, filter);
        activity = this;
        context = this;
        realm = Realm.getDefaultInstance();
        typeface = generalHelper.getTypeface(Utility.FONT);
        // Static hooks for outside callers. instance is cleared in onDestroy.
        instance = this;
        actionListenerHolder = this;
        // Shared API client for the room state calls such as raise_hand and the screen-share
        // actions.
        if (apiClient == null) {
            apiClient = StateCallManager.getInstance(context);
        }

        // transparent status bar and keep screen on during the call
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Draws behind a transparent, theme-coloured status bar and keeps the screen on for
            // the whole call.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Each extra is applied only if present and non-empty. "camefrom" and "showPopUp" are read
        // but never stored. "roomExipryMilli" (spelled this way) goes into roomExpiryMilli, the expiry
        // used for SINGLE rooms. The keys must match the sender's spelling exactly.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(extras.get("camefrom") != null && !extras.getString("camefrom").isEmpty()){
                extras.getString("camefrom");
            }
            if(extras.get("title") != null && !extras.getString("title").isEmpty()){
                channelName = extras.getString("title");
            }
            if(extras.get("showPopUp") != null && !extras.getString("showPopUp").isEmpty()){
                extras.getString("showPopUp");
            }
            if(extras.get("roomID") != null && !extras.getString("roomID").isEmpty()){
                roomId = extras.getString("roomID");
            }
            if(extras.get("roomType") != null && !extras.getString("roomType").isEmpty()){
                roomType = extras.getString("roomType");
            }
            if(extras.get("roomExipryMilli") != null && !extras.getString("roomExipryMilli").isEmpty()){
                roomExpiryMilli = extras.getString("roomExipryMilli");
            }
            if(extras.get("channelExipryMilli") != null && !extras.getString("channelExipryMilli").isEmpty()){
                channelExpiryMilli = extras.getString("channelExipryMilli");
            }
            if(extras.get("agoraJoinId") != null && !extras.getString("agoraJoinId").isEmpty()){
                agoraJoinId = extras.getString("agoraJoinId");
            }
            if(extras.get("maximumVideo") != null && !extras.getString("maximumVideo").isEmpty()){
                maxParticipants = extras.getString("maximumVideo");
            }
            if(extras.get("activeAVCount") != null && !extras.getString("activeAVCount").isEmpty()){
                activeAvCount = extras.getString("activeAVCount");
            }
        }

        // Uses the Firebase app named "secondary". FirebaseApp.getInstance throws if no app with
        // that name exists.
        if(!generalHelper.isFirebaseDisabled()){
            FirebaseApp.initializeApp(activity);
            FirebaseDatabase secondaryDatabase = FirebaseDatabase.getInstance(FirebaseApp.getInstance("secondary"));
            chatRef = secondaryDatabase.getReference();
            roomRef = secondaryDatabase.getReference();
        }

        // Binds every view used below. Later code, including restoreState, needs these fields set.
        initViews();
        // The toolbar shows the room title in its own view (initViews), so its default title is cleared.
        setTitle("");
        // A global-layout listener on the toolbar receives this screen and the intent extras once
        // the toolbar is laid out.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this, extras));

        long expiryMilli;
        // MULTIPLE uses the channel expiry, or two hours from now when it is missing, which is now
        // plus 7,200,000 ms. SINGLE needs a room expiry and starts no timer without one. Other
        // types start none.
        if (roomType.equalsIgnoreCase("MULTIPLE")) {
            if (channelExpiryMilli == null || channelExpiryMilli.trim().equalsIgnoreCase("")) {
                expiryMilli = System.currentTimeMillis() + (2 * 60 * 60 * 1000);
            } else {
                expiryMilli = Long.parseLong(channelExpiryMilli);
            }
        } else if (roomType.equalsIgnoreCase("SINGLE")) {
            // get expiry milli
            if (roomExpiryMilli == null || roomExpiryMilli.trim().equalsIgnoreCase("")) {
                return;
            }
            expiryMilli = Long.parseLong(roomExpiryMilli);
        } else {
            return;
        }

        // An expiry already in the past closes the screen at once.
        startCountdown(expiryMilli);
    }


    @Override
    protected void onDestroy() {
        // Teardown order: drop to audience and leave the channel, stop this user's share, ask the
        // server for room status, detach Firebase, release the tiles, then destroy the engine.
        super.onDestroy();
        System.out.println("Something with agora destroyyyy");
        unregisterReceiver(screenShareReceiver);
        instance = null;
        stopCallService();
        if (rtcEngine != null) {
            // Dropping to audience first clears the local canvas before the channel is left.
            switchClientRole(false, null, 0);
            rtcEngine.leaveChannel();
        }
        // Stops this user's own share, if one is running, before the engine goes away.
        toggleShareScreen("");

        // Runs a server call after teardown has begun. A 200 reply calls toggleShareScreen again.
        fetchRoomStatus();
        // removeRoomTimestampListener runs only while a listener is held. The field is then nulled so
        // it runs at most once per teardown.
        if (childEventListener != null) {

            removeRoomTimestampListener();
            childEventListener = null;
        }
        // Lets the tile container free its views.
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
            // RtcEngine.destroy frees the engine. The field is then nulled so later calls on this
            // screen skip the engine.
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
     * Only acts while the controls are visible and an engine exists.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + (grantResults.length > 0 ? grantResults[0] : "") + " " + requestCode);

        switch (requestCode) {
            // 22 is the request code that ensurePermission is called with.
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
        if (generalHelper.isLoggedIn()) {
            ChatApplication app = (ChatApplication) getApplication();
            Socket mSocket = app.getSocket();
            System.out.println("Came here to connect socket - ");
            if (generalHelper.getBooleanPreference(Utility.KEY_SOCKET_ENABLED)) {
                if (!mSocket.hasListeners("connect")) {
                    mSocket.on("connect", app.onConnect);
                }
                if (!mSocket.hasListeners("room_user_added")) {
                    mSocket.on("room_user_added", app.onRoomUserAdded);
                }
                if (!mSocket.hasListeners("room_user_updated")) {
                    mSocket.on("room_user_updated", app.onRoomUserUpdated);
                }
                if (!mSocket.hasListeners("room_user_removed")) {
                    mSocket.on("room_user_removed", app.onRoomUserRemoved);
                }
                if (!mSocket.hasListeners("room_recording_updated")) {
                    mSocket.on("room_recording_updated", app.onRoomRecordingUpdated);
                }
                if (!mSocket.hasListeners("room_add_chat")) {
                    mSocket.on("room_add_chat", app.onRoomAddChat);
                }
                if (!mSocket.hasListeners("room_delete_chat")) {
                    mSocket.on("room_delete_chat", app.onRoomDeleteChat);
                }
                mSocket.connect();
            }
        }
    }

    /**
     * Disables the button until the server replies. Its selected state picks leave or join. The
     * share itself starts later, when a room update brings this user's screen-share token.
     */
    public void onShareVideoMuteClicked(View view) {
        final ImageView btn = (ImageView) view;
        view.setClickable(false);
        sendScreenShareAction(btn.isSelected() ? "screen_share_leave"
                : "screen_share_join");
    }

    public void onVideoMuteClicked(View view) {
        // Ignored while the controls are hidden. The selected state is the video-off flag, and the
        // engine, the local tile and the flip button follow it.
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

            setUserVideoMuted(0, btn.isSelected());

            // With video off the flip button is greyed and not clickable, and turning video back
            // on restores it.
            ImageView switchCam = findViewById(R.id.flipCameraBtn);
            int flipIconColor;
            if (btn.isSelected()) {
                switchCam.setClickable(false);
                flipIconColor = Color.parseColor("#A6A6A6");

            } else {
                switchCam.setClickable(true);
                flipIconColor = getResources().getColor(android.R.color.white);

            }
            switchCam.setColorFilter(flipIconColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * On a 200 reply, join clears KEY_CAN_SHARE_SCREEN, while leave sets it and stops the share
     * through toggleShareScreen, which also re-enables the button. Failures re-enable the button.
     * After a successful join it stays disabled until toggleShareScreen runs.
     */
    public void sendScreenShareAction(final String action) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.roomId = this.roomId;
            bpc.roomChannelId = roomChannelId;

            if (apiClient == null) {
                apiClient = StateCallManager.getInstance(context);
            }

            apiClient.fetchState(action, bpc, new ApiCallback2() {

                @Override
                public void onSuccess(StateCallResponse body) {
                    if (null != body) {
                        if (body.getStatus().equalsIgnoreCase("200")) {
                            if (action.equalsIgnoreCase("screen_share_join")) {
                                generalHelper.setBooleanPreference(Utility.KEY_CAN_SHARE_SCREEN, false);
                            } else if (action.equalsIgnoreCase("screen_share_leave")) {
                                generalHelper.setBooleanPreference(Utility.KEY_CAN_SHARE_SCREEN, true);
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
        // Removal events go through the same path as Firebase child removals.
        handleUserUpdate(userDatas, "REMOVE");
    }

    /**
     * Drops a tile entry and, with kickUser, the uid and name mappings, then sets the action
     * button for the new tile count.
     */
    public void removeChatUser(int uid, String userAccountName, boolean kickUser) {
        if (usersByUid != null && usersByUid.size() > 0) {
            UsersChatList usersChatList = usersByUid.get(uid);
            // Prefers the account name stored on the tile over the one passed in.
            if (kickUser && usersChatList != null && usersChatList.userAccountName != null) {
                removeUser(uid, usersChatList.userAccountName);
            } else if (kickUser && userAccountName != null && !userAccountName.isEmpty()) {
                removeUser(uid, userAccountName);
            }
            if (usersChatList != null) {
                int userIndex = chatUsers.indexOf(usersChatList);
                // The uid key is removed only when the tile was found in chatUsers.
                if (userIndex >= 0) {
                    chatUsers.remove(userIndex);
                    usersByUid.remove(uid);
                }
            }
        } else if (kickUser && userAccountName != null && !userAccountName.isEmpty()) {
            removeUser(uid, userAccountName);
        }
        // At the limit, the button shows only for a user already sharing (tag LEAVE_AUDIO_VIDEO).
        // Below it, ANYONE access or sharing shows it. The button's tag must not be null here.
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
     * Joins with the account string rather than a numeric uid. An empty token is sent as null.
     */
    public void joinAudioVideoChannel(String userAccount, String channelUserToken, String channelName) {

        if (rtcEngine != null) {
            if (channelUserToken.isEmpty()) {
                rtcEngine.joinChannelWithUserAccount(null, channelName, userAccount);
            } else {
                System.out.println("Something with firebase agora userId - " + userAccount + " loungeTableId - " + channelName);
                rtcEngine.joinChannelWithUserAccount(channelUserToken, channelName, userAccount);
            }

            // Volume reports every 700 ms with smoothing 3 and local voice detection off. They
            // feed onAudioVolumeIndication.
            rtcEngine.enableAudioVolumeIndication(700, 3, false);

            rtcEngine.enableVideo();
            // A moderator, or a user whose button already reads leave, publishes video at once.
            // Everyone else sees the audio-only placeholder.
            if (isModerator.equalsIgnoreCase("YES") || actionButton.getText().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.leave_audio_video))) {
                showLocalVideo("NOT_REQUESTED");
            } else {
                audioLayout.setVisibility(View.VISIBLE);
            }
        }
        // The call controls are shown even when the engine is missing.
        findViewById(R.id.linCutCall).setVisibility(View.VISIBLE);
        findViewById(R.id.linMuteAudio).setVisibility(View.VISIBLE);
        findViewById(R.id.linMuteVideo).setVisibility(View.VISIBLE);
        findViewById(R.id.linShareVideo).setVisibility(View.VISIBLE);
        findViewById(R.id.linRotateCam).setVisibility(View.VISIBLE);
    }

    /**
     * Broadcaster binds the given surface as local video. Audience clears the local canvas through
     * setupVideoCanvas, which also hides the call controls.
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
     * Re-lays the grid, then ranks the first five tiles. For example, tiles [local 0, 17, 23] give
     * 17 high priority and 23 normal, and uid 0 is skipped.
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

        // With no tiles, the tap placeholder and the audio-only view come back.
        if (chatUsers == null || chatUsers.size() == 0) {
            clickProxyLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ticks once a second into timerText. When it ends, it hides the timer and shows a dialog
     * whose OK closes the screen.
     */
    private class RoomTimer extends CountDownTimer {
        RoomTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each unit is the remainder after the larger unit. For example, 3,725,000 ms gives days
         * 0, hours 1, minutes 2 and seconds 5.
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
            // A day count of more than three digits shows as 999+. Days and hours are left out
            // when formatCount turns them into "00", while minutes and seconds are always shown.
            if (days.length() > 3) {
                finalText = generalHelper.formatCount("999") + "+:";
            } else {
                days = generalHelper.formatCount("" + days);

                if (!days.equalsIgnoreCase("00")) {
                    finalText = days + ":";
                }
            }

            hours = generalHelper.formatCount(hours);

            if (hours == null || !hours.equalsIgnoreCase("00")) {
                finalText += hours + ":";
            }

            minutes = generalHelper.formatCount(minutes);

            finalText += minutes + ":";

            seconds = generalHelper.formatCount(seconds);

            finalText += seconds;
            timerText.setText(finalText);
        }

        /**
         * The dialog has no negative action, so OK is the only way to close it.
         */
        public void onFinish() {
            timerText.setVisibility(View.GONE);
            timerText.setText("");
            AppCompatActivity outerActivity = BreakoutRoomConferenceActivity.this;
            generalHelper.showConfirmDialog(outerActivity, outerActivity,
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



    /**
     * Posts the auto-hide 3000 ms ahead. It does not cancel an earlier post; the tap toggle does
     * that before calling it.
     */
    private void scheduleDelayedTask() {
        if (handler != null && delayedRunnable != null)
            handler.postDelayed(delayedRunnable, 3000);
    }

    /**
     * A creation failure is rethrown as a RuntimeException. On success the encoder config is
     * applied before the join.
     */
    private void initAgoraEngine() {
        try {
            // The base context is given to the engine along with the shared event handler above.
            rtcEngine = RtcEngine.create(getBaseContext(), Utility.agoraAppID(), rtcEventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e));
        }
        setVideoEncoderConfig();
        joinAudioVideoChannel(agoraJoinId, channelToken, agoraChannelName);
    }

    /**
     * On a worker thread, records which uid an account belongs to in the tile list and in
     * backupUsersByUid, then updates the name maps.
     */
    private void syncUserInfo(final int uid, final String userAccount, final boolean isOwnUser) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Object, UsersChatList, Object> userInfoAsyncTask = new AsyncTask<Object, UsersChatList, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                if (chatUsers != null && chatUsers.size() > 0) {
                    for (int j = 0; j < chatUsers.size(); j++) {
                        // For the own user, the first local tile just gets the new engine uid in
                        // ownUid.
                        if (isOwnUser && chatUsers.get(j).isLocalUser) {
                            chatUsers.get(j).ownUid = uid;
                            System.out.println("User id = updated1 own = " + uid + " User account = " + userAccount + "  === onUserInfoUpdated");
                            break;
                        } else {
                            // Otherwise the backup entry for the uid is filled in. The loop stops
                            // at the first tile whose uid equals this one, after giving that tile
                            // the short name.
                            UsersChatList usersChat;
                            if (backupUsersByUid != null && backupUsersByUid.containsKey(uid)) {
                                usersChat = backupUsersByUid.get(uid);
                                System.out.println("User exits in map");
                            } else {
                                usersChat = new UsersChatList();
                                System.out.println("User not exits in map");
                            }
                            // Compares the text before the first underscore on both sides, so
                            // "42_a" and "42_b" count as the same user.
                            if (userAccount.split("_")[0].equalsIgnoreCase(agoraJoinId.split("_")[0])) {
                                usersChat.ownUid = uid;
                                usersChat.isLocalUser = true;
                                System.out.println("Own user2 id - " + uid + " local user = " + true + " User account = " + userAccount.split("_")[0] + " agoraJoinId = " + agoraJoinId);
                            } else {
                                usersChat.uid = uid;
                                usersChat.isLocalUser = false;
                                System.out.println("Own user3 id - " + uid + " local user = " + false + " User account = " + userAccount.split("_")[0] + " agoraJoinId = " + agoraJoinId);
                            }
                            usersChat.userAccountName = userAccount.split("_")[0];
                            backupUsersByUid.put(uid, usersChat);
                            if (chatUsers.get(j).uid == uid) {
                                chatUsers.get(j).userAccountName = userAccount.split("_")[0];
                                System.out.println("User id = updated2  = " + uid + " User account = " + chatUsers.get(j).userAccountName + "  === onUserInfoUpdated");
                                break;
                            }
                        }

                    }
                } else {
                    UsersChatList usersChat = new UsersChatList();
                    if (userAccount.equalsIgnoreCase(agoraJoinId.split("_")[0])) {
                        usersChat.ownUid = uid;
                        usersChat.isLocalUser = true;
                        System.out.println("Own user4 id - " + uid + " local user = " + true + " User account = " + userAccount);
                    } else {
                        usersChat.uid = uid;
                        usersChat.isLocalUser = false;
                        System.out.println("Own user5 id - " + uid + " local user = " + false + " User account = " + userAccount);
                    }
                    usersChat.userAccountName = userAccount.contains("_") && !userAccount.contains("_share_screen") ? userAccount.split("_")[0] : userAccount;
                    backupUsersByUid.put(uid, usersChat);
                }
                // Share accounts keep their full name, and others are cut at the first underscore
                // before mapping.
                String userAccountName = userAccount.contains("_") && !userAccount.contains("_share_screen") ? userAccount.split("_")[0] : userAccount;
                updateUserMapping(uid, userAccountName, "updateUserInfo");
                return null;
            }
        };
        userInfoAsyncTask.execute();
    }

    /**
     * Binds views, applies the theme colour and typeface, and wires the toolbar, spectator, chat
     * and raise-hand taps.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(channelName);
        overlayLayout = findViewById(R.id.video_view_container);
        loungSpectatorsText = findViewById(R.id.tvLoungSpectators);
        timerLayout = findViewById(R.id.relTimer);
        allControlsLayout = findViewById(R.id.allContrls);
        timerText = findViewById(R.id.tvTimer);
        welcomeText = findViewById(R.id.tvWelcomeText);
        spectatorIcon = findViewById(R.id.ivSpectator);
        moderatorLabel = findViewById(R.id.tvRaiseHandRequest);
        raiseHandText = findViewById(R.id.tvRaiseHand);
        raiseHandIcon = findViewById(R.id.ivRaiseHandBottom);
        spectatorLayout = findViewById(R.id.linearSpectator);
        bottomLayout = findViewById(R.id.linearRaiseHand);
        raiseHandLayout = findViewById(R.id.linearRaiseHandBottom);
        actionButton = findViewById(R.id.tvShareAv);
        liveChatText = findViewById(R.id.tvLiveChat);
        audioLayout = findViewById(R.id.linNoUser);
        chatIndicator = findViewById(R.id.ivNewMessage);
        liveChatLayout = findViewById(R.id.relLiveChat);

        // The share overlay starts hidden until updateScreenShare fills it.
        overlayLayout.setVisibility(View.GONE);
        scrollView = findViewById(R.id.nestedScroll);
        clickProxyLayout = findViewById(R.id.relNoUsers);
        bottomButtonLayout = findViewById(R.id.linBottomButton);
        emptyImage = findViewById(R.id.imgEmpty);
        emptyText = findViewById(R.id.txtEmpty);
        noResultLayout = findViewById(R.id.lin_no_search_result_found);
        progressBar = findViewById(R.id.progressBar);
        videoContainer = findViewById(R.id.recycleAgoraMembers);
        ImageView imgShareCamera = findViewById(R.id.shareVideoBtn);
        imgShareCamera.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        welcomeText.setText(getResources().getString(R.string.welcome_to, channelName));


        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);

        actionButton.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        liveChatText.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        loungSpectatorsText.setTextColor(Color.WHITE);
        moderatorLabel.setTextColor(Color.WHITE);
        spectatorIcon.setColorFilter(Color.WHITE);
        animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fast);
        // callControlsAnimation slides the bar down when hiding, and animation slides it up when
        // showing.
        callControlsAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast);


        // The back arrow closes the chat panel first, and otherwise the screen.
        toolbar.setNavigationOnClickListener(view -> {
            if (liveChatFragment != null) {
                removeFragmentDelayed();
            } else
                finish();
        });
        overlayLayout.setOnClickListener(view -> triggerFakeClick());

        spectatorLayout.setOnClickListener(v -> {
            spectatorLayout.setClickable(false);
            spectatorLayout.setEnabled(false);
            showMembersSheet(BreakoutRoomConferenceActivity.this, BreakoutRoomConferenceActivity.this, "SPECTATOR_LIST", isModerator, spectatorUsers, false);
            // Re-enable the spectator button after a short delay to prevent double taps
            new Handler().postDelayed(() -> {
                spectatorLayout.setClickable(true);
                spectatorLayout.setEnabled(true);
            }, 2000);
        });
        // Opens chat only if no chat fragment is held, so repeated taps add no second fragment.
        liveChatLayout.setOnClickListener(v -> {
            if (liveChatFragment == null)
                showLiveChat(roomId, roomChannelId, isModerator);
        });

        loungSpectatorsText.setTypeface(typeface);
        actionButton.setTypeface(typeface);
        liveChatText.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        moderatorLabel.setTypeface(typeface);

        // When isModerator is YES this opens the raise-hand list. Otherwise only a
        // user who joined as SPECTATOR toggles: YES sends OFF, and anything else sends ON.
        raiseHandLayout.setOnClickListener(v -> {
            if (isModerator.equalsIgnoreCase("YES"))
                showMembersSheet(BreakoutRoomConferenceActivity.this, BreakoutRoomConferenceActivity.this, "RAISE_HAND_LIST", isModerator, raisedHandUsers, false);
            else {
                if (joinedAs.equalsIgnoreCase("SPECTATOR")) {
                    if (raiseHandRequestStatus.equalsIgnoreCase("YES")) {
                        sendRaiseHandRequest(roomId, roomChannelId, "OFF");
                    } else {
                        sendRaiseHandRequest(roomId, roomChannelId, "ON");
                    }
                }
            }
        });

    }

    /**
     * Skipped while there are no tiles.
     */
    private void setUserVideoMuted(int uid, boolean hidden) {
        if (chatUsers.size() > 0)
            videoContainer.setVideoMuted(uid, hidden);
    }

    /**
     * Clears the uid's canvas, removes its tile entry, then re-lays the grid and re-ranks
     * priorities.
     */
    private void removeUserVideo(int uid, String accountName, boolean isLocalUser, boolean kickUser) {
        setupVideoCanvas(uid, isLocalUser);
        removeChatUser(uid, accountName, kickUser);
        updateRemotePriorities();
    }

    /**
     * Resolves an account name to a uid and removes that user's video. The key is the text before
     * the first underscore, so "42_abc" looks up "42", while "42_share_screen" is kept whole. A
     * uid of -1 means no match.
     */
    private void removeUserVideoByAccount(String userAccountName, boolean kickUser) {
        int uid = -1;
        boolean isLocalUser = false;
        boolean isSucces = false;
        if (userAccountName.contains("_") && !userAccountName.contains("_share_screen"))
            userAccountName = userAccountName.split("_")[0];
        int mappedUid = -1;
        if (uidByAccountName != null && uidByAccountName.containsKey(userAccountName))
            mappedUid = uidByAccountName.get(userAccountName);
        // Resolve the uid from the uid map first, then fall back to the chat user list
        if (mappedUid != -1 && usersByUid != null && usersByUid.get(mappedUid) != null) {
            UsersChatList usersChat = usersByUid.get(mappedUid);
            if (usersChat != null && usersChat.userAccountName != null && usersChat.userAccountName.equalsIgnoreCase(userAccountName)) {
                if (usersChat.isLocalUser) {
                    uid = usersChat.ownUid;
                    isSucces = true;
                    isLocalUser = true;
                } else {
                    uid = usersChat.uid;
                    isSucces = true;
                }
            }
        } else {
            // A name missing from the map, or mapped to a uid with no tile, falls back to scanning
            // chatUsers for the name.
            if (chatUsers != null && chatUsers.size() > 0) {
                for (UsersChatList usersChat :
                        chatUsers) {
                    if (usersChat != null && usersChat.userAccountName != null && usersChat.userAccountName.equalsIgnoreCase(userAccountName)) {
                        if (usersChat.isLocalUser) {
                            uid = usersChat.ownUid;
                            isSucces = true;
                            isLocalUser = true;
                            break;
                        } else {
                            uid = usersChat.uid;
                            isSucces = true;
                            break;
                        }
                    }
                }
            }
        }

        // Removing the local tile resets the action button as if this user left AV. This runs only
        // when the name was mapped to a uid above 0.
        if (uid != -1 && isSucces) {
            if (isLocalUser) {
                if (mappedUid > 0) {
                    if (isModerator.equalsIgnoreCase("YES")) {
                        updateActionButton(getResources().getString(R.string.share_av), "SHARE AV", true, true,
                                Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);
                    } else {
                        if (accessLevel.equalsIgnoreCase("MODERATED")) {
                            actionButton.setVisibility(View.GONE);
                            System.out.println("Something with log 1");
                            raiseHandLayout.setVisibility(View.VISIBLE);
                            raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                                    R.drawable.room_raise_hand));
                            raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                            raiseHandRequestStatus = "NO";

                            updateActionButton(getResources().getString(R.string.ask_to_share_av), "ASK AV", true, true,
                                    Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);

                        } else if (accessLevel.equalsIgnoreCase("ANYONE")) {
                            // Runs only for ANYONE access. The button stays visible below the
                            // limit, or while its tag is LEAVE_AUDIO_VIDEO.
                            if (!(chatUsers.size() == (Integer.parseInt(maxParticipants))) || actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                                actionButton.setVisibility(View.VISIBLE);
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                            raiseHandLayout.setVisibility(View.GONE);

                            updateActionButton(getResources().getString(R.string.share_av), "SHARE AV", true, true,
                                    Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);

                        } else {
                            actionButton.setTag("");
                        }
                    }
                }
            }

            // The local user is shown with uid 0
            if (isLocalUser)
                uid = 0;
            // removeUserVideo receives an empty name, so a kick can only clear maps through the
            // name stored on the tile.
            removeUserVideo(uid, "", isLocalUser, kickUser);
        } else if (mappedUid > -1) {
            if (kickUser) {
                boolean isOwnAccount = generalHelper.getPreference(Utility.USER_ID).equalsIgnoreCase(userAccountName);
                removeUserVideo(mappedUid, userAccountName, isOwnAccount, kickUser);
            }
        }
    }


    /**
     * Skipped while there are no tiles.
     */
    private void setUserAudioMuted(int uid, boolean muted) {
        if (chatUsers.size() > 0)
            videoContainer.setAudioMuted(uid, muted);
    }

    /**
     * Skipped while there are no tiles. isBroadcaster is true only for the local uid 0.
     */
    private void setUserVideoState(int uid, boolean isSpeaking, boolean isBroadcaster) {
        if (chatUsers.size() > 0)
            videoContainer.setVideoState(uid, isSpeaking, isBroadcaster);
    }

    /**
     * Builds the same path and query as addRoomTimestampListener, reading EVENT_ID, roomId and
     * lastUpdateTime again.
     */
    private void removeRoomTimestampListener() {
        roomRef.child("ROOM").child(generalHelper.getPreference(Utility.EVENT_ID)).child(roomId).orderByChild("createdAtInFirebaseMilli").startAt(lastUpdateTime).removeEventListener(childEventListener);
    }

    /**
     * Hides the keyboard, then slides the chat out 300 ms later, if it is still open.
     */
    public void removeFragmentDelayed() {
        generalHelper.hideKeyboard(activity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveChatFragment != null)
                    hideFragmentWithAnimation(liveChatFragment);
            }
        }, 300);

    }


    /**
     * Local: hides the call controls and clears the local view. Remote: binds a null view to the
     * uid so its rendering stops.
     */
    protected void setupVideoCanvas(int uid, boolean isLocal) {
        if (rtcEngine == null)
            return;
        // Setup video canvas for the broadcaster
        if (isLocal) {
            allControlsLayout.setVisibility(View.GONE);
            rtcEngine.setupLocalVideo(null);
        } else {
            // Setup video canvas for the audience
            rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    /**
     * Drops the uid and the name from the lookup maps. A negative uid skips the uid-keyed maps.
     */
    public void removeUser(int uid, String userAccount) {
        if (uid >= 0 && backupUsersByUid != null && backupUsersByUid.containsKey(uid))
            backupUsersByUid.remove(uid);
        if (uid >= 0 && accountNameByUid != null && accountNameByUid.containsKey(uid))
            accountNameByUid.remove(uid);
        if (userAccount != null && !userAccount.isEmpty() && uidByAccountName != null && uidByAccountName.containsKey(userAccount))
            uidByAccountName.remove(userAccount);
    }

    /**
     * Splits the scroll area for a share. Portrait gives the overlay the top two thirds of the
     * height with tiles below, and landscape gives it the start two thirds of the width with tiles
     * at the end. For example, height 1500 gives 500 for tiles and 1000 for the overlay.
     */
    public void updateVideoLayout(int totalHeight, int totalWidth, boolean isLandscape) {
        RelativeLayout relativeLayout = findViewById(R.id.relVideoGrids);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (!isLandscape) {
            // Sizes are computed once per orientation. Later calls reuse them even if the view
            // size has changed.
            if (portraitHeight == 0 || portraitRemainingHeight == 0) {
                portraitHeight = totalHeight / 3;
                portraitRemainingHeight = totalHeight - portraitHeight;
            }
            System.out.println("Orientation  = Portrait Total height = " + totalHeight + "  third height = " + portraitHeight + "  remaining portion = " + portraitRemainingHeight);
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitRemainingHeight);
            overlayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            overlayLayout.setLayoutParams(overlayParams);
            if (screenShareUser != null && screenShareUser.surfaceView != null) {
                // The surface is detached from any parent before it is added at index 0 of the
                // overlay, since a view can have only one parent.
                detachSurfaceView(screenShareUser.surfaceView);
                overlayLayout.addView(screenShareUser.surfaceView, 0, overlayLayout.getLayoutParams());
            }
            layoutParams.addRule(RelativeLayout.BELOW, R.id.video_view_container);
        } else {
            if (landscapeHeight == 0 || landscapeRemainingWidth == 0) {
                landscapeHeight = totalWidth / 3;
                landscapeRemainingWidth = totalWidth - landscapeHeight;
            }
            System.out.println("Orientation = lanscape Total height = " + totalHeight + "  third height = " + landscapeHeight + "  remaining portion = " + landscapeRemainingWidth);
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(landscapeRemainingWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            overlayParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            overlayLayout.setLayoutParams(overlayParams);
            if (screenShareUser != null && screenShareUser.surfaceView != null) {
                detachSurfaceView(screenShareUser.surfaceView);
                overlayLayout.addView(screenShareUser.surfaceView, 0, overlayLayout.getLayoutParams());
            }
            layoutParams.addRule(RelativeLayout.END_OF, R.id.video_view_container);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        relativeLayout.setLayoutParams(layoutParams);
    }


    /**
     * Stops publishing and removes the local tile (uid 0) when this user stops sharing AV.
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

        // Hides the tap area and the controls, since without local video there is nothing to
        // control.
        findViewById(R.id.relFakeToClick).setVisibility(View.GONE);
        allControlsLayout.setVisibility(View.GONE);

        findViewById(R.id.linCallControls).startAnimation(callControlsAnimation);
        if (videoContainer.getTotalItems() == 0) {
            clickProxyLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Runs only when the uid matches the current share, or when called for this user's own share.
     */
    private void removeAttendeeView(int uid, String from) {
        /***
         * Details: Whenever a share screen user goes off we remove that user
         *
         */
        if (null != screenShareUser && (screenShareUser.uid == uid || from.equalsIgnoreCase("fromLocalScreenShare"))) {

            int uidToDelete = screenShareUser.uid;
            if (rtcEngine != null) {
                rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uidToDelete));
            }
            TextView attendeeName = overlayLayout.findViewById(R.id.tvAttendeeName);
            attendeeName.setText("");
            // Without a stored surface, the overlay's first child is removed instead.
            if (screenShareUser.surfaceView != null) {
                detachSurfaceView(screenShareUser.surfaceView);
            } else {
                overlayLayout.removeViewAt(0);
            }
            // The overlay height is set to 0 and the share state cleared, so the grid takes the
            // full area again.
            overlayLayout.getLayoutParams().height = 0;
            screenShareUser = null;
            isScreenShareActive = false;


            overlayLayout.setVisibility(View.GONE);
            updateRemotePriorities();

        }
    }


    /**
     * On a 200 reply, ON fills the hand icon and sets raiseHandRequestStatus to YES, and OFF
     * resets it to NO. Both keep the bar visible and the action button hidden.
     */
    private void sendRaiseHandRequest(String roomId, String roomChannelId, String action) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.roomId = roomId;
            bpc.roomChannelId = roomChannelId;
            bpc.action = action;
            apiClient.fetchState("raise_hand", bpc, new ApiCallback2() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("200")) {
                        if (action.equalsIgnoreCase("ON")) {
                            raiseHandIcon.setImageResource(R.drawable.room_raise_hand_filled);
                            raiseHandText.setText(activity.getResources().getString(R.string.lower_raise_hand));
                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                            actionButton.setVisibility(View.GONE);
                            System.out.println("Something with log 4");
                            raiseHandLayout.setVisibility(View.VISIBLE);
                            raiseHandRequestStatus = "YES";
                        } else {
                            raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                            raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                            actionButton.setVisibility(View.GONE);
                            System.out.println("Something with log 5");
                            raiseHandLayout.setVisibility(View.VISIBLE);
                            raiseHandRequestStatus = "NO";
                        }
                    } else {
                        generalHelper.showErrorDialog(activity, context, response.getStatus() + "", response.getMessage() + "");
                    }

                }

                @Override
                public void onError(String errorMessage) {
                    // On a network error only the hand icon is made clickable again.
                    raiseHandIcon.setClickable(true);
                }
            });
        } else {
            // Offline, a snackbar shows on the root view and no call is made.
            generalHelper.showSnackbar((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), context.getResources().getString(R.string.internet_err));
        }
    }


    /*
     * Verifies the record audio, camera and storage permissions. Once all the permissions are given by the user,
     * the engine is initialised.
     */
    private void checkPermissionsThenStart() {
        // Stops at the first missing permission, which triggers one request for all three.
        if (ensurePermission(REQUIRED_PERMISSIONS[0], 22) &&
                ensurePermission(REQUIRED_PERMISSIONS[1], 22) &&
                ensurePermission(REQUIRED_PERMISSIONS[2], 22)) {
            initAgoraEngine();
        }
    }

    /**
     * Starts publishing this device's camera as the local tile under uid 0 and shows the call
     * controls.
     */
    private void showLocalVideo(String userRaiseHandStatus) {
        /**
         * Check conditions and update UI
         *
         * **/
        if (clickProxyLayout.getVisibility() == View.VISIBLE) {
            clickProxyLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
        }

        // The local surface stays below other surfaces, while remote surfaces are placed on top.
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getApplicationContext());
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
        updateUserView(0, surfaceView, true, false, userRaiseHandStatus);
        videoContainer.post(() -> {
            scrollView.getHeight();
        });
        waitForLayout(null);

        findViewById(R.id.linCallControls).startAnimation(animation);
        findViewById(R.id.relFakeToClick).setVisibility(View.GONE);
        allControlsLayout.setVisibility(View.VISIBLE);
    }


    // Applies a room user change (ADD, CHANGE or REMOVE) to the local store and the call UI
    private void handleUserUpdate(Map<String, Object> userMap, String action) {
        // Parsing runs on the serial executor, and every store and view change is made in
        // onPostExecute on the main thread, so updates are applied in the order they came.
        new AsyncTask() {
            // Values parsed from one map. They start empty and are reset again in onPreExecute.
            String avStatus = "", firstName = "", lastName = "", roomChannelId = "", organisationName = "", thumbUrl = "", originalUrl = "", isActive = "", isScreenShare = "", userId = "", agoraJoinId = "", roomId = "", raiseHandStatus = "",
                    channelUserToken = "", userJoinAs = "", designation = "", roomChannelUserId = "", isMuteByModerator = "", isOffAVByModerator = "", channelUserScreenShareToken = "", isKickOff = "", isBan = "";
            long channelStartMilli = 0, channelExpiryMilli = 0, channelUserTokenExpiryMilli = 0;
            LiveUserDatum userDatum = new LiveUserDatum();
            private Map<String, String> profilePicturesMap;

            @Override
            protected Object doInBackground(Object[] objects) {
                // Each field is taken only when its key is present, and values are cast to String.
                // A null map leaves every field empty.
                if (userMap != null) {
                    if (userMap.containsKey("avStatus")) {
                        avStatus = (String) userMap.get("avStatus");
                    }
                    if (userMap.containsKey("firstName")) {
                        firstName = (String) userMap.get("firstName");
                    }
                    if (userMap.containsKey("lastName")) {
                        lastName = (String) userMap.get("lastName");
                    }
                    if (userMap.containsKey("roomChannelId")) {
                        roomChannelId = (String) userMap.get("roomChannelId");
                    }
                    if (userMap.containsKey("organisation_name")) {
                        organisationName = (String) userMap.get("organisation_name");
                    }
                    if (userMap.containsKey("profilePictures")) {
                        profilePicturesMap = (Map) userMap.get("profilePictures");
                        if (profilePicturesMap != null && profilePicturesMap.containsKey("thumb")) {
                            thumbUrl = profilePicturesMap.get("thumb");
                        }
                        // The key "orignal" is spelled as the data has it.
                        if (profilePicturesMap != null && profilePicturesMap.containsKey("orignal")) {
                            originalUrl = profilePicturesMap.get("orignal");
                        }
                    }

                    if (userMap.containsKey("userId")) {
                        userId = (String) userMap.get("userId");
                    }
                    if (userMap.containsKey("agoraJoinId")) {
                        agoraJoinId = (String) userMap.get("agoraJoinId");
                    }
                    if (userMap.containsKey("roomId")) {
                        roomId = (String) userMap.get("roomId");
                    }
                    if (userMap.containsKey("raiseHandStatus")) {
                        raiseHandStatus = (String) userMap.get("raiseHandStatus");
                    }
                    if (userMap.containsKey("channelUserToken")) {
                        channelUserToken = (String) userMap.get("channelUserToken");
                    }
                    if (userMap.containsKey("channelUserScreenShareToken")) {
                        channelUserScreenShareToken = (String) userMap.get("channelUserScreenShareToken");
                    }

                    if (userMap.containsKey("userJoinAs")) {
                        userJoinAs = (String) userMap.get("userJoinAs");
                    }
                    if (userMap.containsKey("designation")) {
                        designation = (String) userMap.get("designation");
                    }

                    if (userMap.containsKey("roomChannelUserId")) {
                        roomChannelUserId = (String) userMap.get("roomChannelUserId");
                    }
                    if (userMap.containsKey("isMuteByModerator")) {
                        isMuteByModerator = (String) userMap.get("isMuteByModerator");
                    }
                    if (userMap.containsKey("isOffAVByModerator")) {
                        isOffAVByModerator = (String) userMap.get("isOffAVByModerator");
                    }
                    if (userMap.containsKey("isKickOff")) {
                        isKickOff = (String) userMap.get("isKickOff");
                    }

                    if (userMap.containsKey("isBan")) {
                        isBan = (String) userMap.get("isBan");
                    }
                    // Numbers may arrive as a Long or another numeric type. A failed long cast
                    // falls back to parsing the text as a double, so "1.7E12" becomes
                    // 1700000000000.
                    if (userMap.containsKey("channelStartMilli")) {
                        if (userMap.get("channelStartMilli") != null) {
                            try {
                                channelStartMilli = (long) userMap.get("channelStartMilli");
                            } catch (Exception e) {
                                e.printStackTrace();
                                channelStartMilli = Double.valueOf(Double.parseDouble(String.valueOf(userMap.get("channelStartMilli")))).longValue();
                            }
                        }
                    }
                    if (userMap.containsKey("createdAtInFirebaseMilli")) {
                        if (userMap.get("createdAtInFirebaseMilli") != null) {
                            try {
                                ((Long) userMap.get("createdAtInFirebaseMilli")).longValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Double.valueOf(Double.parseDouble(String.valueOf(userMap.get("createdAtInFirebaseMilli")))).longValue();
                            }
                        }
                    }
                    // The key is spelled "channelExipryMilli" in the data.
                    if (userMap.containsKey("channelExipryMilli")) {
                        if (userMap.get("channelExipryMilli") != null) {
                            try {
                                channelExpiryMilli = (long) userMap.get("channelExipryMilli");
                            } catch (Exception e) {
                                e.printStackTrace();
                                channelExpiryMilli = Double.valueOf(Double.parseDouble(String.valueOf(userMap.get("channelExipryMilli")))).longValue();
                            }
                        }
                    }
                    try {
                        if (userMap.containsKey("channelUserTokenExpiryMilli")) {
                            if (userMap.get("channelUserTokenExpiryMilli") != null) {
                                try {
                                    channelUserTokenExpiryMilli = (long) userMap.get("channelUserTokenExpiryMilli");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    channelUserTokenExpiryMilli = Double.valueOf(Double.parseDouble(String.valueOf(userMap.get("channelUserTokenExpiryMilli")))).longValue();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (userMap.containsKey("isActive")) {
                        isActive = (String) userMap.get("isActive");
                    }
                    if (userMap.containsKey("isScreenShare")) {
                        isScreenShare = (String) userMap.get("isScreenShare");
                    }
                    // ADD and CHANGE fill userDatum, which is stored for a user not stored yet.
                    if (action.equalsIgnoreCase("ADD") || action.equalsIgnoreCase("CHANGE")) {
                        userDatum.setAvStatus(avStatus);
                        userDatum.setChannelUserToken(channelUserToken);
                        userDatum.setChannelUserScreenShareToken(channelUserScreenShareToken);
                        userDatum.setChannelUserTokenExpiryMilli(String.valueOf(channelUserTokenExpiryMilli));
                        userDatum.setIsActive(isActive);
                        userDatum.setIsScreenShare(isScreenShare);
                        userDatum.setRoomId(roomId);
                        userDatum.setUserId(userId);
                        userDatum.setAgoraJoinId(agoraJoinId);
                        userDatum.setRoomChannelId(roomChannelId);
                        userDatum.setUserJoinAs(userJoinAs);
                        userDatum.setRaiseHandStatus(raiseHandStatus);
                        userDatum.setRoomChannelUserId(roomChannelUserId);
                        userDatum.setFirstName(firstName);
                        userDatum.setLastName(lastName);
                        ProfilePictures profilePic = new ProfilePictures();
                        profilePic.setOrignal(originalUrl);
                        profilePic.setThumb(thumbUrl);
                        userDatum.setProfilePictures(profilePic);
                        userDatum.setOrganisationName(organisationName);
                        userDatum.setDesignation(designation);
                        userDatum.setChannelStartMilli("" + channelStartMilli);
                        userDatum.setChannelExipryMilli("" + channelExpiryMilli);
                    }

                }
                return null;
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // For ADD and CHANGE, an unknown user is inserted, an active known user goes
                // through the status transitions below, and an inactive known user is taken off
                // the call.
                if (action.equalsIgnoreCase("ADD") || action.equalsIgnoreCase("CHANGE")) {
                    RealmQuery<LiveUserDatum> getUserDatum = realm.where(LiveUserDatum.class);
                    getUserDatum.equalTo("userId", userId);
                    // Matches on userId alone, across rooms.
                    LiveUserDatum getAlreadyDatum = getUserDatum.findFirst();
                    if (getAlreadyDatum == null) {
                        // This user's own record is not inserted from an event.
                        if (!userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                            // Every store change in this method follows the same order: the
                            // isInTransaction()/cancelTransaction() check, then beginTransaction(),
                            // the changes, and commitTransaction(). Setters on stored records are
                            // only called between beginTransaction() and commitTransaction().
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            realm.copyToRealm(userDatum);
                            realm.commitTransaction();

                            // An active spectator is added at the front of the list and the count
                            // refreshed.
                            if (userJoinAs.equalsIgnoreCase("SPECTATOR") && isActive.equalsIgnoreCase("YES")) {
                                spectatorLayout.setVisibility(View.VISIBLE);
                                spectatorUsers.add(0, userDatum);
                                loungSpectatorsText.setText(generalHelper.formatCount("" + spectatorUsers.size()));
                                onUsersUpdated("update", spectatorUsers, false, bottomSheet);
                                // The moderator lists and the action button label are only
                                // maintained while isModerator is "YES". Without it,
                                // raisedHandUsers and avRequestUsers are left untouched.
                                if (isModerator.equalsIgnoreCase("YES")) {
                                    actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                    actionButton.setTag("REQUESTED AV");
                                }
                            }
                        }
                    } else if (isActive.equalsIgnoreCase("YES")) {
                        if (getAlreadyDatum != null && getAlreadyDatum.isValid()) {
                            // This compares the stored record with the incoming value, so only a
                            // status transition acts. The setters further down overwrite the
                            // stored value, which is why the comparison has to come first. A
                            // repeated identical status falls through to the ACTIVE check below.
                            if (!getAlreadyDatum.getRaiseHandStatus().equalsIgnoreCase(raiseHandStatus)) {
                                if (raiseHandStatus.equalsIgnoreCase("PENDING")) {
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    // Writes only the fields whose keys are in the map, inside the
                                    // open transaction.
                                    updateUserDatum(userMap, getAlreadyDatum, avStatus, raiseHandStatus, channelUserToken, channelUserScreenShareToken, channelUserTokenExpiryMilli, isActive, isScreenShare, roomId, userId, agoraJoinId, roomChannelId, userJoinAs, roomChannelUserId,
                                            firstName, lastName, organisationName, designation, channelStartMilli, channelExpiryMilli);
                                    // This appends instead of rebuilding. The transition check
                                    // above ensures one append per change to PENDING.
                                    if (isModerator.equalsIgnoreCase("YES")) {
                                        raisedHandUsers.add(getAlreadyDatum);
                                        raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                        onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                    }
                                    realm.commitTransaction();
                                } else if (raiseHandStatus.equalsIgnoreCase("REJECTED") || raiseHandStatus.equalsIgnoreCase("NOT_REQUESTED")) {
                                    removeUserVideoByAccount(agoraJoinId, false);
                                    if (isScreenShare.equalsIgnoreCase("NO")) {
                                        System.out.println("Removed from screen share");
                                        removeUserVideoByAccount(agoraJoinId + "_share_screen", false);
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "");
                                        }
                                        // Compares the text before the first underscore of
                                        // agoraJoinId with USER_ID.
                                        if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                            toggleShareScreen("");
                                        }
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    realm.commitTransaction();
                                    if (isModerator.equalsIgnoreCase("YES")) {
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        RealmQuery<LiveUserDatum> getRaiseHandRequestedUsers = realm.where(LiveUserDatum.class);
                                        getRaiseHandRequestedUsers.equalTo("roomChannelId", roomChannelId);
                                        getRaiseHandRequestedUsers.equalTo("raiseHandStatus", "PENDING");
                                        RealmResults<LiveUserDatum> raiseHandRequestedUsers = getRaiseHandRequestedUsers.findAll();
                                        realm.commitTransaction();


                                        // The pending raise-hand list is rebuilt from a store
                                        // query instead of being edited in place, so it
                                        // self-corrects after missed events. If the result fails
                                        // isLoaded(), only the label is reset to "00" and raisedHandUsers
                                        // keeps its old entries.
                                        if (raiseHandRequestedUsers != null && raiseHandRequestedUsers.isLoaded()) {
                                            raisedHandUsers.clear();
                                            raisedHandUsers.addAll(raiseHandRequestedUsers);
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                            onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                        } else {
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
                                        }
                                    } else if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                        if (raiseHandStatus.equalsIgnoreCase("REJECTED")) {
                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.your_raise_hand_request_is_deined_by_moderator));
                                            raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                            raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                                            raiseHandRequestStatus = "NO";

                                            actionButton.setVisibility(View.GONE);
                                            System.out.println("Something with log 2");
                                            raiseHandLayout.setVisibility(View.VISIBLE);
                                            actionButton.setVisibility(View.GONE);
                                        } else {
                                            raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                            raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                                            raiseHandRequestStatus = "NO";
                                            System.out.println("Something with log 3");
                                            raiseHandLayout.setVisibility(View.VISIBLE);
                                            actionButton.setVisibility(View.GONE);
                                            if (isOffAVByModerator.equalsIgnoreCase("YES")) {
                                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                                generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_off_av));
                                            }
                                            hideCallLayout();
                                        }
                                    }
                                } else if (raiseHandStatus.equalsIgnoreCase("APPROVED")) {
                                    System.out.println("Came from add user 1");
                                    handleUserRejoin(agoraJoinId);
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    realm.commitTransaction();
                                    if (isModerator.equalsIgnoreCase("YES")) {
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        RealmQuery<LiveUserDatum> getRaiseHandRequestedUsers = realm.where(LiveUserDatum.class);
                                        getRaiseHandRequestedUsers.equalTo("roomChannelId", roomChannelId);
                                        getRaiseHandRequestedUsers.equalTo("raiseHandStatus", "PENDING");
                                        RealmResults<LiveUserDatum> raiseHandRequestedUsers = getRaiseHandRequestedUsers.findAll();
                                        realm.commitTransaction();
                                        if (raiseHandRequestedUsers != null && raiseHandRequestedUsers.isLoaded()) {
                                            raisedHandUsers.clear();
                                            raisedHandUsers.addAll(raiseHandRequestedUsers);
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                            onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                        } else {
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
                                        }

                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        RealmQuery<LiveUserDatum> getActiveAVRequestedUser = realm.where(LiveUserDatum.class);
                                        getActiveAVRequestedUser.equalTo("roomChannelId", roomChannelId);
                                        getActiveAVRequestedUser.equalTo("avStatus", "PENDING");
                                        RealmResults<LiveUserDatum> activeAVRequestedUser = getActiveAVRequestedUser.findAll();
                                        realm.commitTransaction();
                                        if (activeAVRequestedUser != null && activeAVRequestedUser.isLoaded()) {
                                            avRequestUsers.clear();
                                            avRequestUsers.addAll(activeAVRequestedUser);
                                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                        } else {
                                            actionButton.setText(getResources().getString(R.string.av_request, "" + 0));
                                        }
                                        actionButton.setTag("REQUESTED AV");
                                    }
                                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                        showLocalVideo(raiseHandStatus);
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandRequestStatus = "NO";
                                        raiseHandLayout.setVisibility(View.GONE);
                                        actionButton.setVisibility(View.VISIBLE);
                                        updateActionButton(getResources().getString(R.string.leave_audio_video), "LEAVE_AUDIO_VIDEO", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);

                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                        generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.raise_hand_status_accepted));

                                    }
                                }
                            }
                            // When a raise-hand branch above has already stored the incoming
                            // avStatus, this comparison is equal and the event goes to the
                            // trailing ACTIVE check instead.
                            if (!getAlreadyDatum.getAvStatus().equalsIgnoreCase(avStatus)) {
                                // Leaving or being refused AV removes the camera tile and, when
                                // not sharing, the share tile. If it is this user, their own share
                                // stops.
                                if (avStatus.equalsIgnoreCase("NOT_REQUESTED") || avStatus.equalsIgnoreCase("REJECTED") || avStatus.equalsIgnoreCase("DEACTIVE")) {
                                    removeUserVideoByAccount(agoraJoinId, false);
                                    if (isScreenShare.equalsIgnoreCase("NO")) {
                                        System.out.println("Remxoved from screen share");
                                        removeUserVideoByAccount(agoraJoinId + "_share_screen", false);
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "");
                                        }
                                        if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                            toggleShareScreen("");
                                        }
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    realm.commitTransaction();
                                    if (isModerator.equalsIgnoreCase("YES")) {
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        RealmQuery<LiveUserDatum> getActiveAVRequestedUser = realm.where(LiveUserDatum.class);
                                        getActiveAVRequestedUser.equalTo("roomChannelId", roomChannelId);
                                        getActiveAVRequestedUser.equalTo("avStatus", "PENDING");
                                        RealmResults<LiveUserDatum> activeAVRequestedUser = getActiveAVRequestedUser.findAll();
                                        realm.commitTransaction();
                                        if (activeAVRequestedUser != null && activeAVRequestedUser.isLoaded()) {
                                            avRequestUsers.clear();
                                            avRequestUsers.addAll(activeAVRequestedUser);
                                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                        } else {
                                            actionButton.setText(getResources().getString(R.string.av_request, "" + 0));
                                        }
                                        actionButton.setTag("REQUESTED AV");
                                    }
                                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandRequestStatus = "NO";
                                        // REJECTED only shows a message, while NOT_REQUESTED or
                                        // DEACTIVE also take down this user's call layout.
                                        if (avStatus.equalsIgnoreCase("REJECTED")) {
                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.your_request_is_deined_by_moderator));
                                        } else {
                                            hideCallLayout();
                                        }
                                        if (isOffAVByModerator.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_off_av));

                                        }
                                    }

                                } else if (avStatus.equalsIgnoreCase("PENDING")) {
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    getAlreadyDatum.setChannelUserToken(channelUserToken);
                                    getAlreadyDatum.setChannelUserScreenShareToken(channelUserScreenShareToken);
                                    getAlreadyDatum.setChannelUserTokenExpiryMilli(String.valueOf(channelUserTokenExpiryMilli));
                                    getAlreadyDatum.setIsActive(isActive);
                                    getAlreadyDatum.setIsScreenShare(isScreenShare);
                                    getAlreadyDatum.setRoomId(roomId);
                                    getAlreadyDatum.setUserId(userId);
                                    getAlreadyDatum.setAgoraJoinId(agoraJoinId);
                                    getAlreadyDatum.setRoomChannelId(roomChannelId);
                                    getAlreadyDatum.setUserJoinAs(userJoinAs);
                                    getAlreadyDatum.setRoomChannelUserId(roomChannelUserId);
                                    getAlreadyDatum.setFirstName(firstName);
                                    getAlreadyDatum.setLastName(lastName);
                                    getAlreadyDatum.setOrganisationName(organisationName);
                                    getAlreadyDatum.setDesignation(designation);
                                    getAlreadyDatum.setChannelStartMilli("" + channelStartMilli);
                                    getAlreadyDatum.setChannelExipryMilli("" + channelExpiryMilli);
                                    if (isModerator.equalsIgnoreCase("YES")) {
                                        avRequestUsers.add(getAlreadyDatum);
                                        actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                        actionButton.setTag("REQUESTED AV");
                                        onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                    }
                                    realm.commitTransaction();
                                } else if (avStatus.equalsIgnoreCase("ACTIVE")) {
                                    if (isScreenShare.equalsIgnoreCase("NO")) {
                                        System.out.println("Removed from screen share");
                                        removeUserVideoByAccount(agoraJoinId + "_share_screen", false);
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "");
                                        }
                                        if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                            toggleShareScreen("");
                                        }
                                    } else if (isScreenShare.equalsIgnoreCase("YES") && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                        int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                        if (screenShareUser == null || screenShareUser != null && screenShareUser.userAccountName != null && !screenShareUser.userAccountName.equalsIgnoreCase(agoraJoinId + "_share_screen")) {
                                            System.out.println("User screen share added 2");
                                            updateScreenShare(uid, agoraJoinId + "_share_screen");
                                        }
                                    }
                                    System.out.println("Came from add user 2");
                                    handleUserRejoin(agoraJoinId);
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    realm.commitTransaction();

                                    if (isModerator.equalsIgnoreCase("YES")) {
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        RealmQuery<LiveUserDatum> getActiveAVRequestedUser = realm.where(LiveUserDatum.class);
                                        getActiveAVRequestedUser.equalTo("roomChannelId", roomChannelId);
                                        getActiveAVRequestedUser.equalTo("avStatus", "PENDING");
                                        RealmResults<LiveUserDatum> activeAVRequestedUser = getActiveAVRequestedUser.findAll();
                                        realm.commitTransaction();
                                        if (activeAVRequestedUser != null && activeAVRequestedUser.isLoaded()) {
                                            avRequestUsers.clear();
                                            avRequestUsers.addAll(activeAVRequestedUser);
                                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                        } else {
                                            actionButton.setText(getResources().getString(R.string.av_request, "" + 0));
                                        }
                                        actionButton.setTag("REQUESTED AV");
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        RealmQuery<LiveUserDatum> getRaiseHandRequestedUsers = realm.where(LiveUserDatum.class);
                                        getRaiseHandRequestedUsers.equalTo("roomChannelId", roomChannelId);
                                        getRaiseHandRequestedUsers.equalTo("raiseHandStatus", "PENDING");
                                        RealmResults<LiveUserDatum> raiseHandRequestedUsers = getRaiseHandRequestedUsers.findAll();
                                        realm.commitTransaction();
                                        if (raiseHandRequestedUsers != null && raiseHandRequestedUsers.isLoaded()) {
                                            raisedHandUsers.clear();
                                            raisedHandUsers.addAll(raiseHandRequestedUsers);
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                            onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                        } else {
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
                                        }
                                    }
                                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandRequestStatus = "NO";
                                        showLocalVideo(raiseHandStatus);
                                        raiseHandLayout.setVisibility(View.GONE);
                                        actionButton.setVisibility(View.VISIBLE);
                                        updateActionButton(getResources().getString(R.string.leave_audio_video), "LEAVE_AUDIO_VIDEO", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), Color.WHITE);
                                    }
                                }
                            } else if (avStatus.equalsIgnoreCase("ACTIVE")) {
                                if (isScreenShare.equalsIgnoreCase("NO")) {
                                    System.out.println("Removed from screen share");
                                    removeUserVideoByAccount(agoraJoinId + "_share_screen", false);
                                    if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                        int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                        removeAttendeeView(uid, "");
                                    }
                                    if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                        toggleShareScreen("");
                                    }
                                } else if (isScreenShare.equalsIgnoreCase("YES")) {
                                    // This user with a share token: any overlay of their own share
                                    // is removed and toggleShareScreen gets the token. That starts
                                    // the session unless the share button is already selected, in
                                    // which case a running share stops.
                                    if (userId != null && !userId.isEmpty() && agoraJoinId != null && agoraJoinId.split("_") != null && channelUserScreenShareToken != null && !channelUserScreenShareToken.isEmpty() && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "fromLocalScreenShare");
                                        }
                                        toggleShareScreen(channelUserScreenShareToken);
                                    } else {
                                        System.out.println("User screen share added 4");
                                        if (uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            System.out.println("User screen share added 3");
                                            updateScreenShare(uid, agoraJoinId + "_share_screen");
                                        }
                                    }
                                }
                                System.out.println("Came from add user 3");
                                if (!userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                                    System.out.println("Came from add user 3-");
                                    handleUserRejoin(agoraJoinId);
                                }
                            }
                        }
                        // The spectator list and count are rebuilt from the store after every
                        // update for an active user. If the result fails isLoaded(), the label reads "00"
                        // but spectatorUsers keeps its previous entries.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<LiveUserDatum> getActiveSpectators = realm.where(LiveUserDatum.class);
                        getActiveSpectators.equalTo("roomChannelId", roomChannelId);
                        getActiveSpectators.equalTo("userJoinAs", "SPECTATOR");
                        getActiveSpectators.notEqualTo("avStatus", "ACTIVE");
                        RealmResults<LiveUserDatum> spectatorUsersActive = getActiveSpectators.findAll();
                        if (spectatorUsersActive != null && spectatorUsersActive.isLoaded()) {
                            spectatorUsers.clear();
                            spectatorUsers.addAll(spectatorUsersActive);
                            loungSpectatorsText.setText(generalHelper.formatCount("" + spectatorUsers.size()));
                            onUsersUpdated("update", spectatorUsers, false, bottomSheet);
                        } else {
                            loungSpectatorsText.setText(generalHelper.formatCount("00"));
                        }
                        realm.commitTransaction();
                        // The button is marked selected first, because the engine calls and
                        // setUserAudioMuted read the mute state back from isSelected(). The server
                        // is told about the mute only after the local state has changed.
                        if (isMuteByModerator.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                            ImageView imgViewAudio = findViewById(R.id.audioBtn);
                            imgViewAudio.setSelected(true);
                            imgViewAudio.setColorFilter(getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_ATOP);
                            if (rtcEngine != null) {
                                rtcEngine.muteLocalAudioStream(imgViewAudio.isSelected());
                                rtcEngine.enableLocalAudio(!imgViewAudio.isSelected());
                            }
                            setUserAudioMuted(0, imgViewAudio.isSelected());
                            sendRoomStateRequest(roomId, roomChannelId, "mute_audio_approved");
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_mute));
                        }
                    } else {
                        // An inactive user's camera tile and any share overlay are removed.
                        removeUserVideoByAccount(agoraJoinId, false);
                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                            removeAttendeeView(uid, "");
                        }
                    }
                } else if (action.equalsIgnoreCase("REMOVE")) {
                    // kickUser true also clears the uid and name maps for this user.
                    removeUserVideoByAccount(agoraJoinId, true);
                    if (isScreenShare.equalsIgnoreCase("NO")) {
                        System.out.println("Removed from screen share");
                        removeUserVideoByAccount(agoraJoinId + "_share_screen", false);
                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                            removeAttendeeView(uid, "");
                        }
                    }
                    // For another user: remove them from spectators, delete their stored record,
                    // and drop them from the moderator lists.
                    if (!userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        int removePosition = -1;
                        for (int i = 0; i < spectatorUsers.size(); i++) {
                            if (spectatorUsers.get(i) != null && spectatorUsers.get(i).isValid() && userId.equalsIgnoreCase(spectatorUsers.get(i).getUserId())) {
                                removePosition = i;
                                break;
                            }
                        }
                        if (removePosition != -1) {
                            spectatorUsers.remove(removePosition);
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            RealmQuery<LiveUserDatum> storedUserQuery = realm.where(LiveUserDatum.class);
                            storedUserQuery.equalTo("userId", userId);
                            // The stored record is deleted only when the user was found in
                            // spectatorUsers.
                            if (storedUserQuery.findFirst() != null) {
                                RealmQuery<LiveUserDatum> userToRemoveQuery = realm.where(LiveUserDatum.class);
                                userToRemoveQuery.equalTo("userId", userId);
                                LiveUserDatum userToRemove = userToRemoveQuery.findFirst();
                                userToRemove.deleteFromRealm();
                            }
                            realm.commitTransaction();
                        }
                        loungSpectatorsText.setText(generalHelper.formatCount("" + spectatorUsers.size()));
                        onUsersUpdated("update", spectatorUsers, false, bottomSheet);

                        if (isModerator.equalsIgnoreCase("YES")) {
                            // Invalid Realm entries are dropped during the scan, and i-- keeps the
                            // index on the item that moved into the removed slot.
                            for (int i = 0; i < raisedHandUsers.size(); i++) {
                                if (raisedHandUsers.get(i) != null && raisedHandUsers.get(i).isValid()) {
                                    if (userId.equalsIgnoreCase(raisedHandUsers.get(i).getUserId())) {
                                        raisedHandUsers.remove(i);
                                        break;
                                    }
                                } else {
                                    raisedHandUsers.remove(i--);
                                }
                            }
                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                            onUsersUpdated("update", raisedHandUsers, false, bottomSheet);

                            for (int i = 0; i < avRequestUsers.size(); i++) {
                                if (avRequestUsers.get(i) != null && avRequestUsers.get(i).isValid()) {
                                    if (userId.equalsIgnoreCase(avRequestUsers.get(i).getUserId())) {
                                        avRequestUsers.remove(i);
                                        break;
                                    }
                                } else {
                                    avRequestUsers.remove(i--);
                                }
                            }
                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                            actionButton.setTag("REQUESTED AV");
                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);

                        }
                    }
                    // This user's own removal closes the screen. The messages below still run
                    // while it finishes.
                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        finish();
                    }
                    if (isOffAVByModerator.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_off_av));
                    }

                    if (isKickOff.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        // Prefers the conference fragment's message dialog when one is set, and
                        // falls back to a snackbar.
                        MessageDialog messageDialog = ConferenceFragment.messageDialog;
                        if (messageDialog != null) {
                            messageDialog.showMessage(context.getResources().getString(R.string.moderator_kick));
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_kick));
                        }
                    }
                    if (isBan.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
                        MessageDialog messageDialog = ConferenceFragment.messageDialog;
                        if (messageDialog != null) {
                            messageDialog.showMessage(context.getResources().getString(R.string.moderator_ban));
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_ban));
                        }
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground and clears every parsed field.
                userDatum = new LiveUserDatum();
                avStatus = "";
                firstName = "";
                lastName = "";
                roomChannelId = "";
                organisationName = "";
                thumbUrl = "";
                originalUrl = "";
                isActive = "";
                isScreenShare = "";
                userId = "";
                agoraJoinId = "";
                roomId = "";
                raiseHandStatus = "";
                channelUserToken = "";
                userJoinAs = "";
                designation = "";
                roomChannelUserId = "";
                isMuteByModerator = "";
                isOffAVByModerator = "";
                isKickOff = "";
                isBan = "";
                channelUserScreenShareToken = "";
                channelStartMilli = 0;
                channelExpiryMilli = 0;
                channelUserTokenExpiryMilli = 0;
                profilePicturesMap = new HashMap<>();
                super.onPreExecute();
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }


    /**
     * Creates a surface for the remote uid, adds its tile, then re-ranks priorities.
     */
    private void showRemoteVideo(int uid) {

        if(clickProxyLayout.getVisibility() == View.VISIBLE){
            clickProxyLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
        }

        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);

        if (rtcEngine != null) {
            // Poor conditions make the subscription fall back to audio only.
            rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            rtcEngine.setRemoteSubscribeFallbackOption(Constants.STREAM_FALLBACK_OPTION_AUDIO_ONLY);
        }

        updateUserView(uid, surface, false, false, "");
        updateRemotePriorities();
    }

    /**
     * Shows another user's share account in the overlay. For this user's own share account, or any
     * account without the share suffix, it takes down an overlay that is showing.
     */
    private void updateScreenShare(int uid, String userAccountName) {

        if (userAccountName.contains("_share_screen") && userAccountName.split("_") != null && userAccountName.split("_")[0] != null && !userAccountName.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID))) {
            SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
            surface.setZOrderOnTop(true);
            surface.setZOrderMediaOverlay(true);

            if (screenShareUser == null) {
                screenShareUser = new UsersChatList();
            }

            screenShareUser.surfaceView = surface;
            screenShareUser.uid = uid;
            screenShareUser.isScreenShare = 1;
            screenShareUser.userAccountName = userAccountName;

            // The engine binding waits for the next layout pass so the overlay has its final size.
            // The listener removes itself, so it runs once.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = scrollView.getHeight();
                    int width = scrollView.getWidth();
                    boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                    updateVideoLayout(height, width, isLandscape);
                    rtcEngine.setupRemoteVideo(new VideoCanvas(screenShareUser.surfaceView, 2, uid));
                    isScreenShareActive = true;
                    overlayLayout.setVisibility(View.VISIBLE);
                    updateRemotePriorities();

                    // The profile lookup uses the name without the share suffix.
                    showRemoteUserInfo(uid, screenShareUser.userAccountName.replace("_share_screen", ""), false, "screen share");
                }
            });

        } else if (isScreenShareActive && screenShareUser != null) {
            // Teardown mirrors removeAttendeeView: unbind the uid, clear the label, remove the
            // surface, and reset the share state.
            if (rtcEngine != null) {
                rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }

            ((TextView) overlayLayout.findViewById(R.id.tvAttendeeName)).setText("");
            if(screenShareUser.surfaceView != null){
                detachSurfaceView(screenShareUser.surfaceView);
            }
            else{
                overlayLayout.removeViewAt(0);
            }

            ViewGroup.LayoutParams params = overlayLayout.getLayoutParams();
            params.height = 0;
            screenShareUser = null;
            isScreenShareActive = false;
            overlayLayout.setVisibility(View.GONE);

            updateRemotePriorities();
        }
    }

    /**
     * Camera stream settings: 640x360, 15 fps, standard bitrate, adaptive orientation.
     */
    private void setVideoEncoderConfig() {
        if (rtcEngine != null) {
            encoderConfiguration = new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            );
            rtcEngine.setVideoEncoderConfiguration(encoderConfiguration);
        }
    }


    /**
     * The tag set here is what the click listener and the full-room checks compare against.
     */
    private void updateActionButton(String text, String tag, boolean clickable, boolean enabled, int backgroundColor, int textColor) {
        actionButton.setText(text);
        actionButton.setTag(tag);
        actionButton.setClickable(clickable);
        actionButton.setEnabled(enabled);
        actionButton.setBackgroundColor(backgroundColor);
        actionButton.setTextColor(textColor);
    }

    /**
     * Removes the fragment 300 ms after the slide-out ends. liveChatFragment is nulled even if the
     * removal throws, which lets chat open again. A fragment without a view is left in place.
     */
    private void hideFragmentWithAnimation(Fragment fragment) {
        if (fragment != null) {

            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                Animation slideOut = AnimationUtils.loadAnimation(activity, R.anim.slide_in_to_bottom);
                slideOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fragmentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag("Live chat fragment") != null) {
                                        getSupportFragmentManager().beginTransaction().remove(liveChatFragment).commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                liveChatFragment = null;
                            }
                        }, 300);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fragmentView.startAnimation(slideOut);
            }
        }
    }

    /**
     * Reports a state such as "mute_audio_approved" to the server. Only a non-200 reply shows
     * anything.
     */
    private void sendRoomStateRequest(String roomId, String roomChannelId,String state) {
        if(NetworkUtils.isNetworkAvailable(context)) {
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.roomId = roomId;
            bpc.roomChannelId = roomChannelId;

            if (apiClient == null) {
                apiClient = StateCallManager.getInstance(context);
            }
            apiClient.fetchState(state, bpc, new ApiCallback2() {

                @Override
                public void onSuccess(StateCallResponse response) {
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                        } else {
                            generalHelper.showErrorDialog(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * typeOfRequest "REQUEST" follows the share request path, and any other value follows the
     * leave path after a 200 reply.
     */
    private void sendAvRequest(String state, String typeOfRequest) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            bpc.roomId = roomId;
            bpc.roomChannelId = roomChannelId;

            apiClient.fetchState(state, bpc, new ApiCallback2() {

                @Override
                public void onSuccess(StateCallResponse response) {
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (typeOfRequest.equalsIgnoreCase("REQUEST")) {

                                // MODERATED: the request waits for approval, with a disabled
                                // awaiting label behind the raise-hand bar.
                                if (accessLevel.equalsIgnoreCase("MODERATED")) {
                                    actionButton.setVisibility(View.GONE);
                                    System.out.println("Something with log 6");
                                    raiseHandLayout.setVisibility(View.VISIBLE);
                                    updateActionButton(getResources().getString(R.string.awaiting_approval),"AWAITING_APPROVAL", false,false,getResources().getColor(R.color.color_e2e2e2),getResources().getColor(R.color.color_a5a5a5));
                                } else if (accessLevel.equalsIgnoreCase("ANYONE")) {
                                    // The user now shares, so the button becomes leave before
                                    // the full-room check, which hides it at exactly
                                    // maxParticipants users unless this user is sharing.
                                    updateActionButton(getResources().getString(R.string.leave_audio_video), "LEAVE_AUDIO_VIDEO", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)),Color.WHITE);
                                    if (chatUsers.size() == Integer.parseInt(maxParticipants) && !actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                                        actionButton.setVisibility(View.GONE);
                                    } else {
                                        actionButton.setVisibility(View.VISIBLE);
                                    }
                                    raiseHandLayout.setVisibility(View.GONE);
                                } else {
                                    actionButton.setTag("");
                                }
                            } else {
                                // leave

                                if (isModerator.equalsIgnoreCase("YES")) {
                                    updateActionButton(getResources().getString(R.string.share_av),"SHARE AV", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)),Color.WHITE);
                                } else {

                                    if (accessLevel.equalsIgnoreCase("MODERATED")) {
                                        actionButton.setVisibility(View.GONE);
                                        System.out.println("Something with log 7");

                                        raiseHandLayout.setVisibility(View.VISIBLE);
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                                        raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                                        raiseHandRequestStatus = "NO";
                                        updateActionButton(getResources().getString(R.string.ask_to_share_av),"ASK AV", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)),Color.WHITE);
                                    } else if (accessLevel.equalsIgnoreCase("ANYONE")) {
                                        if (chatUsers.size() == Integer.parseInt(maxParticipants) && !actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                                            actionButton.setVisibility(View.GONE);
                                        } else {
                                            actionButton.setVisibility(View.VISIBLE);
                                        }
                                        raiseHandLayout.setVisibility(View.GONE);
                                        updateActionButton(getResources().getString(R.string.share_av), "SHARE AV", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)),Color.WHITE);
                                    } else {
                                        actionButton.setTag("");
                                    }
                                }
                                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

                                generalHelper.showSnackbar(rootView, context.getResources().getString(R.string.you_are_no_longer_sharing_audio_video));
                            }
                        } else {
                            generalHelper.showErrorDialog(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * Remaining time is the expiry minus now. For example, an expiry 60,000 ms ahead gives a 60 s
     * timer, and an expired room closes the screen.
     */
    private void startCountdown(long roomExpiryTimestampMillis) {
        timerLayout.setVisibility(View.VISIBLE);

        long millisUntilFinished = roomExpiryTimestampMillis - System.currentTimeMillis();

        if (millisUntilFinished > 0L) {
            countDownTimer = new RoomTimer(millisUntilFinished, 1000);
            countDownTimer.start();
        } else {
            finish();
        }
    }

    /**
     * Reads a participant's profile, from Firebase or, when Realm user data is enabled, from
     * Realm. It then writes the name onto the overlay label or the details onto the tile.
     */
    private void showRemoteUserInfo(int agoraUseruid, String agoraJoinId, boolean isLocaluser, String typeOfUser) {
        String firebaseUserId = agoraJoinId;
        firstName = "";
        lastName = "";
        thumbUrl = "";
        originalUrl = "";
        organisationName = "";
        designation = "";
        raiseHandStatus = "";
        if (!generalHelper.isRealmUserDataEnabled()) {
            if (typeOfUser.equalsIgnoreCase("screen share")) {
                // For a share, the profile key is the text before the first underscore, or empty
                // when there is none.
                if (agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && !agoraJoinId.split("_")[0].isEmpty()) {
                    firebaseUserId = agoraJoinId.split("_")[0];
                } else {
                    firebaseUserId = "";
                }
            }
            System.out.println("Something with firebase userid -- " + firebaseUserId + " -- uid -- " + agoraUseruid);
            String finalFirebaseUserId = firebaseUserId;
            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    System.out.println("Data snapshot agora = " + dataSnapshot);
                    Map<String, Object> data = (Map<String, Object>) dataSnapshot.getValue();
                    System.out.println("data snapshot value = " + dataSnapshot.getValue() + " ==");

                    // A missing Firebase record means the user left. If their tile is still
                    // present, it is removed with kickUser true.
                    if (dataSnapshot.getValue() == null) {

                        if(uidByAccountName.containsKey(finalFirebaseUserId)){
                            int uid = uidByAccountName.get(finalFirebaseUserId);

                            if(isUserPresent(uid, finalFirebaseUserId)){
                                removeUserVideoByAccount(finalFirebaseUserId, true);
                            }
                        }
                    } else {

                        if (data != null) {
                            if (data.containsKey("firstName")) {
                                firstName = (String) data.get("firstName");
                            }
                            if (data.containsKey("lastName")) {
                                lastName = (String) data.get("lastName");
                            }
                            if (data.containsKey("profilePictures")) {
                                Map<String, Object> profilePictures = (Map<String, Object>) data.get("profilePictures");
                                if (profilePictures != null && profilePictures.containsKey("thumb")) {
                                    thumbUrl = (String) profilePictures.get("thumb");
                                }
                                if (profilePictures != null && profilePictures.containsKey("orignal")) {
                                    originalUrl = (String) profilePictures.get("orignal");
                                }
                            }
                            if (data.containsKey("organisation_name")) {
                                organisationName = (String) data.get("organisation_name");
                            }
                            if (data.containsKey("designation")) {
                                designation = (String) data.get("designation");
                            }
                            if (data.containsKey("raiseHandStatus")) {
                                raiseHandStatus = (String) data.get("raiseHandStatus");
                            }
                        }
                        System.out.println("Data snapshot agora user = " + firstName + " " + lastName);
                        String name = "";
                        // Builds the display name from whichever parts are non-empty, joined by a
                        // space when both exist.
                        if (!firstName.isEmpty() && !lastName.isEmpty()) {
                            name = firstName + " " + lastName;
                        } else if (!firstName.isEmpty()) {
                            name = firstName;
                        } else if (!lastName.isEmpty()) {
                            name = lastName;
                        }

                        if (typeOfUser.equalsIgnoreCase("screen share")) {
                            ((TextView) overlayLayout.findViewById(R.id.tvAttendeeName)).setText(name + "'s " + getResources().getString(R.string.screen));
                        } else {
                            refreshVideoView(agoraUseruid, isLocaluser, name, organisationName, designation, thumbUrl, originalUrl, raiseHandStatus);
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };

            // Single read of ROOM, then EVENT_ID, then roomId, then the user id.
            chatRef.child("ROOM").child(generalHelper.getPreference(Utility.EVENT_ID)).child(roomId).child(firebaseUserId).addListenerForSingleValueEvent(valueEventListener);
        } else {
            // Profile is read from the local Realm copy of the room's live users
            String firebaseId = agoraJoinId;

            if (typeOfUser.equalsIgnoreCase("screen share")) {
                if (agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && !agoraJoinId.split("_")[0].isEmpty()) {
                    firebaseId = agoraJoinId.split("_")[0];
                } else {
                    firebaseId = "";
                }
            }

            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.beginTransaction();
            RealmQuery<LiveUserDatum> query = realm.where(LiveUserDatum.class);
            query.equalTo("roomId", roomId);
            query.equalTo("userId", firebaseId);
            LiveUserDatum data = query.findFirst();
            realm.commitTransaction();

            System.out.println("firebase log User Id = " + firebaseId + " agoraJoinIs = " + agoraJoinId + " " + data + " time = " + System.currentTimeMillis());
            // Nothing is drawn when no valid record exists. Unlike the remote branch, this does
            // not fall back to removeUserVideoByAccount.
            if (data != null) {
                if (data.isValid()) {
                    if (data.getFirstName() != null)
                        firstName = data.getFirstName();

                    if (data.getLastName() != null)
                        lastName = data.getLastName();

                    if (data.getProfilePictures() != null) {
                        if (data.getProfilePictures().getThumb() != null)
                            thumbUrl = data.getProfilePictures().getThumb();

                        if (data.getProfilePictures().getOrignal() != null)
                            originalUrl = data.getProfilePictures().getOrignal();
                    }

                    if (data.getOrganisationName() != null)
                        organisationName = data.getOrganisationName();

                    if (data.getDesignation() != null)
                        designation = data.getDesignation();

                    if (data.getRaiseHandStatus() != null)
                        raiseHandStatus = data.getRaiseHandStatus();

                    System.out.println("Data snapshot agora user = " + firstName + " " + lastName);
                    String name = "";
                    if (!firstName.isEmpty() && !lastName.isEmpty()) {
                        name = firstName + " " + lastName;
                    } else if (!firstName.isEmpty()) {
                        name = firstName;
                    } else if (!lastName.isEmpty()) {
                        name = lastName;
                    }

                    if (typeOfUser.equalsIgnoreCase("screen share")) {
                        ((TextView) overlayLayout.findViewById(R.id.tvAttendeeName)).setText(name + "'s " + getResources().getString(R.string.screen));
                    } else {
                        refreshVideoView(agoraUseruid, isLocaluser, name, organisationName, designation, thumbUrl, originalUrl, raiseHandStatus);
                    }
                }
            }
        }
    }

    /**
     * Listens to this room's children ordered by createdAtInFirebaseMilli, starting at
     * lastUpdateTime.
     */
    private void addRoomTimestampListener() {
        roomRef.child("ROOM").child(generalHelper.getPreference(Utility.EVENT_ID))
                .child(roomId)
                .orderByChild("createdAtInFirebaseMilli")
                .startAt(lastUpdateTime)
                .addChildEventListener(childEventListener);
    }


    /**
     * Shows the unread dot only for CHAT_ADD in this room and channel while chat is closed.
     */
    @Override
    public void onChatResponse(JSONObject jsonObject, String callbackFor) {
        // update badge count
        if (liveChatFragment != null || jsonObject == null ||
                jsonObject.length() == 0) {
            return;
        }

        if (!jsonObject.has("response")) {
            return;
        }

        try {
            JSONObject responseObject = jsonObject.getJSONObject("response");

            if (callbackFor.equalsIgnoreCase("CHAT_ADD")) {
                String roomId = "";
                if (responseObject.has("roomId")) {
                    roomId = responseObject.getString("roomId");
                }

                String roomChannelId = "";
                if (responseObject.has("roomChannelId")) {
                    roomChannelId = responseObject.getString("roomChannelId");
                }

                if (!roomId.isEmpty() && !this.roomId.isEmpty() && this.roomId.equals(roomId)) {

                    if (!roomChannelId.isEmpty() && !this.roomChannelId.isEmpty() && this.roomChannelId.equals(roomChannelId)) {
                        setChatIndicatorVisible(true);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Lays out the grid on the next layout pass. For example, 5 tiles give 2 columns and 3 rows,
     * and 1 tile gives 1 by 1.
     */
    public void waitForLayout(final LayoutCallback callback) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = scrollView.getHeight();
                int width = scrollView.getWidth();

                // The listener removes itself first, so it fires once. The grid is two columns wide
                // once there are two tiles, one row per two tiles; with no tiles, layout is skipped
                // and the callback is never invoked.
                gridColumns = chatUsers.size() > 1 ? 2 : 1;
                gridRows = (chatUsers.size() + gridColumns - 1) / gridColumns;
                if (gridRows == 0 || gridColumns == 0) {
                    return;
                }

                layoutVideoContainer(callback, width, height, gridRows, gridColumns);

            }
        });
        // The listener fires on the next layout pass; ask for one, as a tile change alone
        // changes no view.
        scrollView.requestLayout();
    }


    /**
     * Stops the share when the button is selected or the token is empty, but only if a share is
     * running. Otherwise it starts a share with the display size as the encoding size.
     */
    public void toggleShareScreen(String shareAgoraToken) {

        ImageView shareVideoBtn = findViewById(R.id.shareVideoBtn);

        if (shareVideoBtn.isSelected() || shareAgoraToken.isEmpty()) {
            if (isScreenSharing) {

                shareVideoBtn.setSelected(false);
                shareVideoBtn.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);

                agoraManager.stopScreenShare(getApplicationContext());
                isScreenSharing = false;
            }
        } else {

            shareVideoBtn.setSelected(true);
            shareVideoBtn.setColorFilter(getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_ATOP);

            boolean hasNotch = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P on, whether the window has a display cutout is passed to the
                // share session.
                DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                hasNotch = displayCutout != null;
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            // The encoding size is the display size in pixels.
            VideoEncoderConfiguration.VideoDimensions videoDimensions = new VideoEncoderConfiguration.VideoDimensions(width, height);

            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                    videoDimensions,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            );

            agoraManager.startScreenShare(
                    getApplicationContext(),
                    Utility.agoraAppID(),
                    shareAgoraToken,
                    agoraChannelName,
                    agoraJoinId + "_share_screen",
                    IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE,
                    configuration,
                    hasNotch
            );

            isScreenSharing = true;
        }

        // Re-enables the button on every path, which also ends the wait begun by
        // onShareVideoMuteClicked.
        findViewById(R.id.shareVideoBtn).setClickable(true);

    }


    /**
     * After 2.5 s, re-adds a remote user's tile if their mapped uid has none. This user's own id,
     * and ids that cannot be compared, are skipped.
     */
    public void handleUserRejoin(final String userJoinId) {
        // The local join id is copied now, so the delayed check compares against the value at call
        // time.
        final String localJoinId = this.agoraJoinId;
        System.out.println("USer again added " + userJoinId + " Global join id = " + localJoinId);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (userJoinId == null || userJoinId.isEmpty() || userJoinId.split("_")[0] == null ||
                        localJoinId == null || localJoinId.isEmpty() ||
                        localJoinId.split("_")[0] == null || localJoinId.split("_")[0].equalsIgnoreCase(userJoinId.split("_")[0])) {
                    // Do nothing
                } else {

                    if (uidByAccountName != null && uidByAccountName.containsKey(userJoinId.split("_")[0]) && uidByAccountName.get(userJoinId.split("_")[0]) != null) {
                        int uid = uidByAccountName.get(userJoinId.split("_")[0]);
                        boolean isUserPresent = isUserPresent(uid, "");

                        if (isUserPresent == false) {
                            System.out.println("USer again added with " + userJoinId.split("_")[0]);
                            showRemoteVideo(uid);

                            if (accountNameByUid != null &&
                                    !accountNameByUid.isEmpty() && accountNameByUid.containsKey(uid)) {
                                String accountName = accountNameByUid.get(uid);

                                // Refreshes the tile's name from the reverse map.
                                updateUserMapping(uid, accountName, "onUserJoined");
                            }

                            if (backupUsersByUid != null && backupUsersByUid.containsKey(uid)) {

                                UsersChatList usersChatList = backupUsersByUid.get(uid);
                                // The profile is fetched only when the backup name differs from
                                // the join id passed in.
                                if (usersChatList != null &&
                                        usersChatList.userAccountName != null &&
                                        !userJoinId.equalsIgnoreCase(usersChatList.userAccountName)) {
                                    showRemoteUserInfo(uid, usersChatList.userAccountName, false, "");
                                }
                            }

                        } else {
                            System.out.println("USer again not added with " + userJoinId.split("_")[0]);
                        }


                    }
                }
            }
        }, 2500);
    }


    @Override
    public void onUserChanged(int localUid, Map<String, Object> channelEvents) {
        handleUserUpdate(channelEvents, "CHANGE");
    }

    /**
     * Adds, updates or removes the tile for a uid, applying any mute state parked before the tile
     * existed, then sets the action button for the new count.
     */
    public void updateUserView(final int uid, final SurfaceView surfaceView, boolean isLocalUser, boolean removeTile, String userRaiseHandStatus) {


        if (usersByUid != null && usersByUid.size() > 0 && usersByUid.get(uid) != null) {

            System.out.println("User id = " + uid + "  --- outside loop");

            UsersChatList usersChatList = usersByUid.get(uid);
            if (usersChatList != null) {

                System.out.println("Size of videoMuteStackBeforeJoin11 = " + videoMuteBeforeJoin.size());
                System.out.println("Size of audioMuteStackBeforeJoin11 = " + audioMuteBeforeJoin.size());

                if (videoMuteBeforeJoin != null && videoMuteBeforeJoin.size() > 0 && videoMuteBeforeJoin.get(uid) != null) {
                    usersChatList.isVideoMute = videoMuteBeforeJoin.get(uid);

                    System.out.println("Size of videoMuteStackBeforeJoin uid44 = " + uid + " value = " + String.valueOf(videoMuteBeforeJoin.get(uid)));
                    videoMuteBeforeJoin.remove(uid);
                }

                if (audioMuteBeforeJoin != null && audioMuteBeforeJoin.size() > 0 && audioMuteBeforeJoin.get(uid) != null) {
                    usersChatList.isAudioMute = audioMuteBeforeJoin.get(uid);

                    System.out.println("Size of audioMuteStackBeforeJoin uid44 = " + uid + " value = " + String.valueOf(audioMuteBeforeJoin.get(uid)));
                    audioMuteBeforeJoin.remove(uid);
                }

                System.out.println("Size of videoMuteStackBeforeJoin22 = " + videoMuteBeforeJoin.size());
                System.out.println("Size of audioMuteStackBeforeJoin22 = " + audioMuteBeforeJoin.size());

                int position = chatUsers.indexOf(usersChatList);

                // A removal drops the tile from both chatUsers and usersByUid.
                if (removeTile) {
                    if (chatUsers.size() > 0 && chatUsers.get(position) != null) {
                        chatUsers.remove(position);
                        usersByUid.remove(uid);

                    }
                } else {

                    if (chatUsers.size() > 0 && chatUsers.get(position) != null && surfaceView != null) {
                        chatUsers.get(position).surfaceView = surfaceView;

                        usersByUid.put(uid, chatUsers.get(position));
                    }
                }
            }
        } else {
            // A new tile starts with video muted unless the engine reported otherwise, and a share
            // account is placed first.
            if (!removeTile) {
                if (surfaceView != null) {
                    UsersChatList usersChatList;
                    if (usersByUid.get(uid) != null) {
                        usersChatList = usersByUid.get(uid);
                    } else {
                        usersChatList = new UsersChatList();
                    }
                    usersChatList.uid = uid;
                    usersChatList.surfaceView = surfaceView;
                    usersChatList.isLocalUser = isLocalUser;

                    System.out.println("Size of videoMuteStackBeforeJoin33 = " + videoMuteBeforeJoin.size());
                    System.out.println("Size of audioMuteStackBeforeJoin33 = " + audioMuteBeforeJoin.size());

                    if (videoMuteBeforeJoin != null && videoMuteBeforeJoin.size() > 0 && videoMuteBeforeJoin.get(uid) != null) {
                        usersChatList.isVideoMute = videoMuteBeforeJoin.get(uid);

                        System.out.println("Size of videoMuteStackBeforeJoin uid66 = " + uid + " value = " + String.valueOf(videoMuteBeforeJoin.get(uid)));
                        videoMuteBeforeJoin.remove(uid);
                    }else {
                        // Video counts as muted until a video state arrives for the uid.
                        usersChatList.isVideoMute = true;
                    }

                    if (audioMuteBeforeJoin != null && audioMuteBeforeJoin.size() > 0 && audioMuteBeforeJoin.get(uid) != null) {
                        usersChatList.isAudioMute = audioMuteBeforeJoin.get(uid);

                        System.out.println("Size of audioMuteStackBeforeJoin uid66 = " + uid + " value = " + String.valueOf(audioMuteBeforeJoin.get(uid)));
                        audioMuteBeforeJoin.remove(uid);
                    }

                    System.out.println("Size of videoMuteStackBeforeJoin55 = " + videoMuteBeforeJoin.size());
                    System.out.println("Size of audioMuteStackBeforeJoin55 = " + audioMuteBeforeJoin.size());

                    if (accountNameByUid != null &&
                            !accountNameByUid.isEmpty() && accountNameByUid.containsKey(uid) &&
                            accountNameByUid.get(uid) != null) {
                        usersChatList.userAccountName = accountNameByUid.get(uid);
                    }

                    // The local tile takes its profile from preferences. The video button mirrors
                    // its mute state, and the engine follows that button.
                    if (isLocalUser) {
                        System.out.println("Own user1 id - " + uid + " local user = " + true);

                        ImageView videoBtn = findViewById(R.id.videoBtn);
                        videoBtn.setSelected(usersChatList.isVideoMute);
                        videoBtn.setColorFilter(getResources().getColor(usersChatList.isVideoMute ? android.R.color.holo_red_dark : android.R.color.white), PorterDuff.Mode.SRC_ATOP);

                        usersChatList.userAccountName = agoraJoinId.split("_")[0];
                        usersChatList.name = generalHelper.getPreference(Utility.FIRST_NAME) + " " + generalHelper.getPreference(Utility.LAST_NAME);
                        usersChatList.company = generalHelper.getPreference(Utility.ORGANISATION_NAME);
                        usersChatList.designation = generalHelper.getPreference(Utility.DESIGNATION);
                        usersChatList.profileThumb = generalHelper.getPreference(Utility.PROFILE_THUMB);
                        usersChatList.profileOrignal = generalHelper.getPreference(Utility.PROFILE_ORIGINAL);
                        usersChatList.raiseHandStatus = userRaiseHandStatus;

                        if (rtcEngine != null) {
                            rtcEngine.muteLocalVideoStream(videoBtn.isSelected());
                            rtcEngine.enableLocalVideo(!videoBtn.isSelected());
                        }
                    }

                    if(usersChatList.userAccountName != null && usersChatList.userAccountName.contains("_share_screen")) {
                        usersChatList.isScreenShare = 1;

                        chatUsers.add(0, usersChatList);
                    }else{
                        usersChatList.isScreenShare = 0;
                        chatUsers.add(usersChatList);
                    }


                    usersByUid.put(uid, usersChatList);
                }
            }
        }

        // maxParticipants holds a number (no limit when the room gave none). actionButton must
        // also have a non-null tag.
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

    @Override
    public void onUserAdded(int localUid, Map<String, Object> userInfo, List<ChannelUser> allUsers) {
        handleUserUpdate(userInfo, "ADD");
    }

    /**
     * During a share, the tile strip height is the one third computed by updateVideoLayout for the
     * current orientation. Otherwise it is the full scroll view height.
     */
    public void layoutVideoContainer(LayoutCallback callback, int width, int height, int rows, int columns) {


        if (isScreenShareActive) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                System.out.println("Activity recycler view height = " + portraitHeight);
                videoContainer.setupVideoViews(BreakoutRoomConferenceActivity.this, context, chatUsers, usersByUid, isGridMode, portraitHeight, width, rows, columns, isModerator, isScreenShareActive);
            } else {
                System.out.println("Activity recycler view height = " + landscapeHeight);
                videoContainer.setupVideoViews(BreakoutRoomConferenceActivity.this, context, chatUsers, usersByUid, isGridMode, landscapeHeight, width, rows, columns, isModerator, isScreenShareActive);
            }
        } else {
            System.out.println("Activity recycler view height = " + height);
            videoContainer.setupVideoViews(BreakoutRoomConferenceActivity.this, context, chatUsers, usersByUid, isGridMode, height, width, rows, columns, isModerator, isScreenShareActive);

        }
        // The callback runs after the container is set up, for callers such as refreshVideoView.
        if (callback != null) {
            callback.onComplete(true, "");
        }
    }

    public void triggerFakeClick() {
        findViewById(R.id.relFakeToClick).performClick();
    }

    /**
     * The tag "Live chat fragment" is what hideFragmentWithAnimation looks for.
     */
    public void showLiveChat(String roomId, String roomChannelId, String isModerator) {
        liveChatFragment = LiveChatFragment.newInstance(channelName, "BreakoutRoomConferenceActivity", roomId, roomChannelId, isModerator);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_out_from_bottom, R.anim.slide_in_to_bottom);
        fragmentTransaction.replace(R.id.frmLiveChatContainer, liveChatFragment, "Live chat fragment").commit();
    }


    /**
     * Posts to the UI thread. A show request changes only a GONE dot, and a hide request only a
     * VISIBLE one.
     */
    public void setChatIndicatorVisible(boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    if (chatIndicator.getVisibility() != View.GONE) {
                        return;
                    }
                    chatIndicator.setVisibility(View.VISIBLE);
                } else {
                    if (chatIndicator.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    chatIndicator.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call and keeps it in bottomSheet, so onUsersUpdated can
     * refresh or dismiss it.
     */
    public void showMembersSheet(final Activity activity, final Context context, String listType, String isModerator, List<LiveUserDatum> liveUserList, boolean isPrivilegedUser) {

        View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_members, null);
        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(view);

        ImageView imgClose = view.findViewById(R.id.imgClose);
        attendeeList = view.findViewById(R.id.relMembers);

        TextView tvHeader = view.findViewById(R.id.tvHeader);

        LinearLayout linearNoAttendee = view.findViewById(R.id.linearNoAttendee);

        LinearLayout linearHeader = view.findViewById(R.id.lnHeader);

        if (listType.equalsIgnoreCase("SPECTATOR_LIST")) {
            tvHeader.setText(activity.getResources().getString(R.string.people_spectating));
        } else if (listType.equalsIgnoreCase("RAISE_HAND_LIST")) {
            String peopleRaisedHands = generalHelper.formatNumber(String.valueOf(liveUserList.size()));
            tvHeader.setText(activity.getResources().getString(R.string.raised_hands, peopleRaisedHands));
        } else if (listType.equalsIgnoreCase("AV_LIST")) {
            tvHeader.setText(activity.getResources().getString(R.string.av_request_title));
        } else if (listType.equalsIgnoreCase("SINGLE_USER_THREE_DOT")) {
            tvHeader.setText(activity.getResources().getString(R.string.details));
        }


        attendeeList.setLayoutManager(new LinearLayoutManager(context));

        tvHeader.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));


        attendeeAdapter = null;

        // An empty or null list shows the no-attendee view instead of the adapter.
        if (liveUserList != null && !liveUserList.isEmpty()) {

            attendeeAdapter = new AttendeeAdapter(attendeeList, activity, context, listType, isModerator
                    , liveUserList, isPrivilegedUser, bottomSheet, chatUsers.size(), Integer.parseInt(maxParticipants), linearHeader);
            attendeeList.setAdapter(attendeeAdapter);
            attendeeList.setVisibility(View.VISIBLE);
            linearNoAttendee.setVisibility(View.GONE);
        } else {
            attendeeList.setVisibility(View.GONE);
            linearNoAttendee.setVisibility(View.VISIBLE);
        }

        imgClose.setOnClickListener(v -> bottomSheet.dismiss());

        bottomSheet.show();
    }


    /**
     * True if the uid has a tile. Otherwise true only if a backup entry carries exactly this
     * account name, compared case-sensitively.
     */
    public boolean isUserPresent(int joinedUid, String ownUserAccountName) {
        boolean isPresent = false;

        if (usersByUid != null && usersByUid.size() > 0 && usersByUid.get(joinedUid) != null) {
            isPresent = true;
        } else {

            if (ownUserAccountName != null &&
                    !ownUserAccountName.isEmpty() &&
                    backupUsersByUid != null && backupUsersByUid.size() > 0) {

                // The loop runs over a copy, not the live field, and stops at the entry whose
                // account name matches.
                Map<Integer, UsersChatList> backupUsersByUid = new HashMap<>(this.backupUsersByUid);

                for (int key : backupUsersByUid.keySet()) {
                    if (backupUsersByUid.get(key) != null) {
                        UsersChatList usersChatList = backupUsersByUid.get(key);
                        if (usersChatList != null &&
                                usersChatList.userAccountName != null &&
                                !usersChatList.userAccountName.isEmpty() &&
                                !ownUserAccountName.isEmpty() &&
                                usersChatList.userAccountName.equals(ownUserAccountName)) {

                            isPresent = true;

                            System.out.println("User is if " + usersChatList.userAccountName);
                            break;
                        } else {
                            System.out.println("User is else " + usersChatList.userAccountName);
                        }
                    }
                }
            } else {
                isPresent = false;
            }
        }

        return isPresent;

    }

    /**
     * Starts the ongoing-call service, using startForegroundService from Android O on. Failures
     * are only printed.
     */
    public void startCallService() {
        try {

            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("inputExtra", "OnGoing Call");
            serviceIntent.putExtra("serviceStartedFor", "BreakoutRooms");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true if the permission is held. Otherwise it requests the whole set and returns
     * false.
     */
    public boolean ensurePermission(String permission, int requestCode) {
        Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Stopping a service that is not running is harmless, and exceptions are only printed.
     */
    public void stopCallService() {
        try {
            stopService(new Intent(getBaseContext(), ForegroundService.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The parent is cast to RelativeLayout, so the surface must sit in one.
     */
    public void detachSurfaceView(SurfaceView surfaceView) {
        if (surfaceView != null) {
            ViewParent parent = surfaceView.getParent();
            if (parent != null) {
                RelativeLayout container = (RelativeLayout) parent;
                container.removeView(surfaceView);
            }
        }
    }


    /**
     * With a map, only fields whose keys are present are written, and the numeric fields also need
     * a non-null value. Without a map every field is written. On a stored record this must run
     * inside a Realm transaction.
     */
    public void updateUserDatum(Map<String, Object> map, LiveUserDatum liveUserDatum, String avStatus, String raiseHandStatus, String channelUserToken, String channelUserScreenShareToken, long channelUserTokenExpiryMilli, String isActive, String isScreenShare, String roomId, String userId, String agoraJoinId, String roomChannelId, String userJoinAs, String roomChannelUserId, String firstName, String lastName, String organisationName, String designation, long channelStartMilli, long channelExpiryMilli) {
        if (map != null) {
            if (map.containsKey("avStatus"))
                liveUserDatum.setAvStatus(avStatus);
            if (map.containsKey("firstName"))
                liveUserDatum.setFirstName(firstName);
            if (map.containsKey("lastName"))
                liveUserDatum.setLastName(lastName);
            if (map.containsKey("roomChannelId"))
                liveUserDatum.setRoomChannelId(roomChannelId);
            if (map.containsKey("organisation_name"))
                liveUserDatum.setOrganisationName(organisationName);
            if (map.containsKey("userId"))
                liveUserDatum.setUserId(userId);
            if (map.containsKey("agoraJoinId"))
                liveUserDatum.setAgoraJoinId(agoraJoinId);
            if (map.containsKey("roomId"))
                liveUserDatum.setRoomId(roomId);
            if (map.containsKey("raiseHandStatus"))
                liveUserDatum.setRaiseHandStatus(raiseHandStatus);
            if (map.containsKey("channelUserToken"))
                liveUserDatum.setChannelUserToken(channelUserToken);
            if (map.containsKey("channelUserScreenShareToken"))
                liveUserDatum.setChannelUserScreenShareToken(channelUserScreenShareToken);
            if (map.containsKey("userJoinAs"))
                liveUserDatum.setUserJoinAs(userJoinAs);
            if (map.containsKey("designation"))
                liveUserDatum.setDesignation(designation);
            if (map.containsKey("roomChannelUserId"))
                liveUserDatum.setRoomChannelUserId(roomChannelUserId);
            if(map.containsKey("channelStartMilli") && map.get("channelStartMilli") != null)
                liveUserDatum.setChannelStartMilli(String.valueOf(channelStartMilli));
            if(map.containsKey("channelExipryMilli") && map.get("channelExipryMilli") != null)
                liveUserDatum.setChannelExipryMilli(String.valueOf(channelExpiryMilli));
            if(map.containsKey("channelUserTokenExpiryMilli") && map.get("channelUserTokenExpiryMilli") != null)
                liveUserDatum.setChannelUserTokenExpiryMilli(String.valueOf(channelUserTokenExpiryMilli));
            if(map.containsKey("isActive"))
                liveUserDatum.setIsActive(isActive);
            if (map.containsKey("isScreenShare"))
                liveUserDatum.setIsScreenShare(isScreenShare);

        } else {
            liveUserDatum.setAvStatus(avStatus);
            liveUserDatum.setRaiseHandStatus(raiseHandStatus);
            liveUserDatum.setChannelUserToken(channelUserToken);
            liveUserDatum.setChannelUserScreenShareToken(channelUserScreenShareToken);
            liveUserDatum.setChannelUserTokenExpiryMilli(String.valueOf(channelUserTokenExpiryMilli));
            liveUserDatum.setIsActive(isActive);
            liveUserDatum.setIsScreenShare(isScreenShare);
            liveUserDatum.setRoomId(roomId);
            liveUserDatum.setUserId(userId);
            liveUserDatum.setAgoraJoinId(agoraJoinId);
            liveUserDatum.setRoomChannelId(roomChannelId);
            liveUserDatum.setUserJoinAs(userJoinAs);
            liveUserDatum.setRoomChannelUserId(roomChannelUserId);
            liveUserDatum.setFirstName(firstName);
            liveUserDatum.setLastName(lastName);
            liveUserDatum.setOrganisationName(organisationName);
            liveUserDatum.setDesignation(designation);
            liveUserDatum.setChannelStartMilli(String.valueOf(channelStartMilli));
            liveUserDatum.setChannelExipryMilli(String.valueOf(channelExpiryMilli));
        }
    }

    /**
     * Refreshes the video view of the given user; if the container is not laid out yet,
     * the refresh waits for the layout.
     */
    public void refreshVideoView(int uid, boolean isLocal, String name, String company, String designation, String thumb, String original, String raiseHandStatus) {
        // Cleared before the check at the end of this method.
        selectedIndex = -1;
        if(chatUsers != null && chatUsers.size() > 0) {
            // Updates at once when the container has its layout, and otherwise after the next
            // layout pass.
            if (videoContainer != null && videoContainer.videoLayout != null) {
                videoContainer.updateVideoView(isLocal, uid, name, company, designation, thumb, original, raiseHandStatus);

            } else {
                waitForLayout(new LayoutCallback() {
                    @Override
                    public void onComplete(boolean isDone, String message) {

                        videoContainer.updateVideoView(isLocal, uid, name, company, designation, thumb, original, raiseHandStatus);

                    }
                });
            }
        }
        if (selectedIndex != -1) {
            videoContainer.selectVideoView(selectedIndex);
        }
    }

    /**
     * Refreshes the open sheet's adapter, and dismisses the sheet when the list is empty or null,
     * or when forceDismiss is true.
     */
    public void onUsersUpdated(String action, List<LiveUserDatum> list, boolean forceDismiss,
                               BottomSheetDialog bottomSheetDialog) {
        if (action.equalsIgnoreCase("update")) {
            if(attendeeAdapter != null && list != null){
                attendeeAdapter.notifyDataSetChanged();
            }
            if(list != null && list.isEmpty() && bottomSheetDialog != null){
                bottomSheetDialog.dismiss();
            }
            else if(list == null && bottomSheetDialog != null){
                bottomSheetDialog.dismiss();
            }
            if(forceDismiss && bottomSheetDialog != null){
                bottomSheetDialog.dismiss();
            }
        }
    }

    // Keeps the uid -> account name and account name -> uid maps in sync.
    public void updateUserMapping(final int uid, final String userAccountNameToUpdate, final String event) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> mappingTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // onUserJoined only renames the first tile with this uid.
                if (event.equals("onUserJoined")) {
                    if(chatUsers != null && chatUsers.size() > 0){
                        for (UsersChatList usersChatList : chatUsers) {
                            if(usersChatList != null && usersChatList.uid == uid){
                                usersChatList.userAccountName = userAccountNameToUpdate;
                                break;
                            }
                        }
                    }
                } else {
                    System.out.println("User id to update = " + userAccountNameToUpdate);
                    int uidToRemove = 0;
                    // The first mapping ever puts the pair into both maps.
                    if (accountNameByUid != null && accountNameByUid.isEmpty() && uidByAccountName != null && uidByAccountName.isEmpty()) {
                        accountNameByUid.put(uid, userAccountNameToUpdate);
                        uidByAccountName.put(userAccountNameToUpdate, uid);
                    } else {
                        // An account moving to a new uid drops the old uid's reverse entry. For
                        // example, "42" at uid 5 then at uid 9 leaves 9 mapped to "42".
                        if (uidByAccountName != null && !uidByAccountName.isEmpty() && uidByAccountName.containsKey(userAccountNameToUpdate)) {
                            uidToRemove = uidByAccountName.get(userAccountNameToUpdate);
                            uidByAccountName.put(userAccountNameToUpdate, uid);
                            if(accountNameByUid != null && !accountNameByUid.isEmpty() && accountNameByUid.containsKey(uidToRemove)){
                                accountNameByUid.remove(uidToRemove);
                                accountNameByUid.putIfAbsent(uid, userAccountNameToUpdate);
                            }
                        } else {
                            uidByAccountName.put(userAccountNameToUpdate, uid);
                        }

                        // A uid taking a new name replaces the old name's forward entry.
                        if (accountNameByUid != null && !accountNameByUid.isEmpty() && accountNameByUid.containsKey(uid)) {
                            String userAccountName = accountNameByUid.get(uid);
                            accountNameByUid.put(uid, userAccountNameToUpdate);
                            if(uidByAccountName != null && !uidByAccountName.isEmpty() && uidByAccountName.containsKey(userAccountName)){
                                uidByAccountName.remove(userAccountName);
                                uidByAccountName.put(userAccountNameToUpdate, uid);
                            }
                        } else {
                            accountNameByUid.put(uid, userAccountNameToUpdate);
                        }
                    }
                }
                return null;
            }
        };
        mappingTask.execute();
    }

    // Creates the child listener once; every child event is forwarded to handleUserUpdate.
    public void createChildListener() {
        if (childEventListener == null)
            childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
                    System.out.println("Something with child added - " + dataSnapshot);
                    // Each child's value is passed on as a map.
                    final Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    handleUserUpdate(map, "ADD");

                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
                    System.out.println("Something with child changed - " + dataSnapshot);
                    final Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    handleUserUpdate(map, "CHANGE");
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                    System.out.println("Something with child removed - " + dataSnapshot);
                    final Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    handleUserUpdate(map, "REMOVE");
                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    System.out.println("Something with child error - " + databaseError.getMessage());
                }

            };
    }
}
