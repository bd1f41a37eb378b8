package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for Firebase Auth's parcelled multi-factor state of a user (the code's name j0_2). The
 * stand-in enrols no second factors, so it carries no fields: an empty SafeParcel object.
 */
public class j0_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<j0_2> CREATOR = new Parcelable.Creator<j0_2>() {
        @Override
        public j0_2 createFromParcel(Parcel parcel) {
            int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < headerEnd) {
                SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
            }
            SafeParcelReader.ensureAtEnd(parcel, headerEnd);
            return new j0_2();
        }

        @Override
        public j0_2[] newArray(int size) {
            return new j0_2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
