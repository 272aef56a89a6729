/*
 * Robolectric tests of the live camera view (Demo) reached from the category list. Each test
 * either clicks the list's live-view control and follows the started intent into Demo, or builds
 * Demo directly with the same extras. setUp starts TestDevice's servers, loads the API key, places
 * currentLocation at the town and registers shadow accelerometer and magnetometer sensors. face()
 * then feeds those sensors so label placement can be checked by compass heading. label() finds an
 * overlay child by the first line of its text, and centre() reads that child's horizontal
 * midpoint. The asserted names, distances and bearings come from the three police stations in the
 * data TestDevice serves.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.augmented_reality.activity.Demo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The live view (Demo) opened from the category list's bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Labels are matched on these names as the first line of their text, so they must equal the
     * served place names exactly.
     */
    private static final String MITTE = "Polizeiinspektion Kesselbrunn Mitte", NORD = "Polizeiposten Nordring",
            SUED = "Polizeiwache Südring";
    /**
     * Shadow of the app's SensorManager; face() delivers events through it to whatever listeners
     * Demo has registered.
     */
    private ShadowSensorManager sensors;
    private Sensor accelerometer, magnetometer;

    @Before
    public void setUp() {
        TestDevice.startServers();
        TestDevice.loadApiKey();
        // the list sets currentLocation from the device's fix
        Constant_Data.currentLocation = TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG);
        // The sensors are added before any activity is built, so Demo finds both types when it
        // looks them up during setup.
        sensors = shadowOf((SensorManager) TestDevice.app().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
    }

    /** Home's intent for the "Police Station" tile, then the list's menu opens the bottom sheet. */
    private Category_List_Activity openPoliceList() {
        // Cleared so the location the list uses comes from its own lookup, not from the value
        // setUp left behind.
        Constant_Data.currentLocation = null;
        String[] names = TestDevice.app().getResources().getStringArray(R.array.category_names);
        // pos is passed as both the category position and the colour index, as Home does; if the
        // name were missing, indexOf would give -1 and names[pos] would throw.
        int pos = Arrays.asList(names).indexOf("Police Station");
        Intent intent = new Intent(TestDevice.app(), Category_List_Activity.class)
                .putExtra("cat_name", names[pos]).putExtra("cat_pos", pos).putExtra("cat_color", pos);
        Category_List_Activity list = Robolectric.buildActivity(Category_List_Activity.class, intent).setup().get();
        // Gives the list's place download time to finish before its menu is used.
        TestDevice.settle(1500);
        // action_map opens the bottom sheet that holds tv_live_view.
        shadowOf(list).clickMenuItem(R.id.action_map);
        return list;
    }

    /**
     * setup() runs create, start and resume, and the 1500 ms settle lets Demo's place request
     * finish and its labels appear before any assertion.
     */
    private Demo start(Intent intent) {
        Demo demo = Robolectric.buildActivity(Demo.class, intent).setup().get();
        TestDevice.settle(1500);
        return demo;
    }

    /** The intent the list builds. */
    private Demo startDemo(String type, int color) {
        return start(new Intent(TestDevice.app(), Demo.class).putExtra("place_type", type).putExtra("cat_color", color));
    }

    /** The phone held upright, its camera facing the given compass heading. */
    private void face(double heading) {
        double rad = Math.toRadians(heading);
        // At heading 0 the 20-unit horizontal part lies along -z, out of the phone's back where
        // the camera looks, and at 90 it lies along -x; the -40 on y is the field's downward part.
        float[] field = {(float) (-20 * Math.sin(rad)), -40, (float) (-20 * Math.cos(rad))};
        // Many identical pairs are sent, so a heading that Demo derives from several readings is
        // driven only by this orientation.
        for (int i = 0; i < 300; i++) {
            // Gravity of 9.81 along +y alone means the phone stands upright.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.81f, 0}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, field).build());
        }
    }

    /**
     * Assumes every overlay child is a TextView, and matches the name plus newline because each
     * label reads name, newline, distance; a missing label fails the test with AssertionError.
     */
    private TextView label(Demo demo, String name) {
        ViewGroup overlay = demo.findViewById(R.id.live_overlay);
        for (int i = 0; i < overlay.getChildCount(); i++) {
            TextView label = (TextView) overlay.getChildAt(i);
            if (label.getText().toString().startsWith(name + "\n"))
                return label;
        }
        throw new AssertionError("no label for " + name);
    }

    private float centre(TextView label) {
        // A hidden label yields NaN, so any < or > comparison on it is false and cannot pass by
        // accident.
        return label.getVisibility() == View.VISIBLE ? label.getX() + label.getWidth() / 2f : Float.NaN;
    }

    @Test
    public void listLiveViewShowsCameraAndPlacesOfItsType() {
        Category_List_Activity list = openPoliceList();
        // With the permission already granted, the click goes straight to Demo instead of asking
        // (compare the next test).
        shadowOf(TestDevice.app()).grantPermissions(Manifest.permission.CAMERA);
        list.findViewById(R.id.tv_live_view).performClick();
        // This same intent is later passed to start(), so Demo receives exactly the extras the
        // list built.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Demo.class.getName(), intent.getComponent().getClassName());
        assertEquals("police_station", intent.getStringExtra("place_type"));
        // In this intent cat_color holds the colour resource id, whereas the list was opened with
        // the position as cat_color.
        assertEquals(R.color.Police_Station, intent.getIntExtra("cat_color", 0));

        Demo demo = start(intent);
        // One label per station in the served data: three.
        assertEquals(3, ((ViewGroup) demo.findViewById(R.id.live_overlay)).getChildCount());
        assertEquals(MITTE + "\n0.67 km", label(demo, MITTE).getText().toString());
        assertEquals(NORD + "\n1.85 km", label(demo, NORD).getText().toString());
        assertEquals(SUED + "\n4.08 km", label(demo, SUED).getText().toString());
        // The label background is the category colour resolved from the resource id carried in
        // cat_color.
        assertEquals(TestDevice.app().getColor(R.color.Police_Station), ((ColorDrawable) label(demo, SUED).getBackground()).getColor());

        SurfaceView preview = demo.findViewById(R.id.camera_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder never calls back by itself; calling surfaceCreated on each registered
        // callback stands for the surface appearing, which is when the camera preview is expected
        // to start.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        // Reads Demo's private camera field by reflection, since no accessor exposes it.
        Camera camera = ReflectionHelpers.getField(demo, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
    }

    @Test
    public void withoutCameraPermissionAsksThenStartsLiveView() {
        Category_List_Activity list = openPoliceList();
        list.findViewById(R.id.tv_live_view).performClick();
        // Without the grant, the click launches the permission request instead of Demo.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(list).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        // Returning a granted result under the same request code lets the list go on and start
        // Demo.
        list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Demo.class.getName(), intent.getComponent().getClassName());
        assertEquals("police_station", intent.getStringExtra("place_type"));
    }

    @Test
    public void turningThePhoneMovesLabelsByBearing() {
        Demo demo = startDemo("police_station", R.color.Police_Station);
        // Labels whose centres fall left of this midpoint are for bearings less than the heading
        // faced.
        float middle = demo.findViewById(R.id.live_overlay).getWidth() / 2f;

        face(0); // north: only the Südring station (bearing ~356°) is in view, just left of centre
        assertEquals(View.GONE, label(demo, MITTE).getVisibility());
        assertEquals(View.GONE, label(demo, NORD).getVisibility());
        float sued = centre(label(demo, SUED));
        assertTrue(sued < middle && sued > middle * 0.75f);

        face(240); // west-south-west: Mitte (~221°) to the left, Nordring (~266°) to the right
        assertEquals(View.GONE, label(demo, SUED).getVisibility());
        assertTrue(centre(label(demo, MITTE)) < middle);
        assertTrue(centre(label(demo, NORD)) > middle);
    }

    @Test
    public void noPlacesShowsNoData() {
        // A category with no places in the served data, so the overlay stays empty.
        Demo demo = startDemo("accounting", R.color.Accounting);
        assertEquals(View.VISIBLE, demo.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(0, ((ViewGroup) demo.findViewById(R.id.live_overlay)).getChildCount());
    }

    @Test
    public void noNetworkShowsTheAlert() {
        // Turned off before Demo is built, so its network check fails during setup.
        shadowOf((ConnectivityManager) TestDevice.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        Demo demo = startDemo("police_station", R.color.Police_Station);
        assertEquals(TestDevice.app().getString(R.string.dialog_Title_No_InternetConncetion),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.VISIBLE, demo.findViewById(R.id.txtNoData).getVisibility());
    }
}
