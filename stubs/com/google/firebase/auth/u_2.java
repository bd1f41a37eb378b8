package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzadr;

import java.util.List;

/**
 * Stand-in for the abstract user of Firebase Auth's internals (the code's name u_2), the base of
 * DefaultFirebaseUser; the FirebaseAuth stand-in sets its provider records and token through it.
 */
public abstract class u_2 extends FirebaseUser {
    /** Marks the user as not anonymous. */
    public abstract u_2 B0();

    /** Sets the provider records (UserInfo entries). */
    public abstract u_2 C0(List providerData);

    /** The token response. */
    public abstract zzadr D0();

    /** The ids of the providers other than "firebase". */
    public abstract List E0();

    /** Sets the token response. */
    public abstract void F0(zzadr response);

    /** Sets the second factors (MultiFactorInfo entries). */
    public abstract void G0(List factors);

    public abstract MultiFactor getMultiFactor();

    /** The provider records. */
    public abstract List getProviderData();

    /** The tenant id. */
    public abstract String getTenantId();

    /** The provider id. */
    public abstract String getProviderId();

    /** Whether the user is anonymous. */
    public abstract boolean isAnonymous();

    /** The ID token. */
    public abstract String zze();

    /** The refresh token. */
    public abstract String zzf();
}
