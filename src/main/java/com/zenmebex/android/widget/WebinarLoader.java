/*
 * Sends signed GET requests to a JSON API over one shared OkHttp client and returns the Call so
 * callers can cancel it. The callback runs on OkHttp's background thread. Each request's
 * Authorization header comes from authorizationHeader, which signs the URL path and the current
 * server-formatted time with HMAC-SHA256 using the caller's secret key.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.net.Uri;

import com.zenmebex.android.util.CryptoUtils;
import com.zenmebex.android.util.DateFormats;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WebinarLoader {
    public final static String LOG_TAG = "com.example.app.WebinarLoader";

    /**
     * Created on the first getInstance call; the constructor does not use the context.
     */
    private static WebinarLoader instance;

    private OkHttpClient client;

    public static WebinarLoader getInstance(Context context) {
        if (instance == null) instance = new WebinarLoader(context);
        return instance;
    }

    public WebinarLoader(Context context) {
        // Connecting may take up to 10 seconds and each read up to 30 seconds before the call
        // fails.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public Call asyncRequest(String url, String secretKey, Callback callback) {
        String authorization = authorizationHeader(url, secretKey);
        Request request = new Request.Builder()
                .header("Accept-Version", "v1.0")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", authorization)
                .url(url)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once; the callback receives the result later.
        call.enqueue(callback);
        return call;
    }

    // Signs "GET <path> <timestamp>" with HMAC-SHA256 using the secret key
    String authorizationHeader(String uri, String secretKey) {
        String requestUri = Uri.parse(uri).getPath();
        String dateStr = DateFormats.getServerFormat().format(new Date());
        String stringToSign = String.format("GET %s %s\n\n", requestUri, dateStr);
        String signed = "";
        try {
            signed = CryptoUtils.hmacSha256(stringToSign, secretKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // The timestamp is sent next to the signature so the server can rebuild the same string to
        // sign.
        return String.format("HMAC-SHA256 Signature=%s, Timestamp=%s", signed, dateStr);
    }
}
