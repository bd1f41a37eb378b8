package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;

import A.g_2;

/**
 * Stand-in for the renamed image loader's request builder: j0() sets the bitmap, S() the
 * transformation, i0() the listener, and n0() runs the request on a worker thread, then reports the
 * transformed bitmap (or the failure) to the listener on the activity's UI thread.
 */
public class j_2 {
    private final Activity activity;
    private Bitmap model;
    private BitmapTransform transform;
    private g_2 listener;

    j_2(Activity activity) {
        this.activity = activity;
    }

    public j_2 j0(Bitmap bitmap) {
        model = bitmap;
        return this;
    }

    public j_2 S(BitmapTransform transformation) {
        transform = transformation;
        return this;
    }

    public j_2 i0(g_2 requestListener) {
        listener = requestListener;
        return this;
    }

    public void n0() {
        new Thread(() -> {
            Bitmap result = null;
            l.q_2 error = null;
            try {
                result = transform != null ? transform.transform(model) : model;
            } catch (RuntimeException e) {
                error = new l.q_2(e);
            }
            final Bitmap done = result;
            final l.q_2 failure = error;
            activity.runOnUiThread(() -> {
                if (listener == null)
                    return;
                if (failure != null)
                    listener.j(failure, model, null, true);
                else
                    listener.a(done, model, null, j.a_2.LOCAL, true);
            });
        }).start();
    }
}
