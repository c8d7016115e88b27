package com.torritra.api;

import android.app.Activity;
import android.content.Context;

import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the app's plain requests (an endpoint name and a body) and hands the answer to an
 * ApiCallback.
 */
public class ApiClient2 {
    private static ApiClient2 instance;
    private ApiInterface apiService;

    public ApiClient2(Context context) {
    }

    public static ApiClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient2(context);
        }
        return instance;
    }

    public void prepareRequest() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    public void callApi(Activity activity, String endpoint, BodyParameterClass body, ApiCallback callback) {
        prepareRequest();
        apiService.post(endpoint, body).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                if (response.body() != null) {
                    callback.onResponse(response.body());
                } else {
                    callback.onError("" + response.code());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    public void bookmarkUser(Activity activity, BodyParameterClass body, ApiCallback callback) {
        callApi(activity, "bookmark", body, callback);
    }

    public static boolean isUploading;

    /**
     * Stops the requests still waiting for an answer; their callbacks get onError.
     */
    public void cancelRequests() {
        ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().cancelAll();
    }
}
