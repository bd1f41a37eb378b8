package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseException: the failure every Firebase stand-in task carries.
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
