package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Firebase Realtime Database server: keeps its data in memory, by path. */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    final Map<String, Object> data = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * The path is not validated here, whereas Firebase rejects characters such as '.' and '#'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
