package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's MultiFactor (the code's name z_2): the second-factor view of a user.
 */
public abstract class z_2 {
}
