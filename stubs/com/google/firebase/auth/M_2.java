package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Firebase Auth's TotpMultiFactorInfo (the code's name M_2): a second factor of that kind.
 */
public class M_2 extends B_2 {
    public static final Parcelable.Creator<M_2> CREATOR = new Parcelable.Creator<M_2>() {
        @Override
        public M_2 createFromParcel(Parcel parcel) {
            return new M_2(readUid(parcel));
        }

        @Override
        public M_2[] newArray(int size) {
            return new M_2[size];
        }
    };

    M_2(String uid) {
        super(uid);
    }
}
