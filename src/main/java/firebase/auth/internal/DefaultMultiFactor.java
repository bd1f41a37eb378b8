package firebase.auth.internal;

import com.google.android.gms.common.internal.Preconditions;

/**
 * The second-factor view of one user, as DefaultFirebaseUser.getMultiFactor() hands it out.
 */
public final class DefaultMultiFactor extends com.google.firebase.auth.MultiFactor {
    private final DefaultFirebaseUser user;

    public DefaultMultiFactor(DefaultFirebaseUser user) {
        // A null user throws NullPointerException here, at construction.
        this.user = Preconditions.checkNotNull(user);
    }
}
