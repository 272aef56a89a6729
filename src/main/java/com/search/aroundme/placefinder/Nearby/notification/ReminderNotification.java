/*
 * Builds and posts one notification per reminder row. On Android O and later it first creates the
 * high-importance channel; creating an existing channel again keeps the user's settings for it. A
 * tap opens Splashscreen, and two action buttons send broadcasts carrying the row id to
 * NotificationClickHandler. All request codes come from the row id, so each reminder keeps its own
 * PendingIntents.
 */
package com.search.aroundme.placefinder.Nearby.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.search.aroundme.placefinder.R;
import com.search.aroundme.placefinder.Splashscreen;

/**
 * Posts a reminder's notification, with the row id as notification id and mark-done and snooze
 * actions handled by NotificationClickHandler.
 */
public class ReminderNotification {
    /**
     * Channel for the reminders themselves, separate from ReminderService's low-importance channel
     * for its ongoing notification.
     */
    private static final String CHANNEL_ID = "reminders";

    public static void show(Context context, long rowId, String title) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_HIGH));
        }

        // Through the splash screen, so its subscription check decides whether MainActivity opens.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) rowId,
                new Intent(context, Splashscreen.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // setAutoCancel removes the notification when its content is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_near, title))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .addAction(R.drawable.icon, context.getString(R.string.reminder_mark_done),
                        actionIntent(context, rowId, NotificationConstants.ACTION_MARK_DONE, 0))
                .addAction(R.drawable.icon, context.getString(R.string.reminder_snooze),
                        actionIntent(context, rowId, NotificationConstants.ACTION_SNOOZE, 1));

        // NotificationClickHandler cancels with the same (int) cast of the id.
        notificationManager.notify((int) rowId, builder.build());
    }

    private static PendingIntent actionIntent(Context context, long rowId, String action, int offset) {
        Intent intent = new Intent(context, NotificationClickHandler.class);
        intent.setAction(action);
        intent.putExtra(NotificationConstants.EXTRA_TASK_ID, rowId);
        // The request code is rowId times two plus the offset, so the two actions of one row never
        // share a code and neighbouring rows do not collide: row 5 gives 10 and 11, row 6 gives 12
        // and 13.
        return PendingIntent.getBroadcast(context, (int) rowId * 2 + offset, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
