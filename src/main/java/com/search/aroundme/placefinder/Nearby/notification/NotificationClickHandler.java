/*
 * Handles taps on a task notification's mark-done and snooze actions. It reads the task id from
 * the intent, loads that task through TaskRepository and passes it to TaskActionUtils. It then
 * dismisses the notification and logs a matching analytics event. Intents with no task id, or with
 * no action, are dropped before anything else runs.
 */
package com.search.aroundme.placefinder.Nearby.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.search.aroundme.placefinder.Nearby.TaskActionUtils;
import com.search.aroundme.placefinder.Nearby.TaskRepository;

/**
 * BroadcastReceiver for handling ACTION_MARK_DONE and ACTION_SNOOZE
 * notification intents.
 */
public class NotificationClickHandler extends BroadcastReceiver {
    private static final String TAG = NotificationClickHandler.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: " + intent.getAction());
        // -1 is the fallback when the extra is missing, so it doubles as the signal to return
        // early.
        long taskId = intent.getLongExtra(NotificationConstants.EXTRA_TASK_ID, -1);
        if (taskId == -1) {
            Log.w(TAG, "No taskId has been passed from the notification action.");
            return;
        }
        // A switch on a null String throws NullPointerException, so this check must come before
        // the switch.
        if (intent.getAction() == null) return;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        TaskRepository repository = new TaskRepository(context);
        // Any action other than the two constants matches no case and does nothing.
        switch (intent.getAction()) {
            case NotificationConstants.ACTION_MARK_DONE:
                TaskActionUtils.onTaskMarkedDone(context, repository.getTaskWithId(taskId));
                cancelNotification(context, taskId);
                firebaseAnalytics.logEvent("notification_mark_done", new Bundle());
                break;
            case NotificationConstants.ACTION_SNOOZE:
                TaskActionUtils.onTaskSnoozed(context, repository.getTaskWithId(taskId));
                cancelNotification(context, taskId);
                firebaseAnalytics.logEvent("notification_snooze", new Bundle());
                break;
        }
    }

    private void cancelNotification(Context context, long taskId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel takes an int id, so the long task id keeps only its low 32 bits: 5 stays 5, while
        // 4294967301 also becomes 5.
        notificationManager.cancel((int) taskId);
    }
}
