package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's UserProfileChangeRequest and its builder:
 * the new display name.
 */
public class UserProfileChangeRequest {
    final String displayName;

    UserProfileChangeRequest(String displayName) {
        this.displayName = displayName;
    }

    public static class Builder {
        private String displayName;

        /** Sets the display name. */
        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /** Builds the request. */
        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName);
        }
    }
}
