/*
 * Keeps four strings from one provider and serves them through the UserInfo getters. writeToParcel
 * writes each string as its own field, and CREATOR reads the fields back in the constructor's
 * order.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One identity provider's record of the user: uid at that provider, provider id ("firebase",
 * "password", ...), email and display name. Parcelled as SafeParcel fields 1 to 4.
 */
public final class ProviderUserInfo extends AbstractSafeParcelable implements com.google.firebase.auth.UserInfo {
    public static final Parcelable.Creator<ProviderUserInfo> CREATOR = new Parcelable.Creator<ProviderUserInfo>() {
        @Override
        public ProviderUserInfo createFromParcel(Parcel parcel) {
            int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
            // Field id n goes to index n - 1, so ids 1 to 4 fill indexes 0 to 3; a field that is
            // absent leaves null.
            String[] fields = new String[4];
            while (parcel.dataPosition() < headerEnd) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                // Ids outside 1 to 4 are skipped, so a parcel with more fields still reads.
                if (id >= 1 && id <= fields.length) {
                    fields[id - 1] = SafeParcelReader.createString(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, headerEnd);
            // Argument order is field order: 1 uid, 2 provider id, 3 email, 4 display name, as
            // writeToParcel writes them.
            return new ProviderUserInfo(fields[0], fields[1], fields[2], fields[3]);
        }

        @Override
        public ProviderUserInfo[] newArray(int size) {
            return new ProviderUserInfo[size];
        }
    };

    private final String uid;
    private final String providerId;
    private final String email;
    private final String displayName;

    public ProviderUserInfo(String uid, String providerId, String email, String displayName) {
        this.uid = uid;
        this.providerId = providerId;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    /** The provider id. */
    @Override
    public String getProviderId() {
        return providerId;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // Changing a field number here needs the same change in CREATOR's mapping, or values land
        // in the wrong property.
        SafeParcelWriter.writeString(parcel, 1, uid, false);
        SafeParcelWriter.writeString(parcel, 2, providerId, false);
        SafeParcelWriter.writeString(parcel, 3, email, false);
        SafeParcelWriter.writeString(parcel, 4, displayName, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
