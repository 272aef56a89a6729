/*
 * Action and extra key that tie ActivityDetectionService's broadcast to its receivers.
 */
package com.search.aroundme.placefinder.Nearby.services;

class ServiceConstants {
    static final String EXTRA_DETECTED_ACTIVITIES = "detectedActivities";
    static final String ACTION_DETECTED_ACTIVITIES = "IntentDetectedActivitites";
}
