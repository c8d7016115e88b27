package com.torritra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.activity.LoginActivity;
import com.torritra.api.ApiClient;
import com.torritra.application.ChatApplication;
import com.torritra.api.StateCallManager;
import com.torritra.gfc2021.R;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.StubBackend;

/**
 * Starts the stub backend in-process on a free port, points the app at it, and waits for the
 * app's answers on the main thread.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static StubBackend start() throws Exception {
        // each backend runs its own room host, and sets these settings to it only when unset
        System.clearProperty("firebase.database.url");
        System.clearProperty("agora.rtc.url");
        // Singletons outlive a test: the state call manager keeps the last test's app, and Material's
        // snackbar manager the last test's snackbar, which this test's first one would wait on
        clearStatic(StateCallManager.class, "instance");
        clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        StubBackend backend = new StubBackend("stubs/backend/event.json", 0);
        ApiClient.BASE_URL = "http://127.0.0.1:" + backend.getPort() + "/";
        return backend;
    }

    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper until the condition holds, for at most thirty seconds; its clock moves
     * on as the time passes, so that animations (a snackbar's making way for the next) end.
     */
    public static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the app's socket is connected, so that the events the server emits reach it. */
    public static void waitForSocket() throws InterruptedException {
        waitFor(() -> ((ChatApplication) RuntimeEnvironment.getApplication()).getSocket().connected());
    }

    /**
     * Logs in from the login screen, as a user would, with a phone number or ID and its OTP.
     */
    public static LoginActivity logIn(String otpId, String otp) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etOtpId)).setText(otpId);
        ((EditText) login.findViewById(R.id.etOtp)).setText(otp);
        login.findViewById(R.id.btnPhoneLogin).performClick();
        GeneralHelper helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        waitFor(() -> helper.getBooleanPreference(Utility.IS_LOGGED_IN));
        return login;
    }

    /** Another attendee's request to the server, as their own app would send it. */
    public static JsonObject call(String token, String path, JsonObject body) throws IOException {
        body.addProperty("access_token", token);
        body.addProperty("event_id", "gfc2021");
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.BASE_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** Another attendee's login, as their own app would make it: their access token. */
    public static String logInElsewhere(String otpId, String otp) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("otp_id", otpId);
        body.addProperty("otp_password", otp);
        return call("", "otp_login", body).getAsJsonObject("data").get("accessToken").getAsString();
    }
}
