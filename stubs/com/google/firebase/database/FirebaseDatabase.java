// Stand-in for Firebase Realtime Database and FirebaseApp (not served): the tree lives on the room host the stub
// backend runs (setting firebase.database.url); listeners watch it and fire on the main thread when it changes.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return new FirebaseDatabase(System.getProperty("firebase.database.url", "http://127.0.0.1:8081/"));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
