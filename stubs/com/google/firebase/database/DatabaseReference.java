package com.google.firebase.database;

import android.util.Log;

import java.util.UUID;

/** Stand-in for a path in the Firebase Realtime Database; see FirebaseDatabase. */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference push() {
        // Child keys here are random UUIDs, unlike Firebase's time-ordered push IDs, so they don't
        // sort by creation.
        return new DatabaseReference(database, path + "/" + UUID.randomUUID());
    }

    public DatabaseReference getRef() {
        return this;
    }

    public void setValue(Object value) {
        database.data.put(path, value);
        Log.i("FirebaseDatabase", path + " = " + value);
    }
}
