/*
 * Looks up one reminder row by id through the shared database adapter, opening that adapter first
 * if nothing has yet, and maps the first matching row to a MosqueData.
 */
package com.search.aroundme.placefinder.Nearby;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.MosqueData;
import com.search.aroundme.placefinder.Data.Mosque_DBAdapter;

/**
 * Reads reminder rows as MosqueData: id, name (the title) and latLng.
 */
public class TaskRepository {
    private final Context context;

    public TaskRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no row has this id.
     */
    public MosqueData getTaskWithId(long id) {
        // The adapter is shared through Constant_Data and built from the application context, so
        // it does not hold this repository's context.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new Mosque_DBAdapter(context.getApplicationContext());
            Constant_Data.dbAdapter.open();
        }
        MosqueData task = null;
        // The id is bound as a string argument, for example 42 becomes "42".
        Cursor cursor = Constant_Data.dbAdapter.execQuery("SELECT * from reminder where id=?",
                new String[]{String.valueOf(id)});
        if (cursor != null) {
            // Only the first row is read; with no row, task stays null and null is returned.
            if (cursor.moveToFirst()) {
                task = new MosqueData();
                task.id = cursor.getString(cursor.getColumnIndex("id"));
                task.name = cursor.getString(cursor.getColumnIndex("title"));
                task.latLng = new LatLng(cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")));
            }
            cursor.close();
        }
        return task;
    }
}
