/*
 * Shows the places passed in the launching intent as JSON on a map, as pins tinted with a category
 * color and centered on the device's current location. onCreate does the setup. It requests the
 * map asynchronously, parses the JSON into the static mosqueDatas list, colors the toolbar and
 * sets the ad flag from a stored timestamp. The location client connects in onStart and
 * disconnects in onStop. Updates start in onConnected or onResume and stop in onPause. Markers
 * appear only after both the map is ready and a location fix has arrived. Each fix goes through
 * onLocationChanged to updateView, which clears the map, redraws every pin and recenters the
 * camera.
 */
package com.search.aroundme.placefinder;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.MosqueData;
import com.search.aroundme.placefinder.Data.SharedPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FinderMapActivity extends Activity implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private LinearLayout llmap;

    private ConnectivityManager connMgr_mode_list;
    private String str_deviceId_md5;
    private LinearLayout ad_view_container;
    private SharedPreference fm_sharedPreference;
    private ImageView img_back;
    private TextView txt_normal, txt_Satellite, txt_StreetView;
    private static final String LOG_TAG = "InterstitialSample";
    private Location locationUp;
    private GoogleApiClient mGoogleApiClient;
    private ActionBar mActionBar;
    private int category_colr;
    /**
     * Zoom level that updateView uses for both the instant camera move and the animated zoom.
     */
    private int defaultZoom = 13;
    /**
     * Configured in onCreate before the client connects, then handed to requestLocationUpdates in
     * startLocationUpdate.
     */
    private LocationRequest mLocationRequest = new LocationRequest();
    /**
     * Nothing in this class sets it to false, so onConnected starts location updates on every
     * connection.
     */
    boolean requestingLocationUpdate = true;
    /**
     * Static, so every onCreate replaces it with a new list. updateView reads it when drawing
     * pins.
     */
    public static List<MosqueData> mosqueDatas;
    private GoogleMap map;
    /**
     * Maps each marker drawn to its index in mosqueDatas, as a string. updateView builds a new map
     * on every redraw.
     */
    private HashMap<Marker, String> mosqueMarkers;
    /**
     * Both constants are overwritten with the latest location fix in updateView.
     */
    static LatLng HAMBURG = new LatLng(53.558, 9.927);
    static LatLng KIEL = new LatLng(53.551, 9.993);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);

        // Get the MapFragment and request notification
        // when the map is ready to be used.
        MapFragment fragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // map stays null until this callback runs, which is why onClick and updateView check it
        // before use.
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // setMyLocationEnabled throws a SecurityException without a location permission,
                // so the check has to come first.
                if (ActivityCompat.checkSelfPermission(FinderMapActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(FinderMapActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without a location permission the my-location layer stays off
                    return;
                }
                map.setMyLocationEnabled(true);
            }
        });

        fm_sharedPreference = SharedPreference.getInstance(FinderMapActivity.this);
        // The extra is a color resource id, used with getColor and setBackgroundResource. With the
        // default 0, getColor fails inside the try below and the toolbar keeps its default color.
        category_colr = getIntent().getIntExtra("cat_color", 0);
        Toolbar toolbar = this.findViewById(R.id.toolbar);

        img_back = toolbar.findViewById(R.id.img_back);
        txt_normal = toolbar.findViewById(R.id.txt_normal);
        txt_Satellite = toolbar.findViewById(R.id.txt_Satellite);
        txt_StreetView = toolbar.findViewById(R.id.txt_StreetView);
        llmap = toolbar.findViewById(R.id.llmap);

        txt_normal.setOnClickListener(this);
        txt_Satellite.setOnClickListener(this);
        txt_StreetView.setOnClickListener(this);
        // A bad or missing color id throws here and is ignored, so the screen still opens.
        try {
            toolbar.setBackgroundColor(getResources().getColor(category_colr));
            Window window = getWindow();
            // The status bar color set below only takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), category_colr));
            }
        } catch (Exception e) {
        }

        // The performClick at the end of onCreate restyles all three buttons, so these backgrounds
        // are replaced before the screen is drawn.
        txt_Satellite.setBackgroundResource(category_colr);
        txt_StreetView.setBackgroundResource(category_colr);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                FinderMapActivity.this.finish();

            }
        });

        // Built here, connected in onStart and disconnected in onStop. Its callbacks arrive on
        // this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).
                addApi(LocationServices.API).build();
        // 25 * 60 * 1000 = 1,500,000 ms, which is 25 minutes. The fastest interval on the next
        // line is 1,900,000 ms, about 31.7 minutes.
        mLocationRequest.setInterval(25 * 60 * 1000);
        mLocationRequest.setFastestInterval(1900000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mosqueDatas = new ArrayList<MosqueData>();
        Gson gson = new Gson();
        // The anonymous subclass keeps the generic type, so Gson can build an ArrayList of
        // MosqueData rather than raw maps.
        Type type = new TypeToken<ArrayList<MosqueData>>() {
        }.getType();
        String restaurant_str = getIntent().getStringExtra(Constant_Data.MOSQUE_DATAS);
        // When the extra is missing or empty, the list stays empty, and updateView then draws
        // nothing.
        if (restaurant_str != null && restaurant_str.length() > 0) {
            mosqueDatas = gson.fromJson(restaurant_str, type);
            if (mosqueDatas != null && mosqueDatas.size() > 0) {
                // A trailing entry without a name is dropped
                String next_page_token = mosqueDatas.get(mosqueDatas.size() - 1).name;
                if (next_page_token == null || next_page_token.length() <= 0) {
                    mosqueDatas.remove(mosqueDatas.size() - 1);
                }
            }
        }
        // The flag is reset here and becomes true only on first use or once 90 seconds have passed
        // since the stored timestamp.
        Constant_Data.ad_show_flag = false;

        // The code treats 0 as "no timestamp stored yet".
        long old_timestamp = fm_sharedPreference.getLong("Curr_Timestamp");
        long curr_timestamp = Calendar.getInstance().getTimeInMillis();
        if (old_timestamp == 0) {
            Constant_Data.ad_show_flag = true;
        } else {
            // Example: old 1,000,000 ms and current 1,095,000 ms give 95 s, which is at least 90,
            // so the flag is set.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(curr_timestamp - old_timestamp);
            Log.e("curr_timestamp", " :: " + curr_timestamp);
            Log.e("old_timestamp", " :: " + old_timestamp);
            Log.e("diffInSec", " :: " + diffInSec);
            if (diffInSec >= 90) {
                Constant_Data.ad_show_flag = true;
            }
        }
        Log.e("ConstantData.adshowflag", " :: " + Constant_Data.ad_show_flag);
        if (Constant_Data.ad_show_flag) {
            // The timestamp is stored only when the flag turns true, so the 90 s window counts
            // from the last time the flag was set, not from the last visit.
            fm_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
            Log.e("Frag_CallLogs", " :: ");
        }
        // Applies the selected styling to the Normal button through onClick. The map is usually
        // still null here, and onMapReady sets the normal type itself.
        txt_normal.performClick();

    }

    @Override
    public void onClick(View v) {
        // Each branch styles the tapped button as selected and the other two as unselected, then
        // changes the map type once the map is ready.
        if (v.getId() == R.id.txt_normal) {
            txt_normal.setTextColor(getResources().getColor(R.color.textblackcolor));
            txt_normal.setBackgroundResource(R.drawable.map_selected_border);
            txt_Satellite.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_unselected_border);
            txt_StreetView.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_unselected_border);
            if (map != null) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        } else if (v.getId() == R.id.txt_Satellite) {
            txt_normal.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_normal.setBackgroundResource(R.drawable.map_unselected_border);
            txt_Satellite.setTextColor(getResources().getColor(R.color.textblackcolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_selected_border);
            txt_StreetView.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_unselected_border);
            if (map != null) {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        } else if (v.getId() == R.id.txt_StreetView) {

            txt_normal.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_normal.setBackgroundResource(R.drawable.map_unselected_border);

            txt_Satellite.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Satellite.setBackgroundResource(R.drawable.map_unselected_border);

            txt_StreetView.setTextColor(getResources().getColor(R.color.textblackcolor));
            txt_StreetView.setBackgroundResource(R.drawable.map_selected_border);
            // Overrides the selected border set just above, so this button ends up with a plain
            // color background.
            txt_StreetView.setBackgroundResource(R.color.textwhitecolor);
            if (map != null) {
                // The third button switches to the hybrid map type: satellite imagery with road
                // and label overlays.
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect is asynchronous. onConnected or onConnectionFailed reports the outcome later.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs once the client is connected, so location calls made from here have a live client.
        updateUI();
        // If already requestingLocationUpdate (not like after config change) then request
        if (requestingLocationUpdate) {
            startLocationUpdate();
        }
    }

    /**
     * Needs a connected client. onResume checks isConnected before calling this, and onConnected
     * calls it right after connecting. Without a location permission no updates are requested.
     */
    private void startLocationUpdate() {
        try {
            // This activity is the listener, so each fix is delivered to onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException error) {
            Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
        }
    }

    /**
     * Returns the fused provider's last cached fix. This can be null when no fix is known, and it
     * needs a connected client.
     */
    private Location getLocation() {
        return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    private void updateUI() {

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs. Location updates already requested are not requested again here.
        Log.d("result:", "connection has been suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs. Without a connection no fixes arrive, so no pins are drawn.
        Log.d("result:", "not connected with GoogleApiClient");
    }

    @Override
    protected void onPause() {
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        super.onPause();
        try {
            // The client stays connected, so onResume can request updates again straight away.
            stopLocationUpdate();
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }
    }

    private void stopLocationUpdate() {
        try {
            // Any exception, such as one from a client that is not connected, is logged and
            // ignored.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,
                    this);
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // After this, onStart connects again and onConnected restarts the updates.
            mGoogleApiClient.disconnect();
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On the first resume the connection may still be pending. In that case onConnected
            // starts the updates instead.
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdate();
            }
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Kept in a field because updateView reads the position from here.
        this.locationUp = location;
        updateView();
    }

    private void updateView() {
        // Both constants are set to the current position.
        HAMBURG = new LatLng(locationUp.getLatitude(), locationUp.getLongitude());
        KIEL = new LatLng(locationUp.getLatitude(), locationUp.getLongitude());
        Log.d("mosqueDatas", "" + mosqueDatas.size());


        // With no places nothing is drawn, and the camera does not move either.
        if (mosqueDatas != null && mosqueDatas.size() > 0) {
            Drawable pinDrawable = getResources().getDrawable(R.drawable.pin_);
            // MULTIPLY multiplies each color channel, so white parts of the pin take the category
            // color and dark parts stay dark.
            pinDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(category_colr), PorterDuff.Mode.MULTIPLY));
            BitmapDescriptor pinBitmap = getMarkerIconFromDrawable(pinDrawable);
            // When the map is not ready, this fix is skipped. The next fix redraws everything.
            if (map != null) {
                // Clearing first means each fix replaces the previous pins rather than piling
                // copies on top of them.
                map.clear();
                // The markers array runs parallel to mosqueDatas. i gives the index that the
                // for-each loop lacks.
                Marker[] markers = new Marker[mosqueDatas.size()];
                mosqueMarkers = new HashMap<Marker, String>();
                int i =0;
                for (MosqueData mosqueData : mosqueDatas) {
                    Log.d("ShowMapActivity", mosqueData.toString());
                    // mosqueDatas.get(i) is the same element as mosqueData, because i counts the
                    // loop's iterations.
                    markers[i] = map.addMarker(new MarkerOptions()
                            .position(mosqueDatas.get(i).latLng)
                            .title(mosqueData.name)
                            .icon(pinBitmap)
                            .snippet(mosqueData.vicinity));
                    // The value is the place's index as text; for example, the third marker maps
                    // to "2".
                    mosqueMarkers.put(markers[i],""+i);
                    i++;
                }




                LatLng latlong = new LatLng(locationUp.getLatitude(), locationUp.getLongitude());
                // Jumps straight to the fix at zoom 13, then the next line animates zoomTo the
                // same level over 2000 ms.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlong, defaultZoom));
                map.animateCamera(CameraUpdateFactory.zoomTo(defaultZoom), 2000, null);
            }
        }


    }


    /**
     * Builds an ARGB_8888 bitmap the size of the pin. It draws the pin once tinted with SRC_ATOP,
     * which keeps the pin's alpha and replaces its color, then draws an untinted copy at the same
     * origin on top. The tint therefore shows only where the pin's pixels are partly transparent.
     */
    private Bitmap changeBitmapColor(int color) {
        Bitmap overlay = null;
        Bitmap mutableBitmap = null;
        Bitmap appointmentMarker = BitmapFactory.decodeResource(this.getResources(), R.drawable.pin_);
        Bitmap bmpWithBorder = Bitmap.createBitmap(appointmentMarker.getWidth(), appointmentMarker.getHeight(), Bitmap.Config.ARGB_8888);
        overlay = BitmapFactory.decodeResource(this.getResources(), R.drawable.pin_);
        mutableBitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
// Setup canvas and paint to merge the two bitmaps together
        Canvas bigCanvas = new Canvas(mutableBitmap);
        Paint pp = new Paint();
// Set the new color here!
        pp.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
// Draw the two bitmaps onto our new bitmap.
        bigCanvas.drawBitmap(appointmentMarker, 0, 0, pp);
        bigCanvas.drawBitmap(overlay, 0f, 0f, null);

        return mutableBitmap;
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap for a marker icon.
     * Bitmap.createBitmap throws if that size is 0 or negative, as it is for drawables with no
     * intrinsic size.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home item closes this screen. Every other item goes to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
