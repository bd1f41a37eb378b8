/*
 * Bundles two strings, the user's second-factor lists and the user into one parcelable.
 * writeToParcel writes them in SafeParcel form, and CREATOR rebuilds the object.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * Two strings, the user's PhoneMultiFactorInfo and TotpMultiFactorInfo second factors and the user itself, parcelled as the
 * SafeParcel fields 1 to 5 that UserInfoWrapperCreator reads.
 */
public final class UserInfoWrapper extends AbstractSafeParcelable {
    /**
     * Reading is left to UserInfoWrapperCreator, so that creator and writeToParcel must agree on
     * field numbers and types.
     */
    public static final Parcelable.Creator<UserInfoWrapper> CREATOR = new UserInfoWrapperCreator();

    private final String firstString;
    private final String secondString;
    private final List phoneInfos;
    private final List totpInfos;
    private final DefaultFirebaseUser user;

    public UserInfoWrapper(String firstString, String secondString, List phoneInfos, List totpInfos, DefaultFirebaseUser user) {
        this.firstString = firstString;
        this.secondString = secondString;
        this.phoneInfos = phoneInfos;
        this.totpInfos = totpInfos;
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, firstString, false);
        SafeParcelWriter.writeString(parcel, 2, secondString, false);
        // The two factor lists go out as typed lists in fields 3 and 4. The user goes out as a
        // nested parcelable in field 5, written with the same flags.
        SafeParcelWriter.writeTypedList(parcel, 3, phoneInfos, false);
        SafeParcelWriter.writeTypedList(parcel, 4, totpInfos, false);
        SafeParcelWriter.writeParcelable(parcel, 5, user, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
