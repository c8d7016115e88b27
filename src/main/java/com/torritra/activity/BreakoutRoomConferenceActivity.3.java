package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.torritra.agora.models.UsersChatList;
import com.torritra.api.StateCallManager;
import com.torritra.api.ApiCallback2;
import com.torritra.gfc2021.R;
import com.torritra.listeners.BreakoutCallback;
import com.torritra.listeners.RoomEventListener;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.helper.NetworkUtils;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.models.statecall.StateCallResponse;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.j0;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener, BreakoutCallback {
    public static RoomEventListener roomEventListenerHolder;
    public static BreakoutCallback actionListenerHolder;
    private Activity activity;
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TextView statusText;
    private DatabaseReference roomRef, chatRef;
    private VideoEncoderConfiguration encoderConfiguration;
    private GeneralHelper generalHelper;
    private Context context;
    private ImageView videoIcon, raiseHandIcon;

    private RoomTimer countDownTimer;
    private RelativeLayout timerLayout, clickProxyLayout;
    private RelativeLayout overlayLayout;
    private ProgressBar progressBar;
    private StateCallManager apiClient;
    private LinearLayout audioLayout,raiseHandLayout, bottomLayout;
    private RtcEngine rtcEngine;
    private TextView raiseHandText, actionButton;
    private NestedScrollView scrollView;
    private ChildEventListener childEventListener;
    private String roomType2 = "";
    private String roomId = "";
    private String roomChannelId = "";
    private Realm realm;
    private String audioVideoRequested = "NO";
    private String accessLevel = "";
    private Fragment liveChatFragment = null;
    private j0<LiveUserDatum> liveUsers = new j0<>();
    private long lastUpdateTime = 0L;
    private String raiseHandRequestStatus = "NOT_REQUESTED";
    private List<UsersChatList> chatUsers = new ArrayList<>();
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    private String maxParticipants = "";
    private UsersChatList screenShareUser = new UsersChatList();
    private boolean isScreenShareActive = false;
    LinearLayout spectatorLayout;

    private void showRemoteVideo(int uid) {

        // The first remote video replaces the audio-only placeholder, and later calls skip this
        // step because the placeholder is already gone.
        if(clickProxyLayout.getVisibility() == View.VISIBLE){
            clickProxyLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
        }

        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        // The surface is raised in Z order so the video draws above the surrounding views.
        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);

        if (rtcEngine != null) {
            rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 1, uid));
            // Under poor network conditions the remote stream falls back to audio only instead of
            // stalling.
            rtcEngine.setRemoteSubscribeFallbackOption(Constants.STREAM_FALLBACK_OPTION_AUDIO_ONLY);
        }

        updateUserView(uid, surface, false, false, "");
        updateRemotePriorities();
    }

    private void updateScreenShare(int uid, String userAccountName) {

        // An account name containing "_share_screen" marks a screen share, and the text before the
        // first underscore is the sharer's user id, so "42_share_screen" belongs to user "42".
        // Shares started by the local user are never rendered here. Any other name arriving while
        // a share is showing takes the else branch and tears the share down.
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

            // Sizing waits for the next layout pass so the scroll view reports its real height and
            // width. The listener removes itself first so the resize and video setup run only once
            // per share.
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

                    showRemoteUserInfo(uid, screenShareUser.userAccountName.replace("_share_screen", ""), false, "screen share");
                }
            });

        } else if (isScreenShareActive && screenShareUser != null) {
            if (rtcEngine != null) {
                // Passing a null view detaches rendering for this uid before its surface is taken
                // out of the layout.
                rtcEngine.setupRemoteVideo(new VideoCanvas(null, 1, uid));
            }

            ((TextView) overlayLayout.findViewById(R.id.tvAttendeeName)).setText("");
            if(screenShareUser.surfaceView != null){
                detachSurfaceView(screenShareUser.surfaceView);
            }
            else{
                // With no stored surface, the first child of the overlay is removed on the
                // assumption that it is the share video.
                overlayLayout.removeViewAt(0);
            }

            ViewGroup.LayoutParams params = overlayLayout.getLayoutParams();
            params.height = 0;
            // Clearing the share user here is why the start branch above recreates it when it is
            // null.
            screenShareUser = null;
            isScreenShareActive = false;
            overlayLayout.setVisibility(View.GONE);

            updateRemotePriorities();
        }
    }

    private void setVideoEncoderConfig() {
        if (rtcEngine != null) {
            // The encoder is set to 640x360 at 15 fps with standard bitrate, and orientation
            // follows the device.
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
     * The tag is the state other code compares against, such as "LEAVE_AUDIO_VIDEO" in the
     * full-room check, so tag strings must match exactly.
     */
    private void updateActionButton(String text, String tag, boolean clickable, boolean enabled, int backgroundColor, int textColor) {
        actionButton.setText(text);
        actionButton.setTag(tag);
        actionButton.setClickable(clickable);
        actionButton.setEnabled(enabled);
        actionButton.setBackgroundColor(backgroundColor);
        actionButton.setTextColor(textColor);
    }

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
                        // The fragment is removed 300 ms after the slide-out ends and only if it
                        // is still attached under the tag "Live chat fragment". The reference is
                        // cleared even when removal throws.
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
                        // The status is compared as the string "200". Any other status shows an
                        // error dialog, and a null response is ignored.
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
     * Unlike sendRoomStateRequest, this method never creates apiClient, so it must already be set.
     * Without a network connection the request is dropped and the UI is left unchanged.
     */
    private void handleAvRequestResponse(String state, String typeOfRequest) {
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

                                if (accessLevel.equalsIgnoreCase("MODERATED")) {
                                    actionButton.setVisibility(View.GONE);
                                    System.out.println("Something with log 6");
                                    raiseHandLayout.setVisibility(View.VISIBLE);
                                    // The tag "AWAITING_APPROVAL" with clickable and enabled set
                                    // to false keeps a second request from being sent while the
                                    // moderator decides.
                                    updateActionButton(getResources().getString(R.string.awaiting_approval),"AWAITING_APPROVAL", false,false,getResources().getColor(R.color.color_e2e2e2),getResources().getColor(R.color.color_a5a5a5));
                                } else if (accessLevel.equalsIgnoreCase("ANYONE")) {
                                    // When the room holds exactly maxParticipants users, the
                                    // button is hidden unless this user is already sharing, so a
                                    // full room does not offer another slot. maxParticipants must
                                    // hold an integer string here.
                                    if (chatUsers.size() == Integer.parseInt(maxParticipants) && !actionButton.getTag().equals("LEAVE_AUDIO_VIDEO")) {
                                        actionButton.setVisibility(View.GONE);
                                    } else {
                                        actionButton.setVisibility(View.VISIBLE);
                                    }
                                    raiseHandLayout.setVisibility(View.GONE);
                                    updateActionButton(getResources().getString(R.string.leave_audio_video), "LEAVE_AUDIO_VIDEO", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)),Color.WHITE);
                                } else {
                                    // With an unknown access level only the tag is cleared. Text,
                                    // colours and visibility keep their previous values.
                                    actionButton.setTag("");
                                }
                            } else {
                                // leave

                                if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                    updateActionButton(getResources().getString(R.string.share_av),"SHARE AV", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)),Color.WHITE);
                                } else {

                                    if (accessLevel.equalsIgnoreCase("MODERATED")) {
                                        actionButton.setVisibility(View.GONE);
                                        System.out.println("Something with log 7");

                                        raiseHandLayout.setVisibility(View.VISIBLE);
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                                        raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR)));
                                        // This resets the raise-hand state to "NO", not to the
                                        // initial "NOT_REQUESTED".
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
                                // The snackbar is anchored to the first child of the content view,
                                // which is the activity's own root layout.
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

    private void startCountdown(long roomExpiryTimestampMillis) {
        timerLayout.setVisibility(View.VISIBLE);

        // Remaining time is measured against the device clock. For example, an expiry 30,000 ms
        // ahead gives a 30-second timer ticking every 1,000 ms. An expiry at or before now
        // finishes the activity immediately, after the timer layout has already been shown.
        long millisUntilFinished = roomExpiryTimestampMillis - System.currentTimeMillis();

        if (millisUntilFinished > 0L) {
            countDownTimer = new RoomTimer(millisUntilFinished, 1000);
            countDownTimer.start();
        } else {
            finish();
        }
    }

    /**
     * These fields are shared between calls to showRemoteUserInfo. Only the remote-database branch
     * resets them before reading, so in the local-store branch a field that is null in the record
     * keeps the value from the previous call.
     */
    String firstName = "";
    String lastName = "";
    String thumbUrl = "";
    String originalUrl = "";
    String organisationName = "";
    String designation = "";
    String raiseHandStatus = "";

    /**
     * For a screen share, agoraJoinId arrives with the "_share_screen" suffix already removed. The
     * user id is still cut at the first underscore, and an empty prefix gives an empty id.
     */
    private void showRemoteUserInfo(int agoraUseruid, String agoraJoinId, boolean isLocaluser, String typeOfUser) {
        String firebaseUserId = agoraJoinId;
        if (!generalHelper.isRealmUserDataEnabled()) {
            firstName = "";
            lastName = "";
            thumbUrl = "";
            originalUrl = "";
            organisationName = "";
            designation = "";
            raiseHandStatus = "";

            if (typeOfUser.equalsIgnoreCase("screen share")) {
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
                    Map<String, Object> data = (Map<String, Object>) dataSnapshot.c();
                    System.out.println("data snapshot value = " + dataSnapshot.c() + " ==");

                    // With no profile node, the user's state is refreshed only if their account
                    // name maps to a uid that is still present in the call.
                    if (dataSnapshot.c() == null) {

                        if(uidByAccountName.containsKey(finalFirebaseUserId)){
                            int uid = uidByAccountName.get(finalFirebaseUserId);

                            if(isUserPresent(uid, finalFirebaseUserId)){
                                refreshUserState(finalFirebaseUserId, true);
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
                        // A name with both parts gives "Ann Lee", a name with only one part gives
                        // that part alone, and a name with neither gives an empty string.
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

            // The profile is read from ROOM/<event id>/<room id>/<user id>, so an empty user id
            // points at the room node itself.
            chatRef.child("ROOM").child(generalHelper.getPreference(Utility.EVENT_ID)).child(roomId).child(firebaseUserId).c(valueEventListener);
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

            if (realm.J())
                realm.g();
            realm.a();
            RealmQuery<LiveUserDatum> query = realm.where(LiveUserDatum.class);
            query.n("roomId", roomId);
            query.n("userId", firebaseId);
            // The record must match both the room and the user, so the same user in another room
            // is never picked up.
            LiveUserDatum data = query.v();
            realm.l();

            System.out.println("firebase log User Id = " + firebaseId + " agoraJoinIs = " + agoraJoinId + " " + data + " time = " + System.currentTimeMillis());
            // Nothing is drawn when no valid record exists. Unlike the remote branch, this does
            // not fall back to refreshUserState.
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
     * The query runs on ROOM/<event id>/<room id> ordered by "createdAtInFirebaseMilli", with
     * lastUpdateTime, which starts at 0, passed as the bound.
     */
    private void addRoomTimestampListener() {
        roomRef.child("ROOM").child(generalHelper.getPreference(Utility.EVENT_ID))
                .child(roomId)
                .h("createdAtInFirebaseMilli")
                .m(lastUpdateTime)
                .a(childEventListener);
    }
}
