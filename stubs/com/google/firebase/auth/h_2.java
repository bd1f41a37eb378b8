package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's EmailAuthProvider (the code's name h_2): makes email credentials.
 */
public class h_2 {
    private h_2() {
    }

    public static AuthCredential a(String email, String password) {
        return new AuthCredential(email, password);
    }
}
