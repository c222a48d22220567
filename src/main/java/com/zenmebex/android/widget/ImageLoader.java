/*
 * Sends image requests asynchronously through one shared OkHttp client, which is created lazily;
 * each caller keeps the returned Call so it can cancel that request later.
 */
package com.zenmebex.android.widget;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared OkHttp client for plain image requests.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private OkHttpClient client;

    public static ImageLoader getInstance(Context context) {
        // Built on the first call; later calls return this same loader whatever context they pass.
        if (instance == null) instance = new ImageLoader(context);
        return instance;
    }

    public ImageLoader(Context context) {
        client = new OkHttpClient();
    }

    public Call asyncRequest(String url, Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        // Runs on OkHttp's dispatcher threads, so the callback fires off the calling thread.
        call.enqueue(callback);
        return call;
    }

    public void cancelRequest(Call call) {
        call.cancel();
    }
}
