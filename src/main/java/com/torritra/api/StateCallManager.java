/*
 * Fetches a named state from the server and reports it to the caller's ApiCallback2. When the
 * side-panel listener exists, it also gets a boolean that compares the server's event timestamp
 * with the one stored in preferences. getInstance returns one shared instance that keeps the
 * context of its first caller, and the listener is read once, at construction. fetchState
 * remembers the latest call so that cancel can stop it.
 */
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

public class StateCallManager {
    private Context context;
    /**
     * Captured from the static field at construction. If that field is null at that moment, this
     * instance skips listener updates for its lifetime.
     */
    private StateUpdateListener sidePanel;
    private GeneralHelper helper;
    private ApiInterface apiService;
    /**
     * Only the most recent call is kept. A new fetch replaces it, so cancel stops only the latest
     * request.
     */
    private Call<StateCallResponse> stateCall;

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static StateCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new StateCallManager(context);
        }
        return instance;
    }

    private static StateCallManager instance;

    /**
     * The constructor is public, so instances made directly are separate from the one getInstance
     * returns.
     */
    public StateCallManager(Context context) {
        this.context = context;
        this.helper = new GeneralHelper(context);
        this.sidePanel = MainActivityWithSidePanel.stateUpdateListener;
    }

    public void fetchState(String state, BodyParameterClass body, ApiCallback2 callback) {
        // The API service is created on the first fetch and reused afterwards.
        if (this.apiService == null) {
            this.apiService = ApiClient.getClient().create(ApiInterface.class);
        }
        Call<StateCallResponse> stateCallApi = this.apiService.getStateCall(state, body);
        this.stateCall = stateCallApi;
        stateCallApi.enqueue(new Callback<StateCallResponse>() {
            @Override
            public void onResponse(Call<StateCallResponse> call, Response<StateCallResponse> response) {

                long time = 0;
                // A missing, blank or non-numeric stored timestamp leaves time at 0, which the
                // comparison below treats as no stored time.
                if (new GeneralHelper(context).getPreference("event_last_updated_at") != null && !new GeneralHelper(context).getPreference("event_last_updated_at").trim().equalsIgnoreCase("")) {
                    try {
                        time = Long.parseLong(new GeneralHelper(context).getPreference("event_last_updated_at").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Everything in this block, including the listener report, is skipped when the
                // body is null.
                if (response.body() != null) {
                    // Null fields become empty strings before reaching handleFlag.
                    String flag = "";
                    if (response.body().getFlag() != null && !response.body().getFlag().isEmpty()) {
                        flag += response.body().getFlag();
                    } else {
                        flag = "";
                    }
                    String title = "";
                    if (response.body().getTitle() != null) {
                        title += response.body().getTitle();
                    } else {
                        title = "";
                    }
                    String message = "";
                    if (response.body().getMessage() != null) {
                        message += response.body().getMessage();
                    } else {
                        message = "";
                    }
                    String link = "";
                    if (response.body().getLink() != null) {
                        link += response.body().getLink();
                    } else {
                        link = "";
                    }
                    String buttonTitle = "";
                    if (response.body().getButtonTitle() != null) {
                        buttonTitle += response.body().getButtonTitle();
                    } else {
                        buttonTitle = "";
                    }
                    helper.handleFlag(context, flag, link, title, message, buttonTitle);

                    long returnedTime = 0;
                    // A missing or unparsable returned timestamp stays 0, so with any positive
                    // stored time the report is false.
                    if (response.body().getEventLastUpdatedAt() != null && !response.body().getEventLastUpdatedAt().trim().equalsIgnoreCase("")) {
                        try {
                            returnedTime = Long.parseLong(response.body().getEventLastUpdatedAt().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Report true only when a stored time exists and the returned time is not older
                    if (time != 0) {
                        // For example, with a stored time of 500, a returned 500 or 600 reports
                        // true and a returned 400 reports false.
                        if (returnedTime >= time) {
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
                // The caller gets the body on success, or onError with an empty message when no
                // body came back, as Retrofit does for an error HTTP status.
                if (response != null && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onFailure(Call<StateCallResponse> call, Throwable t) {
                // Also reached when cancel stops the call, and the caller then gets onError with
                // the failure's message.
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
