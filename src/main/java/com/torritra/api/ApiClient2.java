/*
 * Keeps one shared instance that rebuilds its Retrofit service from ApiClient before every
 * request, so calls follow the current base address. Plain calls post a body to a named endpoint.
 * Uploads turn the body's simple fields and the files' bytes into one multipart request. Both
 * kinds hand the asynchronous answer to the callback through answerTo.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's plain requests (an endpoint name and a body) and hands the answer to an
 * ApiCallback.
 */
public class ApiClient2 {
    private static ApiClient2 instance;
    private ApiInterface apiService;
    public static boolean isUploading;
    public static boolean mainFeedVideoFailed, secondaryFeedVideoFailed;

    public ApiClient2(Context context) {
    }

    /**
     * Made on the first call; later calls get the same object whatever context they pass.
     */
    public static ApiClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient2(context);
        }
        return instance;
    }

    /**
     * ApiClient.getClient builds a new Retrofit only when the base address has changed, so the
     * same client is reused otherwise.
     */
    public void prepareRequest() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    public void callApi(Activity activity, String endpoint, BodyParameterClass body, ApiCallback callback) {
        prepareRequest();
        apiService.post(endpoint, body).enqueue(answerTo(callback));
    }

    public void sendBookmark(Activity activity, BodyParameterClass body, ApiCallback callback) {
        callApi(activity, "bookmark", body, callback);
    }

    public void postBookmark(Activity activity, BodyParameterClass body, ApiCallback callback) {
        callApi(activity, "agenda_bookmark", body, callback);
    }

    public void postReminder(Activity activity, BodyParameterClass body, ApiCallback callback) {
        callApi(activity, "agenda_reminder", body, callback);
    }

    /**
     * Stops the requests still waiting for an answer; their callbacks get onError.
     */
    public void cancelRequests() {
        ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().cancelAll();
    }

    /**
     * Sends the body's fields and the files (paths or content uris) as one multipart request.
     */
    public void uploadApi(Activity activity, String endpoint, BodyParameterClass body, String fileField, List<String> files, ApiCallback callback) {
        // Only top-level fields holding a string, number or boolean become form parts; nested
        // objects and arrays are left out, and Gson omits null fields by default. So a body with
        // feedType TEXT and a null contestId sends a feedType part but no contestId part.
        Map<String, RequestBody> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(body).getAsJsonObject().entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                fields.put(field.getKey(), RequestBody.create(MultipartBody.FORM, field.getValue().getAsString()));
            }
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        try {
            for (String file : files) {
                // A value starting with content: is parsed as a content uri; anything else is
                // treated as a file path.
                Uri uri = file.startsWith("content:") ? Uri.parse(file) : Uri.fromFile(new File(file));
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    // Each file is read whole into memory and sent under the same field name,
                    // named after the uri's last path segment.
                    parts.add(MultipartBody.Part.createFormData(fileField, uri.getLastPathSegment(), RequestBody.create(MediaType.parse("application/octet-stream"), in.readAllBytes())));
                }
            }
        } catch (IOException e) {
            // A failed read stops the whole upload before anything is sent, and the callback hears
            // of it on the calling thread.
            callback.onError(e.getMessage());
            return;
        }
        prepareRequest();
        apiService.upload(endpoint, fields, parts).enqueue(answerTo(callback));
    }

    /**
     * Hands a call's answer to the callback: the body, or the HTTP code or the failure as an error.
     */
    private static Callback<MainResponse> answerTo(ApiCallback callback) {
        return new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // Retrofit gives no body for non-2xx codes, so a 404, for example, reaches onError
                // as "404"; a successful answer with an empty body goes the same way.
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
        };
    }
}
