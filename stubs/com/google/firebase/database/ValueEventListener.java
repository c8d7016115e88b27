// Stand-in for Firebase Realtime Database and FirebaseApp (not served): the tree lives on the room host the stub
// backend runs (setting firebase.database.url); listeners watch it and fire on the main thread when it changes.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
