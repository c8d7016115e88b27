package com.torritra.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.google.firebase.database.e_2;
import com.torritra.agora.models.UsersChatList;
import com.torritra.g.BreakoutCallback;
import com.torritra.g.RoomEventListener;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.LiveUserDatum;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.realm.j0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener, BreakoutCallback {

    private static final String TAG = BreakoutRoomConferenceActivity.class.getSimpleName();
    private static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static RoomEventListener instance;
    private String channelName = "", roomId = "";
    private RelativeLayout overlayLayout;
    LinearLayout spectatorLayout, bottomButtonLayout;
    private LinearLayout bottomLayout, raiseHandLayout, leaveLayout, audioLayout, allControlsLayout;
    private RelativeLayout liveChatLayout, clickProxyLayout;
    private TextView loungSpectatorsText, raiseHandText, actionButton, statusText, cameraStatusView,
            moderatorLabel, titleView, emptyText;
    private ImageView videoIcon, raiseHandIcon, chatIndicator, emptyImage;
    private NestedScrollView scrollView;
    private ProgressBar progressBar;
    private Activity activity;
    private Animation animation;
    private RelativeLayout timerLayout;
    private Animation callControlsAnimation;
    private Context context;
    private Typeface typeface;
    private Handler handler;
    private Runnable delayedRunnable;
    StaggeredVideoViewContainer videoContainer;
    Toolbar toolbar;
    /**
     * audioVideoRequested is compared against "YES", starting at "NO".
     */
    private String roomChannelId = "", audioVideoRequested = "NO", accessLevel = "", roomType = "";

    private e_2 roomRef;


    private com.google.firebase.database.a childEventListener;
    private Fragment liveChatFragment = null;
    private j0<LiveUserDatum> spectatorUsers = new j0<>();
    private j0<LiveUserDatum> raisedHandUsers = new j0<>();
    private long lastUpdateTime = 0;
    private GeneralHelper generalHelper;

    /**
     * raiseHandRequestStatus starts as NOT_REQUESTED and is compared against "YES".
     */
    private String userAccountName = "", raiseHandRequestStatus = "NOT_REQUESTED";
    private List<UsersChatList> chatUsers = new ArrayList<>();
    /**
     * Both usersByUid and accountNameByUid are keyed by uid, and uidByAccountName is the reverse
     * lookup by account prefix.
     */
    private HashMap<Integer, UsersChatList> usersByUid = new HashMap<>();
    public HashMap<Integer, String> accountNameByUid = new HashMap<>();
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    /**
     * Filled by syncUserInfo for every uid seen, local or remote.
     */
    private HashMap<Integer, UsersChatList> backupUsersByUid = new HashMap<>();
    private RtcEngine rtcEngine;

    private String agoraJoinId = "", localChannelId = "", agoraChannelName = "", maxParticipants = "";
    private UsersChatList screenShareUser = new UsersChatList();
    /**
     * Cached split sizes; 0 means not yet computed.
     */
    private int portraitHeight, portraitRemainingHeight, landscapeHeight, landscapeRemainingWidth;


    /**
     * Does nothing when the handler or runnable is null. Each call queues another 3000 ms run.
     */
    private void scheduleDelayedTask() {
        if (handler != null && delayedRunnable != null)
            handler.postDelayed(delayedRunnable, 3000);
    }

    /**
     * The engine must exist before the encoder config and the join. A creation failure is rethrown
     * so the activity never continues without an engine. The join ids must already be set.
     */
    private void initAgoraEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), Utility.agoraAppID(), rtcEventHandler);
            rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e));
        }
        setVideoEncoderConfig();
        joinAudioVideoChannel(agoraJoinId, localChannelId, agoraChannelName);
    }

    /**
     * Records uid against an account name off the main thread, then updates the uid and name maps.
     * Local users keep the uid in ownUid and remote users keep it in uid.
     */
    private void syncUserInfo(final int uid, final String userAccount, final boolean isOwnUser) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Object, UsersChatList, Object> userInfoAsyncTask = new AsyncTask<Object, UsersChatList, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                if (chatUsers != null && chatUsers.size() > 0) {
                    for (int j = 0; j < chatUsers.size(); j++) {
                        // For the own user, only the first local entry in chatUsers is updated.
                        // Otherwise each pass rebuilds and stores the backup entry for uid,
                        // stopping at the entry whose uid matches.
                        if (isOwnUser && chatUsers.get(j).isLocalUser) {
                            chatUsers.get(j).ownUid = uid;
                            System.out.println("User id = updated1 own = " + uid + " User account = " + userAccount + "  === onUserInfoUpdated");
                            break;
                        } else {
                            UsersChatList usersChat;
                            if (backupUsersByUid != null && backupUsersByUid.containsKey(uid)) {
                                usersChat = backupUsersByUid.get(uid);
                                System.out.println("User exits in map");
                            } else {
                                usersChat = new UsersChatList();
                                System.out.println("User not exits in map");
                            }
                            // Local when the account prefix equals the agoraJoinId prefix,
                            // ignoring case. In this branch the prefix is taken even for
                            // share-screen accounts.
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
                    // Compares the whole account, not its prefix, with the agoraJoinId prefix.
                    if (userAccount.equalsIgnoreCase(agoraJoinId.split("_")[0])) {
                        usersChat.ownUid = uid;
                        usersChat.isLocalUser = true;
                        System.out.println("Own user4 id - " + uid + " local user = " + true + " User account = " + userAccount);
                    } else {
                        usersChat.uid = uid;
                        usersChat.isLocalUser = false;
                        System.out.println("Own user5 id - " + uid + " local user = " + false + " User account = " + userAccount);
                    }
                    // "42_abc" becomes "42"; "42_share_screen" and "42" are kept as given.
                    usersChat.userAccountName = userAccount.contains("_") && !userAccount.contains("_share_screen") ? userAccount.split("_")[0] : userAccount;
                    backupUsersByUid.put(uid, usersChat);
                }
                String userAccountName = userAccount.contains("_") && !userAccount.contains("_share_screen") ? userAccount.split("_")[0] : userAccount;
                updateUserMapping(uid, userAccountName, "updateUserInfo");
                return null;
            }
        };
        // AsyncTask.execute runs tasks one at a time on the shared serial executor.
        userInfoAsyncTask.execute();
    }

    /**
     * Needs generalHelper, context, typeface and channelName set beforehand. Color.parseColor
     * throws IllegalArgumentException if the stored theme colour cannot be parsed.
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
        statusText = findViewById(R.id.tvTimer);
        titleView = findViewById(R.id.tvWelcomeText);
        videoIcon = findViewById(R.id.ivSpectator);
        moderatorLabel = findViewById(R.id.tvRaiseHandRequest);
        raiseHandText = findViewById(R.id.tvRaiseHand);
        raiseHandIcon = findViewById(R.id.ivRaiseHandBottom);
        spectatorLayout = findViewById(R.id.linearSpectator);
        bottomLayout = findViewById(R.id.linearRaiseHand);
        raiseHandLayout = findViewById(R.id.linearRaiseHandBottom);
        actionButton = findViewById(R.id.tvShareAv);
        cameraStatusView = findViewById(R.id.tvLiveChat);
        audioLayout = findViewById(R.id.linNoUser);
        chatIndicator = findViewById(R.id.ivNewMessage);
        liveChatLayout = findViewById(R.id.relLiveChat);

        overlayLayout.setVisibility(View.GONE);
        scrollView = findViewById(R.id.nestedScroll);
        clickProxyLayout = findViewById(R.id.relNoUsers);
        bottomButtonLayout = findViewById(R.id.linBottomButton);
        emptyImage = findViewById(R.id.imgEmpty);
        emptyText = findViewById(R.id.txtEmpty);
        leaveLayout = findViewById(R.id.lin_no_search_result_found);
        progressBar = findViewById(R.id.progressBar);
        videoContainer = findViewById(R.id.recycleAgoraMembers);
        ImageView imgShareCamera = findViewById(R.id.shareVideoBtn);
        imgShareCamera.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        titleView.setText(getResources().getString(R.string.welcome_to, channelName));


        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.SRC_IN);

        actionButton.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        cameraStatusView.setTextColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
        loungSpectatorsText.setTextColor(Color.WHITE);
        moderatorLabel.setTextColor(Color.WHITE);
        videoIcon.setColorFilter(Color.WHITE);
        animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fast);
        callControlsAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast);


        // Back closes the live chat first when it is open, and only finishes the activity
        // otherwise.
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
            showMembersSheet(BreakoutRoomConferenceActivity.this, BreakoutRoomConferenceActivity.this, "SPECTATOR_LIST", audioVideoRequested, spectatorUsers, false);
            // Re-enable the spectator button after a short delay to prevent double taps
            new Handler().postDelayed(() -> {
                spectatorLayout.setClickable(true);
                spectatorLayout.setEnabled(true);
            }, 2000);
        });
        liveChatLayout.setOnClickListener(v -> {
            // Opens the chat only when it is not already shown.
            if (liveChatFragment == null)
                showLiveChat(roomId, roomChannelId, audioVideoRequested);
        });

        loungSpectatorsText.setTypeface(typeface);
        actionButton.setTypeface(typeface);
        cameraStatusView.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        moderatorLabel.setTypeface(typeface);

        // When audioVideoRequested is YES this opens the raise-hand list. Otherwise only an
        // account named SPECTATOR toggles: YES sends OFF, and anything else sends ON.
        raiseHandLayout.setOnClickListener(v -> {
            if (audioVideoRequested.equalsIgnoreCase("YES"))
                showMembersSheet(BreakoutRoomConferenceActivity.this, BreakoutRoomConferenceActivity.this, "RAISE_HAND_LIST", audioVideoRequested, raisedHandUsers, false);
            else {
                if (userAccountName.equalsIgnoreCase("SPECTATOR")) {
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
     * Ignored while chatUsers is empty.
     */
    private void setUserVideoMuted(int uid, boolean hidden) {
        if (chatUsers.size() > 0)
            videoContainer.setVideoMuted(uid, hidden);
    }

    /**
     * Order matters: bind the canvas, then drop the user from the chat list, then recompute remote
     * priorities.
     */
    private void showUserVideo(int uid, String accountName, boolean isLocalUser, boolean isScreenShare) {
        setupVideoCanvas(uid, false);
        removeChatUser(uid, accountName, isScreenShare);
        updateRemotePriorities();
    }

    /**
     * Resolves an account name to a uid and shows that user's video. The key is the text before
     * the first underscore, so "42_abc" looks up "42", while "42_share_screen" is kept whole. A
     * uid of -1 means no match.
     */
    private void refreshUserState(String userAccountName, boolean isScreenShare) {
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

        if (uid != -1 && isSucces) {
            if (isLocalUser) {
                // Button state is only touched for a local user whose mapped uid is above 0; a
                // mapping of 0 skips it.
                if (mappedUid > 0) {
                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                        updateActionButton(getResources().getString(R.string.share_av), "SHARE AV", true, true,
                                Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), -1);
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
                                    Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), -1);

                        } else if (accessLevel.equalsIgnoreCase("ANYONE")) {
                            // Runs only for ANYONE access. maxParticipants must hold an integer
                            // here, since parseInt throws on its initial empty string. The button
                            // stays visible below the limit, or while its tag is
                            // LEAVE_AUDIO_VIDEO.
                            if (!(chatUsers.size() == (Integer.parseInt(maxParticipants))) || actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                                actionButton.setVisibility(View.VISIBLE);
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                            raiseHandLayout.setVisibility(View.GONE);

                            updateActionButton(getResources().getString(R.string.share_av), "SHARE AV", true, true,
                                    Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)), -1);

                        } else {
                            // Other access levels only clear the tag, leaving visibility as it
                            // was.
                            actionButton.setTag("");
                        }
                    }
                }
            }

            // The local user is shown with uid 0
            if (isLocalUser)
                uid = 0;
            showUserVideo(uid, "", isLocalUser, isScreenShare);
        } else if (mappedUid > -1) {
            if (isScreenShare) {
                boolean isLocalScreenShare = generalHelper.getPreference(Utility.USER_ID).equalsIgnoreCase(userAccountName) ? true : false;
                showUserVideo(mappedUid, userAccountName, isLocalScreenShare, isScreenShare);
            }
        }
    }


    /**
     * Ignored while chatUsers is empty.
     */
    private void setUserAudioMuted(int uid, boolean muted) {
        if (chatUsers.size() > 0)
            videoContainer.setAudioMuted(uid, muted);
    }

    /**
     * Ignored while chatUsers is empty.
     */
    private void setUserVideoState(int uid, boolean videoState, boolean mute) {
        if (chatUsers.size() > 0)
            videoContainer.setVideoState(uid, videoState, mute);
    }

    private void pushCreatedAtToFirebase() {
        roomRef.u("ROOM").u(generalHelper.getPreference(Utility.EVENT_ID)).u(roomId).h("createdAtInFirebaseMilli").m(lastUpdateTime).j(childEventListener);
    }

    /**
     * The keyboard is hidden first. The fragment is hidden 300 ms later, and the field is checked
     * again at that point because it can change during the delay.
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
     * Returns without an engine. The local path also hides the controls, and the remote path uses
     * RENDER_MODE_HIDDEN. Neither path passes a view.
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
     * A negative uid skips the uid-keyed maps, and a null or empty account skips the name map.
     * usersByUid and chatUsers are left unchanged.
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
     * Splits the screen once and caches the split: the overlay takes two thirds and the grid takes
     * the rest. In portrait, a height of 1800 gives a 600 third and a 1200 overlay. The cache is
     * only recomputed while a value is still 0.
     */
    public void updateVideoLayout(int totalHeight, int totalWidth, boolean isLandscape) {
        RelativeLayout relativeLayout = findViewById(R.id.relVideoGrids);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (!isLandscape) {
            if (portraitHeight == 0 || portraitRemainingHeight == 0) {
                portraitHeight = totalHeight / 3;
                portraitRemainingHeight = totalHeight - portraitHeight;
            }
            System.out.println("Orientation  = Portrait Total height = " + totalHeight + "  third height = " + portraitHeight + "  remaining portion = " + portraitRemainingHeight);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitRemainingHeight);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            overlayLayout.setLayoutParams(layoutParams1);
            if (screenShareUser != null && screenShareUser.surfaceView != null) {
                // A view can have only one parent, and addView throws if the surface is still
                // attached. It is detached first, then put back at index 0 so it sits under the
                // other overlay children.
                detachSurfaceView(screenShareUser.surfaceView);
                overlayLayout.addView(screenShareUser.surfaceView, 0, overlayLayout.getLayoutParams());
            }
            layoutParams.addRule(RelativeLayout.BELOW, R.id.video_view_container);
        } else {
            if (landscapeHeight == 0 || landscapeRemainingWidth == 0) {
                // Landscape splits the width, so landscapeHeight holds a third of the width. 2400
                // gives 800, leaving an overlay 1600 wide.
                landscapeHeight = totalWidth / 3;
                landscapeRemainingWidth = totalWidth - landscapeHeight;
            }
            System.out.println("Orientation = lanscape Total height = " + totalHeight + "  third height = " + landscapeHeight + "  remaining portion = " + landscapeRemainingWidth);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(landscapeRemainingWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START);
            overlayLayout.setLayoutParams(layoutParams1);
            if (screenShareUser != null && screenShareUser.surfaceView != null) {
                detachSurfaceView(screenShareUser.surfaceView);
                overlayLayout.addView(screenShareUser.surfaceView, 0, overlayLayout.getLayoutParams());
            }
            layoutParams.addRule(RelativeLayout.END_OF, R.id.video_view_container);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        relativeLayout.setLayoutParams(layoutParams);
    }
}
