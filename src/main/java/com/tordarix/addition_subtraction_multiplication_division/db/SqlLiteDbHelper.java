package com.tordarix.addition_subtraction_multiplication_division.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The question store: created from the SQL asset store.sql, it holds the AES key and IV and the
 * encrypted chapter JSON.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "question_store.db";
    private static final int DATABASE_VERSION = 1;
    private static final String STORE_SCRIPT = "store.sql";

    private final Context context;
    private SQLiteDatabase database;

    public SqlLiteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The script ends each statement with ";" at the end of a line.
        try (Scanner statements = new Scanner(context.getAssets().open(STORE_SCRIPT), "UTF-8")) {
            statements.useDelimiter(";\\s*\\n");
            while (statements.hasNext()) {
                db.execSQL(statements.next());
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot create the question store", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        database = getReadableDatabase();
    }

    /**
     * Index 0 is the AES key, index 1 the IV.
     */
    public ArrayList<String> Get_IvrKey(Context context) {
        ArrayList<String> keyAndIv = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT aes_key, aes_iv FROM store_key", null)) {
            if (cursor.moveToFirst()) {
                keyAndIv.add(cursor.getString(0));
                keyAndIv.add(cursor.getString(1));
            }
        }
        return keyAndIv;
    }

    /**
     * The Base64 cipher text of the chapter JSON.
     */
    public String Get_ChapterDeatil(Context context) {
        try (Cursor cursor = database.rawQuery("SELECT detail FROM chapter_detail", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
