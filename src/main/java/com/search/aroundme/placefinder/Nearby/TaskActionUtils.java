package com.search.aroundme.placefinder.Nearby;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.MosqueData;
import com.search.aroundme.placefinder.Data.Mosque_DBAdapter;
import com.search.aroundme.placefinder.ProximityService;

import java.util.Collections;

/**
 * What the reminder notification's actions do. A null task (already deleted) is ignored.
 */
public class TaskActionUtils {
    private static final long SNOOZE_DELAY = 10 * 60 * 1000; // 10 minutes

    /**
     * Removes the reminder: its proximity alert, a pending snooze, its row and its title.
     */
    public static void onTaskMarkedDone(Context context, MosqueData task) {
        if (task == null) return;

        // Same action, request code and flags as ProximityService used to add the alert.
        PendingIntent proximityIntent = PendingIntent.getBroadcast(context, Integer.parseInt(task.id),
                new Intent(ProximityService.PROX_ALERT_INTENT), 0);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeProximityAlert(proximityIntent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(snoozeIntent(context, task));

        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new Mosque_DBAdapter(context.getApplicationContext());
            Constant_Data.dbAdapter.open();
        }
        Constant_Data.dbAdapter.delete("reminder", "id=?", new String[]{task.id});
        // The shared list can hold the title more than once.
        Constant_Data.arrayList.removeAll(Collections.singleton(task.name));
    }

    /**
     * Keeps the reminder and sends its proximity broadcast again after SNOOZE_DELAY.
     */
    public static void onTaskSnoozed(Context context, MosqueData task) {
        if (task == null) return;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + SNOOZE_DELAY,
                snoozeIntent(context, task));
    }

    /**
     * The alert's action, so ReminderService receives it, with the negated row id as request
     * code, so it is never the alert's PendingIntent and removing the alert leaves it alone.
     */
    private static PendingIntent snoozeIntent(Context context, MosqueData task) {
        Intent intent = new Intent(ProximityService.PROX_ALERT_INTENT);
        intent.putExtra(ProximityService.EXTRA_ID, Long.parseLong(task.id));
        intent.putExtra(ProximityService.EXTRA_TITLE, task.name);
        intent.putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true);
        return PendingIntent.getBroadcast(context, -Integer.parseInt(task.id), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
