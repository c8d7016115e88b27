// Stand-in for Firebase Realtime Database and FirebaseApp (not served): the tree lives on the room host the stub
// backend runs (setting firebase.database.url); listeners watch it and fire on the main thread when it changes.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp APP = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return APP;
    }

    /**
     * The stand-in needs no options, so one shared app is there for every name asked for.
     */
    public static FirebaseApp getInstance(String name) {
        return APP;
    }
}
