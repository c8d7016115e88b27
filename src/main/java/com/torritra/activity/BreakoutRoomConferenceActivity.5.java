package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torritra.agenda.AttendeeAdapter;
import com.torritra.agora.models.UsersChatList;
import com.torritra.calls.agora.AgoraManager;
import com.torritra.fragment.LiveChatFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.helper.Utility;
import com.torritra.interfaces.BreakoutCallback;
import com.torritra.interfaces.LayoutCallback;
import com.torritra.interfaces.RoomEventListener;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.reponsemodels.ChannelUser;
import com.torritra.services.ForegroundService;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Breakout room call screen. It keeps the video tiles, user maps, chat badge and screen share in
 * step with room events.
 */
public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener, BreakoutCallback {
    private final static String TAG = BreakoutRoomConferenceActivity.class.getSimpleName();
    private Context context;

    private GeneralHelper generalHelper;

    private TextView actionButton;
    private TextView raiseHandText;

    // Video Container View
    StaggeredVideoViewContainer videoContainer;
    int gridRows, gridColumns;
    private ImageView chatIndicator;

    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Agora manager instance
    private AgoraManager agoraManager;
    // Agora rtc engine instance
    private RtcEngine rtcEngine;

    private String channelName = "";
    private String roomId = "";
    private String roomChannelId = "";
    private String audioVideoRequested = "NO";
    private String accessLevel = "";
    private String roomType2 = "";

    // Live chat fragment
    private Fragment liveChatFragment = null;

    // Users
    private List<UsersChatList> chatUsers = new ArrayList<>();
    /**
     * usersByUid holds the same entries as chatUsers, keyed by uid. updateUserView keeps the two
     * in step.
     */
    private HashMap<Integer, UsersChatList> usersByUid = new HashMap<>();
    public HashMap<Integer, String> accountNameByUid = new HashMap<>();
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    /**
     * Entries kept for users who left. handleUserRejoin and isUserPresent use them to restore a
     * returning user's info.
     */
    private HashMap<Integer, UsersChatList> backupUsersByUid = new HashMap<>();

    // Layout mode
    private boolean isGridMode = false;

    private String agoraJoinId = "";
    private String localChannelId = "";
    private String agoraChannelName = "";

    /**
     * These are used only while isScreenShareActive is true, in place of the measured height.
     */
    private int portraitHeight;
    private int landscapeHeight;

    private AttendeeAdapter attendeeAdapter;
    private RecyclerView attendeeList;
    private BottomSheetDialog bottomSheet = null;
    /**
     * Numeric string. It is parsed with Integer.parseInt wherever a participant limit is needed.
     */
    private String maxParticipants = "";

    private ProgressBar progressBar;

    private NestedScrollView scrollView;

    private RelativeLayout share_screen_container;

    /**
     * isScreenSharing tracks this device's own outgoing share. isScreenShareActive only selects
     * the heights used in layout.
     */
    private boolean isScreenSharing = false;
    private boolean isScreenShareActive = false;

    /**
     * Mute states that arrive before a user's entry exists. updateUserView applies each one once
     * and then removes it.
     */
    private HashMap<Integer, Boolean> videoMuteBeforeJoin = new HashMap<>();
    private HashMap<Integer, Boolean> audioMuteBeforeJoin = new HashMap<>();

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

                // The indicator shows only when both roomId and roomChannelId match this room and
                // neither side is empty. If this activity's ids are still "", nothing is shown.
                // Callback types other than CHAT_ADD are ignored.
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


    public void waitForLayout(final LayoutCallback callback) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = scrollView.getHeight();
                int width = scrollView.getWidth();

                // The listener removes itself first, so it fires once. If either grid dimension is
                // 0, layout is skipped and the callback is never invoked.
                if (gridRows == 0 || gridColumns == 0) {
                    return;
                }

                layoutVideoContainer(callback, width, height, gridRows, gridColumns);

            }
        });
    }


    public void toggleShareScreen(String shareAgoraToken) {

        ImageView shareVideoBtn = findViewById(R.id.shareVideoBtn);

        // A selected button or an empty token means stop. Stopping happens only if this device is
        // sharing, so an empty token with an unselected button does nothing.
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
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // getRootWindowInsets returns null before the decor view is attached, so this must
                // run after the window is shown.
                DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                hasNotch = displayCutout != null;
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            // The encoder uses the full display size in pixels, so rotating the device changes the
            // width and height sent.
            VideoEncoderConfiguration.VideoDimensions mVideoDimension = new VideoEncoderConfiguration.VideoDimensions(width, height);

            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                    mVideoDimension,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            );

            agoraManager.startScreenShare(
                    getApplicationContext(),
                    Utility.agoraAppID(),
                    shareAgoraToken,
                    agoraChannelName,
                    agoraJoinId + "_share_screen",
                    2,
                    configuration,
                    hasNotch
            );

            isScreenSharing = true;
        }

        // This runs on every path, including when nothing changed.
        findViewById(R.id.shareVideoBtn).setClickable(true);

    }


    public void handleUserRejoin(final String userJoinId) {
        // The join id is captured now. The check 2500 ms later uses this snapshot even if
        // agoraJoinId changes in between.
        final String localJoinId = this.agoraJoinId;
        System.out.println("USer again added " + userJoinId + " Global join id = " + localJoinId);

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Ids are compared by the part before the first "_". For example, "123_abc" and
                // "123_share_screen" both give "123", so rejoins of this user's own ids, including
                // its own screen-share stream, are ignored.
                if (userJoinId == null || userJoinId.isEmpty() || userJoinId.split("_")[0] == null ||
                        localJoinId == null || localJoinId.isEmpty() ||
                        localJoinId.split("_")[0] == null || localJoinId.split("_")[0].equalsIgnoreCase(userJoinId.split("_")[0])) {
                    // Do nothing
                } else {

                    if (uidByAccountName != null && uidByAccountName.containsKey(userJoinId.split("_")[0]) && uidByAccountName.get(userJoinId.split("_")[0]) != null) {
                        int uid = uidByAccountName.get(userJoinId.split("_")[0]);
                        // Passing "" means only usersByUid is checked, because isUserPresent looks
                        // at the backup map only for a non-empty name.
                        boolean isUserPresent = isUserPresent(uid, "");

                        if (isUserPresent == false) {
                            System.out.println("USer again added with " + userJoinId.split("_")[0]);
                            showRemoteVideo(uid);

                            if (accountNameByUid != null &&
                                    !accountNameByUid.isEmpty() && accountNameByUid.containsKey(uid)) {
                                String accountName = accountNameByUid.get(uid);

                                updateUserMapping(uid, accountName, "onUserJoined");
                            }

                            if (backupUsersByUid != null && backupUsersByUid.containsKey(uid)) {

                                UsersChatList usersChatList = backupUsersByUid.get(uid);
                                // Backup info is reapplied only when its account name differs from
                                // the full join id given here.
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


    /**
     * Changes and additions go through the same handler, with the tag "CHANGE" or "ADD" to tell
     * them apart.
     */
    @Override
    public void onUserChanged(int localUid, Map<String, Object> channelEvents) {
        handleUserUpdate(channelEvents, "CHANGE");
    }

    public void updateUserView(final int localUid, final SurfaceView surfaceView, boolean isLocalUser, boolean is_MUTE_Call, String userRaiseHandStatus) {


        if (usersByUid != null && usersByUid.size() > 0 && usersByUid.get(localUid) != null) {

            System.out.println("User id = " + localUid + "  --- outside loop");

            UsersChatList usersChatList = usersByUid.get(localUid);
            if (usersChatList != null) {

                System.out.println("Size of videoMuteStackBeforeJoin11 = " + videoMuteBeforeJoin.size());
                System.out.println("Size of audioMuteStackBeforeJoin11 = " + audioMuteBeforeJoin.size());

                // Pending mute states are applied once, then removed, so a later call for the same
                // uid keeps the state already on the entry.
                if (videoMuteBeforeJoin != null && videoMuteBeforeJoin.size() > 0 && videoMuteBeforeJoin.get(localUid) != null) {
                    usersChatList.isVideoMute = videoMuteBeforeJoin.get(localUid);

                    System.out.println("Size of videoMuteStackBeforeJoin uid44 = " + localUid + " value = " + String.valueOf(videoMuteBeforeJoin.get(localUid)));
                    videoMuteBeforeJoin.remove(localUid);
                }

                if (audioMuteBeforeJoin != null && audioMuteBeforeJoin.size() > 0 && audioMuteBeforeJoin.get(localUid) != null) {
                    usersChatList.isAudioMute = audioMuteBeforeJoin.get(localUid);

                    System.out.println("Size of audioMuteStackBeforeJoin uid44 = " + localUid + " value = " + String.valueOf(audioMuteBeforeJoin.get(localUid)));
                    audioMuteBeforeJoin.remove(localUid);
                }

                System.out.println("Size of videoMuteStackBeforeJoin22 = " + videoMuteBeforeJoin.size());
                System.out.println("Size of audioMuteStackBeforeJoin22 = " + audioMuteBeforeJoin.size());

                int position = chatUsers.indexOf(usersChatList);

                // A mute call removes the user from both chatUsers and usersByUid, and the two
                // stay in step. Otherwise the new surface replaces the old one on the same entry.
                if (is_MUTE_Call) {
                    if (chatUsers.size() > 0 && chatUsers.get(position) != null) {
                        chatUsers.remove(position);
                        usersByUid.remove(localUid);

                    }
                } else {

                    if (chatUsers.size() > 0 && chatUsers.get(position) != null && surfaceView != null) {
                        chatUsers.get(position).surfaceView = surfaceView;

                        usersByUid.put(localUid, chatUsers.get(position));
                    }
                }
            }
        } else {
            if (!is_MUTE_Call) {
                if (surfaceView != null) {
                    UsersChatList usersChatList;
                    if (usersByUid.get(localUid) != null) {
                        usersChatList = usersByUid.get(localUid);
                    } else {
                        usersChatList = new UsersChatList();
                    }
                    usersChatList.uid = localUid;
                    usersChatList.surfaceView = surfaceView;
                    usersChatList.isLocalUser = isLocalUser;

                    System.out.println("Size of videoMuteStackBeforeJoin33 = " + videoMuteBeforeJoin.size());
                    System.out.println("Size of audioMuteStackBeforeJoin33 = " + audioMuteBeforeJoin.size());

                    // If no video state is pending, a newly added user starts with video muted.
                    // Audio keeps whatever the entry already had.
                    if (videoMuteBeforeJoin != null && videoMuteBeforeJoin.size() > 0 && videoMuteBeforeJoin.get(localUid) != null) {
                        usersChatList.isVideoMute = videoMuteBeforeJoin.get(localUid);

                        System.out.println("Size of videoMuteStackBeforeJoin uid66 = " + localUid + " value = " + String.valueOf(videoMuteBeforeJoin.get(localUid)));
                        videoMuteBeforeJoin.remove(localUid);
                    }else {
                        usersChatList.isVideoMute = true;
                    }

                    if (audioMuteBeforeJoin != null && audioMuteBeforeJoin.size() > 0 && audioMuteBeforeJoin.get(localUid) != null) {
                        usersChatList.isAudioMute = audioMuteBeforeJoin.get(localUid);

                        System.out.println("Size of audioMuteStackBeforeJoin uid66 = " + localUid + " value = " + String.valueOf(audioMuteBeforeJoin.get(localUid)));
                        audioMuteBeforeJoin.remove(localUid);
                    }

                    System.out.println("Size of videoMuteStackBeforeJoin55 = " + videoMuteBeforeJoin.size());
                    System.out.println("Size of audioMuteStackBeforeJoin55 = " + audioMuteBeforeJoin.size());

                    if (accountNameByUid != null &&
                            !accountNameByUid.isEmpty() && accountNameByUid.containsKey(localUid) &&
                            accountNameByUid.get(localUid) != null) {
                        usersChatList.userAccountName = accountNameByUid.get(localUid);
                    }

                    // For the local user the video button shows the mute state, and the engine is
                    // muted and its camera toggled from the button, so the UI and the stream
                    // agree.
                    if (isLocalUser) {
                        System.out.println("Own user1 id - " + localUid + " local user = " + true);

                        ImageView videoBtn = findViewById(R.id.videoBtn);
                        videoBtn.setSelected(usersChatList.isVideoMute);
                        videoBtn.setColorFilter(getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_ATOP);

                        usersChatList.userAccountName = agoraJoinId.split("_")[0];
                        usersChatList.name = generalHelper.getPrefString(Utility.FIRST_NAME) + " " + generalHelper.getPrefString(Utility.LAST_NAME);
                        usersChatList.company = generalHelper.getPrefString(Utility.COMPANY_NAME);
                        usersChatList.designation = generalHelper.getPrefString(Utility.DESIGNATION);
                        usersChatList.profileThumb = generalHelper.getPrefString(Utility.PROFILE_THUMB);
                        usersChatList.profileOrignal = generalHelper.getPrefString(Utility.PROFILE_IMAGE);
                        usersChatList.raiseHandStatus = userRaiseHandStatus;

                        if (rtcEngine != null) {
                            rtcEngine.muteLocalVideoStream(videoBtn.isSelected());
                            rtcEngine.enableLocalVideo(!videoBtn.isSelected());
                        }
                    }

                    // Screen-share streams are recognised by the "_share_screen" suffix that
                    // toggleShareScreen appends. They go to index 0 so they lead the layout, and
                    // other users are appended.
                    if(usersChatList.userAccountName != null && usersChatList.userAccountName.contains("_share_screen")) {
                        usersChatList.isScreenShare = 1;

                        chatUsers.add(0, usersChatList);
                    }else{
                        usersChatList.isScreenShare = 0;
                        chatUsers.add(usersChatList);
                    }


                    usersByUid.put(localUid, usersChatList);
                }
            }
        }

        // maxParticipants must hold a numeric string before this runs. Integer.parseInt throws on
        // the initial "". actionButton must also have a non-null tag.
        if (chatUsers.size() == Integer.parseInt(maxParticipants)) {
            // When the room is full the button stays visible only for leaving, so nobody can
            // request to join.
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

    public void layoutVideoContainer(LayoutCallback callback, int width, int height, int rows, int columns) {


        if (isScreenShareActive) {

            // While a screen share is on, the stored height for the current orientation replaces
            // the measured height. The measured width is always used.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                System.out.println("Activity recycler view height = " + portraitHeight);
                videoContainer.setupVideoViews(BreakoutRoomConferenceActivity.this, context, chatUsers, usersByUid, isGridMode, portraitHeight, width, rows, columns, audioVideoRequested, isScreenShareActive);
            } else {
                System.out.println("Activity recycler view height = " + landscapeHeight);
                videoContainer.setupVideoViews(BreakoutRoomConferenceActivity.this, context, chatUsers, usersByUid, isGridMode, landscapeHeight, width, rows, columns, audioVideoRequested, isScreenShareActive);
            }
        } else {
            System.out.println("Activity recycler view height = " + height);
            videoContainer.setupVideoViews(BreakoutRoomConferenceActivity.this, context, chatUsers, usersByUid, isGridMode, height, width, rows, columns, audioVideoRequested, isScreenShareActive);

        }
        // The callback runs synchronously after the views are set up and always reports true.
        if (callback != null) {
            callback.onComplete(true, "");
        }
    }

    public void triggerFakeClick() {
        findViewById(R.id.relFakeToClick).performClick();
    }

    public void showLiveChat(String onlineStatusFeature, String priorityColor, String chatTitle) {
        liveChatFragment = LiveChatFragment.newInstance(channelName, "BreakoutRoomConferenceActivity", onlineStatusFeature, priorityColor, chatTitle);

        getSupportFragmentManager();

        // commit() is asynchronous and throws IllegalStateException if it is called after the
        // activity state has been saved.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_out_from_bottom, R.anim.slide_in_to_bottom);
        fragmentTransaction.replace(R.id.frmLiveChatContainer, liveChatFragment, "Live chat fragment").commit();
    }


    public void setChatIndicatorVisible(boolean is) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only GONE and VISIBLE are switched. An INVISIBLE indicator is left as is in both
                // directions. Posting to the UI thread lets network callbacks call this.
                if (is) {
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

    public void showMembersSheet(final Activity activity, final Context context, String listType, String onlineStatusFeature, List<LiveUserDatum> liveUserList, boolean isPrivilegedUser) {

        View view = ((Activity) activity).getLayoutInflater().inflate(R.layout.bottom_sheet_members, null);
        // Each call replaces bottomSheet, so imgClose dismisses the sheet that was most recently
        // shown.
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
            // For RAISE_HAND_LIST, liveUserList must not be null, because its size is read before
            // the null check below. Unknown list types keep the header text from the layout.
            String peopleRaisedHands = generalHelper.formatNumber(String.valueOf(liveUserList.size()));
            tvHeader.setText(activity.getResources().getString(R.string.raised_hands, peopleRaisedHands));
        } else if (listType.equalsIgnoreCase("AV_LIST")) {
            tvHeader.setText(activity.getResources().getString(R.string.av_request_title));
        } else if (listType.equalsIgnoreCase("SINGLE_USER_THREE_DOT")) {
            tvHeader.setText(activity.getResources().getString(R.string.details));
        }


        attendeeList.setLayoutManager(new LinearLayoutManager(context));

        // THEME_COLOR must be a colour string Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise it throws IllegalArgumentException.
        tvHeader.setTextColor(Color.parseColor(generalHelper.getPrefString(Utility.THEME_COLOR)));


        attendeeAdapter = null;

        if (liveUserList != null && !liveUserList.isEmpty()) {

            // The adapter gets the current participant count and the parsed maxParticipants, so
            // maxParticipants must be numeric here too.
            attendeeAdapter = new AttendeeAdapter(attendeeList, (Activity) activity, context, listType, onlineStatusFeature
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


    public boolean isUserPresent(int joinedUid, String ownUserAccountName) {
        boolean isPresent = false;

        if (usersByUid != null && usersByUid.size() > 0 && usersByUid.get(joinedUid) != null) {
            isPresent = true;
        } else {

            if (ownUserAccountName != null &&
                    !ownUserAccountName.isEmpty() &&
                    backupUsersByUid != null && backupUsersByUid.size() > 0) {

                // The loop runs over a copy, not the live field. HashMap order is unspecified, so
                // which entry counts as first is not defined.
                Map<Integer, UsersChatList> backupUsersByUid = new HashMap<>(this.backupUsersByUid);

                // only the first non-null entry is compared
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
                            break;
                        }
                    }
                }
            } else {
                isPresent = false;
            }
        }

        return isPresent;

    }

    public void startCallService() {
        try {

            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("inputExtra", "OnGoing Call");
            serviceIntent.putExtra("serviceStartedFor", "BreakoutRooms");

            // From API 26 a service started in the foreground way must call startForeground soon
            // after it starts. Any failure to start is logged and swallowed.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only one permission is checked, but all REQUIRED_PERMISSIONS are requested together. false
     * means a request was issued, not that it was denied. The result arrives with requestCode.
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

    public void stopCallService() {
        try {
            // Stopping a service that is not running has no effect. Exceptions are logged and
            // swallowed.
            stopService(new Intent(getBaseContext(), ForegroundService.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A view that already has a parent cannot be added to another one, so surfaces are detached
     * before being moved. The parent must be a RelativeLayout or the cast throws.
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

}
