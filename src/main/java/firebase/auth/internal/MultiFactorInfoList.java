/*
 * Holds a user's phone and TOTP second factors as two separate lists and moves them through a
 * Parcel in SafeParcel form. writeToParcel writes each list under its own field id, and CREATOR
 * reads the same ids back into the constructor. getInfoList joins both lists for callers that want
 * a single one.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's second factors, PhoneMultiFactorInfo and TotpMultiFactorInfo entries kept in two lists (SafeParcel fields 1 and 2).
 */
public final class MultiFactorInfoList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MultiFactorInfoList> CREATOR = new Parcelable.Creator<MultiFactorInfoList>() {
        @Override
        public MultiFactorInfoList createFromParcel(Parcel parcel) {
            // validateObjectHeader returns where this object's data ends; fields are read until
            // that position, in whatever order they arrive.
            int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
            // A list whose field is absent stays empty rather than null.
            List phoneInfos = new ArrayList();
            List totpInfos = new ArrayList();
            while (parcel.dataPosition() < headerEnd) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        phoneInfos = SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR);
                        break;
                    case 2:
                        totpInfos = SafeParcelReader.createTypedList(parcel, header, TotpMultiFactorInfo.CREATOR);
                        break;
                    default:
                        // Unknown field ids are skipped, so a parcel that carries extra fields
                        // still reads.
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Fails if reading did not stop exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, headerEnd);
            return new MultiFactorInfoList(phoneInfos, totpInfos);
        }

        @Override
        public MultiFactorInfoList[] newArray(int size) {
            return new MultiFactorInfoList[size];
        }
    };

    private final List phoneInfos;
    private final List totpInfos;

    public MultiFactorInfoList(List phoneInfos, List totpInfos) {
        this.phoneInfos = phoneInfos;
        this.totpInfos = totpInfos;
    }

    /** The entries of both lists, phone factors first. */
    public List getInfoList() {
        // A new list is built on each call, so adding to it or removing from it leaves the stored
        // lists unchanged.
        List all = new ArrayList(phoneInfos);
        all.addAll(totpInfos);
        return all;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // These field ids must match the cases in CREATOR; swapping them would load phone factors
        // as TOTP ones.
        SafeParcelWriter.writeTypedList(parcel, 1, phoneInfos, false);
        SafeParcelWriter.writeTypedList(parcel, 2, totpInfos, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
