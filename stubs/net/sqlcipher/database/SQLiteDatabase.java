/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (net.zetetic:android-database-sqlcipher).
 * The real library's native code is built for Android's own libc and cannot load on the JVM under
 * Robolectric, so this hands each call the project makes on to android.database.sqlite.SQLiteDatabase.
 * It encrypts nothing: the passphrase is taken and left unused.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, Object factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    /** The Android database behind this stand-in, for the InsertHelper stand-in. */
    public android.database.sqlite.SQLiteDatabase unwrap() {
        return database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return database.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
