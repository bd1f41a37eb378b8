package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Firebase Auth's PhoneMultiFactorInfo (the code's name J_2): a second factor of that kind.
 */
public class J_2 extends B_2 {
    public static final Parcelable.Creator<J_2> CREATOR = new Parcelable.Creator<J_2>() {
        @Override
        public J_2 createFromParcel(Parcel parcel) {
            return new J_2(readUid(parcel));
        }

        @Override
        public J_2[] newArray(int size) {
            return new J_2[size];
        }
    };

    J_2(String uid) {
        super(uid);
    }
}
