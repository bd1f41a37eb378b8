package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Auth's FirebaseUser: a signed-in account. Its account calls go to the
 * FirebaseAuth stand-in of its app.
 */
public abstract class FirebaseUser extends AbstractSafeParcelable {
    /** The app the user belongs to. */
    public abstract FirebaseApp A0();

    /** The uid. */
    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    /** Reloads the user from the account. */
    public Task reload() {
        return FirebaseAuth.getInstance(A0()).reload(this);
    }

    /** Re-authenticates with the credential. */
    public Task reauthenticate(AuthCredential credential) {
        // The task here holds the user; Firebase's holds no result.
        return FirebaseAuth.getInstance(A0()).reauthenticate(this, credential);
    }

    /** Changes the email. */
    public Task updateEmail(String email) {
        return FirebaseAuth.getInstance(A0()).updateEmail(this, email);
    }

    /** Changes the password. */
    public Task updatePassword(String password) {
        return FirebaseAuth.getInstance(A0()).updatePassword(this, password);
    }

    /** Deletes the account. */
    public Task delete() {
        return FirebaseAuth.getInstance(A0()).delete(this);
    }

    /** Changes the profile. */
    public Task updateProfile(UserProfileChangeRequest request) {
        return FirebaseAuth.getInstance(A0()).updateProfile(this, request);
    }
}
