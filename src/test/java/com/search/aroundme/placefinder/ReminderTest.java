/*
 * Drives a place reminder through the app under Robolectric, from the detail screen's tap to the
 * notification actions and the Reminders list. setUp clears the static Constant_Data fields, gives
 * the notification ringtone a playable length, and wraps the LocationManager's internal service in
 * a dynamic proxy that copies each geofence request and removal into the alerts list. It also
 * starts ReminderService the way MainActivity asks for it. The helpers chain together: remind taps
 * the eye button and runs ProximityService, rows reads the reminder table, enter fires the
 * recorded alert, and reminders opens the Reminders fragment through the drawer. Each test then
 * checks the table rows, the alerts list, the posted notifications and the scheduled alarms, all
 * keyed by the same reminder id.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.search.aroundme.placefinder.Data.Constant_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A place reminder end to end: the detail screen's eye button, the proximity alert (the run plays
 * the location service, which holds the alerts and reports entering), the notification and its
 * Mark done and Snooze actions, and deleting from the Reminders list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * rows() fails on any reminder row whose title differs from this value.
     */
    private static final String PLACE = "Tankhof am Marktplatz"; // gs01 of the stand-in server
    /**
     * Mirrors the alerts the location service currently holds, in request order, so alerts.get(0)
     * is the first one registered.
     */
    private final List<PendingIntent> alerts = new ArrayList<>();
    /**
     * Services, notifications and alarms are all looked up through this application, so every
     * helper sees the same shadows.
     */
    private final Application app = TestDevice.app();
    private MainActivity main;

    /**
     * The Constant_Data fields are static, so they are reset here and one test's adapter, list or
     * ringtone does not carry into the next; rows() depends on the app having set dbAdapter again
     * before it is called.
     */
    @Before
    public void setUp() {
        // The servers must be up before any screen sends a detail or search request.
        TestDevice.startServers();
        TestDevice.loadApiKey();
        Constant_Data.currentLocation = TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG); // as Home keeps it
        Constant_Data.dbAdapter = null;
        Constant_Data.arrayList = new ArrayList<>();
        Constant_Data.notification_ringtone = null;
        // ShadowMediaPlayer can only play a data source it has media info for; here that is a 500
        // ms duration with no preparation delay for the default notification URI, which the
        // ringtone assertion later depends on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The location service keeps the proximity alerts.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // mService is the manager's private service field; the real object read here receives
        // every call the proxy forwards.
        Object service = ReflectionHelpers.getField(manager, "mService");
        // The proxy implements all of the service's interfaces, so the manager uses it in place of
        // the original. It records requestGeofence's second argument, drops removeGeofence's first
        // argument from alerts by equals, and forwards every call so Robolectric's own handling
        // still runs.
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(service.getClass().getClassLoader(),
                service.getClass().getInterfaces(), (proxy, method, args) -> {
                    if (method.getName().equals("requestGeofence")) alerts.add((PendingIntent) args[1]);
                    if (method.getName().equals("removeGeofence")) alerts.remove(args[0]);
                    return method.invoke(service, args);
                }));
        // MainActivity starts the reminder service.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the start request but runs nothing, so the intent is taken here,
        // checked to target ReminderService, and the service is created and started by hand with
        // start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ReminderService.class, started).create().startCommand(0, 1);
    }

    /** Opens gs01's detail screen as Category_List_Activity does. */
    private FinderDetailScreen open() {
        // "Reference" selects the place the server answers for; settle(1500) gives the detail
        // request time to return and fill the screen before any button is tapped.
        Intent intent = new Intent(app, FinderDetailScreen.class).putExtra("Reference", "gs01")
                .putExtra("Lat1", 48.136574).putExtra("Lon1", 11.578274).putExtra("cat_color", R.color.colorPrimary);
        FinderDetailScreen screen = Robolectric.buildActivity(FinderDetailScreen.class, intent).setup().get();
        TestDevice.settle(1500);
        return screen;
    }

    /**
     * Returns every reminder id and checks each title on the way; an empty table gives an empty
     * list, which the delete tests assert.
     */
    private List<Integer> rows() {
        List<Integer> ids = new ArrayList<>();
        // The query runs through the adapter that the app stores in Constant_Data, so it sees
        // exactly the rows the screens wrote.
        Cursor c = Constant_Data.dbAdapter.execQuery("SELECT id, title from reminder", null);
        while (c.moveToNext()) {
            assertEquals(PLACE, c.getString(1));
            ids.add(c.getInt(0));
        }
        c.close();
        return ids;
    }

    /** Taps the eye button; the system runs the ProximityService it starts. */
    private int remind() {
        open().findViewById(R.id.btnawake).performClick();
        // Robolectric does not run started services itself, so if the tap recorded a
        // ProximityService start, that service is created and started here; if none was recorded,
        // the assertions below decide.
        Intent proximity = shadowOf(app).getNextStartedService();
        if (proximity != null) Robolectric.buildService(ProximityService.class, proximity).create().startCommand(0, 1);
        // Exactly one row must exist, and its id serves both as the PendingIntent request code and
        // as the notification id.
        assertEquals(1, rows().size());
        int id = rows().get(0);
        // FLAG_NO_CREATE returns only an existing PendingIntent with this request code and action,
        // so a non-null result proves ProximityService registered one for this row; the next
        // assertion shows it is the only alert the location service holds.
        PendingIntent alert = PendingIntent.getBroadcast(app, id, new Intent(ProximityService.PROX_ALERT_INTENT),
                PendingIntent.FLAG_NO_CREATE);
        assertNotNull(alert);
        assertEquals(List.of(alert), alerts);
        return id;
    }

    /** The device reports entering (or leaving) the alert's area. */
    private Notification enter(int id, boolean entering) throws Exception {
        // Sends the first alert with KEY_PROXIMITY_ENTERING as the system would, then idles the
        // main looper so the receiver runs before the notification is looked up; the result is
        // null when nothing was posted.
        alerts.get(0).send(app, 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering));
        shadowOf(Looper.getMainLooper()).idle();
        return notification(id);
    }

    /**
     * The shadow returns null when no notification is posted under the id, which the tests use to
     * confirm a cancel.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private ListView reminders() {
        // The drawer fragment's view is itself the ListView; position 1 is Reminders, and idling
        // commits the fragment transaction so the fragment tagged "Reminds" exists.
        ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("Reminds").getView().findViewById(R.id.list_reminder);
    }

    /** Taps the list's first reminder and confirms the delete. */
    private void deleteFirst(ListView list) {
        // The first item opens a confirm dialog, and its positive button carries out the delete;
        // idling runs whatever the delete posts.
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteringThePlaceNotifiesWithActionsAndSound() throws Exception {
        int id = remind();
        // A report of leaving must post nothing; only entering posts the text, the two actions and
        // the sound.
        assertNull(enter(id, false));
        Notification n = enter(id, true);
        assertEquals("You are near " + PLACE, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, n.actions.length);
        // setUp cleared the ringtone, so a playing one here was started by this entry.
        assertTrue(Constant_Data.notification_ringtone.isPlaying());
    }

    @Test
    public void markDoneRemovesTheReminder() throws Exception {
        int id = remind();
        // actions[0] (Mark done) must cancel the notification, delete the row, and remove the
        // geofence, which the proxy reflects by emptying alerts.
        enter(id, true).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification(id));
        assertTrue(rows().isEmpty());
        assertTrue(alerts.isEmpty());
        assertEquals(0, reminders().getAdapter().getCount());
    }

    @Test
    public void snoozeBringsTheNotificationBackLater() throws Exception {
        int id = remind();
        // actions[1] (Snooze) cancels the notification but keeps the row and schedules an alarm.
        enter(id, true).actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification(id));
        assertEquals(List.of(id), rows());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger must lie more than 540000 ms (9 minutes) ahead; firing the alarm then
        // re-posts the notification under the same id.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 9 * 60 * 1000);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(notification(id));
    }

    @Test
    public void aSnoozedReminderRemovedSinceStaysSilent() throws Exception {
        int id = remind();
        enter(id, true).actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the eye button of a place that is already reminded removes its reminder, as the
        // empty rows show.
        open().findViewById(R.id.btnawake).performClick(); // the eye button of the reminded place
        assertTrue(rows().isEmpty());
        // The ringtone is cleared so that any non-null value after the alarm would show that the
        // sound was started again.
        Constant_Data.notification_ringtone = null;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The snoozed alarm still fires, but with the row gone it must post nothing and play
        // nothing.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification(id));
        assertNull(Constant_Data.notification_ringtone);
    }

    @Test
    public void deletingFromTheRemindersListRemovesIt() {
        remind();
        open(); // shows the place as reminded
        ListView list = reminders();
        assertEquals(1, list.getAdapter().getCount());
        deleteFirst(list);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(rows().isEmpty());
        // remind() below asserts exactly one row and one alert again, so anything the delete left
        // behind would fail it.
        assertTrue(alerts.isEmpty());
        // The place no longer counts as reminded: one tap on the eye reminds it again.
        remind();
    }

    @Test
    public void deletingOneOfTwoRemindersOfTheSameNameKeepsTheOther() {
        int first = remind();
        // A second place of the same name is reminded, as the detail screen saves it.
        Constant_Data.mosquename = PLACE;
        Constant_Data.reminderLat = 48.1201;
        Constant_Data.reminderLng = 11.6012;
        ContentValues values = new ContentValues();
        values.put("title", PLACE);
        values.put("latitude", Constant_Data.reminderLat);
        values.put("longitude", Constant_Data.reminderLng);
        Constant_Data.dbAdapter.insertTableData("reminder", values);
        Robolectric.buildService(ProximityService.class).create().startCommand(0, 1);
        // Two alerts now exist, one for each row with the same title.
        assertEquals(2, alerts.size());

        ListView list = reminders();
        assertEquals(2, list.getAdapter().getCount());
        // The list's first entry is the newer reminder: afterwards only the first row id and its
        // alert remain, so deletion goes by row rather than by the shared title.
        deleteFirst(list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(List.of(first), rows());
        // The surviving alert is checked by fetching the PendingIntent for the first id, which the
        // proxy list must equal.
        assertEquals(List.of(PendingIntent.getBroadcast(app, first, new Intent(ProximityService.PROX_ALERT_INTENT),
                PendingIntent.FLAG_NO_CREATE)), alerts);
    }
}
