/*
 * Serves track rows per gathering through collection and single-row URIs. Columns gives
 * table-qualified names, so they stay unambiguous when tracks are joined with other tables.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrackProvider extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.TrackProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/tracks");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "tracks";
    }

    public interface Columns extends BaseColumns {
        /**
         * Hides BaseColumns._ID with a qualified form, so code using Columns._ID gets "tracks._id"
         * rather than the bare "_id".
         */
        String _ID = "tracks._id";
        String TRACK_ID = "tracks.track_id";
        String NAME = "tracks.name";
        String COLOR = "tracks.color";
        String POSITION = "tracks.position";
    }
}
