package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's UserProfileChangeRequest (the code's name P_2) and its builder a_2:
 * the new display name.
 */
public class P_2 {
    final String displayName;

    P_2(String displayName) {
        this.displayName = displayName;
    }

    public static class a_2 {
        private String displayName;

        /** Sets the display name. */
        public a_2 b(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /** Builds the request. */
        public P_2 a() {
            return new P_2(displayName);
        }
    }
}
