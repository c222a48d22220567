/*
 * Robolectric tests that drive the providers through the application's ContentResolver. They cover
 * per-gathering separation, item URIs, linked notifications and joined queries. They also cover
 * overwrite by id, whole-batch inserts, dirty likes that survive deletion, and refusal of
 * unregistered URIs.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Takes alternating column names and values and stores each value as a string; an odd number
     * of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    private String single(Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            // Null when the query finds no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void eachGatheringKeepsItsOwnRowsAndItemUrisAddressOneRow() {
        Uri page = resolver.insert(PageProvider.getContentUri(1), values("feature_id", 5, "body", "<p>one</p>"));
        resolver.insert(PageProvider.getContentUri(1), values("feature_id", 6, "body", "<p>two</p>"));
        // Gathering 2 uses its own database file, so the two rows stored under gathering 1 are not
        // seen there.
        assertEquals(0, count(PageProvider.getContentUri(2)));

        assertEquals("<p>one</p>", single(page, "body"));
        assertEquals(1, resolver.update(page, values("body", "<p>new</p>"), null, null));
        assertEquals("<p>new</p>", single(page, "body"));
        // Deleting through the item URI removes only the first page, leaving the other row of
        // gathering 1.
        assertEquals(1, resolver.delete(page, null, null));
        assertEquals(1, count(PageProvider.getContentUri(1)));
        assertEquals("vnd.android.cursor.item/pages", resolver.getType(page));
    }

    @Test
    public void linkedChangesNotifyTheEventAndVideoUris() {
        ShadowContentResolver shadow = shadowOf(resolver);
        // Each insert here notifies twice, first its own URI and then the linked one, so the event
        // URI is at index 1.
        resolver.insert(EventSurveyProvider.getContentUri(3), values("event_id", 1, "survey_id", 2));
        assertEquals(EventProvider.getContentUri(3), shadow.getNotifiedUris().get(1).uri);
        resolver.bulkInsert(EventTrackProvider.getContentUri(3), new ContentValues[]{values("event_id", 1, "track_id", 2)});
        // The bulk insert adds indices 2 and 3 in the same order.
        assertEquals(EventProvider.getContentUri(3), shadow.getNotifiedUris().get(3).uri);
        resolver.delete(VideoTermProvider.getContentUri(3), null, null);
        // Deleting from an empty table changes no rows, so nothing is notified and the size stays
        // 4.
        assertEquals(4, shadow.getNotifiedUris().size());
        resolver.insert(VideoTermProvider.getContentUri(3), values("video_id", 1, "term_id", 2));
        // The video-term insert adds indices 4 and 5, the second for the video URI.
        assertEquals(VideoProvider.getContentUri(3), shadow.getNotifiedUris().get(5).uri);
    }

    @Test
    public void eventVideosComeJoinedWithTheirVideo() {
        resolver.insert(VideoProvider.getContentUri(1), values("_id", 9, "title", "Keynote"));
        resolver.insert(EventVideoProvider.getContentUri(1), values("event_id", 4, "video_id", 9));
        // title is a videos column, so the event-video query can only return it when the videos
        // table is joined.
        assertEquals("Keynote", single(EventVideoProvider.getContentUri(1), "title"));
    }

    @Test
    public void syncedObjectsOverwriteByIdAndBatchesCommitWhole() {
        Uri media = MediaObjectProvider.getContentUri(1);
        resolver.insert(media, values("_id", 7, "url", "a"));
        resolver.insert(media, values("_id", 7, "url", "b"));
        // The second insert with _id 7 replaces the first instead of failing.
        assertEquals("b", single(MediaObjectProvider.getContentUri(1, 7), "url"));

        Uri social = SocialObjectProvider.getContentUri(1);
        // Both rows count even though they share an _id, and the later one wins.
        assertEquals(2, resolver.bulkInsert(social, new ContentValues[]{values("_id", 1, "kind", "post"), values("_id", 1, "kind", "photo")}));
        assertEquals("photo", single(SocialObjectProvider.getContentUri(1, 1), "kind"));
        assertThrows(IllegalArgumentException.class, () ->
            resolver.bulkInsert(media, new ContentValues[]{values("_id", 8, "url", "c"), values("_id", 9, "missing", "d")}));
        // The failing batch leaves no trace: row 8 is not kept, only the earlier row 7.
        assertEquals(1, count(media));
    }

    @Test
    public void likesReplaceSurviveDeleteWhenDirtyAndMarkSocialObjects() {
        Uri likes = LikeProvider.getContentUri(1);
        resolver.insert(likes, values("_id", 1, "entity_id", 10, "kind", "post"));
        resolver.insert(likes, values("_id", 1, "entity_id", 10, "kind", "post", "dirty_at", "now"));
        resolver.insert(likes, values("_id", 2, "entity_id", 30, "kind", "post"));
        // Only like 2 is deleted: like 1 was replaced by a row with a dirty_at value, and dirty
        // rows are excluded from deletion.
        assertEquals(1, resolver.delete(likes, null, null));
        // Deleting the dirty like through its item URI also removes nothing.
        assertEquals(0, resolver.delete(LikeProvider.getContentUri(1, 1), null, null));
        assertEquals(1, count(likes));

        resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", 10, "kind", "post"));
        resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", 20, "kind", "post"));
        // Social object 10 matches the surviving like's entity_id, so its LIKED column is set;
        // object 20 has no like.
        assertNotNull(single(SocialObjectProvider.getContentUri(1, 10), SocialObjectProvider.Columns.LIKED));
        assertNull(single(SocialObjectProvider.getContentUri(1, 20), SocialObjectProvider.Columns.LIKED));
    }

    @Test
    public void unregisteredUrisAreRefused() {
        Uri eventTrack = ContentUris.withAppendedId(EventTrackProvider.getContentUri(1), 1);
        // The event-track item URI is refused for query and delete alike.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(eventTrack, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(eventTrack, null, null));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () ->
            resolver.insert(LikeProvider.getContentUri(1, 1), values("entity_id", 1)));
        assertTrue(e.getMessage().startsWith("Unsupported URI for insertion"));
    }
}
