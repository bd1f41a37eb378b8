package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's UserInfo: one provider's record of a user.
 */
public interface UserInfo {
    /** The provider id, such as "firebase" or "password". */
    String getProviderId();
}
