package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torritra.api.ApiCallback;
import com.torritra.api.StateCallManager;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.Utility;
import com.torritra.interfaces.BreakoutCallback;
import com.torritra.interfaces.RoomEventListener;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.video.agora.AgoraManager;
import io.agora.rtc.RtcEngine;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.HashMap;

/**
 * Breakout room call screen. It serves as both RoomEventListener and BreakoutCallback, and
 * onCreate publishes it through the static fields instance and actionListenerHolder.
 */
public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener, BreakoutCallback {

    private com.google.firebase.database.a childEventListener;
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TextView emptyText;
    private TextView titleText;
    Toolbar toolbar;
    private String channelName = "";
    private String roomId = "";
    private String roomChannelId = "";
    /**
     * Only an equalsIgnoreCase match on "YES" turns on the moderator branches in restoreState. Any
     * other value, including this default, is treated as a regular participant.
     */
    private String audioVideoRequested = "NO";
    private String accessLevel = "";
    private String roomType = "";
    private String roomType2 = "";
    private String channelExpiryMilli = "";
    private String accountId = "";
    private Animation animation;
    private Activity activity;
    private Context context;
    private Typeface typeface;
    private ProgressBar progressBar;
    /**
     * Static and reassigned in every onCreate, so it points at the most recently created instance
     * of this activity.
     */
    public static RoomEventListener instance;
    private Realm realm;
    private GeneralHelper generalHelper;
    private StateCallManager stateCallManager;
    private Fragment liveChatFragment = null;
    private RealmList<LiveUserDatum> activeSpectatorUsers = new RealmList<>();
    private RealmList<LiveUserDatum> raisedHandUsers = new RealmList<>();
    private RealmList<LiveUserDatum> avRequestUsers = new RealmList<>();
    private TextView loungSpectatorsText;
    private TextView raiseHandText;
    private TextView actionButton;
    private RelativeLayout clickProxyLayout;
    private Handler handler;
    private Runnable delayedRunnable;
    private Animation callControlsAnimation;
    private LiveUserDatum currentUser;
    private TextView moderatorLabel;
    private long lastUpdateTime = 0L;
    private String userAccountName = "";
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    private ImageView raiseHandIcon;
    private boolean isGridMode = false;
    private ImageView videoIcon;
    private TextView cameraStatusView;
    private LinearLayout allControlsLayout;
    private RelativeLayout overlayLayout;
    private NestedScrollView scrollView;
    LinearLayout bottomButtonLayout;
    LinearLayout spectatorLayout;
    private LinearLayout bottomLayout;
    private LinearLayout raiseHandLayout;
    private String agoraJoinId = "";
    private String localChannelId = "";
    private String agoraChannelName = "";
    private String maxParticipants = "";
    /**
     * Kept as a string and parsed with Integer.parseInt when compared against maxParticipants in
     * restoreState.
     */
    private String activeAvCount = "0";
    private int avRequestCount = 0;
    private DatabaseReference chatRef;
    private DatabaseReference roomRef;
    private RtcEngine engine;
    private AgoraManager agoraManager;
    private BreakoutCountDownTimer countDownTimer;
    private boolean isScreenShareActive = false;

    public static BreakoutCallback actionListenerHolder;

    /**
     * Procedure Name: restoreState
     * Procedure Description: this method is used to restore state with all activity variables and information
     *
     * @exception  NA
     * @param      Bundle savedInstanceState
     * @return     void
     */
    public void restoreState(Bundle savedInstanceState) {
        // Copies roomId as it stands when restoreState runs; onCreate fills roomId from the
        // "roomID" extra.
        agoraChannelName = roomId;
        // A saved value replaces a field only when it is present and non-empty; otherwise the
        // default or the value taken from the intent extras stays. The key names differ from the
        // fields: "isModerator" feeds audioVideoRequested, "token" feeds localChannelId,
        // "shareAVPermission" feeds accessLevel and "joinPermission" feeds accountId. Whatever
        // writes this bundle must use the same keys.
        if(savedInstanceState != null){
            if(savedInstanceState.get("roomChannelId") != null && !savedInstanceState.getString("roomChannelId").isEmpty()){
                roomChannelId = savedInstanceState.getString("roomChannelId");
                // A restored roomChannelId also brings the bottom buttons back into view.
                if(bottomButtonLayout.getVisibility() == View.GONE){
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                }
            }
            if(savedInstanceState.get("isModerator")!= null && !savedInstanceState.getString("isModerator").isEmpty()){
                audioVideoRequested = savedInstanceState.getString("isModerator");
            }
            if(savedInstanceState.get("apiCurrentMilli")!= null && !savedInstanceState.getString("apiCurrentMilli").isEmpty()){
                lastUpdateTime = Long.parseLong(savedInstanceState.getString("apiCurrentMilli"));
            }
            if(savedInstanceState.get("token")!= null && !savedInstanceState.getString("token").isEmpty()){
                localChannelId = savedInstanceState.getString("token");
            }
            if(savedInstanceState.get("shareAVPermission")!= null && !savedInstanceState.getString("shareAVPermission").isEmpty()){
                accessLevel = savedInstanceState.getString("shareAVPermission");
            }
            if(savedInstanceState.get("joinPermission")!= null && !savedInstanceState.getString("joinPermission").isEmpty()){
                accountId = savedInstanceState.getString("joinPermission");
            }
            if(savedInstanceState.get("activeAVCount")!= null && !savedInstanceState.getString("activeAVCount").isEmpty()){
                activeAvCount = savedInstanceState.getString("activeAVCount");
            }
        }

        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // Marks the breakout room as active and the lounge as inactive, and stores both room ids
        // through generalHelper before the queries below run.
        generalHelper.putBoolean(Utility.LOUNGE_ACTIVE, false);
        generalHelper.putBoolean(Utility.BREAKOUT_ROOM_ACTIVE, true);
        generalHelper.putString(Utility.BREAKOUT_ROOM_ID, roomId);
        generalHelper.putString(Utility.BREAKOUT_ROOM_CHANNEL_ID, roomChannelId);

        if (realm.J()) {
            realm.g();
        }
        realm.a();
        RealmResults<LiveUserDatum> liveUserDatumRealmResults = realm.where(LiveUserDatum.class)
                .n("roomChannelId", roomChannelId)
                .n("roomId", roomId)
                .n("userJoinAs", "SPECTATOR")
                .C("avStatus", "ACTIVE").t();
        realm.l();

        if (liveUserDatumRealmResults != null && liveUserDatumRealmResults.g()) {
            activeSpectatorUsers.addAll(liveUserDatumRealmResults);
        }

        spectatorLayout.setVisibility(View.VISIBLE);
        // Shows the spectator count, or "00" when no active spectators matched.
        if (activeSpectatorUsers != null && !activeSpectatorUsers.isEmpty()) {
            loungSpectatorsText.setText(generalHelper.formatCount(String.valueOf(activeSpectatorUsers.size())));
        } else {
            loungSpectatorsText.setText(generalHelper.formatCount("00"));
        }
        if (realm.J()) {
            realm.g();
        }
        realm.a();
        // get current user
        currentUser = realm.where(LiveUserDatum.class)
                .n("roomId", roomId)
                .n("userId", generalHelper.getString(Utility.USER_ID))
                .v();
        realm.l();
        // currentUser is null when no row matches this room and the stored USER_ID. isValid also
        // rejects a managed object that can no longer be read.
        if (currentUser != null && currentUser.isValid()) {
            if (currentUser.getUserJoinAs() != null) {
                userAccountName = currentUser.getUserJoinAs();
            }
            // The raise-hand icon state is applied only for non-moderators; the moderator block
            // further down always resets it to unselected.
            if (currentUser.getRaiseHandStatus() != null && !audioVideoRequested.equalsIgnoreCase("YES")) {
                if (currentUser.getRaiseHandStatus().equalsIgnoreCase("NOT_REQUESTED") ||
                        currentUser.getRaiseHandStatus().equalsIgnoreCase("REJECTED")) {
                    // set raise hand icon not selected
                    raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                } else if (currentUser.getRaiseHandStatus().equalsIgnoreCase("PENDING") ||
                        currentUser.getRaiseHandStatus().equalsIgnoreCase("ACCEPTED")) {
                    // set hand icon selected
                    raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand_filled));
                }
            }
            // The AV status picks the action button. NOT_REQUESTED, REJECTED and DEACTIVE give a
            // share or ask button depending on role and access level. PENDING gives a disabled
            // grey "awaiting approval". ACTIVE gives "leave audio / video". The second argument of
            // each updateActionButton call is the tag the click listener below checks.
            if (currentUser.getAvStatus() != null) {
                if (currentUser.getAvStatus().equalsIgnoreCase("NOT_REQUESTED") ||
                        currentUser.getAvStatus().equalsIgnoreCase("REJECTED") ||
                        currentUser.getAvStatus().equalsIgnoreCase("DEACTIVE")) {
                    // check current user is moderator
                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                        updateActionButton(getResources().getString(R.string.share_av),
                                "SHARE AV", true, true,
                                Color.parseColor(generalHelper.getString(Utility.THEME_COLOR)), Color.WHITE);
                        System.out.println("Something with log 8");
                        raiseHandLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                    } else if (!accessLevel.equalsIgnoreCase("MODERATED")) {
                        if (accessLevel.equalsIgnoreCase("ANYONE")) {
                            raiseHandLayout.setVisibility(View.GONE);
                            // With ANYONE access the button is hidden only on exact equality. For
                            // example, activeAvCount "6" with maxParticipants "6" hides it, while
                            // "5" with "6" shows it.
                            if(activeAvCount != null && maxParticipants != null && Integer.parseInt(activeAvCount) == Integer.parseInt(maxParticipants)){
                                actionButton.setVisibility(View.GONE);
                            }else{
                                actionButton.setVisibility(View.VISIBLE);
                            }
                            updateActionButton(getResources().getString(R.string.share_av),
                                    "SHARE AV", true, true,
                                    Color.parseColor(generalHelper.getString(Utility.THEME_COLOR)), Color.WHITE);
                        } else {
                            // For any other non-moderated access level the tag is emptied, so a
                            // click matches none of the listener's branches.
                            actionButton.setTag("");
                        }
                    } else {
                        updateActionButton(getResources().getString(R.string.ask_to_share_av),
                                "ASK AV", true, true,
                                Color.parseColor(generalHelper.getString(Utility.THEME_COLOR)), Color.WHITE);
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
                            Color.parseColor(generalHelper.getString(Utility.THEME_COLOR)), Color.WHITE);
                }
            }
        }

        // Moderator view. The raised-hand and AV-request lists are cleared and then refilled from
        // fresh queries, so the counts reflect only the current pending rows.
        if (audioVideoRequested.equalsIgnoreCase("YES")) {

            // set moderator tag visible
            moderatorLabel.setVisibility(View.VISIBLE);

            // raise hand view
            // set raise hand icon not selected
            raiseHandIcon.setImageResource(R.drawable.room_raise_hand);

            // raised hand count view
            if (realm.J()) {
                realm.g();
            }
            realm.a();
            RealmResults<LiveUserDatum> pendingRaiseHands = realm.where(LiveUserDatum.class)
                    .n("roomChannelId", roomChannelId)
                    .n("roomId", roomId)
                    .n("raiseHandStatus", "PENDING").t();
            realm.l();
            if (raisedHandUsers != null && raisedHandUsers.size() > 0) {
                raisedHandUsers.clear();
            }
            if (pendingRaiseHands != null && pendingRaiseHands.g()) {
                raisedHandUsers.addAll(pendingRaiseHands);
                raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount(String.valueOf(raisedHandUsers.size()))));
            } else {
                raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
            }

            // av request count button
            if (realm.J()) {
                realm.g();
            }
            realm.a();
            RealmResults<LiveUserDatum> pendingAVRequest = realm.where(LiveUserDatum.class)
                    .n("roomChannelId", roomChannelId)
                    .n("roomId", roomId)
                    .n("avStatus", "PENDING").t();
            realm.l();
            if (avRequestUsers != null && avRequestUsers.size() > 0) {
                avRequestUsers.clear();
            }
            if (pendingAVRequest != null && pendingAVRequest.g()) {
                // show ask to share audio video button with pending requests
                avRequestUsers.addAll(pendingAVRequest);
                // The "REQUESTED AV" tag makes a click open the member sheet with avRequestUsers.
                updateActionButton(getResources().getString(R.string.av_request, generalHelper.formatRequestCount(String.valueOf(avRequestUsers.size()))),
                        "REQUESTED AV", true, true, Color.parseColor(generalHelper.getString(Utility.THEME_COLOR)), Color.WHITE);
            } else {
                // show ask to share audio video button with default string
                actionButton.setText(getResources().getString(R.string.av_request, "0"));
            }

            // Snapshot of the pending request count at restore time.
            avRequestCount = avRequestUsers.size();
        }

        // Runs after the AV status block and overrides its visibility. MODERATED or ATTENDEE
        // always shows the raise-hand row and hides the action button. Any other value, or an
        // empty one, hides the raise-hand row.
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

        actionButton.setOnClickListener(v -> {
            // The tags compared here must match the tag strings passed in the updateActionButton
            // calls above. "AWAITING_APPROVAL", an empty tag or a null tag fall through with no
            // action.
            if(actionButton.getTag() != null && actionButton.getTag().equals("SHARE AV") || actionButton.getTag() != null && actionButton.getTag().equals("ASK AV")){
                handleAvRequestResponse("send_request_audio_video","REQUEST");
            } else if (actionButton.getTag() != null && actionButton.getTag().equals("REQUESTED AV")) {
                // get the list of all pending requests and show it in a sheet
                showMembersSheet(this, this, "AV_LIST", audioVideoRequested, avRequestUsers, false);
            } else if (actionButton.getTag() != null && actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                // perform leave audio video operation here
                handleAvRequestResponse("off_audio_video","LEAVE");
            }
        });

        // The no-argument Handler binds to the calling thread's Looper, so this method has to run
        // on a thread that has one, normally the main thread.
        handler = new Handler();

        // Auto-hide step for the call controls; it only acts while they are visible and plays the
        // hide animation.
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
                // Cancels any pending auto-hide first, so an older runnable cannot hide controls
                // that this tap just showed. A fresh delay is scheduled only when the controls are
                // shown.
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
        clickProxyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards taps to relFakeToClick so both views toggle the controls the same way.
                findViewById(R.id.relFakeToClick).performClick();
            }
        });

        // "HIDDEN" comes from the "joinPermission" value. It hides the spectator and raise-hand
        // rows and overrides every visibility set above.
        if(accountId.equalsIgnoreCase("HIDDEN")){
            spectatorLayout.setVisibility(View.GONE);
            raiseHandLayout.setVisibility(View.GONE);
        }

        // init agora manager
        agoraManager = AgoraManager.getInstance();
        agoraManager.setCallback(screenShareListener);

        checkPermissionsThenStart();

        // Firebase listeners are attached only when Firebase is enabled. chatRef and roomRef are
        // also created in onCreate under the same check.
        childEventListener = null;
        if(!generalHelper.isFirebaseDisabled()){
            attachChildListener();
            addRoomTimestampListener();
        }

        // Starts the first auto-hide so the controls disappear even if the user never taps.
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
        // Without a network nothing is requested and nothing is reported. onError is ignored, and
        // a null response is dropped silently.
        if(NetworkUtils.isNetworkAvailable(context)){
            generalHelper.getRoomStatus(activity, roomId, roomChannelId, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse data) {
                    if(data != null){
                        // Status 200 toggles screen share with an empty argument; any other status
                        // is shown to the user in a dialog.
                        if( data.getStatus() == 200){
                            toggleShareScreen("");
                        }else{
                            generalHelper.showMessageDialog(activity, context, data.getStatus()+"", data.getMessage()+"");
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
        // Taps are ignored while the controls layout is not visible. The selected state means
        // muted: a red filter when selected, a white filter when not.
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

            // With no engine only the icon and setUserVideoMuted change. With an engine, both the
            // outgoing stream mute and local capture follow the selected state.
            if(engine != null){
                engine.muteLocalAudioStream(imageView.isSelected());
                engine.enableLocalAudio(!imageView.isSelected());
            }

            setUserVideoMuted(0, imageView.isSelected());

        }
    }

    @Override
    public void onBackPressed() {
        // While a chat fragment is held, back only hides that fragment instead of leaving the
        // activity.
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

        // During screen share the overlay stays hidden until the next layout pass reports the
        // scroll view's new size. The listener removes itself so it runs once per configuration
        // change.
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

        // Runs on every configuration change, whether or not screen share is active.
        updateRemotePriorities();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate because setupActivity is called on it first, and every
        // later step here uses it.
        generalHelper = new GeneralHelper(getApplicationContext());
        generalHelper.setupActivity(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakout_room_conference);
        activity = this;
        context = this;
        realm = Realm.getDefaultInstance();
        typeface = generalHelper.getTypeface(Utility.FONT_PATH);
        // Both statics are set to this activity on each creation.
        instance = this;
        actionListenerHolder = this;
        if (stateCallManager == null) {
            stateCallManager = StateCallManager.getInstance(context);
        }

        // transparent status bar and keep screen on during the call
        if (Build.VERSION.SDK_INT >= 16) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.addFlags(128);
            window.getDecorView().setSystemUiVisibility(1280);
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(Integer.MIN_VALUE);
                window.clearFlags(67108864);
                window.setStatusBarColor(Color.parseColor(generalHelper.getString(Utility.THEME_COLOR)));
                window.getDecorView().setSystemUiVisibility(1280);
            }
        }

        // Each extra is applied only if present and non-empty. "camefrom" and "showPopUp" are read
        // but never stored. "roomExipryMilli" (spelled this way) goes into roomType2, the expiry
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
                roomType2 = extras.getString("roomExipryMilli");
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

        // When Firebase is disabled, chatRef and roomRef stay null.
        if(!generalHelper.isFirebaseDisabled()){
            f.h.c.c.p(activity);
            FirebaseDatabase secondaryDatabase = FirebaseDatabase.getInstance(f.h.c.c.k("secondary"));
            chatRef = secondaryDatabase.getReference();
            roomRef = secondaryDatabase.getReference();
        }

        initViews();
        titleText.setText("");
        // The toolbar listener receives the same extras bundle, which may be null.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this, extras));

        // Countdown end time. MULTIPLE uses "channelExipryMilli", or defaults to now plus 2 * 60 *
        // 60 * 1000 = 7,200,000 ms (two hours) when blank. SINGLE needs "roomExipryMilli" and
        // otherwise returns without a countdown. Any other room type gets no countdown. Because
        // startCountdown is the last step, these early returns skip only the countdown.
        long expiryMilli;
        if (roomType.equalsIgnoreCase("MULTIPLE")) {
            if (channelExpiryMilli == null || channelExpiryMilli.trim().equalsIgnoreCase("")) {
                expiryMilli = System.currentTimeMillis() + (2 * 60 * 60 * 1000);
            } else {
                expiryMilli = Long.parseLong(channelExpiryMilli);
            }
        } else if (roomType.equalsIgnoreCase("SINGLE")) {
            // get expiry milli
            if (roomType2 == null || roomType2.trim().equalsIgnoreCase("")) {
                return;
            }
            expiryMilli = Long.parseLong(roomType2);
        } else {
            return;
        }

        startCountdown(expiryMilli);
    }

}
