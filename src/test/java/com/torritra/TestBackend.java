package com.torritra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torritra.api.ApiClient;

import backend.StubBackend;

/**
 * Starts the stub backend in-process on a free port, points the app at it, and waits for the
 * app's answers on the main thread.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static StubBackend start() throws Exception {
        StubBackend backend = new StubBackend("stubs/backend/event.json", 0);
        ApiClient.BASE_URL = "http://127.0.0.1:" + backend.getPort() + "/";
        return backend;
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
