/*
 * Robolectric tests that open the category list the way the home screen does, then check its rows,
 * distance units, paging, compass arrows, the map action's bottom sheet and the map screen that
 * action starts. Every test begins with prepare(): it starts the servers and loads the key through
 * TestDevice, clears the cached location, adds the two compass sensors and places the device at
 * the town centre. openList and await drive the main looper until the list has an adapter. face
 * feeds sensor readings and turn reads back the angle of an arrow's rotation. The default locale
 * is put back after each test.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Home's category → the list of places (units, paging, compass) → the map action's sheet → the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryListTest {

    /**
     * Category positions as Home passes them; openList sends the same number as both cat_pos and
     * cat_color.
     */
    static final int GAS_STATION = 30, HOSPITAL = 35;
    /** The nearest hospital to the town centre. */
    static final double KLINIKUM_LAT = 48.128044, KLINIKUM_LNG = 11.592249;
    /**
     * Captured when the test object is built, so restoreLocale can undo any change a test makes to
     * the default and number formats cannot carry into the next test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        prepare();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Servers, key and the compass sensors; the device stands in the town centre. */
    static void prepare() {
        TestDevice.startServers();
        TestDevice.loadApiKey();
        // Cleared so no location left by an earlier test is in place before locate sets the town
        // centre.
        Constant_Data.currentLocation = null;
        SensorManager sensors = (SensorManager) TestDevice.app().getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager offers only the sensors added here, so without them
        // getDefaultSensor has nothing to return and face() has no sensor to send events for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG);
    }

    /** Starts the list as Home does for the category at pos, and waits for its places. */
    static Category_List_Activity openList(String name, int pos) {
        Intent intent = new Intent(TestDevice.app(), Category_List_Activity.class)
                .putExtra("cat_name", name).putExtra("cat_pos", pos).putExtra("cat_color", pos);
        // setup() takes the activity through create, start and resume, so the list begins its
        // search before await pumps the looper.
        final Category_List_Activity list = Robolectric.buildActivity(Category_List_Activity.class, intent).setup().get();
        await(() -> list.lstMosque.getAdapter() != null);
        return list;
    }

    static void await(BooleanSupplier done) {
        // At most 100 rounds of settle(100), so a list that never loads fails at the assertion
        // below instead of looping forever.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            TestDevice.settle(100);
        assertTrue(done.getAsBoolean());
        // One more settle after success, so work posted alongside the change can run before the
        // caller reads views.
        TestDevice.settle(100);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Turns the phone flat with its top facing the given magnetic field (north: y, east: -x). */
    static void face(float x, float y) {
        SensorManager sensors = (SensorManager) TestDevice.app().getSystemService(Context.SENSOR_SERVICE);
        // Each pair is sent 150 times, so any smoothing of the readings in the listener converges
        // on these values; gravity on z alone means the screen faces up.
        for (int i = 0; i < 150; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, 9.81f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{x, y, -40}).build());
        }
    }

    /** The angle (degrees, clockwise) at which the arrow's animation leaves it. */
    static float turn(View arrow) {
        // Starting the animation at time 0 and sampling at time 1 gives the transformation it
        // applies at that point.
        Animation animation = arrow.getAnimation();
        animation.setStartTime(0);
        Transformation t = new Transformation();
        animation.getTransformation(1, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // For a rotation by θ, MSKEW_Y holds sin θ and MSCALE_X holds cos θ, so atan2 returns θ; a
        // 90° clockwise turn gives sin 1 and cos 0, hence 90. A pivot only adds translation and
        // leaves both values unchanged.
        return (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
    }

    static float bearingFromTown(double lat, double lng) {
        float[] result = new float[2];
        // distanceBetween puts the distance in metres in result[0] and the initial bearing in
        // degrees in result[1]; only the bearing is returned.
        Location.distanceBetween(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG, lat, lng, result);
        return result[1];
    }

    @Test
    public void everyPlaceShowsNearestFirstInTheUnitOfSettings() {
        // A one-element array receives only the distance in metres.
        float[] km = new float[1];
        Location.distanceBetween(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG, KLINIKUM_LAT, KLINIKUM_LNG, km);
        // The whole check runs once per unit, and each run builds a new list after the unit is
        // saved.
        for (int unit : new int[]{Constant_Data.Unit_Dist_KM, Constant_Data.Unit_Dist_Mile}) {
            SharedPreference.getInstance(TestDevice.app()).putInt("Unit_Dist", unit);
            ListView places = openList("Hospital", HOSPITAL).lstMosque;
            List<String> names = new ArrayList<>();
            float last = 0;
            for (int i = 0; i < 3; i++) {
                names.add(text(places.getChildAt(i), R.id.txtName));
                float distance = Float.parseFloat(text(places.getChildAt(i), R.id.txtDistance).split(" ")[0]);
                // Requiring each distance to be above the last, starting from 0, checks
                // nearest-first order and that every distance parses as a positive number.
                assertTrue(distance > last);
                last = distance;
            }
            assertEquals(Arrays.asList("Klinikum Kesselbrunn", "Krankenhaus St. Anselm Kesselbrunn", "Kinderklinik am Lerchenfeld"), names);
            // The km figure is rounded to two places as the row shows it, and the mile text is
            // built from that rounded value: 1.234 km shows 1.23, and 1.23 × 0.621371 ≈ 0.764
            // shows 0.76.
            float shown = Float.parseFloat(String.format("%.2f", km[0] / 1000));
            assertEquals(unit == Constant_Data.Unit_Dist_KM ? String.format("%.2f km", shown)
                    : String.format("%.2f miles", (float) (shown * 0.621371)), text(places.getChildAt(0), R.id.txtDistance));
            assertEquals(4, places.getCount()); // the three places and the footer
        }
    }

    @Test
    public void loadMoreRowBringsTheNextPage() {
        Category_List_Activity list = openList("Gas Station", GAS_STATION);
        final ListView places = list.lstMosque;
        assertEquals(22, places.getCount()); // 20 places, the load-more row and the footer
        View more = places.getAdapter().getView(20, null, places);
        assertEquals("Load more", text(more, R.id.txtName));
        // No toast before the next page loads, and the same holds after it loads.
        assertNull(ShadowToast.getLatestToast());

        places.performItemClick(more, 20, 0);
        // Waits until the next page has brought the row count to 25.
        await(() -> places.getCount() == 25);
        // Rows 0 to 23 must show km, so the unit also holds for the rows the later page added;
        // index 24 is not checked.
        for (int i = 0; i < 24; i++)
            assertTrue(text(places.getAdapter().getView(i, null, places), R.id.txtDistance).endsWith(" km"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aCommaDecimalLanguageStillLoadsThePlacesNearestFirst() {
        Constant_Data.set_locale_lang(TestDevice.app(), "de"); // as the splash does on a German device
        final ListView places = openList("Gas Station", GAS_STATION).lstMosque;
        assertEquals(22, places.getCount());
        assertEquals("Tankhof am Marktplatz", text(places.getChildAt(0), R.id.txtName));
        float last = 0;
        for (int i = 0; i < 20; i++) {
            String shown = text(places.getAdapter().getView(i, null, places), R.id.txtDistance);
            // The pattern demands a comma as the decimal mark, so the distances follow the chosen
            // language while the list still loads and sorts.
            assertTrue(shown, shown.matches("\\d+,\\d\\d km"));
            // The comma becomes a dot so Float.parseFloat can read the number. The >= check allows
            // ties, unlike the strict order in the first test.
            float distance = Float.parseFloat(shown.split(" ")[0].replace(',', '.'));
            assertTrue(distance >= last);
            last = distance;
        }
        // The next page must also load under the same language.
        places.performItemClick(places.getAdapter().getView(20, null, places), 20, 0);
        await(() -> places.getCount() == 25);
    }

    @Test
    public void compassArrowsTurnTowardThePlacesWithThePhone() {
        ListView places = openList("Hospital", HOSPITAL).lstMosque;
        float bearing = bearingFromTown(KLINIKUM_LAT, KLINIKUM_LNG);
        // Flat with its top to north, the phone leaves each arrow pointing along the place's
        // bearing, within 1.5 degrees.
        face(0, 20);
        assertEquals(bearing, turn(places.getChildAt(0).findViewById(R.id.imageView_compass)), 1.5);
        // With the top facing east the heading is 90, so the arrow turns back by 90: a bearing of
        // 120 shows 30.
        face(-20, 0);
        assertEquals(bearing - 90, turn(places.getChildAt(0).findViewById(R.id.imageView_compass)), 1.5);
        // For the third row only the presence of an animation is checked, not its angle.
        assertTrue(places.getChildAt(2).findViewById(R.id.imageView_compass).getAnimation() != null);
    }

    @Test
    public void mapActionSheetOpensTheMapWithPinsInTheCategoryColour() {
        Category_List_Activity list = openList("Gas Station", GAS_STATION);
        shadowOf(list).clickMenuItem(R.id.action_map);
        // settle(300) gives the sheet time to expand before its state is read.
        TestDevice.settle(300);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, list.bottomSheetBehavior.getState());
        list.tv_cancel.performClick();
        TestDevice.settle(300);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, list.bottomSheetBehavior.getState());
        // Cancelling the sheet must hide it and must not start any activity.
        assertNull(shadowOf(list).getNextStartedActivity());

        shadowOf(list).clickMenuItem(R.id.action_map);
        // Choosing the map view starts the map screen, and the started intent is used to build it
        // here.
        list.tv_map_view.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        FinderMapActivity screen = Robolectric.buildActivity(FinderMapActivity.class, intent).setup().get();
        // A one-slot array lets the lambda store the map it is handed.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG);

        List<Marker> pins = map[0].getMarkers();
        assertEquals(20, pins.size()); // the load-more row is no place
        assertEquals("Tankhof am Marktplatz", pins.get(0).getTitle());
        assertEquals(48.136574, pins.get(0).getPosition().latitude, 1e-6);
        assertTrue(pins.get(19).getTitle() != null);
        // The pin icon's pixel at (24, 16) must be drawn in the category's colour.
        assertEquals(screen.getColor(R.color.Gas_Station), pins.get(0).getIcon().getBitmap().getPixel(24, 16));
        // Each tab is paired with the map type it must set; the street view tab sets the hybrid
        // type.
        int[][] tabs = {{R.id.txt_Satellite, GoogleMap.MAP_TYPE_SATELLITE}, {R.id.txt_StreetView, GoogleMap.MAP_TYPE_HYBRID},
                {R.id.txt_normal, GoogleMap.MAP_TYPE_NORMAL}};
        for (int[] tab : tabs) {
            screen.findViewById(tab[0]).performClick();
            assertEquals(tab[1], map[0].getMapType());
        }
    }

    @Test
    public void leavingTheListStopsItsLocationUpdates() {
        Intent intent = new Intent(TestDevice.app(), Category_List_Activity.class)
                .putExtra("cat_name", "Hospital").putExtra("cat_pos", HOSPITAL).putExtra("cat_color", HOSPITAL);
        // The controller is kept so the activity can later be driven through pause, stop and
        // destroy.
        ActivityController<Category_List_Activity> list = Robolectric.buildActivity(Category_List_Activity.class, intent).setup();
        await(() -> list.get().lstMosque.getAdapter() != null);
        LocationManager manager = (LocationManager) TestDevice.app().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().size() > 0);
        list.pause().stop().destroy();
        // After destroy, no location listener remains registered with the shadow location manager.
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void theMapOpensWithoutALocationPermission() {
        // Both location permissions are denied, yet the map screen must still set up and switch
        // map type.
        shadowOf(TestDevice.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FinderMapActivity screen = Robolectric.buildActivity(FinderMapActivity.class,
                new Intent(TestDevice.app(), FinderMapActivity.class).putExtra("cat_color", R.color.Gas_Station)).setup().get();
        TestDevice.settle(100); // the location client connects
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Runs what is already queued, so the getMapAsync callback can store the map before the
        // tab is tapped.
        TestDevice.settle(0);
        screen.findViewById(R.id.txt_Satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
    }
}
