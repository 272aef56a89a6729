/*
 * Runs as a foreground service with a low-importance ongoing notification and, while alive,
 * listens for the proximity-alert action used by ProximityService and by TaskActionUtils' snooze
 * alarm. A broadcast counts only when it reports entering and its row still exists. START_STICKY
 * asks the system to recreate the service after it is killed, and onCreate then registers the
 * receiver again. onDestroy unregisters it.
 */
package com.search.aroundme.placefinder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Nearby.TaskRepository;
import com.search.aroundme.placefinder.Nearby.notification.ReminderNotification;

/**
 * Foreground service that listens for the reminders' proximity alerts. On entering a reminder's
 * area it posts that reminder's notification and plays the default notification sound.
 */
public class ReminderService extends Service {

    /**
     * Separate channel for the ongoing notification; IMPORTANCE_LOW makes it appear without sound.
     */
    private static final String CHANNEL_ID = "reminder_service";
    // Not a row id, so a reminder notification never replaces this one.
    private static final int FOREGROUND_ID = Integer.MAX_VALUE;

    private final BroadcastReceiver proximityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Proximity alerts also fire on leaving the area, with this extra set to false; those
            // broadcasts are dropped.
            if (!intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false)) {
                return;
            }
            // A broadcast without the extra reads as id 0.
            long id = intent.getLongExtra(ProximityService.EXTRA_ID, 0);
            // A snooze alarm can outlive its reminder, which was removed in the meantime.
            if (new TaskRepository(context).getTaskWithId(id) == null) {
                return;
            }
            ReminderNotification.show(context, id, intent.getStringExtra(ProximityService.EXTRA_TITLE));
            // Kept in Constant_Data so other code can reach the playing ringtone; each alert
            // replaces the reference. getRingtone can return null, for example when no default
            // sound is set, hence the check below.
            Constant_Data.notification_ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (Constant_Data.notification_ringtone != null) {
                Constant_Data.notification_ringtone.play();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.reminder_service_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.reminder_service_text))
                .setOngoing(true)
                .build();
        // Puts the service in the foreground with the ongoing notification, so the system is less
        // likely to stop it while it waits for alerts.
        startForeground(FOREGROUND_ID, notification);

        // The alerts' PendingIntents are this app's own, so their broadcasts reach a receiver
        // that is not exported.
        IntentFilter filter = new IntentFilter(ProximityService.PROX_ALERT_INTENT);
        // On TIRAMISU and later the receiver is registered with RECEIVER_NOT_EXPORTED; earlier
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(proximityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(proximityReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate, so no alert is delivered to a destroyed
        // service.
        unregisterReceiver(proximityReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
