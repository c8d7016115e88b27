// Stand-in for Firebase Realtime Database and FirebaseApp (not served): the tree lives on the room host the stub
// backend runs (setting firebase.database.url); listeners watch it and fire on the main thread when it changes.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> APPS = new HashMap<>();
    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        return getInstance("[DEFAULT]");
    }

    /**
     * The stand-in needs no options, so every named app is there when asked for.
     */
    public static synchronized FirebaseApp getInstance(String name) {
        return APPS.computeIfAbsent(name, FirebaseApp::new);
    }

    public String getName() {
        return name;
    }
}
