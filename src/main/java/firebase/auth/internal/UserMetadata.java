/*
 * Holds a user's last sign-in and creation timestamps as longs. They are exposed as JSON through
 * toJson and written as a safe-parcel object, with id 1 for last sign-in and id 2 for creation.
 */
package firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserMetadata implements com.google.firebase.auth.FirebaseUserMetadata {
    public static final Parcelable.Creator<UserMetadata> CREATOR = new UserMetadataCreator();
    private final long creationTimestamp;
    private final long lastSignInTimestamp;

    /**
     * The arguments take last sign-in first, the reverse of the field declarations, so callers
     * must pass them in this order.
     */
    public UserMetadata(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("lastSignInTimestamp", this.lastSignInTimestamp);
            json.put("creationTimestamp", this.creationTimestamp);
            return json;
        } catch (JSONException e) {
            // On failure the partly filled object is returned instead of throwing.
            return json;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.lastSignInTimestamp);
        SafeParcelWriter.writeLong(parcel, 2, this.creationTimestamp);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
