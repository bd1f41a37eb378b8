package com.google.firebase.auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for Firebase Auth's MultiFactorInfo: one enrolled second factor,
 * known by its uid (SafeParcel field 1). The stand-in enrols none.
 */
public abstract class MultiFactorInfo extends AbstractSafeParcelable {
    /**
     * This stub offers no getter for the uid, whereas Firebase Auth's MultiFactorInfo has
     * getUid().
     */
    private final String uid;

    MultiFactorInfo(String uid) {
        this.uid = uid;
    }

    static String readUid(Parcel parcel) {
        int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
        String uid = null;
        while (parcel.dataPosition() < headerEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                uid = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, headerEnd);
        return uid;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, uid, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
