package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth's FirebaseAuthException (the code's name l_2): a failed account call
 * with its error code, such as ERROR_WRONG_PASSWORD.
 */
public class l_2 extends FirebaseException {
    private final String code;

    public l_2(String code, String message) {
        super(message);
        this.code = code;
    }

    /** The error code. */
    public String a() {
        return code;
    }
}
