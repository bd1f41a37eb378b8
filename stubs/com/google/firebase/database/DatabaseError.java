package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database's DatabaseError: why the server cancelled a listener (the
 * in-memory stand-in has no access rules, so it cancels none).
 */
public class DatabaseError {
    private final int code;
    private final String message;

    public DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
