/*
 * Binds a list of UserId records into rows of thumbnail, name and work. A tap opens
 * AttendeeProfileActivity with extras built from that row's values. The list is read by reference,
 * so getItemCount and binding always see the caller's current list.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.gfc2021.R;
import com.torritra.reponsemodels.UserId;

import java.util.List;

/**
 * Attendees in rows of picture, name and work; a tap opens the attendee's profile.
 */
public class MutualConnectionAdapter extends RecyclerView.Adapter<MutualConnectionAdapter.ViewHolder> {
    private final Activity activity;
    private final List<UserId> attendees;

    public MutualConnectionAdapter(Activity activity, List<UserId> attendees) {
        this.activity = activity;
        this.attendees = attendees;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_attendee, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserId attendee = attendees.get(position);
        // A missing first or last name becomes empty, and trimming drops the spare space; for
        // example, first name "Ana" and a null last name give "Ana".
        String name = (attendee.getFirstName() == null ? "" : attendee.getFirstName()) + " " + (attendee.getLastName() == null ? "" : attendee.getLastName());
        holder.nameText.setText(name.trim());
        // The work line is empty without a designation, even when an organisation is known; with
        // both it reads "designation, organisation".
        holder.workText.setText(attendee.getDesignation() == null ? "" : attendee.getDesignation() + (attendee.getOrganisationName() == null ? "" : ", " + attendee.getOrganisationName()));
        // A thumbnail name is used only when the pictures object and its thumb both exist;
        // otherwise it is empty.
        String thumb = attendee.getProfilePictures() == null || attendee.getProfilePictures().getThumb() == null ? "" : attendee.getProfilePictures().getThumb();
        // Without a thumbnail no image load is started.
        if (!thumb.isEmpty()) {
            Glide.with(activity).load(ApiClient.IMAGE_BASE_URL + "profile/thumb/" + thumb).into(holder.profileImage);
        }
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, AttendeeProfileActivity.class);
            intent.putExtra("cameFrom", "MutualConnectionAdapter");
            // The extras carry the same values this row shows: the user id as targetId, the
            // trimmed name, the designation and the organisation.
            intent.putExtra("targetId", attendee.getUserId());
            intent.putExtra("name", name.trim());
            intent.putExtra("designation", attendee.getDesignation());
            intent.putExtra("organisation", attendee.getOrganisationName());
            // The position is read when the row is tapped, not when it is bound, so it follows
            // moves of the row; it is RecyclerView.NO_POSITION (-1) when the row has left the
            // adapter.
            intent.putExtra("position", holder.getAdapterPosition());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    /**
     * Holds the row's picture, name and work views so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameText;
        final TextView workText;

        ViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.ivAttendeeImage);
            nameText = itemView.findViewById(R.id.tvAttendeeName);
            workText = itemView.findViewById(R.id.tvAttendeeWork);
        }
    }
}
