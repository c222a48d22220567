/*
 * Shows an image downloaded from a URL as the left compound drawable of a text view. The image is
 * fetched through ImageLoader, and the bitmap is decoded on the OkHttp callback thread. It is then
 * posted to the main thread to be applied. The requested URL is kept as the view's tag, so a
 * response for an older URL is dropped once the view has been given a new one. The pending Call is
 * kept so that detaching the view cancels it.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zenmebex.android.util.Log;
import com.zenmebex.android.util.UI;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WebTextImageView extends AppCompatTextView {

    static final String LOG_TAG = "com.example.app.WebTextImageView";

    /**
     * Runs on the main thread after a response whose URL still matches the tag, even when no
     * bitmap could be decoded; it is not run when the request fails.
     */
    private Runnable onLoadFinished;

    // Track the HTTP request so it can be cancelled when the view is detached
    private Call call;

    public WebTextImageView(Context context) {
        super(context);
    }

    public WebTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so the caller must have set them
     * already.
     */
    public WebTextImageView(Context context, Drawable drawable) {
        super(context);
        setCompoundDrawables(drawable, null, null, null);
    }

    public void setOnLoadFinished(Runnable onLoadFinished) {
        this.onLoadFinished = onLoadFinished;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Attempt to cancel the HTTP process when view is recycled
        if (call != null) {
            ImageLoader.getInstance(getContext()).cancelRequest(call);
        }
    }

    public void setImageURL(String url) {
        setImageURL(url, 0, 0, false);
    }

    public void setImageURL(String url, boolean circular) {
        setImageURL(url, 0, 0, circular);
    }

    public void setImageURL(String url, int height, int width) {
        setImageURL(url, height, width, false);
    }

    /**
     * A height or width of 0 or less falls back to the bitmap's own size; note that height comes
     * before width.
     */
    public void setImageURL(String url, final int height, final int width, final boolean circular) {
        // The tag holds the latest requested URL; each response compares against it.
        setTag(url);
        ImageLoader loader = ImageLoader.getInstance(getContext());
        call = loader.asyncRequest(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(LOG_TAG, "Unexpected response " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e(LOG_TAG, "Unexpected response " + response.code());
                }
                InputStream inputStream = response.body().byteStream();
                // Decoding happens here, off the main thread, so large images do not block the UI.
                final Bitmap bitmap = UI.decodeStream(inputStream, null);
                if (inputStream != null) {
                    inputStream.close();
                }

                // Only apply the image if the view still shows the requested URL
                Runnable uiTask = () -> {
                    if (getTag() != null && getTag().toString().equals(url)) {
                        onImageLoadFinished(bitmap, height, width, circular);
                    }
                };

                // View changes must happen on the main thread, so the tag check and the drawable
                // update are posted there.
                new Handler(Looper.getMainLooper()).post(uiTask);
            }

        });
    }

    private void onImageLoadFinished(final Bitmap bitmap, int height, int width, boolean circular) {
        if (bitmap != null) {
            // Example: height 48 and width 0 with a 200x100 bitmap gives bounds 200 wide and 48
            // high.
            int imageHeight = height;
            if (imageHeight <= 0) {
                imageHeight = bitmap.getHeight();
            }
            int imageWidth = width;
            if (imageWidth <= 0) {
                imageWidth = bitmap.getWidth();
            }
            RoundedBitmapDrawable bd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            bd.setBounds(0, 0, imageWidth, imageHeight);
            // When circular is true, the bitmap is clipped to a circle inside the bounds.
            bd.setCircular(circular);
            setCompoundDrawables(bd, null, null, null);
        }
        if (onLoadFinished != null) {
            onLoadFinished.run();
        }
    }
}
