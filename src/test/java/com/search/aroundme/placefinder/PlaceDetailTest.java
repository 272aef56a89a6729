/*
 * Robolectric tests of FinderDetailScreen, opened either by tapping the first row of
 * CategoryListTest's hospital list or by starting it directly with the extras the list uses
 * (Reference, Lat1, Lon1, cat_color). Each test first waits through CategoryListTest.await until
 * the detail list has an adapter, which marks the place details as arrived. It then reads rows
 * through row() and value(), or clicks views through tap(), which returns the next started intent
 * or null. assertPinsAndCamera fetches the GoogleMap from the MapFragment and checks its markers,
 * camera and first polyline. The full-size photo screen and WebViewActivity are exercised as well.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tapped place of the list → its detail screen, its links, directions, share, photos and compass. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

    /**
     * Name and website of the hospital the list's first row points to in the served data.
     */
    private static final String NAME = "Klinikum Kesselbrunn", WEBSITE = "http://www.klinikum-kesselbrunn.example/";
    private FinderDetailScreen detail;
    private ListView rows;

    @Before
    public void setUp() {
        CategoryListTest.prepare();
        // Constant_Data's static database adapter and list are reset so state from earlier tests
        // does not reach the detail screen.
        Constant_Data.dbAdapter = null;
        Constant_Data.arrayList = new ArrayList<>();
    }

    /** Opens the hospital list and taps its nearest place. */
    private void openNearestHospital() {
        Category_List_Activity list = CategoryListTest.openList("Hospital", CategoryListTest.HOSPITAL);
        list.lstMosque.performItemClick(list.lstMosque.getChildAt(0), 0, 0);
        // Built from the intent the list started, so the screen receives the list's own extras.
        detail = Robolectric.buildActivity(FinderDetailScreen.class, shadowOf(list).getNextStartedActivity()).setup().get();
        rows = detail.findViewById(R.id.lstDetail);
        // The adapter is set only once the details are downloaded, so reading rows before this
        // would find none.
        CategoryListTest.await(() -> rows.getAdapter() != null);
    }

    /** Opens a place's detail screen as the list does for it. */
    private void openPlace(String reference) {
        Constant_Data.currentLocation = TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG); // as Home keeps it
        Intent intent = new Intent(TestDevice.app(), FinderDetailScreen.class).putExtra("Reference", reference)
                .putExtra("Lat1", TestDevice.TOWN_LAT).putExtra("Lon1", TestDevice.TOWN_LNG).putExtra("cat_color", R.color.colorPrimary);
        detail = Robolectric.buildActivity(FinderDetailScreen.class, intent).setup().get();
        rows = detail.findViewById(R.id.lstDetail);
        CategoryListTest.await(() -> rows.getAdapter() != null);
    }

    /** Checks the place's pin, the "Current Location" pin and the camera on the detail map. */
    private void assertPinsAndCamera(String name, double placeLat, double placeLng) {
        // A one-element array because the lambda can only assign through an effectively final
        // reference; the settle lets the map callback run first.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestDevice.settle(50);
        List<Marker> pins = map[0].getMarkers();
        // Two pins: the place first with hue 120 (green), then "Current Location" with hue 0
        // (red).
        assertEquals(2, pins.size());
        assertEquals(name, pins.get(0).getTitle());
        assertEquals(120, pins.get(0).getIcon().getHue(), 0);
        assertEquals(placeLat, pins.get(0).getPosition().latitude, 1e-6);
        assertEquals(placeLng, pins.get(0).getPosition().longitude, 1e-6);
        assertEquals("Current Location", pins.get(1).getTitle());
        assertEquals(0, pins.get(1).getIcon().getHue(), 0);
        assertEquals(TestDevice.TOWN_LNG, pins.get(1).getPosition().longitude, 1e-6);
        // The camera is centred on the town at zoom 14.
        assertEquals(TestDevice.TOWN_LAT, map[0].getCameraTarget().latitude, 1e-9);
        assertEquals(14, map[0].getCameraZoom(), 0);
        // The first polyline starts at the place (point 0) and ends at the town (point 1).
        List<LatLng> line = map[0].getPolylines().get(0).getPoints();
        assertEquals(placeLng, line.get(0).longitude, 1e-9);
        assertEquals(TestDevice.TOWN_LAT, line.get(1).latitude, 1e-9);
    }

    /**
     * Builds a fresh row view from the adapter rather than reading the one on screen.
     */
    private View row(int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    private String value(int position) {
        return CategoryListTest.text(row(position), R.id.txtNameValue);
    }

    private Intent tap(int id) {
        detail.findViewById(id).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void detailShowsRowsStarsDistancePhotosAndMap() {
        openNearestHospital();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            keys.add(CategoryListTest.text(row(i), R.id.txtName));
        // The expected row order: nine labels, name first and opening hours last.
        int[] labels = {R.string.place_Name, R.string.place_Rating, R.string.place_Address, R.string.place_Distance,
                R.string.place_PhoneNo, R.string.Internation_Phone_no, R.string.place_URL, R.string.place_WebSite, R.string.Opening_Hours};
        List<String> expected = new ArrayList<>();
        for (int label : labels)
            expected.add(detail.getString(label));
        assertEquals(expected, keys);
        assertEquals(NAME, value(0));
        assertEquals("Quellenstraße 2, Kesselbrunn, Germany", value(2));
        assertEquals("+49 1234 773882", value(5));
        assertTrue(value(8).startsWith("(Open Now!)"));
        // The place is rated 3.3, though its last review gives 2: three stars lit, the fourth not.
        assertEquals("3.3 Reviews", value(1));
        // Four star views; with a rating of 3.3 only img1 to img3 show fav_select.
        View rating = row(1);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.llRating).getVisibility());
        int[] stars = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};
        for (int i = 0; i < 4; i++)
            assertEquals(i < 3, shadowOf(((ImageView) rating.findViewById(stars[i])).getDrawable()).getCreatedFromResId() == R.drawable.fav_select);

        View screen = detail.getWindow().getDecorView();
        String km = CategoryListTest.text(screen, R.id.txtdiatancedetail);
        // The header distance is one-point-something km and must be the same text as row 3.
        assertTrue(km.matches("1\\.\\d\\d km"));
        assertEquals(km, value(3));
        assertEquals("01234 773882", CategoryListTest.text(screen, R.id.txtContactdetailcall));
        assertEquals("https://maps.google.com", CategoryListTest.text(screen, R.id.txtContactdetailmap));
        // Two photo views for this place.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.llimages)).getChildCount());

        assertPinsAndCamera(NAME, CategoryListTest.KLINIKUM_LAT, CategoryListTest.KLINIKUM_LNG);
    }

    @Test
    public void detailsArrivingBeforeTheMapStillPinThePlaceAndMoveTheCamera() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the download runs inside execute(), before the map is asked for
        try {
            openPlace("gs09");
        } finally {
            // Restored in finally so later tests run tasks on the default executor even if opening
            // fails.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // The expected name is read from row 0, and the place pin must sit at the town's
        // coordinates.
        assertPinsAndCamera(value(0), TestDevice.TOWN_LAT, TestDevice.TOWN_LNG);
    }

    @Test
    public void aPlaceWithoutOpeningHoursShowsItsPhotos() {
        openPlace("gs09");
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.llimages)).getChildCount());
    }

    @Test
    public void openingHoursStartAtTheFirstPeriodAndShowNoNull() {
        // A fixed instant supplied through a system property; cleared in finally so it cannot leak
        // into other tests.
        System.setProperty("standin.now", "2026-12-14T09:00:00Z"); // a Monday, 10:00 in the town
        try {
            String[][] places = {{"gs02", "Sun : 12:00 AM"}, {"at03", "Mon : 08:00 AM 06:00 PM"}}; // open all day; Mon-Fri only
            for (String[] place : places) {
                openPlace(place[0]);
                // Opening hours are always the last row, whatever the row count.
                String hours = value(rows.getAdapter().getCount() - 1);
                assertTrue(hours, hours.startsWith("(Open Now!)") && hours.contains(place[1]));
                // gs02's expected text has an opening time and no closing time, the case where a
                // missing value must not be printed as null.
                assertFalse(hours, hours.contains("null"));
            }
        } finally {
            System.clearProperty("standin.now");
        }
    }

    @Test
    public void distanceRowFollowsTheUnitOfSettings() {
        // Stored before the screen opens, so the distance is formatted in miles from the start.
        SharedPreference.getInstance(TestDevice.app()).putInt("Unit_Dist", Constant_Data.Unit_Dist_Mile);
        openNearestHospital();
        String miles = CategoryListTest.text(detail.getWindow().getDecorView(), R.id.txtdiatancedetail);
        assertTrue(miles.endsWith(" miles"));
        assertEquals(miles, value(3));
    }

    @Test
    public void buttonsDoNothingForAPlaceThatFailedToLoad() {
        Constant_Data.currentLocation = TestDevice.locate(TestDevice.TOWN_LAT, TestDevice.TOWN_LNG); // as Home keeps it
        Intent intent = new Intent(TestDevice.app(), FinderDetailScreen.class).putExtra("Reference", "no-such-place")
                .putExtra("Lat1", TestDevice.TOWN_LAT).putExtra("Lon1", TestDevice.TOWN_LNG).putExtra("cat_color", R.color.colorPrimary);
        detail = Robolectric.buildActivity(FinderDetailScreen.class, intent).setup().get();
        // Waits for the loading dialog to close after the server answers.
        CategoryListTest.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the server answers NOT_FOUND
        // For a place that never loaded, none of these buttons starts an activity, shows a dialog
        // or starts a service.
        for (int button : new int[]{R.id.btnDirection, R.id.btnShare, R.id.btnawake})
            assertNull(tap(button));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(TestDevice.app()).getNextStartedService());
    }

    @Test
    public void urlAndWebsiteRowsOpenTheirPages() {
        openNearestHospital();
        assertTrue(tap(R.id.txtContactdetailmap).getDataString().startsWith("https://maps.google.com/?cid="));
        assertEquals(WEBSITE, tap(R.id.txtContactdetailweb).getDataString());
        // Row 7 is the website row in the label order above, and row 4 is the phone row.
        rows.performItemClick(row(7), 7, 0);
        assertEquals(WEBSITE, shadowOf(detail).getNextStartedActivity().getDataString());
        rows.performItemClick(row(4), 4, 0); // the phone row is no link
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void directionsAskForARouteFromHereToThePlace() {
        openNearestHospital();
        Intent route = tap(R.id.btnDirection);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // saddr is the town fix and daddr the place, each given as latitude,longitude.
        assertEquals("http://maps.google.com/maps?saddr=48.1375,11.5755&daddr=48.128044,11.592249", route.getDataString());
    }

    @Test
    public void shareSendsTheDialogTextToAChooser() {
        openNearestHospital();
        detail.findViewById(R.id.btnShare).performClick();
        // The share dialog is prefilled with the name and website; the text appended here must
        // reach the send intent unchanged.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edtName);
        assertTrue(text.getText().toString().contains(NAME));
        assertTrue(text.getText().toString().contains(WEBSITE));
        text.append("\nSee you there");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the chooser has been started.
        TestDevice.settle(0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPhotoOpensAllPhotosFullSize() {
        openNearestHospital();
        ((LinearLayout) detail.findViewById(R.id.llimages)).getChildAt(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Arrays.asList("photo-hp01-1", "photo-hp01-2"), intent.getStringArrayListExtra("PHOTOURL"));
        final LinearLayout photos = Robolectric.buildActivity(Category_FullSizeImage.class, intent).setup().get()
                .findViewById(R.id.llFullImages);
        // Waits until both full-size images have a drawable, since they load asynchronously.
        CategoryListTest.await(() -> photos.getChildCount() == 2
                && ((ImageView) photos.getChildAt(0)).getDrawable() != null && ((ImageView) photos.getChildAt(1)).getDrawable() != null);
    }

    @Test
    public void compassArrowPointsAtThePlace() {
        openNearestHospital();
        View arrow = detail.findViewById(R.id.detail_compass);
        // Expected arrow angle is the bearing from the town to the hospital.
        float bearing = CategoryListTest.bearingFromTown(CategoryListTest.KLINIKUM_LAT, CategoryListTest.KLINIKUM_LNG);
        // The first orientation means heading 0, so the arrow turns by the bearing itself; the
        // second means heading 90, so it turns 90 degrees less.
        CategoryListTest.face(0, 20);
        assertEquals(bearing, CategoryListTest.turn(arrow), 0.5);
        CategoryListTest.face(-20, 0);
        assertEquals(bearing - 90, CategoryListTest.turn(arrow), 0.5);
    }

    @Test
    public void webPageScreenLoadsItsUrl() {
        String url = "https://www.placefinder-dev.example/apps/placefinder/privacy.html";
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(TestDevice.app(), WebViewActivity.class).putExtra("URL", url)).setup().get();
        // The WebView must have been asked to load exactly the URL extra.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
