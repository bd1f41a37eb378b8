package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database's DatabaseException: a bad path or key, thrown at once.
 */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
