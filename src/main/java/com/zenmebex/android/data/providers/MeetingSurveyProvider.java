/*
 * Serves meetings_surveys rows per gathering, matching the collection as code 1 and one row as
 * code 2. Apart from URI matching and the table name, all behaviour comes from AbstractProvider.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class MeetingSurveyProvider
    extends AbstractProvider {

    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.MeetingSurveyProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys/#", 2);
    }

    /**
     * Builds only the collection URI. A single-row URI needs an id appended to it to match code 2.
     */
    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/meetings_surveys");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "meetings_surveys";
    }
}
