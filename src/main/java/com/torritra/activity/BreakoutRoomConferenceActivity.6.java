package com.torritra.activity;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.torritra.agenda.AttendeeAdapter;
import com.torritra.agora.models.UsersChatList;
import com.torritra.interfaces.BreakoutCallback;
import com.torritra.interfaces.LayoutCallback;
import com.torritra.interfaces.RoomEventListener;
import com.torritra.helper.StaggeredVideoViewContainer;
import com.torritra.models.statecall.LiveUserDatum;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreakoutRoomConferenceActivity extends AppCompatActivity implements RoomEventListener,
        BreakoutCallback {

    public static RoomEventListener instance;
    public static BreakoutCallback actionListenerHolder;

    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ProgressBar progressBar;
    private String roomId = "",audioVideoRequested = "NO",accessLevel = "",roomType2 = "";

    private ChildEventListener childEventListener;
    StaggeredVideoViewContainer videoContainer;
    private AttendeeAdapter attendeeAdapter;
    private List<UsersChatList> chatUsers = new ArrayList<>();
    public HashMap<Integer, String> accountNameByUid = new HashMap<>();
    private HashMap<String, Integer> uidByAccountName = new HashMap<>();
    /**
     * -1 means no video view is selected.
     */
    int selectedIndex = -1;

    /**
     * With a map, a field is copied only when its key is present, so partial updates keep earlier
     * values. Keys are matched exactly as written, including "organisation_name" and
     * "channelExipryMilli".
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
            // The millisecond fields need the key and also a non-null value; other keys count even
            // when their value is null. Longs are stored as decimal strings, e.g. 1500 becomes
            // "1500".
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
    public void refreshVideoView(int uid, boolean isLocal, String userId, String roomChannelId, String avStatus, String raiseHandStatus, String screenShareStatus, String secondaryAvStatus) {
        selectedIndex = -1;
        // Nothing is refreshed while there are no chat users.
        if(chatUsers != null && chatUsers.size() > 0) {
            if (videoContainer != null && videoContainer.videoLayout != null) {
                videoContainer.updateVideoView(isLocal, uid, userId, roomChannelId, avStatus, raiseHandStatus, screenShareStatus, secondaryAvStatus);

            } else {
                // The refresh is deferred until layout. The callback reads videoContainer when it
                // fires, not when it is registered.
                waitForLayout(new LayoutCallback() {
                    @Override
                    public void onLayoutUpdated() {

                        videoContainer.updateVideoView(isLocal, uid, userId, roomChannelId, avStatus, raiseHandStatus, screenShareStatus, secondaryAvStatus);

                    }
                });
            }
        }
        // Selection is applied only when an index other than -1 is set.
        if (selectedIndex != -1) {
            videoContainer.selectVideoView(selectedIndex);
        }
    }

    public void onUsersUpdated(String action, List<LiveUserDatum> list, boolean forceDismiss,
                               BottomSheetDialog bottomSheetDialog) {
        // Only the "update" action, matched case-insensitively, has any effect. The action must be
        // non-null.
        if (action.equalsIgnoreCase("update")) {
            // The adapter is refreshed only when a list is given.
            if(attendeeAdapter != null && list != null){
                attendeeAdapter.notifyDataSetChanged();
            }
            // The sheet closes when the list is empty or missing, or when forceDismiss is set.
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
        // All of the mapping work runs inside the task's background step.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> updateUserHandler = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A join event only renames the first chat user with this uid; neither map is
                // touched. Every other event updates both maps.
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
                    // When both maps are empty, only the one new pair is stored in each direction.
                    if (accountNameByUid != null && accountNameByUid.isEmpty() && uidByAccountName != null && uidByAccountName.isEmpty()) {
                        accountNameByUid.put(uid, userAccountNameToUpdate);
                        uidByAccountName.put(userAccountNameToUpdate, uid);
                    } else {
                        // If the name is already mapped to another uid, the name is pointed at the
                        // new uid and the old uid's entry is dropped. For example, name "a" held
                        // uid 5; a call with uid 7 leaves a -> 7 and 7 -> a, and removes 5.
                        if (uidByAccountName != null && !uidByAccountName.isEmpty() && uidByAccountName.containsKey(userAccountNameToUpdate)) {
                            uidToRemove = uidByAccountName.get(userAccountNameToUpdate);
                            uidByAccountName.put(userAccountNameToUpdate, uid);
                            if(accountNameByUid != null && !accountNameByUid.isEmpty() && accountNameByUid.containsKey(uidToRemove)){
                                accountNameByUid.remove(uidToRemove);
                                accountNameByUid.put(uid, userAccountNameToUpdate);
                            }
                        } else {
                            uidByAccountName.put(userAccountNameToUpdate, uid);
                        }

                        // If the uid already carried another name, that name is replaced and
                        // removed from the reverse map. For example, uid 7 held "b"; a call with
                        // name "a" leaves 7 -> a and drops "b". When the pair is unchanged, this
                        // just removes and re-adds the same entry.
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
        updateUserHandler.execute();
    }

    // Creates the child listener once; every child event is forwarded to handleUserUpdate.
    public void attachChildListener() {
        // Later calls keep the existing listener instance instead of building a new one.
        if (childEventListener == null)
            childEventListener = new ChildEventListener() {
                @Override
                public void c(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
                    System.out.println("Something with child added - " + dataSnapshot);
                    // Each child must hold a key/value object. Any other value type throws
                    // ClassCastException at this cast.
                    final Map<String, Object> map = (Map<String, Object>) dataSnapshot.c();
                    // The "ADD", "CHANGE" and "REMOVE" tags tell handleUserUpdate which event
                    // produced the map.
                    handleUserUpdate(map, "ADD");

                }

                @Override
                public void b(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
                    System.out.println("Something with child changed - " + dataSnapshot);
                    final Map<String, Object> map = (Map<String, Object>) dataSnapshot.c();
                    handleUserUpdate(map, "CHANGE");
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                    System.out.println("Something with child removed - " + dataSnapshot);
                    final Map<String, Object> map = (Map<String, Object>) dataSnapshot.c();
                    handleUserUpdate(map, "REMOVE");
                }

                // Events of this kind are ignored.
                @Override
                public void d(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    System.out.println("Something with child error - " + databaseError.g());
                }

            };
    }

}
