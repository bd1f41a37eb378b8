package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth's FirebaseAuthException: a failed account call
 * with its error code, such as ERROR_WRONG_PASSWORD.
 */
public class FirebaseAuthException extends FirebaseException {
    private final String code;

    public FirebaseAuthException(String code, String message) {
        super(message);
        this.code = code;
    }

    /** The error code. */
    public String getErrorCode() {
        return code;
    }
}
