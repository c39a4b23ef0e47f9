/*
 * One SQLite table keeps one row per id. Callers open a store, call isRead or markRead, and close
 * it. SQLiteOpenHelper creates the file and the table on first use.
 */
package com.drabetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The content ids that the user has opened, so their titles show as read.
 */
public class ReadRecordStore extends SQLiteOpenHelper {

	public ReadRecordStore(Context context) {
		super(context, "read_record.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key allows each id at most once.
		db.execSQL("CREATE TABLE read_record (content_id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isRead(String contentId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT 1 FROM read_record WHERE content_id = ?",
				new String[] { contentId });
		// moveToFirst is true only when some row matched the id.
		boolean read = cursor.moveToFirst();
		cursor.close();
		return read;
	}

	public void markRead(String contentId) {
		ContentValues values = new ContentValues();
		values.put("content_id", contentId);
		// Marking an id that is already stored leaves the single row in place and raises no error.
		getWritableDatabase().insertWithOnConflict("read_record", null,
				values, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
