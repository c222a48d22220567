/*
 * Serves events_surveys rows for one gathering, chosen by the gathering id in the URI. Code 1
 * matches the collection and code 2 a single row. After every change the gathering's event
 * collection is also notified, so observers of events reload.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class EventSurveyProvider
    extends AbstractProvider {

    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.EventSurveyProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_surveys");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int match, Uri uri) {
        super.notifyChange(match, uri);
        // The gathering id is parsed from the changed URI. A change under gatherings/7 therefore
        // notifies EventProvider's URI for gathering 7.
        getContentResolver()
            .notifyChange(EventProvider.getContentUri(getGatheringId(uri)),null);
    }

    @Override
    String getPrimaryTableName() {
        return "events_surveys";
    }
}
