/*
 * Binds LiveUserDatum records into member rows with name and company. For a moderator on the A/V
 * or raised-hand list it also shows approve and reject buttons. A tap on either disables both and
 * sends a moderator_request_action state call built from the row's room, channel and user ids. The
 * buttons come back only when the call fails or its status is not "200".
 */
package com.torritra.agenda;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torritra.api.ApiCallback2;
import com.torritra.api.StateCallManager;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LiveUserDatum;
import com.torritra.models.statecall.StateCallResponse;

import java.util.List;

/**
 * The people of a breakout room's member sheet (spectators, raised hands, A/V requests). In the
 * raised-hand and A/V lists a moderator approves or rejects each request; the room's update
 * then takes the row away.
 */
public class AttendeeAdapter extends RecyclerView.Adapter<AttendeeAdapter.RowHolder> {
    private final Activity activity;
    /**
     * Decides both whether the buttons show and which request type decide sends.
     */
    private final String listType;
    /**
     * Must not be null; it is compared with "YES" ignoring case on every bind.
     */
    private final String isModerator;
    private final List<LiveUserDatum> users;
    private final GeneralHelper generalHelper;
    /**
     * Taken when the adapter is built and final, so the approve button's enabled state reflects
     * the counts at that moment.
     */
    private final int currentCount;
    private final int maxParticipants;

    public AttendeeAdapter(RecyclerView recyclerView, Activity activity, Context context, String listType, String isModerator, List<LiveUserDatum> users,
                           boolean isPrivilegedUser, BottomSheetDialog bottomSheet, int currentCount, int maxParticipants, LinearLayout header) {
        this.activity = activity;
        this.listType = listType;
        this.isModerator = isModerator;
        this.users = users;
        this.generalHelper = new GeneralHelper(context);
        this.currentCount = currentCount;
        this.maxParticipants = maxParticipants;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        LiveUserDatum user = users.get(position);
        holder.name.setText(user.getFirstName() + " " + user.getLastName());
        holder.company.setText(user.getOrganisationName());
        // Buttons show only for a moderator on "AV_LIST" or "RAISE_HAND_LIST" in any case; any
        // other list gets no buttons.
        boolean decides = isModerator.equalsIgnoreCase("YES") && (listType.equalsIgnoreCase("AV_LIST") || listType.equalsIgnoreCase("RAISE_HAND_LIST"));
        holder.approve.setVisibility(decides ? View.VISIBLE : View.GONE);
        holder.reject.setVisibility(decides ? View.VISIBLE : View.GONE);
        // No one more goes on camera once the room holds its most videos.
        holder.approve.setEnabled(currentCount < maxParticipants);
        // Each click handler captures this row's user and holder.
        holder.approve.setOnClickListener(v -> decide(user, "APPROVE", holder));
        holder.reject.setOnClickListener(v -> decide(user, "REJECT", holder));
    }

    private void decide(LiveUserDatum user, String action, RowHolder holder) {
        // Both buttons are disabled before the call, so a second tap cannot send a duplicate
        // request while it runs.
        holder.approve.setEnabled(false);
        holder.reject.setEnabled(false);
        BodyParameterClass body = new BodyParameterClass(generalHelper);
        body.roomId = user.getRoomId();
        body.roomChannelId = user.getRoomChannelId();
        body.user_id = user.getUserId();
        body.action = action;
        // "AV_LIST" maps to AUDIO_VIDEO; every other list, which here can only be the raised-hand
        // list, maps to RAISE_HAND.
        body.request_for = listType.equalsIgnoreCase("AV_LIST") ? "AUDIO_VIDEO" : "RAISE_HAND";
        StateCallManager.getInstance(activity).fetchState("moderator_request_action", body, new ApiCallback2() {
            @Override
            public void onSuccess(StateCallResponse response) {
                // A status of "200" leaves both buttons disabled; any other status re-enables them
                // for another try.
                if (!"200".equals(response.getStatus())) {
                    holder.approve.setEnabled(true);
                    holder.reject.setEnabled(true);
                    // The server's status and message are shown in an error dialog.
                    generalHelper.showErrorDialog(activity, activity, response.getStatus(), response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // A failed call re-enables both buttons and shows the network error in a snackbar.
                holder.approve.setEnabled(true);
                holder.reject.setEnabled(true);
                generalHelper.showSnackbar(null, activity.getString(R.string.internet_err));
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Holds the member row's views so binding does not look them up again.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name, company, approve, reject;

        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvMemberName);
            company = view.findViewById(R.id.tvMemberCompany);
            approve = view.findViewById(R.id.tvApprove);
            reject = view.findViewById(R.id.tvReject);
        }
    }
}
