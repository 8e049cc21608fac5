package com.google.firebase.database;

/** Plain stand-in for Firebase Realtime Database (not served): hands out references to nothing. */
public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference();
    }
}
