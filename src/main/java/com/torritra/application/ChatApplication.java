package com.torritra.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.torritra.api.ApiClient;
import com.torritra.fragment.feed.AllFeedFragment;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Starts the app: opens the local store, stores the event's settings the first time, and keeps
 * track of the open screens.
 */
public class ChatApplication extends Application {
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        GeneralHelper helper = new GeneralHelper(this);
        for (String setting : getResources().getStringArray(R.array.event_settings)) {
            String[] keyValue = setting.split("=", 2);
            if (helper.getPreference(keyValue[0]).isEmpty()) {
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

    private Socket socket;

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
}
