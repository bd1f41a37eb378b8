package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseNetworkException: a call that failed for want of a network
 * (the in-memory stand-ins need none, so they never raise it).
 */
public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
