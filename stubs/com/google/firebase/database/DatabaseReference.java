// Stand-in for Firebase Realtime Database and FirebaseApp (not served): the tree lives on the room host the stub
// backend runs (setting firebase.database.url); listeners watch it and fire on the main thread when it changes.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }
}
