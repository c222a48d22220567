/*
 * Checks that WebinarLoader.asyncRequest sends a signed GET to a local MockWebServer and passes
 * the response body to the caller's Callback. The callback completes a future so the test thread
 * can wait for the asynchronous result. The recorded request's headers are then checked, and the
 * HMAC-SHA256 signature is recomputed from the same secret and compared.
 */
package com.zenmebex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmebex.android.util.DateFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebinarLoaderTest {
    @Test
    public void sendsASignedGetAndDeliversTheResponse() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"webinars\":[]}"));
            // The callback completes this future on OkHttp's thread; the 10-second get below fails
            // the test instead of hanging if no callback arrives.
            CompletableFuture<String> body = new CompletableFuture<>();
            WebinarLoader.getInstance(RuntimeEnvironment.getApplication())
                .asyncRequest(server.url("/api/webinars?page=2").toString(), "s3cret", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        body.completeExceptionally(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        body.complete(response.body().string());
                    }
                });
            assertEquals("{\"webinars\":[]}", body.get(10, TimeUnit.SECONDS));

            // Only one response is queued, so this returns the single request the loader sent.
            RecordedRequest request = server.takeRequest();
            assertEquals("GET", request.getMethod());
            assertEquals("v1.0", request.getHeader("Accept-Version"));
            assertEquals("application/json", request.getHeader("Accept"));
            assertEquals("application/json", request.getHeader("Content-Type"));
            // 64 lowercase hex digits encode the 32-byte HMAC-SHA256 digest; the timestamp is any
            // run of non-space characters.
            Matcher authorization = Pattern.compile("HMAC-SHA256 Signature=([0-9a-f]{64}), Timestamp=(\\S+)")
                .matcher(request.getHeader("Authorization"));
            assertTrue(authorization.matches());
            // Throws, failing the test, unless the timestamp is in the server date format.
            DateFormats.getServerFormat().parse(authorization.group(2));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("s3cret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The signed text is the method, the path without its query (page=2 is left out), the
            // timestamp and two newlines.
            byte[] expected = mac.doFinal(("GET /api/webinars " + authorization.group(2) + "\n\n").getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as unsigned, and %064x keeps leading zeros, so a digest
            // beginning 0x00 still gives 64 digits.
            assertEquals(String.format("%064x", new java.math.BigInteger(1, expected)), authorization.group(1));
        }
    }
}
