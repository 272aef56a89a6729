/*
 * Wraps one SQLite database opened through Mosque_DatabaseHelper and offers generic insert,
 * update, delete, query and raw-SQL helpers; callers pass in table and column names. open must run
 * before any other method, because database and dbHelper stay null until it does, and close
 * releases the helper's connection. Insert, update and delete each run in their own transaction
 * and return the row id or row count the platform reports. Synchronized methods lock the adapter,
 * so they exclude one another but not the unsynchronized ones.
 */
package com.search.aroundme.placefinder.Data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Mosque_DBAdapter {
    public SQLiteDatabase database;
    private Context context;
    private Mosque_DatabaseHelper dbHelper;

    public Mosque_DBAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates a fresh helper on each call and returns this for chaining. The first open of the
     * file runs the helper's onCreate.
     */
    public Mosque_DBAdapter open() throws SQLException {
        dbHelper = new Mosque_DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Returns false only if the statement throws. The SQL uses IF NOT EXISTS, so repeat calls
     * still return true.
     */
    public boolean createMetaData() {
        try {
            database.execSQL(Mosque_DatabaseHelper.DATABASE_CREATE_ANDROID_METADATA);
        } catch (Exception e) {
            return false;

        }
        return true;
    }

    public void close() {

        dbHelper.close();
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insertTableData(String table, ContentValues args) {
        database.beginTransaction();
        long resultValue = database.insert(table, null, args);
        database.setTransactionSuccessful();
        database.endTransaction();
        return resultValue;
    }

    /**
     * Returns the number of rows changed; a null where clause updates every row.
     */
    public long updateTableData(String table, ContentValues value,
                                String whereclause, String[] where) {
        database.beginTransaction();
        long rows = database.update(table, value, whereclause, where);
        database.setTransactionSuccessful();
        database.endTransaction();

        return rows;
    }

    /**
     * Table and column are concatenated into the SQL text, so they must be plain identifiers. An
     * aggregate query yields one row, so the loop body runs once, and -1 remains only if no row
     * comes back. startManagingCursor ties the cursor's lifetime to the activity.
     */
    public int getMaxID(Activity context, String table, String query_column) {
        String query = "SELECT Max(" + query_column + ") AS max_id FROM "
                + table;
        Cursor c1 = database.rawQuery(query, null);
        context.startManagingCursor(c1);
        int num_rows = c1.getCount();
        int maxId = -1;
        if (num_rows > 0) {
            while (c1.moveToNext()) {
                maxId = c1.getInt(c1.getColumnIndex("max_id"));
                Log.e("Max ID:- ", maxId + "");
            }
        }
        return maxId;
    }

    /**
     * Removes every row of the table, using explicit BEGIN and END statements around the delete.
     */
    public void deleteTableData(String table_name) {
        database.execSQL("BEGIN TRANSACTION;");
        database.delete(table_name, null, null);
        database.execSQL("END TRANSACTION;");
    }

    /**
     * The where parameter is not used; the clause "1" matches every row, so the whole table is
     * cleared. Returns true only if at least one row was removed.
     */
    public synchronized boolean deleteLanguage(String table, String where) {
        return database.delete(table, "1", null) > 0;
    }

    /**
     * Returns every column and row, ordered by sortParam, with null leaving the order unspecified.
     * The caller owns the cursor and has to close it.
     */
    public synchronized Cursor fetchAllData(String table, String sortParam) {
        return database.query(table, null, null, null, null, null, sortParam);
    }

    public synchronized Cursor execQuery(String query, String[] param) {
        return database.rawQuery(query, param);
    }

    public synchronized void execSQL(String query) {
        database.execSQL(query);
    }

    /**
     * Reads the named column as a string from the cursor's current row, so the cursor must already
     * be positioned on a row.
     */
    public static final String getDataFromColumn(Cursor cursor, String column) {
        return (cursor.getString(cursor.getColumnIndex(column)));
    }

    /**
     * Returns the count of deleted rows; a null whereClause deletes all rows.
     */
    public synchronized int delete(String table, String whereClause,
                                   String whereArgs[]) {
        database.beginTransaction();
        int val = database.delete(table, whereClause, whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
        Log.e("No.of rows deleted:", val + "");
        return val;
    }
}
