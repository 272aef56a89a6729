/*
 * Drives the app's weather section and its forecast screen under Robolectric, checking what they
 * show for fixed device locations. Each test places the device with TestDevice, then either opens
 * MainActivity at drawer item 2 (Weather) or builds Weather_Forecast. It pumps the main looper
 * through await or settle until the fetched rows or icons appear, then asserts on them. Tests that
 * turn the phone hold AsyncTask work in a list through ShadowPausedAsyncTask.overrideExecutor,
 * recreate the activity, and only then run that work by hand. Coordinates in Constant_Data and the
 * default locale are static and shared, so setUp and restoreLocale put them back for each test.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.search.aroundme.placefinder.Data.BitmapManager;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Fragment.Home;
import com.search.aroundme.placefinder.Fragment.Weather;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Weather (drawer section 2) and the forecast it opens. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private MainActivity main;
    /**
     * Captured when the test instance is made, before any test changes the default, so
     * restoreLocale can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        TestDevice.startServers();
        // These coordinates are static, so a value an earlier test left, such as the forecast
        // test's station Nord, would otherwise reach this one.
        Constant_Data.currentLat = Constant_Data.currentLng = 0;
    }

    @After
    public void restoreLocale() {
        // A test that switches the app to German changes the default locale; without this the next
        // test would format numbers with a comma.
        Locale.setDefault(locale);
    }

    private void openWeather() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer item 2 is the weather section; item 3 holds the unit setting and item 0 leaves
        // the weather.
        main.onNavigationDrawerItemSelected(2);
        TestDevice.settle(0);
    }

    /** Runs the main looper until the app's background work has shown what it fetched. */
    private static void await(BooleanSupplier done) {
        // Gives up after 150 rounds of settle(100) and returns quietly, so a run that never
        // finishes fails on the assertions that follow, not here.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++)
            TestDevice.settle(100);
    }

    /** How many forecast days show their downloaded icon. */
    private static int icons(LinearLayout days) {
        int shown = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            // In each day row, child 1 is the icon and child 0 the day name.
            ImageView icon = (ImageView) ((LinearLayout) days.getChildAt(i)).getChildAt(1);
            // A day counts only once its BitmapDrawable holds a bitmap, so this reaches 7 only
            // after every icon download has finished.
            if (((BitmapDrawable) icon.getDrawable()).getBitmap() != null)
                shown++;
        }
        return shown;
    }

    private String row(ListAdapter adapter, int position, int id) {
        // A null convertView makes the adapter build a fresh row for that position, whose TextView
        // is then read by id.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWeatherAtTheDeviceInFahrenheitWhenSettingsSaySo() {
        TestDevice.locate(48.1850, 11.5600); // station Nord: 285.35 K, humidity 86, clouds 92
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationDrawerItemSelected(3);
        TestDevice.settle(0);
        // Choosing Fahrenheit in settings before opening the weather is what makes the temperature
        // row switch units.
        main.findViewById(R.id.txt_F).performClick();
        main.onNavigationDrawerItemSelected(2);
        TestDevice.settle(0);
        ListView list = main.findViewById(R.id.lstWeather);
        await(() -> list.getAdapter() != null);

        ListAdapter rows = list.getAdapter();
        // Rows 0 to 11 are, in order, latitude, longitude, description, temperature, two
        // unasserted rows, humidity, pressure, an unasserted row, wind direction, clouds and
        // country.
        assertEquals(12, rows.getCount());
        assertEquals("48.185° N", row(rows, 0, R.id.txtTitleValue));
        assertEquals("11.56° E", row(rows, 1, R.id.txtTitleValue));
        assertEquals("light rain", row(rows, 2, R.id.txtTitleValue));
        assertEquals("Fahrenheit (°F)", row(rows, 3, R.id.txtTitle));
        // 285.35 K minus 273.15 gives 12.2 °C, and 12.2 × 9/5 + 32 gives 53.96 °F.
        assertEquals("53.96°", row(rows, 3, R.id.txtTitleValue)); // 12.2 °C
        assertEquals("86.0%", row(rows, 6, R.id.txtTitleValue));
        assertEquals("1011.0", row(rows, 7, R.id.txtTitleValue));
        assertEquals("NW", row(rows, 9, R.id.txtTitleValue)); // 300°
        assertEquals("92%", row(rows, 10, R.id.txtTitleValue));
        assertEquals("DE", row(rows, 11, R.id.txtTitleValue));
    }

    @Test
    public void aCommaDecimalLanguageShowsTheWeatherInCelsiusAndFahrenheit() {
        Constant_Data.set_locale_lang(TestDevice.app(), "de"); // as the splash does on a German device
        TestDevice.locate(48.1850, 11.5600); // station Nord: 285.35 K
        openWeather();
        await(() -> ((ListView) main.findViewById(R.id.lstWeather)).getAdapter() != null);
        ListAdapter rows = ((ListView) main.findViewById(R.id.lstWeather)).getAdapter();
        assertEquals("Temperature (°C)", row(rows, 3, R.id.txtTitle));
        // The Celsius value keeps a decimal point here, while the Fahrenheit value below follows
        // the German comma.
        assertEquals("12.2°", row(rows, 3, R.id.txtTitleValue));

        main.onNavigationDrawerItemSelected(3);
        TestDevice.settle(0);
        main.findViewById(R.id.txt_F).performClick();
        main.onNavigationDrawerItemSelected(2);
        TestDevice.settle(0);
        await(() -> ((ListView) main.findViewById(R.id.lstWeather)).getAdapter() != null);
        rows = ((ListView) main.findViewById(R.id.lstWeather)).getAdapter();
        assertEquals("Fahrenheit (°F)", row(rows, 3, R.id.txtTitle));
        assertEquals("53,96°", row(rows, 3, R.id.txtTitleValue)); // shown in the device's format
    }

    @Test
    public void windDirectionBandsMeetAtTheirEdges() {
        Weather weather = new Weather();
        // Each pair is an angle at the lower edge of a band and the direction it must give.
        // windDirection is private, so it is reached by reflection with a double argument.
        Object[][] edges = {{23.0, "NE"}, {69.0, "E"}, {294.0, "NW"}};
        for (Object[] edge : edges)
            assertEquals(edge[1], ReflectionHelpers.callInstanceMethod(weather, "windDirection",
                    ClassParameter.from(double.class, edge[0])));
    }

    @Test
    public void withoutALocationAsksForTheGps() {
        // The permission is granted but no fix is set, so Weather has no location to look up.
        TestDevice.grantLocation();
        openWeather();
        assertEquals("Please enable your GPS.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkShowsTheNoInternetAlert() {
        TestDevice.locate(48.1390, 11.5740);
        ConnectivityManager manager = (ConnectivityManager) TestDevice.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network the shadow reports is set to disconnected, so any connectivity check the
        // app makes sees no network.
        for (NetworkInfo info : manager.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        openWeather();
        assertEquals(main.getString(R.string.dialog_check_internet_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The empty-state text stays visible under the alert because no rows were loaded.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void theForecastMenuShowsTodayAndSevenDaysWithIcons() {
        TestDevice.locate(48.1000, 11.6300); // station Suedost: max 293.65 K, min 289.05 K, clouds 5
        openWeather();
        MenuItem forecast = shadowOf(main).getOptionsMenu().findItem(R.id.action_settings);
        assertTrue(forecast.isVisible());
        // Passing FEATURE_OPTIONS_PANEL makes the call the same as a tap on the options menu.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, forecast);
        // Robolectric records the Intent but starts nothing, so the forecast screen is built from
        // it by hand below.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Weather_Forecast.class.getName(), started.getComponent().getClassName());

        Weather_Forecast screen = Robolectric.buildActivity(Weather_Forecast.class, started).setup().get();
        LinearLayout days = screen.findViewById(R.id.linearForcast);
        await(() -> icons(days) == 7);
        assertEquals("18.1°", ((TextView) screen.findViewById(R.id.txtTempCurrent)).getText().toString()); // now: 291.25 K
        // 293.65 K minus 273.15 gives 20.5; likewise 289.05 K gives 15.9 for the minimum.
        assertEquals("20.5°", ((TextView) screen.findViewById(R.id.txtTempMax)).getText().toString());
        assertEquals("15.9°", ((TextView) screen.findViewById(R.id.txtTempMin)).getText().toString());
        assertEquals("clear sky", ((TextView) screen.findViewById(R.id.txtCloud)).getText().toString());
        assertEquals(7, days.getChildCount());
        assertEquals(7, icons(days));
        for (int i = 0; i < 7; i++)
            assertTrue(((TextView) ((LinearLayout) days.getChildAt(i)).getChildAt(0)).getText().toString().endsWith("day"));
        // The icon is kept both in the memory cache and as a file in Home.direct, with the .png of
        // the address shown as .jpg.
        assertNotNull(BitmapManager.INSTANCE.getBitmapFromCache("http://openweathermap.org/img/w/01d.png"));
        assertTrue(new File(Home.direct, "01d.jpg").exists());
    }

    @Test
    public void anImageWhoseAddressHasNoExtensionIsShownAndKept() {
        // MainActivity is not opened here, so the image folder that Home would set is made by
        // hand.
        Home.direct = new File(TestDevice.app().getFilesDir(), "images"); // as Home sets it
        Home.direct.mkdirs();
        // The address ends in a query string, not in a file name with an extension.
        String url = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference=photo-hp01-1";
        ImageView view = new ImageView(TestDevice.app());
        BitmapManager.INSTANCE.loadBitmap(url, view, 50, 50);
        await(() -> BitmapManager.INSTANCE.getBitmapFromCache(url) != null);
        // One more settle lets the view receive the bitmap after it has reached the cache.
        TestDevice.settle(0);
        // A width of 50 shows the image was scaled to the size asked for in loadBitmap.
        assertEquals(50, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void leavingTheWeatherStopsItsLocationUpdates() {
        TestDevice.locate(48.1850, 11.5600);
        openWeather();
        LocationManager manager = (LocationManager) TestDevice.app().getSystemService(Context.LOCATION_SERVICE);
        // While Weather shows, one of its MapListeners is registered with the platform
        // LocationManager; leaving for item 0 must remove it.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().stream().anyMatch(l -> l instanceof Weather.MapListener));
        main.onNavigationDrawerItemSelected(0);
        TestDevice.settle(0);
        assertFalse(shadowOf(manager).getLocationUpdateListeners().stream().anyMatch(l -> l instanceof Weather.MapListener));
    }

    @Test
    public void turningThePhoneWhileTheWeatherLoadsLetsItOpenAgain() {
        TestDevice.locate(48.1850, 11.5600);
        List<Runnable> downloads = new ArrayList<>();
        // Background work of each AsyncTask is queued in this list instead of run, so the download
        // is still pending when the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        try {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            screen.get().onNavigationDrawerItemSelected(2);
            TestDevice.settle(0);
            screen.recreate(); // the app starts again on Home
            TestDevice.settle(0);
            screen.get().onNavigationDrawerItemSelected(2);
            TestDevice.settle(0);
            // An index loop also runs any task that is queued while earlier ones run; an iterator
            // over the ArrayList would throw on such an addition.
            for (int i = 0; i < downloads.size(); i++)
                downloads.get(i).run();
            TestDevice.settle(0);
            ListAdapter rows = ((ListView) screen.get().findViewById(R.id.lstWeather)).getAdapter();
            assertEquals("light rain", row(rows, 2, R.id.txtTitleValue));
        } finally {
            // Done in finally so later tests run their AsyncTasks normally even when an assertion
            // here fails.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void turningThePhoneWhileTheForecastLoadsLeavesNoDialogBehind() {
        Constant_Data.currentLat = 48.1850; // as Weather leaves it: station Nord, whose icons are not 01d
        Constant_Data.currentLng = 11.5600;
        Home.direct = new File(TestDevice.app().getFilesDir(), "images"); // as Home sets it
        Home.direct.mkdirs();
        List<Runnable> downloads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        try {
            ActivityController<Weather_Forecast> screen = Robolectric.buildActivity(Weather_Forecast.class).setup();
            // Right after setup, the latest dialog is the loading dialog the forecast opened
            // before its queued download.
            Dialog loading = ShadowDialog.getLatestDialog();
            screen.recreate();
            // Recreating must close the first activity's loading dialog even though its download
            // never ran.
            assertFalse(loading.isShowing());
            for (Runnable download : downloads)
                download.run();
            TestDevice.settle(0);
            // After the queued downloads finish, the latest dialog, possibly one the recreated
            // screen opened, must be closed too.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(7, ((LinearLayout) screen.get().findViewById(R.id.linearForcast)).getChildCount());
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }
}
