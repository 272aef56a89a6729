/*
 * Checks the Settings section of MainActivity and the code that reads its stored choices. setUp
 * starts the servers, loads the key, zeroes the static current and stored coordinates, and takes
 * the preference object the tests read. openSettings builds MainActivity and selects drawer item
 * 3. openSettingsBeforeAFix does the same with permissions granted and providers on but no fix
 * reported, and returns the controller so tests can drive the lifecycle. pick plays the Places
 * autocomplete screen and hands its result back to main, and listRows opens Category_List_Activity
 * and reads its rows once the search has filled the adapter.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Settings (drawer section 3): the unit switches and the location dialog, and what reads them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;
    /**
     * Reads back what Settings wrote, through the same SharedPreference singleton the app uses.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() {
        TestDevice.startServers();
        TestDevice.loadApiKey();
        // These statics would otherwise keep the coordinates from an earlier test, so only this
        // test's fix or pick sets them.
        Constant_Data.currentLat = Constant_Data.currentLng = 0;
        Constant_Data.dbl_value_Latitude = Constant_Data.dbl_value_Longitude = 0;
        prefs = SharedPreference.getInstance(TestDevice.app());
    }

    private void openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationDrawerItemSelected(3);
        // settle(0) skips its wait loop and idles the main looper once, which is enough to commit
        // the fragment switch.
        TestDevice.settle(0);
    }

    /** Settings opened on a device that has no fix yet: the automatic location waits for one. */
    private ActivityController<MainActivity> openSettingsBeforeAFix() {
        // No locate call is made here, so no fix exists and the listener Settings registers stays
        // waiting.
        TestDevice.grantLocation();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
            shadowOf(locationManager()).setProviderEnabled(provider, true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        main.onNavigationDrawerItemSelected(3);
        TestDevice.settle(0);
        return screen;
    }

    private static LocationManager locationManager() {
        return (LocationManager) TestDevice.app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The listeners of Settings that wait for a fix. */
    private static Set<LocationListener> settingsListeners() {
        // Only instances of Settings' own MyLocationListener are counted, so listeners registered
        // by other screens do not change the numbers the lifecycle test checks.
        Set<LocationListener> listeners = new HashSet<>();
        for (LocationListener listener : shadowOf(locationManager()).getLocationUpdateListeners())
            if (listener instanceof com.search.aroundme.placefinder.Fragment.Settings.MyLocationListener)
                listeners.add(listener);
        return listeners;
    }

    /** The stand-in search screen, as the user types and taps the first result. */
    private void pick(String text) {
        // The autocomplete screen is built from the recorded intent; its layout is read by
        // position, with the text field as child 0 and the results list as child 1 of the content
        // root's first child.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        android.app.Activity search = Robolectric.buildActivity(
                com.google.android.libraries.places.widget.AutocompleteActivity.class, started.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        ListView results = (ListView) layout.getChildAt(1);
        // Polls up to 100 times at 100 ms, about 10 s, until results arrive from the server.
        for (int i = 0; i < 100 && results.getCount() == 0; i++)
            TestDevice.settle(100);
        results.performItemClick(null, 0, 0);
        // The picked result is delivered to main as the system would deliver an activity result,
        // using the code and intent the search screen set.
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private View find(int id) {
        return main.findViewById(id);
    }

    /** The names that the list of a category shows, once its search has come back. */
    private List<String> listRows(String category, int pos) {
        // The category's position is passed as cat_pos and also reused as cat_color.
        Intent intent = new Intent(main, Category_List_Activity.class).putExtra("cat_name", category)
                .putExtra("cat_pos", pos).putExtra("cat_color", pos);
        Category_List_Activity list = Robolectric.buildActivity(Category_List_Activity.class, intent).setup().get();
        ListView view = list.findViewById(R.id.lstMosque);
        // Waits up to 150 rounds of 100 ms, about 15 s, for the search to set the adapter.
        for (int i = 0; i < 150 && view.getAdapter() == null; i++)
            TestDevice.settle(100);
        List<String> rows = new ArrayList<>();
        // Each row is read as "name | distance"; the final adapter item is skipped.
        for (int i = 0; i < view.getAdapter().getCount() - 1; i++) { // the footer is last
            View row = view.getAdapter().getView(i, null, view);
            rows.add(((TextView) row.findViewById(R.id.txtName)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txtDistance)).getText());
        }
        return rows;
    }

    @Test
    public void unitSwitchesAreStoredAndTheListShowsMiles() {
        TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG);
        openSettings();
        find(R.id.txt_Mile).performClick();
        find(R.id.txt_F).performClick();
        assertEquals(Constant_Data.Unit_Dist_Mile, prefs.getInt("Unit_Dist"));
        assertEquals(Constant_Data.Unit_Temp_F, prefs.getInt("Unit_Temp"));

        // Each row must then end in a distance with two decimals, such as "1.23 miles".
        List<String> rows = listRows("Bakery", 6);
        assertTrue(rows.size() > 0);
        for (String row : rows)
            assertTrue(row, row.matches(".+ \\| \\d+\\.\\d\\d miles"));
    }

    @Test
    public void automaticStoresTheDeviceLocation() {
        // A stored manual choice (selection 1, latitude 48.0) is in place before Settings opens,
        // and a different device fix must not overwrite it.
        prefs.putInt("Location_selection", 1);
        prefs.putDouble_to_Long("Latitude", 48.0);
        TestDevice.locate(48.1850, 11.5600);
        openSettings();
        assertEquals(48.0, prefs.getDouble_to_Long("Latitude", 0), 0); // a manual place is kept on opening

        find(R.id.ll_Auto_Location).performClick();
        // Item 0 of the dialog is automatic: it stores the current fix (48.1850, 11.5600) and sets
        // selection 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestDevice.settle(0);
        assertEquals(48.1850, prefs.getDouble_to_Long("Latitude", 0), 0);
        assertEquals(11.5600, prefs.getDouble_to_Long("Longitude", 0), 0);
        assertEquals(0, prefs.getInt("Location_selection", -1));
    }

    @Test
    public void manualStoresThePickedPlaceAndTheListSearchesAroundIt() {
        TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG);
        openSettings();
        find(R.id.ll_Auto_Location).performClick();
        // Item 1 is manual and launches the place search that pick() completes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestDevice.settle(0);

        pick("Rasthof");

        // The stored coordinates are those of the picked result, and selection 1 marks them as
        // manual.
        assertEquals(48.192344, prefs.getDouble_to_Long("Latitude", 0), 0);
        assertEquals(11.581741, prefs.getDouble_to_Long("Longitude", 0), 0);
        assertEquals(1, prefs.getInt("Location_selection", 0));

        // Of 24 stations, a search around the town centre pages out the farthest, the picked one.
        List<String> rows = listRows("Gas Station", 30);
        // The whole list is the failure message, so a miss shows which stations came back.
        assertTrue(rows.toString(), rows.toString().contains("Rasthof Kesselbrunn"));
    }

    @Test
    public void theAutomaticLocationListensOnlyWhileSettingsIsShown() {
        ActivityController<MainActivity> screen = openSettingsBeforeAFix();
        // While Settings is shown exactly one listener waits; repeated pause and resume must not
        // add more, and destroying the activity must remove it.
        assertEquals(1, settingsListeners().size());
        screen.pause().resume().pause().resume();
        assertEquals(1, settingsListeners().size());
        screen.pause().stop().destroy();
        assertEquals(0, settingsListeners().size());
    }

    @Test
    public void aManualPlaceStaysWhenTheDeviceFindsItselfLater() {
        // A place is picked while Settings is stopped, and a fix that arrives later must change
        // neither the stored latitude nor the manual selection.
        ActivityController<MainActivity> screen = openSettingsBeforeAFix();
        find(R.id.ll_Auto_Location).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.pause().stop(); // the search screen covers Settings
        pick("Rasthof");
        screen.start().resume();

        TestDevice.locate(48.1850, 11.5600);
        assertEquals(48.192344, prefs.getDouble_to_Long("Latitude", 0), 0);
        assertEquals(1, prefs.getInt("Location_selection", 0));
    }
}
