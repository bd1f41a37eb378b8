/*
 * Rebuilds a DefaultFirebaseUser from a safe-parcel Parcel. It reads field headers until the
 * object's end position, dispatches each on its field id to the matching reader, and passes the
 * collected values to the package constructor. Ids 1 to 12 mirror
 * DefaultFirebaseUser.writeToParcel, and fields may arrive in any order. Absent fields stay null,
 * newUserFlag stays false, and unknown ids are skipped.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.zzadr;
import com.google.firebase.auth.j0_2;

import java.util.ArrayList;

public final class DefaultFirebaseUserCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns this object's end position, which bounds the loop so reading stops at the end of
        // this object.
        int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
        zzadr response = null;
        ProviderUserInfo primaryUserInfo = null;
        String appName = null;
        String className = null;
        ArrayList userInfos = null;
        ArrayList providerIds = null;
        String version = null;
        Boolean anonymousFlag = null;
        UserMetadata metadata = null;
        j0_2 multiFactorState = null;
        MultiFactorInfoList multiFactorInfos = null;
        // Stays false when field 10 is missing.
        boolean newUserFlag = false;
        while (parcel.dataPosition() < headerEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    response = SafeParcelReader.createParcelable(parcel, header, zzadr.CREATOR);
                    break;
                case 2:
                    primaryUserInfo = SafeParcelReader.createParcelable(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 3:
                    appName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    className = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    userInfos = SafeParcelReader.createTypedList(parcel, header, ProviderUserInfo.CREATOR);
                    break;
                case 6:
                    providerIds = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 7:
                    version = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    // Kept as a Boolean so a missing field 8 leaves null, which makes isAnonymous
                    // recompute the flag.
                    anonymousFlag = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 9:
                    metadata = SafeParcelReader.createParcelable(parcel, header, UserMetadata.CREATOR);
                    break;
                case 10:
                    newUserFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    multiFactorState = SafeParcelReader.createParcelable(parcel, header, j0_2.CREATOR);
                    break;
                case 12:
                    multiFactorInfos = SafeParcelReader.createParcelable(parcel, header, MultiFactorInfoList.CREATOR);
                    break;
                default:
                    // Skipping by the size in the header keeps later fields aligned when the
                    // parcel holds ids this reader does not know.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if reading stopped anywhere other than the end position, for example after a
        // field ran past it.
        SafeParcelReader.ensureAtEnd(parcel, headerEnd);
        return new DefaultFirebaseUser(response, primaryUserInfo, appName, className, userInfos, providerIds, version, anonymousFlag, metadata, newUserFlag, multiFactorState, multiFactorInfos);
    }

    @Override
    public final Object[] newArray(int size) {
        // Required by Parcelable.Creator to build typed arrays.
        return new DefaultFirebaseUser[size];
    }
}
