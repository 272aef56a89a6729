package com.search.aroundme.placefinder.Nearby.notification;

/**
 * Constants for use with the Notification to send intents to this
 * receiver.
 */
public final class NotificationConstants {
    public static final String EXTRA_DISCOUNT_NOTIFICATION = "DiscountNotification";
    /**
     * Package-private: whatever builds the notification actions must use these exact strings.
     */
    static final String EXTRA_TASK_ID = "taskId";
    static final String ACTION_MARK_DONE = "notification.action.MARK_DONE";
    static final String ACTION_SNOOZE = "notification.action.SNOOZE";
}
