// Stand-in for Google Play services' ActivityRecognitionResult (com.google.android.gms.location):
// the probable activities that the host hands to a service. The host puts the result into the
// service's Intent as a Parcelable extra under EXTRA_RESULT; extractResult reads it.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionResult implements Parcelable {

    public static final String EXTRA_RESULT = "com.google.android.gms.location.ActivityRecognitionResult";

    private final ArrayList<DetectedActivity> probableActivities;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities) {
        this.probableActivities = new ArrayList<>(probableActivities);
    }

    /** The result that the Intent carries, or null when it carries none. */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        intent.setExtrasClassLoader(ActivityRecognitionResult.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_RESULT);
    }

    /** An ArrayList, in the host's order. */
    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(probableActivities);
    }

    public static final Creator<ActivityRecognitionResult> CREATOR = new Creator<ActivityRecognitionResult>() {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel source) {
            return new ActivityRecognitionResult(source.createTypedArrayList(DetectedActivity.CREATOR));
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };
}
