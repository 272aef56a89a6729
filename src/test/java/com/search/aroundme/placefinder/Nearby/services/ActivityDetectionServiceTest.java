/*
 * Builds ActivityDetectionService with an intent carrying an ActivityRecognitionResult of two
 * detected activities, then runs onStartCommand. Checks that the list the service sends by local
 * broadcast, under ServiceConstants' action and extra, keeps both entries with the first one's
 * type and confidence intact.
 */
package com.search.aroundme.placefinder.Nearby.services;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.search.aroundme.placefinder.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An activity-recognition result handed to the service reaches a local broadcast receiver. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetectionServiceTest {

    @Test
    public void resultReachesLocalReceiver() {
        // Collects the list from each broadcast; a list is used so the anonymous receiver can add
        // to an effectively final reference.
        List<ArrayList<DetectedActivity>> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(TestDevice.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getParcelableArrayListExtra(ServiceConstants.EXTRA_DETECTED_ACTIVITIES));
            }
        }, new IntentFilter(ServiceConstants.ACTION_DETECTED_ACTIVITIES));
        // Type 7 at confidence 80, then type 3 at 20; the asserts expect this order to survive the
        // trip.
        Intent intent = new Intent(TestDevice.app(), ActivityDetectionService.class).putExtra(
                ActivityRecognitionResult.EXTRA_RESULT, new ActivityRecognitionResult(Arrays.asList(
                        new DetectedActivity(7, 80), new DetectedActivity(3, 20))));
        Robolectric.buildService(ActivityDetectionService.class, intent).create().startCommand(0, 1);
        // Polls up to 40 times 50 ms, about 2 s, stopping early once a broadcast arrives, so
        // delivery that comes after startCommand returns is still seen.
        for (int i = 0; i < 40 && received.isEmpty(); i++) TestDevice.settle(50);
        // Exactly one broadcast for one start command.
        assertEquals(1, received.size());
        assertEquals(2, received.get(0).size());
        assertEquals(7, received.get(0).get(0).getType());
        assertEquals(80, received.get(0).get(0).getConfidence());
    }
}
