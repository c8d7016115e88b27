package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torritra.agora.models.UsersChatList;
import com.torritra.api.StateCallManager;
import com.torritra.fragment.ConferenceFragment;
import com.torritra.gfc2021.R;
import com.torritra.interfaces.BreakoutCallback;
import com.torritra.interfaces.MessageDialog;
import com.torritra.interfaces.RoomEventListener;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.models.statecall.offline.ProfilePictures;
import io.agora.rtc.RtcEngine;
import io.realm.RealmQuery;
import io.realm.e0;
import io.realm.j0;
import io.realm.q0;
import java.util.HashMap;
import java.util.Map;

/**
 * This screen shows a breakout room call. It keeps the spectator, raised-hand and AV request lists
 * in step with room user updates.
 */
public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener, BreakoutCallback {

    /**
     * These are the permissions the screen requires for audio, camera and storage.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private TextView loungSpectatorsText;
    private TextView actionButton;
    private TextView statusText;
    private TextView cameraStatusView;
    private TextView raiseHandText;
    private ImageView videoIcon;
    private ImageView raiseHandIcon;
    private LinearLayout bottomLayout;
    private e0 realm;
    private RtcEngine rtcEngine;
    private Typeface typeface;
    private StateCallManager apiClient;
    private Activity activity;
    private Animation animation;
    private Context context;
    private GeneralHelper generalHelper;
    LinearLayout bottomButtonLayout;
    private LinearLayout allControlsLayout;
    LinearLayout spectatorLayout;
    private LinearLayout leaveLayout;
    private LinearLayout raiseHandLayout;
    private LinearLayout audioLayout;
    private ProgressBar progressBar;
    private RelativeLayout overlayLayout;
    private String roomId = "";
    private String audioVideoRequested = "NO";
    private String accessLevel = "";
    private String accountId = "";
    private String roomType = "";
    private String channelExpiryMilli = "";
    private j0<LiveUserDatum> spectatorUsers = new j0<>();
    private j0<LiveUserDatum> raisedHandUsers = new j0<>();
    private j0<LiveUserDatum> avRequestUsers = new j0<>();
    private String raiseHandRequestStatus = "NOT_REQUESTED";
    /**
     * This map is looked up by account name, including the "_share_screen" form, to find the uid
     * of a stream view.
     */
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    private String agoraChannelName = "";
    private int avRequestCount = 0;
    private BottomSheetDialog bottomSheet = null;
    private UsersChatList screenShareUser = new UsersChatList();
    /**
     * Screen-share views are only removed while this flag is true.
     */
    private boolean isScreenShareActive = false;

    // Applies a room user change (ADD, CHANGE or REMOVE) to the local store and the call UI
    private void handleUserUpdate(Map<String, Object> userMap, String action) {
        // Parsing runs on the shared thread pool, but every store and view change is made in
        // onPostExecute on the main thread. Because of the pool, several updates can be parsed at
        // once and can reach onPostExecute in a different order than they were submitted.
        new AsyncTask() {
            String avStatus = "", firstName = "", lastName = "", roomChannelId = "", organisationName = "", thumbUrl = "", originalUrl = "", isActive = "", isScreenShare = "", userId = "", agoraJoinId = "", roomId = "", raiseHandStatus = "",
                    channelUserToken = "", userJoinAs = "", designation = "", roomChannelUserId = "", isMuteByModerator = "", isOffAVByModerator = "", channelUserScreenShareToken = "", isKickOff = "", isBan = "";
            long channelStartMilli = 0, channelExpiryMilli = 0, channelUserTokenExpiryMilli = 0;
            LiveUserDatum userDatum = new LiveUserDatum();
            private Map<String, String> profilePicturesMap;

            @Override
            protected Object doInBackground(Object[] objects) {
                // A key that is present with a null value sets the field to null and replaces the
                // "" default. Each value is cast to String, so a value of any other type throws
                // ClassCastException here.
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
                        // The cast is unchecked. A non-String value inside profilePictures only
                        // fails when it is read into thumbUrl or originalUrl.
                        profilePicturesMap = (Map) userMap.get("profilePictures");
                        if (profilePicturesMap != null && profilePicturesMap.containsKey("thumb")) {
                            thumbUrl = profilePicturesMap.get("thumb");
                        }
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
                    if (userMap.containsKey("channelStartMilli")) {
                        if (userMap.get("channelStartMilli") != null) {
                            try {
                                // Casting the Object to long unboxes it as a Long, so an Integer,
                                // Double or String value throws and the catch takes over. The
                                // fallback parses the text form and truncates it. For example, a
                                // Double 1.7E12 becomes "1.7E12", then 1700000000000.
                                channelStartMilli = (long) userMap.get("channelStartMilli");
                            } catch (Exception e) {
                                e.printStackTrace();
                                channelStartMilli = (long) Double.valueOf(Double.parseDouble("" + String.valueOf(userMap.get("channelStartMilli")))).longValue();
                            }
                        }
                    }
                    if (userMap.containsKey("createdAtInFirebaseMilli")) {
                        if (userMap.get("createdAtInFirebaseMilli") != null) {
                            try {
                                ((Long) userMap.get("createdAtInFirebaseMilli")).longValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Double.valueOf(Double.parseDouble("" + String.valueOf(userMap.get("createdAtInFirebaseMilli")))).longValue();
                            }
                        }
                    }
                    // Keys are matched exactly as spelled, so this spelling has to match the one
                    // the sender writes.
                    if (userMap.containsKey("channelExipryMilli")) {
                        if (userMap.get("channelExipryMilli") != null) {
                            try {
                                channelExpiryMilli = (long) userMap.get("channelExipryMilli");
                            } catch (Exception e) {
                                e.printStackTrace();
                                channelExpiryMilli = (long) Double.valueOf(Double.parseDouble("" + String.valueOf(userMap.get("channelExipryMilli")))).longValue();
                            }
                        }
                    }
                    // The outer try means a token expiry that cannot be parsed even as a double
                    // leaves channelUserTokenExpiryMilli at its reset value of 0 instead of ending
                    // the task.
                    try {
                        if (userMap.containsKey("channelUserTokenExpiryMilli")) {
                            if (userMap.get("channelUserTokenExpiryMilli") != null) {
                                try {
                                    channelUserTokenExpiryMilli = (long) userMap.get("channelUserTokenExpiryMilli");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    channelUserTokenExpiryMilli = (long) Double.valueOf(Double.parseDouble("" + String.valueOf(userMap.get("channelUserTokenExpiryMilli")))).longValue();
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
                    // Only ADD fills userDatum. For CHANGE it stays the blank object created in
                    // onPreExecute.
                    if (action.equalsIgnoreCase("ADD")) {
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
                        userDatum.setProfilePictures((profilePic));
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

                // ADD and CHANGE share one path. An ADD for a user who is already stored is
                // handled like a change, and a CHANGE for an unknown user goes through the insert
                // branch.
                if (action.equalsIgnoreCase("ADD") || action.equalsIgnoreCase("CHANGE")) {
                    RealmQuery<LiveUserDatum> getUserDatum = realm.o0(LiveUserDatum.class);
                    getUserDatum.n("userId", userId);
                    LiveUserDatum getAlreadyDatum = getUserDatum.v();
                    if (getAlreadyDatum == null) {
                        // The local user's own record is never inserted through this path. Only
                        // other users are added and counted.
                        if (!userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                            // Every store change in this method follows the same order: the
                            // J()/g() check, then a(), the changes, and l(). Setters on stored
                            // records are only called between a() and l().
                            if (realm.J()) {
                                realm.g();
                            }
                            realm.a();
                            realm.l0(userDatum);
                            realm.l();

                            // A new user counts as a spectator only if the same update marks them
                            // active. Spectators are added at the front, so the newest appears
                            // first.
                            if (userJoinAs.equalsIgnoreCase("SPECTATOR") && isActive.equalsIgnoreCase("YES")) {
                                spectatorLayout.setVisibility(View.VISIBLE);
                                spectatorUsers.add(0, userDatum);
                                loungSpectatorsText.setText(generalHelper.formatCount("" + spectatorUsers.size()));
                                onUsersUpdated("update", spectatorUsers, false, bottomSheet);
                                // The moderator lists and the action button label are only
                                // maintained while audioVideoRequested is "YES". Without it,
                                // raisedHandUsers and avRequestUsers are left untouched.
                                if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                    // This label uses the avRequestCount field, not
                                    // avRequestUsers.size(), unlike the rebuilds below.
                                    actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestCount)));
                                    actionButton.setTag("REQUESTED AV");
                                }
                            }
                        }
                    } else if (isActive.equalsIgnoreCase("YES")) {
                        if (getAlreadyDatum != null && getAlreadyDatum.isValid()) {
                            // This compares the stored record with the incoming value, so only a
                            // status transition acts. The setters further down overwrite the
                            // stored value, which is why the comparison has to come first. A
                            // repeated identical status falls through to the ACTIVE check at 588.
                            if (!getAlreadyDatum.getRaiseHandStatus().equalsIgnoreCase(raiseHandStatus)) {
                                if (raiseHandStatus.equalsIgnoreCase("PENDING")) {
                                    if (realm.J()) {
                                        realm.g();
                                    }
                                    realm.a();
                                    updateUserDatum(userMap, getAlreadyDatum, avStatus, raiseHandStatus, channelUserToken, channelUserScreenShareToken, channelUserTokenExpiryMilli, isActive, isScreenShare, roomId, userId, agoraJoinId, roomChannelId, userJoinAs, roomChannelUserId,
                                            firstName, lastName, organisationName, designation, channelStartMilli, channelExpiryMilli);
                                    // This appends instead of rebuilding. The transition check at
                                    // 282 ensures one append per change to PENDING.
                                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                        raisedHandUsers.add(getAlreadyDatum);
                                        raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                        onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                    }
                                    realm.l();
                                } else if (raiseHandStatus.equalsIgnoreCase("REJECTED") || raiseHandStatus.equalsIgnoreCase("NOT_REQUESTED")) {
                                    refreshUserState(agoraJoinId, false);
                                    // An update with isScreenShare "NO" also removes the user's
                                    // screen-share stream. That stream's account name is
                                    // agoraJoinId plus "_share_screen", for example
                                    // "42_7_share_screen".
                                    if (isScreenShare.equalsIgnoreCase("NO")) {
                                        System.out.println("Removed from screen share");
                                        refreshUserState(agoraJoinId + "_share_screen", false);
                                        // The uid is only unboxed after a non-null lookup, because
                                        // unboxing a missing entry into int would throw
                                        // NullPointerException. The view is only removed while a
                                        // screen share is being shown.
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "");
                                        }
                                        // The part of agoraJoinId before the first "_" is compared
                                        // with the stored user id. For "42_7" that part is "42",
                                        // and an id with no "_" is compared whole. A match means
                                        // the share being stopped is the local user's, so the
                                        // local share is toggled off.
                                        if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                            toggleShareScreen("");
                                        }
                                    }
                                    if (realm.J()) {
                                        realm.g();
                                    }
                                    realm.a();
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    realm.l();
                                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                        if (realm.J()) {
                                            realm.g();
                                        }
                                        realm.a();
                                        RealmQuery<LiveUserDatum> getRaiseHandRequestedUsers = realm.o0(LiveUserDatum.class);
                                        getRaiseHandRequestedUsers.n("roomChannelId", roomChannelId);
                                        getRaiseHandRequestedUsers.n("raiseHandStatus", "PENDING");
                                        q0<LiveUserDatum> raiseHandRequestedUsers = getRaiseHandRequestedUsers.t();
                                        realm.l();


                                        // The pending raise-hand list is rebuilt from a store
                                        // query instead of being edited in place, so it
                                        // self-corrects after missed events. If the result fails
                                        // g(), only the label is reset to "00" and raisedHandUsers
                                        // keeps its old entries.
                                        if (raiseHandRequestedUsers != null && raiseHandRequestedUsers.g()) {
                                            raisedHandUsers.clear();
                                            raisedHandUsers.addAll(raiseHandRequestedUsers);
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                            onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                        } else {
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
                                        }
                                    } else if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                        if (raiseHandStatus.equalsIgnoreCase("REJECTED")) {
                                            // The snackbar is anchored to the first child of the
                                            // activity's content view.
                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.your_raise_hand_request_is_deined_by_moderator));
                                            raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                            raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                                            // The theme colour comes from preferences.
                                            // Color.parseColor throws IllegalArgumentException if
                                            // the stored text is not a colour it accepts.
                                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR_KEY)));
                                            raiseHandRequestStatus = "NO";

                                            actionButton.setVisibility(View.GONE);
                                            System.out.println("Something with log 2");
                                            raiseHandLayout.setVisibility(View.VISIBLE);
                                            actionButton.setVisibility(View.GONE);
                                        } else {
                                            raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                            raiseHandText.setText(activity.getResources().getString(R.string.raise_hand));
                                            raiseHandLayout.setBackgroundColor(Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR_KEY)));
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
                                    // The rejoin is started before the approved status is written
                                    // to the store.
                                    handleUserRejoin(agoraJoinId);
                                    if (realm.J()) {
                                        realm.g();
                                    }
                                    realm.a();
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    realm.l();
                                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                        if (realm.J()) {
                                            realm.g();
                                        }
                                        realm.a();
                                        RealmQuery<LiveUserDatum> getRaiseHandRequestedUsers = realm.o0(LiveUserDatum.class);
                                        getRaiseHandRequestedUsers.n("roomChannelId", roomChannelId);
                                        getRaiseHandRequestedUsers.n("raiseHandStatus", "PENDING");
                                        q0<LiveUserDatum> raiseHandRequestedUsers = getRaiseHandRequestedUsers.t();
                                        realm.l();
                                        if (raiseHandRequestedUsers != null && raiseHandRequestedUsers.g()) {
                                            raisedHandUsers.clear();
                                            raisedHandUsers.addAll(raiseHandRequestedUsers);
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                            onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                        } else {
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
                                        }

                                        // After an approval, both moderator lists and both labels
                                        // are refreshed, because an approval can change the
                                        // raise-hand count and the AV request count.
                                        if (realm.J()) {
                                            realm.g();
                                        }
                                        realm.a();
                                        RealmQuery<LiveUserDatum> getActiveAVRequestedUser = realm.o0(LiveUserDatum.class);
                                        getActiveAVRequestedUser.n("roomChannelId", roomChannelId);
                                        getActiveAVRequestedUser.n("avStatus", "PENDING");
                                        q0<LiveUserDatum> activeAVRequestedUser = getActiveAVRequestedUser.t();
                                        realm.l();
                                        if (activeAVRequestedUser != null && activeAVRequestedUser.g()) {
                                            avRequestUsers.clear();
                                            avRequestUsers.addAll(activeAVRequestedUser);
                                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                        } else {
                                            // With no pending requests, "0" is passed unformatted
                                            // here, while non-empty counts go through
                                            // formatNumber.
                                            actionButton.setText(getResources().getString(R.string.av_request, "" + 0));
                                        }
                                        // The tag is set whether or not any requests remain.
                                        actionButton.setTag("REQUESTED AV");
                                    }
                                    // When the local user is approved, the raise-hand control is
                                    // hidden and the action button switches to leaving audio and
                                    // video.
                                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                        showLocalScreenShare(raiseHandStatus);
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandRequestStatus = "NO";
                                        raiseHandLayout.setVisibility(View.GONE);
                                        actionButton.setVisibility(View.VISIBLE);
                                        updateActionButton(getResources().getString(R.string.leave_audio_video), "LEAVE_AUDIO_VIDEO", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR_KEY)), -1);

                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                        generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.raise_hand_status_accepted));

                                    }
                                }
                            }
                            // Each raise-hand branch above has already stored avStatus on
                            // getAlreadyDatum (directly or through updateUserDatum), so after one
                            // of them runs this comparison sees no change. An update that changes
                            // both statuses is therefore handled mostly by the raise-hand branch.
                            if (!getAlreadyDatum.getAvStatus().equalsIgnoreCase(avStatus)) {
                                if (avStatus.equalsIgnoreCase("NOT_REQUESTED") || avStatus.equalsIgnoreCase("REJECTED") || avStatus.equalsIgnoreCase("DEACTIVE")) {
                                    refreshUserState(agoraJoinId, false);
                                    if (isScreenShare.equalsIgnoreCase("NO")) {
                                        System.out.println("Remxoved from screen share");
                                        refreshUserState(agoraJoinId + "_share_screen", false);
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "");
                                        }
                                        if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                            toggleShareScreen("");
                                        }
                                    }
                                    if (realm.J()) {
                                        realm.g();
                                    }
                                    realm.a();
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    realm.l();
                                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                        if (realm.J()) {
                                            realm.g();
                                        }
                                        realm.a();
                                        RealmQuery<LiveUserDatum> getActiveAVRequestedUser = realm.o0(LiveUserDatum.class);
                                        getActiveAVRequestedUser.n("roomChannelId", roomChannelId);
                                        getActiveAVRequestedUser.n("avStatus", "PENDING");
                                        q0<LiveUserDatum> activeAVRequestedUser = getActiveAVRequestedUser.t();
                                        realm.l();
                                        if (activeAVRequestedUser != null && activeAVRequestedUser.g()) {
                                            avRequestUsers.clear();
                                            avRequestUsers.addAll(activeAVRequestedUser);
                                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                        } else {
                                            actionButton.setText(getResources().getString(R.string.av_request, "" + 0));
                                        }
                                        actionButton.setTag("REQUESTED AV");
                                    }
                                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandRequestStatus = "NO";
                                        // For the local user, a rejection only shows a message.
                                        // Any other ending status hides the call layout.
                                        if (avStatus.equalsIgnoreCase("REJECTED")) {
                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.your_request_is_deined_by_moderator));
                                        } else {
                                            hideCallLayout();
                                        }
                                        if (isOffAVByModerator.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_off_av));

                                        }
                                    }

                                } else if (avStatus.equalsIgnoreCase("PENDING")) {
                                    // A change to PENDING copies every parsed field onto the
                                    // stored record. The other branches only touch the two
                                    // statuses.
                                    if (realm.J()) {
                                        realm.g();
                                    }
                                    realm.a();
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
                                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                        avRequestUsers.add(getAlreadyDatum);
                                        actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                        actionButton.setTag("REQUESTED AV");
                                        onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                    }
                                    realm.l();
                                } else if (avStatus.equalsIgnoreCase("ACTIVE")) {
                                    // The screen-share state is checked before the rejoin. A share
                                    // view is only switched when the current screenShareUser has a
                                    // different account name.
                                    if (isScreenShare.equalsIgnoreCase("NO")) {
                                        System.out.println("Removed from screen share");
                                        refreshUserState(agoraJoinId + "_share_screen", false);
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "");
                                        }
                                        if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                            toggleShareScreen("");
                                        }
                                    } else if (isScreenShare.equalsIgnoreCase("YES") && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                        int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                        // If screenShareUser exists but its userAccountName is
                                        // null, no switch happens.
                                        if (screenShareUser == null || screenShareUser != null && screenShareUser.userAccountName != null && !screenShareUser.userAccountName.equalsIgnoreCase(agoraJoinId + "_share_screen")) {
                                            System.out.println("User screen share added 2");
                                            updateScreenShare(uid, agoraJoinId + "_share_screen");
                                        }
                                    }
                                    System.out.println("Came from add user 2");
                                    handleUserRejoin(agoraJoinId);
                                    if (realm.J()) {
                                        realm.g();
                                    }
                                    realm.a();
                                    getAlreadyDatum.setAvStatus(avStatus);
                                    getAlreadyDatum.setRaiseHandStatus(raiseHandStatus);
                                    realm.l();

                                    if (audioVideoRequested.equalsIgnoreCase("YES")) {
                                        if (realm.J()) {
                                            realm.g();
                                        }
                                        realm.a();
                                        RealmQuery<LiveUserDatum> getActiveAVRequestedUser = realm.o0(LiveUserDatum.class);
                                        getActiveAVRequestedUser.n("roomChannelId", roomChannelId);
                                        getActiveAVRequestedUser.n("avStatus", "PENDING");
                                        q0<LiveUserDatum> activeAVRequestedUser = getActiveAVRequestedUser.t();
                                        realm.l();
                                        if (activeAVRequestedUser != null && activeAVRequestedUser.g()) {
                                            avRequestUsers.clear();
                                            avRequestUsers.addAll(activeAVRequestedUser);
                                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);
                                        } else {
                                            actionButton.setText(getResources().getString(R.string.av_request, "" + 0));
                                        }
                                        actionButton.setTag("REQUESTED AV");
                                        if (realm.J()) {
                                            realm.g();
                                        }
                                        realm.a();
                                        RealmQuery<LiveUserDatum> getRaiseHandRequestedUsers = realm.o0(LiveUserDatum.class);
                                        getRaiseHandRequestedUsers.n("roomChannelId", roomChannelId);
                                        getRaiseHandRequestedUsers.n("raiseHandStatus", "PENDING");
                                        q0<LiveUserDatum> raiseHandRequestedUsers = getRaiseHandRequestedUsers.t();
                                        realm.l();
                                        if (raiseHandRequestedUsers != null && raiseHandRequestedUsers.g()) {
                                            raisedHandUsers.clear();
                                            raisedHandUsers.addAll(raiseHandRequestedUsers);
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("" + raisedHandUsers.size())));
                                            onUsersUpdated("update", raisedHandUsers, false, bottomSheet);
                                        } else {
                                            raiseHandText.setText(activity.getResources().getString(R.string.raised_hands, generalHelper.formatCount("00")));
                                        }
                                    }
                                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                        raiseHandIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.room_raise_hand));
                                        raiseHandRequestStatus = "NO";
                                        showLocalScreenShare(raiseHandStatus);
                                        raiseHandLayout.setVisibility(View.GONE);
                                        actionButton.setVisibility(View.VISIBLE);
                                        updateActionButton(getResources().getString(R.string.leave_audio_video), "LEAVE_AUDIO_VIDEO", true, true, Color.parseColor(generalHelper.getPreference(Utility.THEME_COLOR_KEY)), -1);
                                    }
                                }
                            } else if (avStatus.equalsIgnoreCase("ACTIVE")) {
                                if (isScreenShare.equalsIgnoreCase("NO")) {
                                    System.out.println("Removed from screen share");
                                    refreshUserState(agoraJoinId + "_share_screen", false);
                                    if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                        int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                        removeAttendeeView(uid, "");
                                    }
                                    if (agoraJoinId != null && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && agoraJoinId.split("_")[0].equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                        toggleShareScreen("");
                                    }
                                } else if (isScreenShare.equalsIgnoreCase("YES")) {
                                    // When the local user has a screen-share token, their existing
                                    // share view is removed with the "fromLocalScreenShare" marker
                                    // before the share is toggled with that token.
                                    if (userId != null && !userId.isEmpty() && agoraJoinId != null && agoraJoinId.split("_") != null && channelUserScreenShareToken != null && !channelUserScreenShareToken.isEmpty() && agoraJoinId.split("_") != null && agoraJoinId.split("_")[0] != null && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            removeAttendeeView(uid, "fromLocalScreenShare");
                                        }
                                        toggleShareScreen(channelUserScreenShareToken);
                                    } else {
                                        System.out.println("User screen share added 4");
                                        // For any other user, the share view is only shown once a
                                        // uid is already mapped for the "_share_screen" account
                                        // name.
                                        if (uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                                            System.out.println("User screen share added 3");
                                            updateScreenShare(uid, agoraJoinId + "_share_screen");
                                        }
                                    }
                                }
                                System.out.println("Came from add user 3");
                                if (!userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                                    System.out.println("Came from add user 3-");
                                    handleUserRejoin(agoraJoinId);
                                }
                            }
                        }
                        // The spectator list and count are rebuilt from the store after every
                        // update for an active user. If the result fails g(), the label reads "00"
                        // but spectatorUsers keeps its previous entries.
                        if (realm.J()) {
                            realm.g();
                        }
                        realm.a();
                        RealmQuery<LiveUserDatum> getActiveSpectators = realm.o0(LiveUserDatum.class);
                        getActiveSpectators.n("roomChannelId", roomChannelId);
                        getActiveSpectators.n("userJoinAs", "SPECTATOR");
                        getActiveSpectators.C("avStatus", "ACTIVE");
                        q0<LiveUserDatum> spectatorUsersActive = getActiveSpectators.t();
                        if (spectatorUsersActive != null && spectatorUsersActive.g()) {
                            spectatorUsers.clear();
                            spectatorUsers.addAll(spectatorUsersActive);
                            loungSpectatorsText.setText(generalHelper.formatCount("" + spectatorUsers.size()));
                            onUsersUpdated("update", spectatorUsers, false, bottomSheet);
                        } else {
                            loungSpectatorsText.setText(generalHelper.formatCount("00"));
                        }
                        realm.l();
                        // The button is marked selected first, because the engine calls and
                        // setUserVideoMuted read the mute state back from isSelected(). The server
                        // is told about the mute only after the local state has changed.
                        if (isMuteByModerator.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                            ImageView imgViewAudio = findViewById(R.id.audioBtn);
                            imgViewAudio.setSelected(true);
                            imgViewAudio.setColorFilter(getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_ATOP);
                            if (rtcEngine != null) {
                                rtcEngine.muteLocalAudioStream(imgViewAudio.isSelected());
                                rtcEngine.enableLocalAudio(!imgViewAudio.isSelected());
                            }
                            setUserVideoMuted(0, imgViewAudio.isSelected());
                            sendRoomStateRequest(roomId, roomChannelId, "mute_audio_approved");
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_mute));
                        }
                    } else {
                        // An inactive user loses their camera view and any shown screen-share
                        // view, but their stored record is kept.
                        refreshUserState(agoraJoinId, false);
                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                            removeAttendeeView(uid, "");
                        }
                    }
                } else if (action.equalsIgnoreCase("REMOVE")) {
                    // Only REMOVE passes true here, which distinguishes a departure from a state
                    // change.
                    refreshUserState(agoraJoinId, true);
                    if (isScreenShare.equalsIgnoreCase("NO")) {
                        System.out.println("Removed from screen share");
                        refreshUserState(agoraJoinId + "_share_screen", false);
                        if (isScreenShareActive && uidByAccountName != null && uidByAccountName.get(agoraJoinId + "_share_screen") != null) {
                            int uid = uidByAccountName.get(agoraJoinId + "_share_screen");
                            removeAttendeeView(uid, "");
                        }
                    }
                    if (!userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                        int removePosition = -1;
                        // Only the first spectator entry with this userId is removed. The store
                        // record is deleted only when such an entry was found.
                        for (int i = 0; i < spectatorUsers.size(); i++) {
                            if (spectatorUsers.get(i) != null && spectatorUsers.get(i).isValid() && userId.equalsIgnoreCase(spectatorUsers.get(i).getUserId())) {
                                removePosition = i;
                                break;
                            }
                        }
                        if (removePosition != -1) {
                            // The entry is dropped from spectatorUsers before its record is
                            // deleted, so the list does not keep the deleted object.
                            spectatorUsers.remove(removePosition);
                            if (realm.J()) {
                                realm.g();
                            }
                            realm.a();
                            RealmQuery<LiveUserDatum> getAlreadyUserDatum = realm.o0(LiveUserDatum.class);
                            getAlreadyUserDatum.n("userId", userId);
                            if (getAlreadyUserDatum.v() != null) {
                                RealmQuery<LiveUserDatum> getAlreadyUserDatum2 = realm.o0(LiveUserDatum.class);
                                getAlreadyUserDatum2.n("userId", userId);
                                LiveUserDatum getRemoveAlreadyDatum = getAlreadyUserDatum2.v();
                                getRemoveAlreadyDatum.deleteFromRealm();
                            }
                            realm.l();
                        }
                        loungSpectatorsText.setText(generalHelper.formatCount("" + spectatorUsers.size()));
                        onUsersUpdated("update", spectatorUsers, false, bottomSheet);

                        if (audioVideoRequested.equalsIgnoreCase("YES")) {
                            // Entries that fail isValid(), such as records deleted above, are
                            // dropped while searching for the departing user.
                            for (int i = 0; i < raisedHandUsers.size(); i++) {
                                if (raisedHandUsers.get(i) != null && raisedHandUsers.get(i).isValid()) {
                                    if (userId.equalsIgnoreCase(raisedHandUsers.get(i).getUserId())) {
                                        raisedHandUsers.remove(i);
                                        break;
                                    }
                                } else {
                                    raisedHandUsers.remove(i);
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
                                    avRequestUsers.remove(i);
                                }
                            }
                            actionButton.setText(getResources().getString(R.string.av_request, generalHelper.formatNumber("" + avRequestUsers.size())));
                            actionButton.setTag("REQUESTED AV");
                            onUsersUpdated("update", avRequestUsers, false, bottomSheet);

                        }
                    }
                    // finish() does not return from this method, so the moderator messages below
                    // still run for the local user.
                    if (userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                        finish();
                    }
                    if (isOffAVByModerator.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showSnackbar(viewGroup, context.getResources().getString(R.string.moderator_off_av));
                    }

                    if (isKickOff.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                        // A kick or ban message goes to the shared messageDialog when one is set,
                        // and to a snackbar otherwise.
                        MessageDialog messageDialog = ConferenceFragment.messageDialog;
                        if (messageDialog != null) {
                            messageDialog.showMessage(context.getResources().getString(R.string.moderator_kick));
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showSnackbar(null, context.getResources().getString(R.string.moderator_kick));
                        }
                    }
                    if (isBan.equalsIgnoreCase("YES") && userId.equalsIgnoreCase(generalHelper.getPreference(Utility.USER_ID_KEY))) {
                        MessageDialog messageDialog = ConferenceFragment.messageDialog;
                        if (messageDialog != null) {
                            messageDialog.showMessage(context.getResources().getString(R.string.moderator_ban));
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showSnackbar(null, context.getResources().getString(R.string.moderator_ban));
                        }
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                // Every field is reset to blank before the background parse starts. A key that is
                // absent from userMap leaves its string at "" and its number at 0.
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
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

}
