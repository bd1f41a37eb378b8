package com.bumptech.glide;

import android.app.Activity;

/**
 * Stand-in for the renamed image-loading entry point (Glide, renamed in the original build): t()
 * gives the request manager for an activity, k() starts a bitmap request (j_2).
 */
public class b_2 {
    private final Activity activity;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 t(Activity activity) {
        return new b_2(activity);
    }

    public j_2 k() {
        return new j_2(activity);
    }
}
