/*
 * Robolectric tests for PageActivity. Each test starts with gathering 7 made active and feature
 * 42, of type pages and labelled Venue, stored under it. It launches the activity with that
 * feature id and waits for the tracking log. It then checks the title, the WebView body and the
 * logged screen, title and path.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.FeatureProvider;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {
    @Before
    public void setUp() {
        // The activity reads this key to pick its gathering, so the feature and the page must be
        // stored under gathering 7.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putLong("active_gathering_id", 7).commit();
        ContentValues feature = new ContentValues();
        feature.put("_id", 42);
        feature.put("type", "pages");
        feature.put("label", "Venue");
        RuntimeEnvironment.getApplication().getContentResolver()
            .insert(FeatureProvider.getContentUri(7), feature);
    }

    /**
     * Polls up to 500 times, 10 ms apart, for about five seconds, until the first entry appears
     * under FeatureActivity's tag, which marks the view as tracked.
     */
    private static ActivityController<PageActivity> start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class);
        ActivityController<PageActivity> controller =
            Robolectric.buildActivity(PageActivity.class, intent.putExtra("feature_id", 42L)).setup();
        // The CursorLoader loads on a background thread and delivers on the main looper.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    @Test
    public void showsTheFeaturesPageAndTracksTheView() throws InterruptedException {
        ContentValues page = new ContentValues();
        page.put("feature_id", 42);
        page.put("body", "<h1>Hall B</h1>");
        RuntimeEnvironment.getApplication().getContentResolver().insert(PageProvider.getContentUri(7), page);

        ActivityController<PageActivity> controller = start();
        PageActivity activity = controller.get();
        assertEquals("Venue", activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.page_body);
        assertEquals("<h1>Hall B</h1>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        String track = ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG).get(0).msg;
        // The message must hold the screen pages/show, the feature label Venue and a path ending
        // in gatherings/7/pages/42.
        assertTrue(track, track.contains("pages/show") && track.contains("Venue")
            && track.contains("/apps/2823/gatherings/7/pages/42"));

        // The title must survive the activity being recreated.
        controller.recreate();
        assertEquals("Venue", controller.get().getTitle().toString());
    }

    @Test
    public void aFeatureWithoutPageLeavesTheBodyAndIsStillTracked() throws InterruptedException {
        // No page row exists for feature 42 in this test, so the WebView must never receive data,
        // yet the view is still tracked exactly once.
        PageActivity activity = start().get();
        assertNull(shadowOf((WebView) activity.findViewById(R.id.page_body)).getLastLoadDataWithBaseURL());
        assertEquals(1, ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG).size());
    }
}
