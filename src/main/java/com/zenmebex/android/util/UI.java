package com.zenmebex.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class UI {
    private UI() {
    }

    /**
     * The bitmap decoded from the stream, or null when it holds no image.
     */
    public static Bitmap decodeStream(InputStream inputStream, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
