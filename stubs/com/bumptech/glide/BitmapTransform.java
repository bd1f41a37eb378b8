package com.bumptech.glide;

import android.graphics.Bitmap;

/**
 * Stand-in for the renamed image loader's bitmap transformation type: returns a transformed copy.
 */
public interface BitmapTransform {
    Bitmap transform(Bitmap source);
}
