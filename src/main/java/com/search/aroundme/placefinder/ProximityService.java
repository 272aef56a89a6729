package com.search.aroundme.placefinder;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.Mosque_DBAdapter;

/**
 * Adds the proximity alert for the reminder that FinderDetailScreen has just saved (point and
 * title in Constant_Data), then stops.
 */
public class ProximityService extends Service {

    public static final String PROX_ALERT_INTENT = "com.masjid.prayertimes.nearmosque.proxy";
    public static final String EXTRA_ID = "reminder_id";
    public static final String EXTRA_TITLE = "reminder_title";
    private static final long PROX_ALERT_EXPIRATION = -1;
    private static final float POINT_RADIUS = 71;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new Mosque_DBAdapter(getApplicationContext());
            Constant_Data.dbAdapter.open();
        }

        // FinderDetailScreen inserts the row right after starting this service, so it exists by
        // now. As in Reminds, the last matching row supplies the id.
        int reminderId = 0;
        Cursor cursor = Constant_Data.dbAdapter.execQuery(
                "SELECT id from reminder where title=? and abs(latitude-?)<0.000001 and abs(longitude-?)<0.000001",
                new String[]{Constant_Data.mosquename, String.valueOf(Constant_Data.reminderLat),
                        String.valueOf(Constant_Data.reminderLng)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                reminderId = cursor.getInt(cursor.getColumnIndex("id"));
            }
            cursor.close();
        }

        Intent alertIntent = new Intent(PROX_ALERT_INTENT);
        alertIntent.putExtra(EXTRA_ID, (long) reminderId);
        alertIntent.putExtra(EXTRA_TITLE, Constant_Data.mosquename);
        // Reminds, FinderDetailScreen.removeReminder and TaskActionUtils cancel with the same
        // action, request code and flags.
        PendingIntent proximityIntent = PendingIntent.getBroadcast(this, reminderId, alertIntent, 0);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.addProximityAlert(Constant_Data.reminderLat, Constant_Data.reminderLng,
                    POINT_RADIUS, PROX_ALERT_EXPIRATION, proximityIntent);
        } catch (SecurityException error) {
            Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
        }

        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
