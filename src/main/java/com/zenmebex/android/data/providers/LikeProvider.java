/*
 * Serves like rows per gathering. Inserts on the collection URI use SQLite replace, so a row that
 * clashes on a unique key is swapped out instead of causing an error. Every delete has
 * addDirtyAtCondition applied to the caller's selection before the base delete runs.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

public class LikeProvider extends AbstractProvider {
    public static String AUTHORITY = "com.acrisure.tp.acrisureevents.LikeProvider";
    public static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
    }

    public static Uri getContentUri(long gatheringId, long id) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), id);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    long insert(int match, Uri uri, ContentValues values) {
        // Only code 1, the collection URI, accepts inserts. A single-row URI (code 2) or an
        // unmatched one throws IllegalArgumentException.
        switch (match) {
            case 1: {
                // The row id returned is whatever replace reports for the database chosen by the
                // URI's gathering id.
                return getDatabase(
                    getGatheringId(uri)
                ).replace(getPrimaryTableName(), null, values);
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The caller's selection and args are kept, but the selection is first passed through
        // addDirtyAtCondition.
        return super.delete(uri, addDirtyAtCondition(selection), selectionArgs);
    }

    @Override
    String getPrimaryTableName() {
        return "likes";
    }
}
