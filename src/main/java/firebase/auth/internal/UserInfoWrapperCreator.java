/*
 * Rebuilds a UserInfoWrapper from a safe-parcel Parcel by reading field headers up to the object's
 * end, dispatching on field id, and then passing the five collected values to the UserInfoWrapper
 * constructor.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Fields 3 and 4 hold the PhoneMultiFactorInfo and TotpMultiFactorInfo lists kept apart, and field 5 nests a whole
 * DefaultFirebaseUser with its own header.
 */
public final class UserInfoWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop to this wrapper's own fields.
        int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
        String firstString = null;
        String secondString = null;
        ArrayList phoneInfos = null;
        ArrayList totpInfos = null;
        // Any field absent from the parcel stays null in the wrapper.
        DefaultFirebaseUser user = null;
        while (parcel.dataPosition() < headerEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    phoneInfos = SafeParcelReader.createTypedList(parcel, header, com.google.firebase.auth.PhoneMultiFactorInfo.CREATOR);
                    break;
                case 4:
                    totpInfos = SafeParcelReader.createTypedList(parcel, header, com.google.firebase.auth.TotpMultiFactorInfo.CREATOR);
                    break;
                case 5:
                    // The nested user is read through DefaultFirebaseUser.CREATOR, which checks
                    // its own header and end position, so its fields are not mixed with the
                    // wrapper's.
                    user = SafeParcelReader.createParcelable(parcel, header, DefaultFirebaseUser.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their size, so later fields still line up.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if reading ended anywhere other than the end position.
        SafeParcelReader.ensureAtEnd(parcel, headerEnd);
        return new UserInfoWrapper(firstString, secondString, phoneInfos, totpInfos, user);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserInfoWrapper[size];
    }
}
