package com.google.firebase.auth;

import android.os.Parcelable;

/**
 * Stand-in for Firebase Auth's FirebaseUserMetadata (the code's name v_2): a user's timestamps.
 */
public interface v_2 extends Parcelable {
}
