/*
 * Serves events_videos rows per gathering through the collection URI only. Queries join the videos
 * table, so each link row comes back together with its video's columns.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

import com.zenmebex.android.data.QueryExecution;

public class EventVideoProvider extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.EventVideoProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_videos", 1);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_videos");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void prepareQuery(QueryExecution execution) {
        super.prepareQuery(execution);
        // Appended after the base preparation so the join extends the query the superclass set up.
        // Rows are paired by events_videos.video_id against videos._id.
        execution.appendJoin(
            "videos",
            "events_videos.video_id = videos._id"
        );
    }

    @Override
    String getPrimaryTableName() {
        return "events_videos";
    }
}
