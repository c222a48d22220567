/*
 * Video rows per gathering under gatherings/<id>/videos, with the same routing as the other
 * providers: code 1 for the collection and code 2 for one row.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Videos per gathering. Video term changes also notify its URI.
 */
public class VideoProvider extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.VideoProvider";
    public static UriMatcher URI_MATCHER;

    static {
        // Codes 1 and 2 must stay in line with the switches in AbstractProvider, which treat 1 as
        // the collection and 2 as one row.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "videos";
    }
}
