/*
 * Serves events_tracks rows per gathering. Only the collection URI is registered, so URIs ending
 * in a row id do not match. Each change is also announced on the gathering's event URI.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventTrackProvider
    extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.EventTrackProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_tracks", 1);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_tracks");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int match, Uri uri) {
        super.notifyChange(match, uri);
        // Runs after the provider's own notification, so observers of both tracks and events hear
        // about every write.
        getContentResolver().notifyChange(EventProvider.getContentUri(getGatheringId(uri)), null);
    }

    @Override
    String getPrimaryTableName() {
        return "events_tracks";
    }
}
