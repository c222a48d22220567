/*
 * Serves media_objects rows per gathering. A single insert goes through replace and notifies only
 * when a positive row id comes back. A bulk insert on the collection URI replaces every row
 * through one InsertHelper inside one transaction.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.MediaObjectProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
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
        // The match code tells replace which URI form was used. A non-positive id means nothing
        // was written, so the method returns null and sends no notification.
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
                // Wraps the whole batch: if any replace throws, setTransactionSuccessful is never
                // reached and endTransaction rolls every row back.
                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        insertHelper.replace(value);
                    }
                    database.setTransactionSuccessful();
                    // Returns the number of values passed in, not the number of rows changed. An
                    // empty array commits nothing and returns 0.
                    return values.length;
                } finally {
                    database.endTransaction();
                    // Closed in finally so the helper's statements are released even when the loop
                    // throws.
                    insertHelper.close();
                }
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    @Override
    String getPrimaryTableName() {
        return "media_objects";
    }
}
