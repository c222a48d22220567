/*
 * Serves videos_terms rows per gathering through the collection URI only. Every change is also
 * announced on VideoProvider's URI for the same gathering, so video lists reload.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoTermProvider extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.VideoTermProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos_terms", 1);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos_terms");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int match, Uri uri) {
        super.notifyChange(match, uri);
        // The gathering id comes from the changed URI, so a write under gatherings/2 notifies the
        // videos URI of gathering 2.
        getContentResolver().notifyChange(VideoProvider.getContentUri(getGatheringId(uri)), null);
    }

    @Override
    String getPrimaryTableName() {
        return "videos_terms";
    }
}
