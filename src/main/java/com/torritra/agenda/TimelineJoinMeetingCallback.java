package com.torritra.agenda;

import android.app.Activity;
import android.content.Intent;

import com.torritra.api.ApiCallback;
import com.torritra.fragment.ConferenceFragment;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.models.statecall.offline.MeetingUser;
import com.torritra.reponsemodels.MainResponse;

/**
 * The server's answer to joining a meeting from a row. The row's join button, disabled on the
 * tap, is enabled again. For Agora meetings the meeting's one-to-one room opens as a joined
 * breakout room does, with its users and details from the answer, titled with the other party's
 * name; Jitsi meetings open on the tap itself.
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
            Intent intent = ConferenceFragment.roomIntent(activity, meeting.get_id(), response.getData());
            intent.putExtra("camefrom", "meeting");
            intent.putExtra("title", other.getFirstName() + " " + other.getLastName());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String error) {
        holder.joinMeetingButton.setEnabled(true);
    }
}
