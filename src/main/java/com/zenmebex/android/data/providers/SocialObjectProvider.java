/*
 * Serves social_objects rows per gathering. Single and bulk inserts work like media objects:
 * replace-based, positive id before notifying, one transaction per batch. Columns provides two
 * ready-made projection expressions that both produce a column named liked.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.SocialObjectProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + SocialObjectProvider.AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        // A row id of zero or less means nothing was stored, so null is returned and observers are
        // not notified.
        long rowId = this.replace(match, uri, values);
        if (rowId > 0) {
            return notifyInserted(match, uri, rowId);
        }
        return null;
    }

    @Override
    int bulkInsert(int match, Uri uri, ContentValues[] values) {
        switch(match) {
            case 1: {
                SQLiteDatabase database = getDatabase(this.getGatheringId(uri));
                DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, getPrimaryTableName());
                // The batch runs in one transaction: either every replace commits, or, if one
                // throws, none do.
                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        insertHelper.replace(value);
                    }
                    database.setTransactionSuccessful();
                    // This counts the input array, not the affected rows, and is 0 for an empty
                    // array.
                    return values.length;
                } finally {
                    database.endTransaction();
                    insertHelper.close();
                }
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    public interface Columns extends BaseColumns {
        /**
         * A constant alternative for projections that skip the like lookup: every row gets liked =
         * 0.
         */
        String NOT_LIKED = "0 AS liked";
        /**
         * Yields the entity_id of one live like, meaning removed_at is NULL and both id and kind
         * match, and NULL when there is none. Object 4 of kind "photo" with such a like gets liked
         * = 4. The likes table has to be reachable from the same database as social_objects.
         */
        String LIKED = "(SELECT entity_id FROM likes " +
            "WHERE likes.removed_at IS NULL " +
            "AND likes.entity_id = social_objects._id " +
            "AND likes.kind = social_objects.kind " +
            "LIMIT 1) AS liked";
    }

    @Override
    String getPrimaryTableName() {
        return "social_objects";
    }
}
