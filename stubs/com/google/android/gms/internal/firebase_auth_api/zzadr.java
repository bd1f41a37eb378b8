package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for Firebase Auth's token response (the code's name zzadr): the ID token (a JWT) and
 * the refresh token, parcelled as SafeParcel fields 1 and 2.
 */
public class zzadr extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzadr> CREATOR = new Parcelable.Creator<zzadr>() {
        @Override
        public zzadr createFromParcel(Parcel parcel) {
            int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
            String idToken = null;
            String refreshToken = null;
            while (parcel.dataPosition() < headerEnd) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                if (id == 1) {
                    idToken = SafeParcelReader.createString(parcel, header);
                } else if (id == 2) {
                    refreshToken = SafeParcelReader.createString(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, headerEnd);
            return new zzadr(idToken, refreshToken);
        }

        @Override
        public zzadr[] newArray(int size) {
            return new zzadr[size];
        }
    };

    private final String idToken;
    private final String refreshToken;

    public zzadr(String idToken, String refreshToken) {
        this.idToken = idToken;
        this.refreshToken = refreshToken;
    }

    /** The ID token. */
    public String zze() {
        return idToken;
    }

    /** The refresh token. */
    public String zzh() {
        return refreshToken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, idToken, false);
        SafeParcelWriter.writeString(parcel, 2, refreshToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
