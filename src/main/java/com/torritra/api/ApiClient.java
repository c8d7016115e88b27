package com.torritra.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The event server's address and the Retrofit client for it. The address is the setting
 * api.base.url (a system property); it points at this machine by default. Answers are handed
 * over on the main thread.
 */
public class ApiClient {
    public static String BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:8080/");
    public static String IMAGE_BASE_URL = BASE_URL + "images/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
