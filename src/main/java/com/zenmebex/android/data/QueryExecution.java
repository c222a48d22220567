/*
 * Holds the parts of one SELECT and builds its SQL only in execute. Joins appended between
 * construction and execution therefore become part of the FROM clause.
 */
package com.zenmebex.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * One SELECT on a gathering's database. Providers may join further tables before it runs.
 */
public class QueryExecution {
    private final StringBuilder tables;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public QueryExecution(
        String table,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder
    ) {
        this.tables = new StringBuilder(table);
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * Must run before execute; for example, table a followed by appendJoin("b", "a.x = b.y") gives
     * the FROM clause "a JOIN b ON a.x = b.y".
     */
    public void appendJoin(String table, String condition) {
        tables.append(" JOIN ").append(table).append(" ON ").append(condition);
    }

    public Cursor execute(SQLiteDatabase database) {
        String sql = SQLiteQueryBuilder.buildQueryString(
            false, tables.toString(), projection, selection, null, null, sortOrder, null);
        // The selection args bind to the ? placeholders in order.
        return database.rawQuery(sql, selectionArgs);
    }
}
