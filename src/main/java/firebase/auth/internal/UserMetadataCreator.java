/*
 * Rebuilds a UserMetadata from a Parcel by reading SafeParcel fields until the object's end and
 * passing both times to the constructor.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what UserMetadata.writeToParcel writes: field 1 the last sign-in, field 2 the creation.
 */
public final class UserMetadataCreator implements Parcelable.Creator<UserMetadata> {
    @Override
    public UserMetadata createFromParcel(Parcel parcel) {
        int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves its time at 0.
        long lastSignIn = 0;
        long creation = 0;
        while (parcel.dataPosition() < headerEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    lastSignIn = SafeParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    creation = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields don't stop reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, headerEnd);
        // Constructor order is last sign-in, then creation.
        return new UserMetadata(lastSignIn, creation);
    }

    @Override
    public UserMetadata[] newArray(int size) {
        return new UserMetadata[size];
    }
}
