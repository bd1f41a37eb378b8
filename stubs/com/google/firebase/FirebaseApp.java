package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's FirebaseApp: a named app, made on first request (the default one is
 * "[DEFAULT]"); the auth stand-in keeps one account table per app.
 */
public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    /**
     * Unknown names make an app here; Firebase throws IllegalStateException instead.
     */
    public static synchronized FirebaseApp getInstance(String name) {
        return APPS.computeIfAbsent(name, FirebaseApp::new);
    }

    public String getName() {
        return name;
    }
}
