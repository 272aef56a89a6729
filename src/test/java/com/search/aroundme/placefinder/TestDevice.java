package com.search.aroundme.placefinder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.search.aroundme.placefinder.Data.Constant_Data;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import standin.server.StandInServer;

/**
 * Plays the parts of the device and the outside world that the app meets at its start: the
 * stand-in web servers, a signed install, granted permissions, a location fix, and the key that
 * MainActivity loads from Remote Config (its stand-in holds it).
 */
public final class TestDevice {

    /** The invented town of the stand-in server's data. */
    public static final double TOWN_LAT = 48.1375, TOWN_LNG = 11.5755;

    private TestDevice() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startServers() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void signApp() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
    }

    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device reports this fix on both providers, as its GPS would. */
    public static Location locate(double lat, double lng) {
        grantLocation();
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        Location location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadow.setProviderEnabled(provider, true);
            location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            shadow.setLastKnownLocation(provider, location);
            shadow.simulateLocation(location);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    /** The Places key, as MainActivity.readRemoteConfigValues stores it after the Remote Config fetch. */
    public static void loadApiKey() {
        Constant_Data.Android_google_api_key = "standin-places-key-4f8c21d7";
    }

    /** Waits for the app's background work (AsyncTasks, HTTP) and runs what it posts back. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
