package com.torritra.api;

import android.content.Context;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.GeneralHelper;
import com.torritra.listeners.StateUpdateListener;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches event state and tells the side panel whether the event has changed since the stored
 * timestamp.
 */
public class StateCallManager {
    private Context context;
    private StateUpdateListener sidePanel;
    private GeneralHelper helper;
    private ApiInterface apiService;
    private Call<StateCallResponse> stateCall;

    /**
     * Lazily created singleton. The first caller's context is kept, and contexts passed later are
     * ignored.
     */
    public static StateCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new StateCallManager(context);
        }
        return instance;
    }

    private static StateCallManager instance;

    public StateCallManager(Context context) {
        this.context = context;
        this.helper = new GeneralHelper(context);
        // The listener is read once here, so a listener assigned on MainActivityWithSidePanel
        // later is not seen by this instance.
        this.sidePanel = MainActivityWithSidePanel.stateUpdateListener;
    }

    public void fetchState(String state, BodyParameterClass bp, ApiCallback2 callback) {
        if (this.apiService == null) {
            this.apiService = ApiClient.getClient().create(ApiInterface.class);
        }
        // Only the latest call is kept, so cancel() stops that one while earlier calls still
        // complete.
        Call<StateCallResponse> stateCallApi = this.apiService.getStateCall(state, bp);
        this.stateCall = stateCallApi;
        stateCallApi.enqueue(new Callback<StateCallResponse>() {
            @Override
            public void onResponse(Call<StateCallResponse> call, Response<StateCallResponse> response) {

                // A missing or unparseable stored timestamp leaves time at 0, which always reports
                // false.
                long time = 0;
                if (new GeneralHelper(context).getPreference("event_last_updated_at") != null && !new GeneralHelper(context).getPreference("event_last_updated_at").trim().equalsIgnoreCase("")) {
                    try {
                        String t2 = new GeneralHelper(context).getPreference("event_last_updated_at").trim();
                        time = Long.parseLong(t2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (response.body() != null) {
                    String flag_1 = "";
                    // An empty flag is treated the same as a missing one.
                    if (response.body().getFlag() != null && !response.body().getFlag().isEmpty()) {
                        flag_1 += response.body().getFlag();
                    } else {
                        flag_1 = "";
                    }
                    String title_1 = "";
                    if (response.body().getTitle() != null) {
                        title_1 += response.body().getTitle();
                    } else {
                        title_1 = "";
                    }
                    String message_1 = "";
                    if (response.body().getMessage() != null) {
                        message_1 += response.body().getMessage();
                    } else {
                        message_1 = "";
                    }
                    String link_1 = "";
                    if (response.body().getLink() != null) {
                        link_1 += response.body().getLink();
                    } else {
                        link_1 = "";
                    }
                    String buttonTitle_1 = "";
                    if (response.body().getButtonTitle() != null) {
                        buttonTitle_1 += response.body().getButtonTitle();
                    } else {
                        buttonTitle_1 = "";
                    }
                    helper.handleFlag(context, flag_1, link_1, title_1, message_1, buttonTitle_1);

                    // An unparseable returned timestamp stays 0, so with a stored time it reports
                    // false.
                    long activity_time = 0;
                    if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().trim().equalsIgnoreCase("")) {
                        try {
                            activity_time = Long.parseLong(response.body().getEventLastUpdatedAt().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Report true only when a stored time exists and the returned time is not older
                    if (time != 0) {
                        // Equal times count as current: stored 1000 with returned 1000 reports
                        // true, and returned 999 reports false.
                        if (activity_time >= time) {
                            if (sidePanel != null)
                                sidePanel.onStateUpdate(true, state);

                        } else {
                            if (sidePanel != null)
                                sidePanel.onStateUpdate(false, state);

                        }
                    } else {
                        if (sidePanel != null)
                            sidePanel.onStateUpdate(false, state);

                    }
                }
                // The side panel is notified before the callback. A response with no body reaches
                // onError with "".
                if (response != null && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onFailure(Call<StateCallResponse> call, Throwable t) {
                // A cancel() also lands here, because Retrofit fails canceled calls. The message
                // may be null.
                callback.onError(t.getMessage());
            }
        });
    }

    public void cancel() {
        if (stateCall != null) {
            stateCall.cancel();
        }
    }
}
