/*
 * Maps gatherings/<id>/<table> URIs onto the primary table of one SQLCipher database file per
 * gathering. Reads and writes match the URI and narrow an item URI to its row with an _id
 * condition plus a bound argument. They run on the database that getDatabase opens once per file
 * and caches in the shared map. Writes notify the URI only when rows changed. Subclasses supply
 * the matcher and table name and can override package-private hooks such as prepareQuery and
 * notifyChange.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.zenmebex.android.R;
import com.zenmebex.android.data.QueryExecution;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves one table of a gathering's database. The URI matcher gives code 1 for the collection
 * (gatherings/<id>/<table>) and code 2 for one row (gatherings/<id>/<table>/<row>).
 */
public abstract class AbstractProvider extends ContentProvider {
    // One open database per file, shared by every provider.
    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<>();

    abstract UriMatcher getUriMatcher();

    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The lookup, the open and the schema load all run under the map's lock, so two callers can't
     * both open the same path.
     */
    SQLiteDatabase getDatabase(long gatheringId) {
        File file = getContext().getDatabasePath("gathering_" + gatheringId + ".db");
        synchronized (DATABASES) {
            SQLiteDatabase database = DATABASES.get(file.getPath());
            if (database == null) {
                file.getParentFile().mkdirs();
                // Read before opening, because openOrCreateDatabase creates the file; checked
                // afterwards it would always exist and the schema would never load.
                boolean created = !file.exists();
                database = SQLiteDatabase.openOrCreateDatabase(
                    file, getContext().getString(R.string.database_passphrase), null);
                if (created) {
                    // The raw schema is split on every ';', and blank pieces, such as the one
                    // after a final ';', are skipped.
                    for (String statement : readSchema().split(";")) {
                        if (!statement.trim().isEmpty()) {
                            database.execSQL(statement);
                        }
                    }
                }
                DATABASES.put(file.getPath(), database);
            }
            return database;
        }
    }

    private String readSchema() {
        try (InputStream schema = getContext().getResources().openRawResource(R.raw.schema)) {
            return new String(schema.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For gatherings/7/events the segments are gatherings, 7 and events, so index 1 gives 7; a
     * non-numeric segment throws NumberFormatException.
     */
    long getGatheringId(Uri uri) {
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Notifies only the given URI; the match is passed so that an override can notify related URIs
     * per URI kind.
     */
    void notifyChange(int match, Uri uri) {
        getContentResolver().notifyChange(uri, null);
    }

    /**
     * Notifies the collection URI, then returns the new row's item URI; for example,
     * .../gatherings/7/events with row 12 becomes .../gatherings/7/events/12.
     */
    Uri notifyInserted(int match, Uri uri, long rowId) {
        notifyChange(match, uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * Runs in query after the QueryExecution is built and before it executes, so joins appended
     * here reach the SQL.
     */
    void prepareQuery(QueryExecution execution) {
    }

    String addDirtyAtCondition(String selection) {
        // Yields "(dirty_at IS NULL) AND (<selection>)", or just "dirty_at IS NULL" when the
        // selection is null or empty, which leaves out rows that carry a dirty_at value.
        return DatabaseUtils.concatenateWhere("dirty_at IS NULL", selection);
    }

    /**
     * The caller's selection, narrowed to the URI's row for an item URI.
     */
    private String getSelection(int match, Uri uri, String selection) {
        switch (match) {
            case 1: {
                return selection;
            }
            case 2: {
                // For a null selection this is just "<table>._id = ?"; with x = 1 it is "(x = 1)
                // AND (<table>._id = ?)". The ? comes last to line up with the row id that
                // getSelectionArgs appends last.
                return DatabaseUtils.concatenateWhere(selection, getPrimaryTableName() + "._id = ?");
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
    }

    private String[] getSelectionArgs(int match, Uri uri, String[] selectionArgs) {
        if (match != 2) {
            return selectionArgs;
        }
        // For .../features/42 with args [a] this yields [a, "42"]; collection URIs keep the
        // caller's args as they are.
        return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = getUriMatcher().match(uri);
        QueryExecution execution = new QueryExecution(
            getPrimaryTableName(),
            projection,
            getSelection(match, uri, selection),
            getSelectionArgs(match, uri, selectionArgs),
            sortOrder);
        prepareQuery(execution);
        Cursor cursor = execution.execute(getDatabase(getGatheringId(uri)));
        cursor.setNotificationUri(getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (getUriMatcher().match(uri)) {
            case 1: {
                return "vnd.android.cursor.dir/" + getPrimaryTableName();
            }
            case 2: {
                return "vnd.android.cursor.item/" + getPrimaryTableName();
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        // SQLiteDatabase.insert gives -1 on failure, so only a positive row id sends a
        // notification and yields a URI; otherwise null is returned.
        long rowId = insert(match, uri, values);
        if (rowId > 0) {
            return notifyInserted(match, uri, rowId);
        }
        return null;
    }

    /**
     * Only collection URIs accept inserts; an item URI or an unmatched URI throws with the
     * "Unsupported URI for insertion" message.
     */
    long insert(int match, Uri uri, ContentValues values) {
        switch (match) {
            case 1: {
                return getDatabase(getGatheringId(uri)).insert(getPrimaryTableName(), null, values);
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    /**
     * Like insert, but uses INSERT OR REPLACE, so a row that clashes on a unique key such as _id
     * is replaced.
     */
    long replace(int match, Uri uri, ContentValues values) {
        switch (match) {
            case 1: {
                return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
            }
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = getUriMatcher().match(uri);
        // Calls the package-private insert for each row, so the batch sends one notification, and
        // none when no row was added.
        int count = bulkInsert(match, uri, values);
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    int bulkInsert(int match, Uri uri, ContentValues[] values) {
        int count = 0;
        // Each row is inserted on its own, so rows before one that throws stay inserted; count
        // holds only the rows that got a positive id.
        for (ContentValues value : values) {
            if (insert(match, uri, value) > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        String where = getSelection(match, uri, selection);
        int count = getDatabase(getGatheringId(uri)).update(
            getPrimaryTableName(),
            values,
            where,
            getSelectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        // As in update, an item URI is narrowed to its row, and no notification goes out when
        // nothing matched.
        String where = getSelection(match, uri, selection);
        int count = getDatabase(getGatheringId(uri)).delete(
            getPrimaryTableName(),
            where,
            getSelectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }
}
