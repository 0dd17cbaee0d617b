/*
 * Stand-in for SQLCipher's SQLiteDatabase: its native library loads only on Android devices, so
 * the open is handed on to Android's own SQLite and the key is not applied.
 */
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
    }

    public String getPath() {
        return database.getPath();
    }

    public void close() {
        database.close();
    }
}
