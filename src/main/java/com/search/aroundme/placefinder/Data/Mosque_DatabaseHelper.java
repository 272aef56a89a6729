/*
 * Creates and versions the local SQLite file mosque.sqlite3, which holds a reminder table of id,
 * title, latitude and longitude plus an android_metadata table the adapter can create.
 * SQLiteOpenHelper calls onCreate when the file is first made and onUpgrade when DATABASE_VERSION
 * rises above the stored version. An upgrade drops the reminder table and rebuilds it, so every
 * stored reminder is lost.
 */
package com.search.aroundme.placefinder.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Mosque_DatabaseHelper extends SQLiteOpenHelper {

	// DATABASE_NAME
	public static final String DATABASE_NAME = "mosque.sqlite3";
	// Database Version
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_NAME_ANDROID_METADATA = "android_metadata";

	public static final String DATABASE_CREATE_ANDROID_METADATA = "CREATE TABLE IF NOT EXISTS android_metadata (locale text)";

	public Mosque_DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Create main tables
			// A failure is only logged, so the database still opens without the reminder table.
			db.execSQL(DATABASE_CREATE_REMINDER);
		} catch (Exception error) {
			Log.e("Create Table", error.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(Mosque_DatabaseHelper.class.getName(),
				" Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + Mosque_DatabaseHelper.TABLE_NAME_REMINDER);
		onCreate(db);
	}

	public static final String getDataFromColumn(Cursor cursor, String column) {
		return (cursor.getString(cursor.getColumnIndex(column)));
	}

	/**
	 * It refers to constants declared below, but they are compile-time constants and get inlined,
	 * so this order works. The resulting statement is: CREATE TABLE IF NOT EXISTS reminder (id
	 * integer PRIMARY KEY AUTOINCREMENT,title Text,latitude number,longitude number).
	 */
	private static final String DATABASE_CREATE_REMINDER = "CREATE TABLE IF NOT EXISTS "
			+ Mosque_DatabaseHelper.TABLE_NAME_REMINDER
			+ " (" + REMINDER.COLUMN_ID+" integer PRIMARY KEY AUTOINCREMENT,"
			+ REMINDER.COLUMN_NAME
			+ " Text,"
			+ REMINDER.COLUMN_LATITUDE + " number,"
			+ REMINDER.COLUMN_LONGITUDE + " number"
			+ ")";

	public static final String TABLE_NAME_REMINDER = "reminder";

	/**
	 * Holds only static constants, so its names are read as REMINDER.COLUMN_ID without creating an
	 * instance.
	 */
	public class REMINDER {
		public static final String COLUMN_ID = "id";
		public static final String COLUMN_NAME = "title";
		public static final String COLUMN_LATITUDE = "latitude";
		public static final String COLUMN_LONGITUDE = "longitude";

	}

}
