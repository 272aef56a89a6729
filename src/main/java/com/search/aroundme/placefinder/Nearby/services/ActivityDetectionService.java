/*
 * Runs on the IntentService worker thread for each activity-recognition intent. It extracts the
 * probable activities and rebroadcasts them inside the app through LocalBroadcastManager, under
 * ACTION_DETECTED_ACTIVITIES with the list in EXTRA_DETECTED_ACTIVITIES.
 */
package com.search.aroundme.placefinder.Nearby.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public class ActivityDetectionService extends IntentService {
    protected static final String TAG = ActivityDetectionService.class.getSimpleName();

    public ActivityDetectionService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The cast is needed because putParcelableArrayListExtra accepts only an ArrayList.
        ArrayList<DetectedActivity> mProbableActivities = (ArrayList<DetectedActivity>) ActivityRecognitionResult.extractResult(
                intent).getProbableActivities();
        // send local broadcast
        Intent localIntent = new Intent(ServiceConstants.ACTION_DETECTED_ACTIVITIES);
        localIntent.putParcelableArrayListExtra(ServiceConstants.EXTRA_DETECTED_ACTIVITIES, mProbableActivities);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
