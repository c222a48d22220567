/*
 * Stand-in for SQLCipher's net.sqlcipher.DatabaseUtils (net.zetetic:android-database-sqlcipher),
 * beside the SQLiteDatabase stand-in: its InsertHelper hands on to Android's own.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
    public static class InsertHelper {
        private final android.database.DatabaseUtils.InsertHelper helper;

        public InsertHelper(SQLiteDatabase database, String table) {
            helper = new android.database.DatabaseUtils.InsertHelper(database.unwrap(), table);
        }

        public long replace(ContentValues values) {
            return helper.replace(values);
        }

        public void close() {
            helper.close();
        }
    }
}
