package com.google.firebase.auth;

import android.os.Parcelable;

/**
 * Stand-in for Firebase Auth's FirebaseUserMetadata: a user's timestamps.
 */
public interface FirebaseUserMetadata extends Parcelable {
}
