package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's UserInfo (the code's name O_2): one provider's record of a user.
 */
public interface O_2 {
    /** The provider id, such as "firebase" or "password". */
    String t();
}
