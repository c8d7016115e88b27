package com.torritra.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torritra.activity.BreakoutRoomConferenceActivity;
import com.torritra.agenda.FeedAdapter;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient;
import com.torritra.fragment.LiveChatFragment;
import com.torritra.fragment.feed.AllFeedFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.PostStore;
import com.torritra.helper.Utility;
import com.torritra.interfaces.RoomEventListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;

import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.realm.Realm;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * Starts the app: opens the local store, stores the event's settings the first time, and keeps
 * track of the open screens.
 */
public class ChatApplication extends Application {
    private final List<Activity> activities = new ArrayList<>();
    private Socket socket;
    /** Set when the user leaves a breakout room call with the leave button. */
    public boolean leftCallManually;
    // The breakout room's socket events, handed on the main thread to the open room screen.
    public Emitter.Listener onConnect = args -> Log.d("socket", "connected");
    public Emitter.Listener onRoomUserAdded = args -> toRoom((JSONObject) args[0], room -> room.onUserAdded(0, toMap((JSONObject) args[0]), new ArrayList<>()));
    public Emitter.Listener onRoomUserUpdated = args -> toRoom((JSONObject) args[0], room -> room.onUserChanged(0, toMap((JSONObject) args[0])));
    public Emitter.Listener onRoomUserRemoved = args -> toRoom((JSONObject) args[0], room -> room.onRoomUserRemoved(0, toMap((JSONObject) args[0])));
    public Emitter.Listener onRoomRecordingUpdated = args -> Log.d("socket", "room recording updated");
    public Emitter.Listener onRoomAddChat = args -> toRoom((JSONObject) args[0], room -> room.onChatResponse((JSONObject) args[0], "CHAT_ADD"));
    public Emitter.Listener onRoomDeleteChat = args -> toRoom((JSONObject) args[0], room -> room.onChatResponse((JSONObject) args[0], "CHAT_DELETE"));
    public GeneralHelper helper;
    /** the feed type of the post being uploaded */
    public final FeedInfo feedInfo = new FeedInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        helper = new GeneralHelper(this);
        for (String setting : getResources().getStringArray(R.array.event_settings)) {
            String[] keyValue = setting.split("=", 2);
            if (keyValue[1].matches("true|false")) {
                helper.setBooleanPreference(keyValue[0], Boolean.parseBoolean(keyValue[1]));
            } else if (helper.getPreference(keyValue[0]).isEmpty()) {
                helper.setPreference(keyValue[0], keyValue[1]);
            }
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The class name of the screen at the bottom of the app's stack, or the given name when no
     * screen is open.
     */
    public String getRunningActivityName(String name) {
        return activities.isEmpty() ? name : activities.get(0).getClass().getName();
    }

    /**
     * The socket to the event server (at ApiClient.BASE_URL), made once; its poll events go to
     * the feed list. Callers connect it.
     */
    public Socket getSocket() {
        if (socket == null) {
            try {
                socket = IO.socket(ApiClient.BASE_URL);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
            for (String event : new String[]{Utility.POLL_ADDED_EVENT, Utility.POLL_VOTE_EVENT, Utility.POLL_DELETED_EVENT}) {
                socket.on(event, args -> {
                    if (AllFeedFragment.socketEventListener != null) {
                        AllFeedFragment.socketEventListener.onApiEvent(event, (JSONObject) args[0]);
                    }
                });
            }
        }
        return socket;
    }

    /**
     * Hands a room event to the open room when it is that room's: a room user's event names its
     * room, and a chat event, which names it in its response, is checked by the room itself.
     */
    private void toRoom(JSONObject payload, Consumer<RoomEventListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String roomId = helper.getPreference(Utility.BREAKOUT_ROOM_ID);
            if (BreakoutRoomConferenceActivity.instance != null && payload.optString("roomId", roomId).equals(roomId)) {
                event.accept(BreakoutRoomConferenceActivity.instance);
            }
            if (LiveChatFragment.current != null) {
                LiveChatFragment.current.loadMessages();
            }
        });
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    public static class FeedInfo {
        public String feedType = "";
    }

    /**
     * Sends a post of the list's uploading row with its media (the row's images, or the uploaded
     * video's name for "VIDEOTHUMB"); PostFeedCallback settles the row with the answer, or
     * SecondaryPostFeedCallback when the row is a contest's entry.
     */
    public void uploadFile(Activity activity, String filePath, String fileUrl, String type, FeedAdapter.UploadViewHolder viewHolder, Feed feed, FeedAdapter adapter) {
        feedInfo.feedType = feed.getFeedType();
        ApiClient2.isUploading = true;
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedType = feed.getFeedType();
        body.info = feed.getInfo();
        body.pollQuestion = feed.getPollQuestion();
        body.pollStartMilli = feed.getPollStartMilli();
        body.pollEndMilli = feed.getPollEndMilli();
        body.pollType = feed.getPollType();
        body.options = feed.getPollCommaSperatedOption();
        body.contestId = feed.getContestId();
        List<String> files = new ArrayList<>();
        if (type.equals("VIDEOTHUMB")) {
            body.video = fileUrl;
            body.videoSubType = feed.getVideoSubType();
        } else if (filePath != null && !filePath.isEmpty()) {
            files.addAll(Arrays.asList(filePath.split(",")));
        }
        boolean entry = feed.getContestId() != null;
        ApiClient2.getInstance(this).uploadApi(activity, entry ? "create_contest_entry" : "create_feed_post", body, "images", files, entry
                ? new SecondaryPostFeedCallback(this, viewHolder, activity, feed, adapter, viewHolder.getAdapterPosition(), new PostStore(activity),
                        feed.getUploadId(), feed.getContestId(), filePath, activity)
                : new PostFeedCallback(this, viewHolder, activity, feed, adapter, viewHolder.getAdapterPosition(), new FailedPostStore(activity),
                        feed.getUploadId(), filePath, adapter.source, activity));
    }

    /**
     * Uploads the row's video first; VideoUploadCallback then posts it, or settles the row as
     * failed.
     */
    public void uploadVideo(Activity activity, Context context, int index, int subIndex, String postId, FailedPostStore failedPostStore, String filePath, String fileUrl,
                            FeedAdapter.UploadViewHolder viewHolder, Feed feed, FeedAdapter adapter, List<Feed> pendingFeeds, String mediaType) {
        feedInfo.feedType = feed.getFeedType();
        Utility.isAnyVideoUploading = true;
        new VideoUploadTask(this, activity, context, index, subIndex, postId, failedPostStore, filePath, fileUrl, viewHolder, feed, adapter, pendingFeeds, mediaType).start();
    }
}
