package com.google.firebase.database;

/** Plain stand-in for Firebase Realtime Database (not served): a reference the app only holds. */
public class DatabaseReference {
}
