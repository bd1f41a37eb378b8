package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's MultiFactor: the second-factor view of a user.
 */
public abstract class MultiFactor {
}
