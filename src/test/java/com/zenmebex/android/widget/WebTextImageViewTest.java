/*
 * Robolectric tests for WebTextImageView's remote image loading, served by a MockWebServer. A PNG
 * becomes the view's first compound drawable, at the requested size and roundness or at the
 * bitmap's own size. A 404 sets no drawable but still reports the load as finished. Detaching
 * cancels a pending request.
 */
package com.zenmebex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class WebTextImageViewTest {
    /**
     * JUnit makes a fresh instance for each test method, so the counter starts at 0 in every test.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.close();
    }

    /**
     * Enqueues the response before the request starts, then polls for about five seconds while
     * idling the main looper, then requires exactly one finished callback.
     */
    private WebTextImageView load(MockResponse response, Consumer<WebTextImageView> request) throws InterruptedException {
        WebTextImageView view = new WebTextImageView(RuntimeEnvironment.getApplication());
        view.setOnLoadFinished(finished::incrementAndGet);
        server.enqueue(response);
        request.accept(view);
        // The response is decoded on OkHttp's thread and posted to the main looper.
        for (int i = 0; i < 500 && finished.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, finished.get());
        return view;
    }

    private static MockResponse image() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 20 PNG, so the default-size test can expect bounds of 30 by 20.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
    }

    @Test
    public void showsTheImageSizedAndRoundAsAsked() throws Exception {
        String url = server.url("/avatar.png").toString();
        WebTextImageView view = load(image(), v -> v.setImageURL(url, 40, 50, true));
        RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) view.getCompoundDrawables()[0];
        // Rect(0, 0, 50, 40) is 50 wide and 40 high, so from setImageURL(url, 40, 50, true) the
        // drawable took 40 as its height and 50 as its width.
        assertEquals(new Rect(0, 0, 50, 40), drawable.getBounds());
        assertTrue(drawable.isCircular());
    }

    @Test
    public void takesTheBitmapsOwnSizeWhenNoneIsAsked() throws Exception {
        String url = server.url("/avatar.png").toString();
        RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) load(image(), v -> v.setImageURL(url)).getCompoundDrawables()[0];
        assertEquals(new Rect(0, 0, 30, 20), drawable.getBounds());
        assertFalse(drawable.isCircular());
    }

    @Test
    public void aResponseThatIsNoImageSetsNoDrawable() throws Exception {
        String url = server.url("/missing.png").toString();
        // load still requires exactly one finished callback, so a response that decodes to no
        // image must report completion too.
        WebTextImageView view = load(new MockResponse().setResponseCode(404).setBody("Not Found"), v -> v.setImageURL(url));
        assertNull(view.getCompoundDrawables()[0]);
    }

    @Test
    public void detachingCancelsTheRequest() throws Exception {
        // NO_RESPONSE keeps the request open, so only a cancel can end it.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        WebTextImageView view = new WebTextImageView(RuntimeEnvironment.getApplication());
        view.setImageURL(server.url("/slow.png").toString());
        view.onDetachedFromWindow();
        // The loop only sleeps and never idles the main looper, so the log entry must be written
        // without any main-looper work.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag(WebTextImageView.LOG_TAG).isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("Unexpected response Canceled", ShadowLog.getLogsForTag(WebTextImageView.LOG_TAG).get(0).msg);
    }
}
