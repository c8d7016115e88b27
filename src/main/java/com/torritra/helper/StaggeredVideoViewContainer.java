/*
 * Shows each user of a list as a tile in a vertical staggered grid. setupVideoViews must run
 * first: each update method changes a user in the list or the speaking map and then rebinds every
 * tile through the adapter that setup creates. Binding a tile moves the user's video surface into
 * it and builds a label from the name, company and states.
 */
package com.torritra.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torritra.agora.models.UsersChatList;
import com.torritra.gfc2021.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The breakout room's video tiles, in a grid: each tile holds the user's video surface and a
 * label with the name, company and states (muted, camera off, speaking, raised hand).
 */
public class StaggeredVideoViewContainer extends RecyclerView {
    /** The tiles' adapter, there once the tiles are set up. */
    public Adapter<TileHolder> videoLayout;
    /**
     * Starts as the list given to setupVideoViews; lookups by uid and by position read it, and
     * updates change its users in place.
     */
    private List<UsersChatList> users = new ArrayList<>();
    /**
     * The last speaking state reported for each uid; a uid with no entry counts as not speaking.
     */
    private final HashMap<Integer, Boolean> speaking = new HashMap<>();
    /**
     * Tile height in pixels; zero or less lets tiles wrap their content.
     */
    private int tileHeight;
    /**
     * Position of the highlighted tile; -1 matches no position.
     */
    private int selected = -1;

    public StaggeredVideoViewContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupVideoViews(Activity activity, Context context, List<UsersChatList> users, HashMap<Integer, UsersChatList> usersByUid, boolean isGridMode,
                                int height, int width, int rows, int columns, String isModerator, boolean isScreenShareActive) {
        this.users = users;
        // The height is split evenly over the rows, so 900 over 3 rows gives 300; Math.max treats
        // 0 rows as 1 and so avoids division by zero.
        tileHeight = height / Math.max(rows, 1);
        setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
        videoLayout = new Adapter<TileHolder>() {
            @NonNull
            @Override
            public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TileHolder(new FrameLayout(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(@NonNull TileHolder holder, int position) {
                // The tile at the selected position is drawn highlighted.
                holder.bind(users.get(position), position == selected);
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        setAdapter(videoLayout);
    }

    public int getTotalItems() {
        return users.size();
    }

    public UsersChatList getUserAt(int position) {
        // Positions outside the list, such as -1, give null instead of throwing.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    public void updateVideoView(boolean isLocal, int uid, String name, String company, String designation, String thumb, String original, String raiseHandStatus) {
        // An unknown uid changes nothing and triggers no redraw.
        UsersChatList user = userOf(uid);
        if (user != null) {
            user.name = name;
            user.company = company;
            user.designation = designation;
            user.profileThumb = thumb;
            user.profileOrignal = original;
            user.raiseHandStatus = raiseHandStatus;
            refresh();
        }
    }

    public void setVideoMuted(int uid, boolean muted) {
        UsersChatList user = userOf(uid);
        if (user != null) {
            user.isVideoMute = muted;
            refresh();
        }
    }

    public void setAudioMuted(int uid, boolean muted) {
        UsersChatList user = userOf(uid);
        if (user != null) {
            user.isAudioMute = muted;
            refresh();
        }
    }

    public void setVideoState(int uid, boolean isSpeaking, boolean isBroadcaster) {
        // put returns the previous state, which is null for a new uid, so a redraw happens only on
        // a change. A first false for uid 5 compares FALSE with null and redraws; the same report
        // repeated compares equal and does not.
        if (!Boolean.valueOf(isSpeaking).equals(speaking.put(uid, isSpeaking))) {
            refresh();
        }
    }

    public void selectVideoView(int position) {
        // A position outside the list highlights no tile.
        selected = position;
        refresh();
    }

    public void release() {
        users = new ArrayList<>();
        speaking.clear();
        refresh();
    }

    private UsersChatList userOf(int uid) {
        for (UsersChatList user : users) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    private void refresh() {
        // Before setupVideoViews there is no adapter, so updates change only the data.
        if (videoLayout != null) {
            videoLayout.notifyDataSetChanged();
        }
    }

    class TileHolder extends ViewHolder {
        private final FrameLayout tile;
        private final TextView label;

        TileHolder(FrameLayout tile) {
            super(tile);
            this.tile = tile;
            // tileHeight is read once, when the holder is created.
            tile.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, tileHeight > 0 ? tileHeight : LayoutParams.WRAP_CONTENT));
            label = new TextView(tile.getContext());
            label.setTextColor(Color.WHITE);
            // Black with alpha 0x99, so the video shows through the label.
            label.setBackgroundColor(0x99000000);
        }

        void bind(UsersChatList user, boolean isSelected) {
            // Holders are reused for other users, so the previous surface and label are cleared
            // first.
            tile.removeAllViews();
            SurfaceView surface = user.surfaceView;
            // A user with video muted gets no surface, only the label on the tile background.
            if (surface != null && !user.isVideoMute) {
                // A view can have only one parent, so the surface is detached from its previous
                // tile before being added here.
                if (surface.getParent() != null) {
                    ((ViewGroup) surface.getParent()).removeView(surface);
                }
                tile.addView(surface);
            }
            // The label is added after the surface, so it draws on top of the video.
            tile.addView(label);
            String text = user.name == null ? "" : user.name;
            text += user.company == null || user.company.isEmpty() ? "" : "\n" + user.company;
            text += user.isAudioMute ? "\n" + getContext().getString(R.string.tile_muted) : "";
            text += user.isVideoMute ? "\n" + getContext().getString(R.string.tile_camera_off) : "";
            // A hand counts as raised while its status is approved or pending, in any letter case.
            text += "APPROVED".equalsIgnoreCase(user.raiseHandStatus) || "PENDING".equalsIgnoreCase(user.raiseHandStatus) ? "\n" + getContext().getString(R.string.tile_hand_raised) : "";
            label.setText(text);
            boolean isSpeaking = Boolean.TRUE.equals(speaking.get(user.uid));
            // The selection takes precedence over speaking: a selected speaker's tile is dark
            // grey, not green.
            tile.setBackgroundColor(isSelected ? Color.DKGRAY : isSpeaking ? Color.rgb(46, 125, 50) : Color.BLACK);
        }
    }
}
