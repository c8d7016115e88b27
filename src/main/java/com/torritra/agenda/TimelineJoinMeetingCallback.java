package com.torritra.agenda;

import android.app.Activity;
import android.content.Intent;

import com.torritra.activity.BreakoutRoomConferenceActivity;
import com.torritra.api.ApiCallback;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.models.statecall.offline.MeetingUser;
import com.torritra.reponsemodels.MainResponse;

/**
 * The server's answer to joining a meeting from a row. The row's join button, disabled on the
 * tap, is enabled again. For Agora meetings the meeting's room opens as a one-to-one breakout
 * room, titled with the other party's name; Jitsi meetings open on the tap itself.
 */
public class TimelineJoinMeetingCallback implements ApiCallback {
    private final MeetingListAdapter adapter;
    private final MeetingListAdapter.MeetingViewHolder holder;
    private final MeetingList meeting;

    public TimelineJoinMeetingCallback(MeetingListAdapter adapter, MeetingListAdapter.MeetingViewHolder holder, MeetingList meeting, String image) {
        this.adapter = adapter;
        this.holder = holder;
        this.meeting = meeting;
    }

    @Override
    public void onResponse(MainResponse response) {
        holder.joinMeetingButton.setEnabled(true);
        Activity activity = (Activity) adapter.context;
        if (response.getStatus() == null || response.getStatus() != 200 || response.getData() == null) {
            adapter.helper.showErrorDialog(activity, activity, response.getStatus() + "", response.getMessage());
        } else if (adapter.helper.getPreference("ADMIN_PROVIDER_MEETING_TYPE").equalsIgnoreCase("AGORA")) {
            MeetingUser other = meeting.getRequestedBy() != null && !meeting.getRequestedBy().getId().equals(adapter.helper.getPreference(Utility.USER_ID)) ? meeting.getRequestedBy() : meeting.getTarget();
            Intent intent = new Intent(activity, BreakoutRoomConferenceActivity.class);
            intent.putExtra("camefrom", "meeting");
            intent.putExtra("title", other.getFirstName() + " " + other.getLastName());
            intent.putExtra("roomID", meeting.get_id());
            intent.putExtra("roomType", "SINGLE");
            intent.putExtra("roomExipryMilli", response.getData().getRoomExipryMilli());
            intent.putExtra("agoraJoinId", response.getData().getAgoraJoinId());
            intent.putExtra("activeAVCount", response.getData().getActiveAVCount());
            intent.putExtra("maximumVideo", response.getData().getMaximumVideo());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String error) {
        holder.joinMeetingButton.setEnabled(true);
    }
}
