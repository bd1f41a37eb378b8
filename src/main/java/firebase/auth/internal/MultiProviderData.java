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
public final class MultiProviderData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MultiProviderData> CREATOR = new Parcelable.Creator<MultiProviderData>() {
        @Override
        public MultiProviderData createFromParcel(Parcel parcel) {
            int headerEnd = SafeParcelReader.validateObjectHeader(parcel);
            List firstKind = new ArrayList();
            List secondKind = new ArrayList();
            while (parcel.dataPosition() < headerEnd) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        firstKind = SafeParcelReader.createTypedList(parcel, header, PhoneMultiFactorInfo.CREATOR);
                        break;
                    case 2:
                        secondKind = SafeParcelReader.createTypedList(parcel, header, TotpMultiFactorInfo.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, headerEnd);
            return new MultiProviderData(firstKind, secondKind);
        }

        @Override
        public MultiProviderData[] newArray(int size) {
            return new MultiProviderData[size];
        }
    };

    private final List firstKind;
    private final List secondKind;

    public MultiProviderData(List firstKind, List secondKind) {
        this.firstKind = firstKind;
        this.secondKind = secondKind;
    }

    /** The entries of both lists, first kind first. */
    public List getInfoList() {
        List all = new ArrayList(firstKind);
        all.addAll(secondKind);
        return all;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, firstKind, false);
        SafeParcelWriter.writeTypedList(parcel, 2, secondKind, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
