/*
 * Lists nearby places of one category chosen on the previous screen, sorted by distance, with a
 * compass arrow in each row that points toward its place. A fused location in mLocation triggers
 * getData, which turns the stored radius choice into meters and starts MosqueTask; the task
 * downloads and parses one page of JSON results off the main thread, then loadMoreData sorts them,
 * appends a nameless placeholder row while another page exists, and copies the list into
 * mosqueDatas_Ads, which the adapter reads. The platform LocationManager listeners only keep
 * Constant_Data.currentLocation current, and distances and later pages are based on it.
 * Accelerometer and magnetometer readings, low-pass filtered into shared static arrays, let
 * onSensorChanged rotate the arrows of the visible rows. A bottom sheet opened from the menu leads
 * to a map screen or a camera live view.
 */
package com.search.aroundme.placefinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.LowPassFilter;
import com.search.aroundme.placefinder.Data.MosqueData;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.Data.Util;
import com.search.aroundme.placefinder.augmented_reality.activity.Demo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category_List_Activity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, SensorEventListener {

    public static final String MOSQUE_DATAS = "Mosque_Datas";
    /**
     * Low-pass filtered accelerometer values, written by onSensorChanged and passed with mag to
     * getRotationMatrix; being static, they carry over from one instance of this screen to the
     * next.
     */
    private static final float[] grav = new float[3];
    /**
     * Filtered magnetic-field counterpart of grav, updated the same way.
     */
    private static final float[] mag = new float[3];
    private static final float[] rotation = new float[9]; // rotation matrix from gravity and magnetic
    private static final float[] orientation = new float[3]; // orientation angles from gravity and magnetic
    private static int visibleItemCount;
    private static int firstVisibleItem;
    /**
     * Device azimuth in degrees, recomputed for every row in onSensorChanged; only its latest
     * value is used.
     */
    private static double floatBearing;
    /**
     * Holds the array returned by the last LowPassFilter.filter call; its three values are then
     * copied into mag or grav.
     */
    private static float[] smoothed = new float[3];
    /**
     * Directory named images under the app's internal files directory, created in onCreate when
     * absent.
     */
    public static File direct;
    /**
     * Request code matched in onRequestPermissionsResult to finish the live-view launch.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 121;
    /**
     * Per-row arrow state, indexed by adapter position and reallocated to the list size by
     * getCount: degree holds the bearing to the place, bear_degree the arrow's screen angle,
     * bearing the same angle truncated to whole degrees.
     */
    public int[] bearing;
    public float[] bear_degree;
    public float[] degree;
    GoogleApiClient mGoogleApiClient;
    Location endingLocation;
    /**
     * Origin of the arrow bearings, set by getData from mLocation when a search starts and not
     * moved by later updates.
     */
    double lat1, lon1;
    TextView tvLocationUpdate;
    private LinearLayout llmap;
    private ImageView img, powered_by_google;
    private MenuItem settingsItem;
    private String str_deviceId_md5;
    private String nextPageToken;
    private boolean isTablet = false;
    private LocationManager locManager;
    /**
     * Two separate listeners so getLocation can register each provider and onDestroy can remove
     * each one.
     */
    private final MapListener gpsListener = new MapListener(), networkListener = new MapListener();
    /**
     * Sorted places behind the list, ending in a nameless MosqueData while another page is
     * available; loadMoreData is what replaces or extends it.
     */
    private List<MosqueData> mosqueDatas = new ArrayList<>();
    /**
     * Copy of mosqueDatas made by manageList_Ads; getCount, getView and item clicks read this
     * list, so row positions index it.
     */
    private List<MosqueData> mosqueDatas_Ads = new ArrayList<>();
    private Menu menu;
    private ActionBar mactionbar;
    /**
     * Search radius in meters, set by getData from the radius preference; 10000 matches the
     * default choice 4.
     */
    private int radius = 10000; // in meters
    private ProgressDialog mdialog;
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private TextView txtNoData;
    private float[] currentDegree; // angle of the compass image
    private CustomMosqueAdapter customMosqueAdapter;
    private MainActivity mainActivity;
    /**
     * Start at -1 so the first onResume sees a change against the defaults 4 and 1, calling
     * getData and refreshing the adapter.
     */
    private int lastSelectedRadius = -1, currentSelectedRadius = 4;
    private int lastSelectedDistance = -1, currentSelectedDistance = 1;
    private SharedPreference fm_sharedPreference;
    /**
     * Set once getData starts a first search; while it is true, getData, onConnected and
     * onLocationChanged start nothing, so only the load-more row fetches again.
     */
    private boolean flag = false;
    private Location mLocation = null;//location object
    private SensorManager mSensorManager;
    private Sensor sensorAccelerometer;//sensors objects
    private Sensor sensorMagneticField;
    LocationRequest mLocationRequest = new LocationRequest();
    boolean requestingLocationUpdate = true;//flag for location update
    private SensorEvent sensorEvent;
    private RotateAnimation ra;//animation for arrow
    /**
     * Distance unit read once in onCreate; getView shows km when it equals
     * Constant_Data.Unit_Dist_KM and miles for any other value.
     */
    private int km_mile;
    private int set_C_F;
    LinearLayout bottom_sheet;
    TextView tv_map_view, tv_live_view, tv_cancel;
    BottomSheetBehavior bottomSheetBehavior;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    ListView lstMosque;
    /**
     * Color resource IDs from R.array.category_color; color_pos from the intent picks the one used
     * for the bars, the arrows and the extras passed to the other screens.
     */
    private int[] cat_color;
    /**
     * cat_pos picks the row icon from Constant_Data.Cat_Image_Array.
     */
    private int cat_pos, color_pos;
    /**
     * Reused origin for bearingTo; onSensorChanged sets it to lat1/lon1 before each row.
     */
    Location startingLocation = new Location("starting point");
    /**
     * While true, onSensorChanged leaves the arrows alone; the list's touch listener sets and
     * clears it, and loadMoreData and onResume clear it.
     */
    private boolean isListTouched = false;
    /**
     * Category title from the intent; lowercased with spaces turned into underscores, it becomes
     * the place type sent to the server and to the live view.
     */
    private String category_name ="";
    /**
     * Reads the category extras, colors the bars, wires the bottom sheet, touch and click
     * handlers, registers the platform location listeners and builds the GoogleApiClient that
     * onStart connects; cat_pos and cat_color default to 0 when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_category_list);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        getClass().getSimpleName();
        mactionbar = getSupportActionBar();
        mactionbar.setHomeButtonEnabled(true);
        mactionbar.setDisplayHomeAsUpEnabled(true);

        fm_sharedPreference = SharedPreference.getInstance(Category_List_Activity.this);

        //Get Intent Data from Previous Activity
        Bundle bundle = getIntent().getExtras();
        category_name = bundle.getString("cat_name");
        cat_pos = bundle.getInt("cat_pos",0);
        color_pos = bundle.getInt("cat_color", 0);

        // Only the resource IDs are kept, so the TypedArray is recycled as soon as they are copied
        // out.
        final TypedArray typedArray = getResources().obtainTypedArray(R.array.category_color);
        cat_color = new int[typedArray.length()];
        for (int i = 0; i < cat_color.length; i++) {
            cat_color[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        Log.e("cat_color", ""+cat_color[color_pos]);
        Log.e("cat_color_length", ""+cat_color.length);

        try {
            mactionbar.setTitle(category_name);
            mactionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(cat_color[color_pos])));
            Window window = Category_List_Activity.this.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor exists only from API 21; below that only the action bar takes the
            // category color, and any styling failure is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), cat_color[color_pos]));
        }catch (Exception error){}


        // The uppercased result of Constant_Data.md5 on ANDROID_ID is kept in str_deviceId_md5
        // when the ID exists; failures are only logged.
        try {
            String android_deviceId_string = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_deviceId_string != null)
                str_deviceId_md5 = Constant_Data.md5(android_deviceId_string).toUpperCase();
        } catch (Exception error) {
            Log.e("ANDROID_ID", error.toString());
        }
        // Unit choices are read once here, so a change made elsewhere shows only after the screen
        // is created again.
        km_mile = fm_sharedPreference.getInt("Unit_Dist");
        set_C_F = fm_sharedPreference.getInt("Unit_Temp");

        bottom_sheet = findViewById(R.id.bottom_sheet);
        txtNoData = findViewById(R.id.txtNoData);
        tv_map_view = findViewById(R.id.tv_map_view);
        tv_live_view = findViewById(R.id.tv_live_view);
        tv_cancel = findViewById(R.id.tv_cancel);
        isTablet = isTablet(this);
        lstMosque = findViewById(R.id.lstMosque);
        // The footer carries the powered_by_google image; passing false for isSelectable means a
        // tap on it raises no item click, so clicked positions stay inside mosqueDatas_Ads.
        View footer = getLayoutInflater().inflate(R.layout.listview_footer, lstMosque, false);
        lstMosque.addFooterView(footer, null, false);
        manageBottomSheet();

        tv_map_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The whole list goes to the map, including the trailing load-more placeholder
                // when one is present.
                Intent map_intent = new Intent(getApplicationContext(), FinderMapActivity.class);
                Gson gson = new Gson();
                // The map screen receives the place list as JSON under MOSQUE_DATAS.
                map_intent.putExtra(MOSQUE_DATAS, gson.toJson(mosqueDatas));
                map_intent.putExtra("cat_color", cat_color[color_pos]);
                startActivity(map_intent);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        // The camera check runs only from API 23; below that the block is skipped and no live view
        // starts. With the grant held, Demo receives the underscored category name as place_type
        // and the category color.
        tv_live_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        /*check runtime camera permission on Marshmallow and above*/
                        int hasCAMERA = checkSelfPermission(android.Manifest.permission.CAMERA);
                        if (hasCAMERA != PackageManager.PERMISSION_GRANTED) {
                            /*if permission is not granted then request it*/
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                                    REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                        } else {
                            /*Otherwise permission will be true*/
                            Log.e("PERMISSION_GRANTED", "PERMISSION_NOT GRANTED");
                            /*Replace spaces in category name with underscores*/
                            String str_cat_name_remove_space = category_name.toLowerCase();
                            // Example: "Gas Station" is lowered to "gas station", then becomes
                            // "gas_station".
                            if (str_cat_name_remove_space.contains(" ")) {
                                str_cat_name_remove_space = str_cat_name_remove_space.replaceAll(" ", "_");
                            }
                            Log.e("str_cat_name_remove_space", str_cat_name_remove_space);
                            Intent live_view = new Intent(getApplicationContext(), Demo.class);
                            live_view.putExtra("place_type", str_cat_name_remove_space);
                            live_view.putExtra("cat_color", cat_color[color_pos]);
                            startActivity(live_view);
                        }
                    }
                } catch (Exception e) {
                }
                // Runs on every path, so the sheet hides even when only the permission prompt
                // appears or the launch fails.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        });
        powered_by_google = footer.findViewById(R.id.powered_by_google);

        // Tracks whether a finger is on the list: DOWN and hover set isListTouched, MOVE and
        // CANCEL clear it, and UP leaves it as it was, so after a tap the arrows stay still until
        // the next move, loadMoreData or onResume.
        lstMosque.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();

                switch (action) {
                    case MotionEvent.ACTION_CANCEL: // 3
                        isListTouched = false;
                        break;

                    case MotionEvent.ACTION_DOWN: // 0
                        isListTouched = true;
                        break;

                    case MotionEvent.ACTION_MOVE: // 2
                        isListTouched = false;
                        break;

                    case MotionEvent.ACTION_HOVER_ENTER: // 9
                    case MotionEvent.ACTION_HOVER_EXIT: // 10
                        isListTouched = true;
                        break;
                }

                // Returning false lets the ListView still scroll and deliver item clicks.
                return false;
            }
        });
        // The platform providers start before the fused client exists; their results only feed
        // Constant_Data.currentLocation, which continuation requests use.
        getLocation();
        lstMosque.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // A row with a name opens the detail screen with its reference and coordinates;
                // the nameless placeholder instead fetches the next page with the stored
                // nextPageToken around Constant_Data.currentLocation.
                if (mosqueDatas_Ads.get(position).name != null && mosqueDatas_Ads.get(position).name.length() > 0) {
                    Intent i = new Intent(Category_List_Activity.this, FinderDetailScreen.class);
                    i.putExtra("Reference", mosqueDatas_Ads.get(position).reference);
                    i.putExtra("Lat1", mosqueDatas_Ads.get(position).latLng.latitude);
                    i.putExtra("Lon1", mosqueDatas_Ads.get(position).latLng.longitude);
                    i.putExtra("cat_color", cat_color[color_pos]);
                    startActivity(i);
                } else {
                    try {
                        if (Constant_Data.isInternetConnectionAvailable(Category_List_Activity.this)) {
                            MosqueTask mosqueTask = new MosqueTask(Constant_Data.currentLocation, radius, true, nextPageToken);
                            mosqueTask.execute();
                            txtNoData.setVisibility(View.GONE);
                        } else {
                            Constant_Data.showAlertDialogInterNet(Category_List_Activity.this);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Connected in onStart and disconnected in onStop; onConnected then takes the last known
        // location and requests periodic updates with mLocationRequest.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        //fetch location update interval in every 10 seconds
        mLocationRequest.setInterval(10000);
        //the fastest update interval
        mLocationRequest.setFastestInterval(30000);
        //the accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // mkdir creates just this one level under the app's files directory, once per onCreate
        // when it is missing.
        direct = new File(getFilesDir(), "images");
        if (!direct.exists()) {
            direct.mkdir();
        }
    }

    /**
     * Registers the compass sensors, re-reads the radius and distance preferences and requests
     * again the fused updates that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        // register this class as a listener for the accelerometer and
        // magnetic sensors
        mSensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, sensorMagneticField, 8);

        //Change Distance Radius
        final SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);

        // A changed radius choice calls getData, but getData starts nothing once flag is set, so
        // only a choice seen before the first search changes the results.
        currentSelectedRadius = Integer.parseInt(sp.getString("radius", "4"));
        if (currentSelectedRadius != lastSelectedRadius) {
            getData();
        }

        // A changed distance choice starts no search; it only makes the adapter redraw the
        // existing rows.
        currentSelectedDistance = Integer.parseInt(sp.getString("distance", "1"));
        if (currentSelectedDistance != lastSelectedDistance) {
            lastSelectedDistance = currentSelectedDistance;
            if (customMosqueAdapter != null)
                customMosqueAdapter.notifyDataSetChanged();
        }
        // Cleared so the arrows turn again after returning, whatever state the last touch left.
        isListTouched=false;
        // onPause stopped the fused updates. After a pause without a stop, onConnected does not
        // run again, so they are requested here.
        if (mGoogleApiClient.isConnected())
            startLocationUpdate();
    }

    /**
     * Maps the radius choice to meters, e.g. choice 3 gives 5000; a value outside 1 to 6 keeps the
     * previous radius.
     */
    private void getData() {
        if (!flag) {
            if (currentSelectedRadius == 1) {
                radius = 1000;
            } else if (currentSelectedRadius == 2) {
                radius = 2000;
            } else if (currentSelectedRadius == 3) {
                radius = 5000;
            } else if (currentSelectedRadius == 4) {
                radius = 10000;
            } else if (currentSelectedRadius == 5) {
                radius = 20000;
            } else if (currentSelectedRadius == 6) {
                radius = 50000;
            }

            // Without a fused location nothing is fetched and lastSelectedRadius stays behind, so
            // the next onResume, onConnected or onLocationChanged tries again.
            if (mLocation != null) {
                lastSelectedRadius = currentSelectedRadius;
                // Publishes the location in Constant_Data for the distance math in MosqueTask, and
                // keeps lat1/lon1 as the arrows' origin.
                Constant_Data.currentLocation = mLocation;
                Constant_Data.currentLat = mLocation.getLatitude();
                Constant_Data.currentLng = mLocation.getLongitude();
                lat1 = mLocation.getLatitude();
                lon1 = mLocation.getLongitude();
                try {
                    if (Constant_Data.isInternetConnectionAvailable(Category_List_Activity.this)) {
                        MosqueTask mosqueTask = new MosqueTask(mLocation, radius, false, null);
                        mosqueTask.execute();
                        txtNoData.setVisibility(View.GONE);
                        // flag is set only once a search really starts; without a connection the
                        // next location update or resume tries again.
                        flag = true;
                    } else {
                        Constant_Data.showAlertDialogInterNet(Category_List_Activity.this);
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            } else {
                Log.d("ShowMapActivity", "Cannot get location");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu iMenu) {

        // Clearing first keeps the items from doubling when the menu is built again.
        iMenu.clear();
        getMenuInflater().inflate(R.menu.find_map, iMenu);
        menu = iMenu;
        settingsItem = menu.findItem(R.id.action_map);

        return super.onCreateOptionsMenu(iMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The map action opens the bottom sheet; dispatchTouchEvent hides it again on any touch
        // outside it.
        if (item.getItemId() == R.id.action_map) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers platform listeners: GPS always, network only when GPS is off, each with a 3 ms
     * minimum interval and no minimum distance. With both providers off the settings alert shows,
     * and the GPS request is still attempted.
     */
    private void getLocation() {

        locManager = (LocationManager) this
                .getSystemService(LOCATION_SERVICE);

        // getting GPS status
        isGPSEnabled = locManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        isNetworkEnabled = locManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        try {
            // request updates from the GPS provider
            try {
                if (!isGPSEnabled && !isNetworkEnabled) {
                    // no network provider is enabled
                    show_alert();
                }
                locManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        3, 0,
                        gpsListener);
            } catch (SecurityException error) {
                // Without the location permission the request throws SecurityException, which is
                // only logged.
                Log.e("PERMISSION_EXCEPTION",
                        "PERMISSION_NOT_GRANTED");
            } catch (Exception e) {
            }

            // Use the Network Provider when GPS is disabled
            try {
                if (!isGPSEnabled) {
                    locManager
                            .requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    3, 0,
                                    networkListener);

                }
            } catch (SecurityException error) {
                Log.e("PERMISSION_EXCEPTION",
                        "PERMISSION_NOT_GRANTED");
            } catch (Exception e) {
            }

        } catch (Exception e) {
        }

    }

    // this will call when Both Gps and Data network is disabled
    public void show_alert() {
        // Only the positive button opens the location settings; the Cancel button's listener does
        // nothing and the dialog simply closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(getResources().getString(R.string.Location_service_is_not_enabled));
        builder.setPositiveButton(getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // This listener is attached to the positive button only, so
                        // BUTTON_POSITIVE is the case that runs.
                        switch (which) {
                            case Dialog.BUTTON_NEUTRAL:
                                break;
                            case Dialog.BUTTON_NEGATIVE:

                                break;
                            case Dialog.BUTTON_POSITIVE:

                                try {
                                    Intent myIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(myIntent);
                                } catch (Exception e) {
                                }

                                break;
                        }
                    }
                });
        builder.setNeutralButton(getResources().getString(R.string.place_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    private boolean isTablet(Context c) {
        // Large or extra-large screens count as tablets.
        boolean xlarge = ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Merges one page into mosqueDatas: a first page replaces the list by reference, while a later
     * page first drops the placeholder that requested it and then appends. The list is then
     * sorted, a new placeholder is added when the server sent another token, and mosqueDatas_Ads
     * is refreshed.
     */
    private void loadMoreData(List<MosqueData> mList, String nextPageToken, boolean isLoadMore) {
        isListTouched=false;
        this.nextPageToken = nextPageToken;
        if (isLoadMore) {
            // drop the "load more" placeholder at the end before appending
            mosqueDatas.remove(mosqueDatas.size() - 1);
            for (int i = 0; i < mList.size(); i++) {
                mosqueDatas.add(mList.get(i));
            }
        } else {

            mosqueDatas = mList;

        }
        // Sorting before the placeholder is added keeps it last, e.g. distances 3.10, 0.45, 1.20
        // become 0.45, 1.20, 3.10 followed by the load-more row.
        Collections.sort(mosqueDatas, new DistanceComparator());
        if (nextPageToken != null)
            mosqueDatas.add(new MosqueData());
        // An empty list shows txtNoData and leaves mosqueDatas_Ads as it was.
        if (mosqueDatas != null && mosqueDatas.size() <= 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            manageList_Ads();
            txtNoData.setVisibility(View.GONE);
        }
        // getCount runs on the redraw and resizes the arrow arrays to the new length.
        customMosqueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // With a resolution, its screen is started under CONNECTION_FAILURE_RESOLUTION_REQUEST;
        // without one the failure is dropped and no fused location arrives.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);

            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // connect returns at once; onConnected or onConnectionFailed reports the outcome later.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting ends the fused updates; onStart reconnects and onConnected requests them
        // again.
        mGoogleApiClient.disconnect();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The platform listeners of getLocation go with the screen.
        locManager.removeUpdates(gpsListener);
        locManager.removeUpdates(networkListener);
    }

    /**
     * Takes the last known fused location and, when there is one and no search has started, runs
     * getData; setting lastSelectedRadius first keeps the next onResume from treating the stored
     * radius as a change. Updates are requested even without internet, so onLocationChanged can
     * start the search later.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (Constant_Data.isInternetConnectionAvailable(Category_List_Activity.this)) {
            try {
                mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mLocation != null) {
                    lastSelectedRadius = currentSelectedRadius;
                    if (!flag) {
                        getData();
                    }

                }
            } catch (SecurityException error) {
                Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
            }

        } else {
            Constant_Data.showAlertDialogInterNet(this);
            txtNoData.setVisibility(View.VISIBLE);
        }
        startLocationUpdate();
    }

    /**
     * Sends fused results to onLocationChanged; callers need a connected client, which onConnected
     * has and onResume checks with isConnected.
     */
    private void startLocationUpdate() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException error) {
            Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
        }
    }

    @Override
    public void onPause() {
        // Stops the compass and fused updates while the screen is hidden; onResume starts both
        // again.
        super.onPause();
        mSensorManager.unregisterListener(this, sensorAccelerometer);
        mSensorManager.unregisterListener(this, sensorMagneticField);
        mSensorManager.unregisterListener(this);
        stopLocationUpdate();
    }
    private void stopLocationUpdate() {
        // Needs the client still connected; onPause runs before onStop disconnects it.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }
    private void updateView() {
        tvLocationUpdate.setText("Update Location:" + String.valueOf(mLocation.getLatitude()) + String.valueOf(mLocation.getLongitude()));
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Every fused update replaces mLocation, but only an update that finds flag clear and internet
     * available starts a search; later updates do not move lat1/lon1.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        if (!flag) {
            getData();
        }
    }

    /**
     * Runs only once an adapter exists. Each reading is smoothed into mag or grav, a rotation
     * matrix is built from both, and unless the list is touched each visible row's arrow is turned
     * toward its place.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (customMosqueAdapter != null) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    smoothed = LowPassFilter.filter(event.values, mag);
                    mag[0] = smoothed[0];
                    mag[1] = smoothed[1];
                    mag[2] = smoothed[2];
                    break;

                case Sensor.TYPE_ACCELEROMETER:
                    smoothed = LowPassFilter.filter(event.values, grav);
                    grav[0] = smoothed[0];
                    grav[1] = smoothed[1];
                    grav[2] = smoothed[2];
                    break;
            }
            // get rotation matrix to get gravity and magnetic data
            boolean rotationMatrix = SensorManager.getRotationMatrix(rotation, null, grav, mag);

            if (!isListTouched) {
                // Only rows on screen are handled; each compass view's tag holds the adapter
                // position written by getView, which indexes the arrow arrays and mosqueDatas.
                int visChildCount = lstMosque.getChildCount();
                if (visChildCount > 0) {
                    for (int i = 0; i < visChildCount; i++) {
                        try {
                            img = lstMosque.getChildAt(i).findViewById(R.id.imageView_compass);
                            if (img != null) {
                                int position = Integer.parseInt(img.getTag().toString());
                                Log.e("img.getTag().toString()", "" + img.getTag().toString());
                                Log.e("position", "" + position);

                                if (rotationMatrix) {
                                    /*getting the bearing from the compass sensor using the
                                     *geomagnetism of the Earth's magnetic field     */
                                    if (mosqueDatas.get(position).name != null && mosqueDatas.get(position).name.length() > 0) {
                                        SensorManager.getOrientation(rotation, orientation);
                                        // orientation[0] is the azimuth in radians, from -π to π.
                                        floatBearing = orientation[0];
                                        // the value is in radian // just to find the value of the bearing from compass to north,
                                        // convert the radian to degree
                                        floatBearing = Math.toDegrees(floatBearing);
                                        startingLocation.setLatitude(lat1);
                                        startingLocation.setLongitude(lon1);

                                        //endingLocation is the geographic location of the target point,
                                        //then the bearing for this location is calculated
                                        endingLocation = new Location("Network provider");
                                        endingLocation.setLatitude(mosqueDatas.get(position).latLng.latitude);
                                        endingLocation.setLongitude(mosqueDatas.get(position).latLng.longitude);
                                        Log.e(" endingLocation main", "" + endingLocation);
                                        //the bearing to target from current position using the methodbearingTo in the library
                                        degree[position] = startingLocation.bearingTo(endingLocation);
                                        bear_degree[position] = (float) floatBearing;
                                        // the angle of the compass image
                                        bear_degree[position] = bear_degree[position] - degree[position];
                                        bearing[position] = (int) bear_degree[position];
                                        bear_degree[position] = bearing[position];
                                        // Rotates about the view's center from the last drawn
                                        // angle to the new one; negating both turns the
                                        // device-minus-target difference into the on-screen
                                        // direction.
                                        ra = new RotateAnimation(-currentDegree[position], -bear_degree[position], Animation.RELATIVE_TO_SELF,
                                                0.5f,
                                                Animation.RELATIVE_TO_SELF,
                                                0.5f);
                                        //start the animation effect of the compass,rotation
                                        ra.setInterpolator(new LinearInterpolator());
                                        // A 1 ms duration with fill-after makes the arrow jump to
                                        // the new angle and stay there until the next reading.
                                        ra.setDuration(1);
                                        ra.setFillAfter(true);
                                        ra.setFillEnabled(true);
                                        ra.setRepeatCount(0);
                                        img.startAnimation(ra);
                                        // Kept as the start angle of this row's next animation;
                                        // getCount resets it to zero whenever it reallocates the
                                        // arrays.
                                        currentDegree[position] = bear_degree[position];

                                    }
                                }
                            }
                        } catch (Exception error) {
                            // A failure in one row, such as a tag position beyond the arrow
                            // arrays, is logged and the loop goes on with the next row.
                            Log.e("Exception Get List Item:", error.toString());
                        }
                    }//for loop end
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Builds a new list holding the same elements as mosqueDatas, so later changes to mosqueDatas
     * reach the adapter only through the next call.
     */
    private void manageList_Ads() {
        mosqueDatas_Ads = new ArrayList<>();
        if (mosqueDatas != null)
            mosqueDatas_Ads.addAll(mosqueDatas);
    }

    private void manageBottomSheet() {
        // The sheet starts hidden; the map menu action expands it, and its buttons or a touch
        // outside it hide it. setPeekHeight takes pixels.
        bottomSheetBehavior=BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(50);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Sees every touch before the views do: one whose raw screen point lies outside the sheet's
     * visible bounds hides the sheet, and the event is then passed on so it still reaches its
     * target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect outRect = new Rect();
        bottom_sheet.getGlobalVisibleRect(outRect);

        if(!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())){

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        return super.dispatchTouchEvent(ev);
    }
    /**
     * Orders by the numeric value of the distance text, e.g. "9.10" before "12.50", which plain
     * string order would reverse.
     */
    public class DistanceComparator implements Comparator<MosqueData> {
        @Override
        public int compare(MosqueData left, MosqueData right) {
            return Float.valueOf(left.distantce).compareTo(Float.valueOf(right.distantce));
        }
    }

    /**
     * Fetches one page of places off the main thread behind a non-cancelable progress dialog.
     * doInBackground fills the task's own fields and returns null; onPostExecute reads those
     * fields and hands them to loadMoreData. The constructor values decide whether this is a first
     * page or a continuation.
     */
    public class MosqueTask extends AsyncTask<Void, Void, List<MosqueData>> {

        private ProgressDialog dialog;
        /**
         * Token sent for a continuation, then replaced by the one in an OK response, or null when
         * that response has none.
         */
        private String nextPageToken = null;
        /**
         * Places parsed from this response in server order; it stays empty when the request or
         * parsing fails.
         */
        private List<MosqueData> mosqueDatas = new ArrayList<>();
        /**
         * Hides the activity's list of the same name too, which the adapter reads on the main
         * thread while this task runs.
         */
        private List<MosqueData> mosqueDatas_Ads = new ArrayList<>();
        private MosqueData mosqueData;
        private boolean isLoadMore;
        private Location location;
        private int radius;

        public MosqueTask(Location currentLocation, int radius, boolean isLoadMore, String nextPageToken) {
            this.isLoadMore = isLoadMore;
            this.location = currentLocation;
            this.radius = radius;
            this.nextPageToken = nextPageToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Category_List_Activity.this);
            dialog.setMessage(getString(R.string.dialog_loadingData));
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Chooses the request URL, downloads it and parses each result into a MosqueData with its
         * distance; any exception ends the parse and keeps whatever was added so far.
         */
        @Override
        protected List<MosqueData> doInBackground(Void... params) {

            // For a first page the coordinates come from fm_sharedPreference's "Latitude" and
            // "Longitude" entries, read with the location's own values as the second argument; a
            // continuation uses the location directly.
            Constant_Data.dbl_value_Latitude = fm_sharedPreference.getDouble_to_Long("Latitude",
                    location.getLatitude());
            Constant_Data.dbl_value_Longitude = fm_sharedPreference.getDouble_to_Long("Longitude",
                    location.getLongitude());
            /*Remove space from category name for server*/
            String str_cat_name_remove_space = category_name.toLowerCase();
            if (str_cat_name_remove_space.contains(" ")) {
                str_cat_name_remove_space = str_cat_name_remove_space.replaceAll(" ", "_");
            }
            /*Add key for Police_station in server is police*/
            if (str_cat_name_remove_space.equals("police_station"))
                str_cat_name_remove_space = "police";

            Log.e("str_cat_name_remove_space", str_cat_name_remove_space);
            // Constant_Data.finderURL takes latitude, longitude, place type, key and language in
            // that order, and nextPageURL takes the page token before them; Locale.ENGLISH keeps a
            // dot in the coordinates.
            String requestUrl = String
                    .format(Locale.ENGLISH, Constant_Data.finderURL
                            , Constant_Data.dbl_value_Latitude, Constant_Data.dbl_value_Longitude, str_cat_name_remove_space, Constant_Data.Android_google_api_key, Constant_Data.language);
            if (isLoadMore)
                requestUrl = String
                        .format(Locale.ENGLISH, Constant_Data.nextPageURL
                                , nextPageToken, location.getLatitude(), location.getLongitude(), str_cat_name_remove_space, Constant_Data.Android_google_api_key, Constant_Data.language);
            try {
                String result = Util.openUrl(requestUrl, "GET", null);
                Log.e("RESULT", result);
                // Only a status of OK is parsed; any other status leaves mosqueDatas empty and the
                // token as it was sent.
                if (result != null && !TextUtils.isEmpty(result)) {
                    JSONObject root = new JSONObject(result);
                    if (root.getString("status").equalsIgnoreCase("OK")) {
                        mosqueDatas = new ArrayList<>();
                        // A missing next_page_token clears the token, so loadMoreData adds no
                        // placeholder row.
                        if (root.has("next_page_token"))
                            nextPageToken = root.getString("next_page_token");
                        else
                            nextPageToken = null;
                        JSONArray elements = root.getJSONArray("results");
                        JSONObject objResult;

                        for (int i = 0; i < elements.length(); i++) {
                            objResult = elements.getJSONObject(i);
                            mosqueData = new MosqueData();
                            // Each field is copied only when present; a result without coordinates
                            // keeps latLng unset and gets no distance below.
                            if (objResult.has("geometry")) {
                                JSONObject geometry = objResult.getJSONObject("geometry");
                                if (geometry.has("location")) {
                                    JSONObject location = geometry.getJSONObject("location");
                                    if (location.has("lat") && location.has("lng")) {
                                        mosqueData.latLng = new LatLng(location.getDouble("lat"),
                                                location.getDouble("lng"));
                                    }
                                }
                            }

                            if (objResult.has("icon"))
                                mosqueData.icon = objResult.getString("icon");
                            if (objResult.has("id"))
                                mosqueData.id = objResult.getString("id");
                            if (objResult.has("name"))
                                mosqueData.name = objResult.getString("name");
                            if (objResult.has("rating"))
                                mosqueData.rating = objResult.getString("rating");
                            if (objResult.has("reference"))
                                mosqueData.reference = objResult.getString("reference");
                            if (objResult.has("types"))
                                mosqueData.types = objResult.getString("types");
                            if (objResult.has("vicinity"))
                                mosqueData.vicinity = objResult.getString("vicinity");

                            /*Distance from the current location in km*/
                            try {
                                // The copy of Constant_Data.currentLocation is moved to the place,
                                // so distanceTo gives the meters between them; 1234 m becomes
                                // "1.23". Locale.ENGLISH keeps the dot that DistanceComparator and
                                // getView need to parse it.
                                Location startPoint = new Location(Constant_Data.currentLocation);
                                startPoint.setLatitude(mosqueData.latLng.latitude);
                                startPoint.setLongitude(mosqueData.latLng.longitude);
                                mosqueData.distantce = String
                                        .format(Locale.ENGLISH, "%.2f", Constant_Data.currentLocation.distanceTo(startPoint) / 1000);
                            } catch (Exception err) {
                            }
                            mosqueDatas.add(mosqueData);

                            // After each added place, the whole list so far is copied into the
                            // task's mosqueDatas_Ads, with a null before positions 0, 10, 20 and
                            // so on.
                            if (mosqueDatas != null) {
                                Log.e("incomingCallLogDatas.size ", "" + mosqueDatas.size());
                                for (int i2=0;i2 < mosqueDatas.size(); i2++) {
                                    /*Add an ad placeholder every 10 items*/
                                    if (i2 % 10 == 0)
                                        mosqueDatas_Ads.add(null);

                                    mosqueDatas_Ads.add(mosqueDatas.get(i2));

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Error Retrieving Data:- ", e.toString());
            }
            // The page reaches onPostExecute through the task's fields, not through this return
            // value.
            return null;
        }

        /**
         * Runs on the main thread: closes the dialog, shows the footer's powered_by_google image,
         * installs a new adapter and merges the page through loadMoreData, which refreshes the
         * activity's mosqueDatas_Ads before notifyDataSetChanged.
         */
        @Override
        protected void onPostExecute(List<MosqueData> list) {
            super.onPostExecute(list);
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    powered_by_google.setVisibility(View.VISIBLE);
                }
            } catch (Exception e2) {
            }
            manageList_Ads();
            customMosqueAdapter = new CustomMosqueAdapter(mosqueDatas_Ads);
            lstMosque.setAdapter(customMosqueAdapter);
            if (isLoadMore) {
                loadMoreData(mosqueDatas, nextPageToken, true);
            } else {
                loadMoreData(mosqueDatas, nextPageToken, false);
            }
            if (mainActivity != null) {
                mainActivity.setMosqueDatas(mosqueDatas);
            }
        }
    }

    /**
     * Callback for the platform providers registered in getLocation; it only publishes each
     * non-null location in Constant_Data.currentLocation and never touches mLocation, so it starts
     * no search.
     */
    public class MapListener implements android.location.LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Constant_Data.currentLocation = location;

            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }

    /**
     * Wraps a ready Dialog so a DialogFragment can show it; setDialog has to run before the
     * fragment is shown, since onCreateDialog returns mDialog as it stands.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        // Global field to contain the error dialog
        private Dialog mDialog = null;

        // Set the dialog to display
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        // Return a Dialog to the DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }

    /**
     * Request code passed to startResolutionForResult in onConnectionFailed.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Draws one row per element of the activity's mosqueDatas_Ads; getItem and getItemId return
     * fixed values, so clicks and arrows go by position.
     */
    public class CustomMosqueAdapter extends BaseAdapter {

        private Activity activity;
        private LayoutInflater layoutInflater;
        private List<MosqueData> mosqueDatas_adpt;

        public CustomMosqueAdapter(List<MosqueData> mosqueDatas_ads) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mosqueDatas_adpt = mosqueDatas_ads;
        }

        public CustomMosqueAdapter() {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Besides giving the count, each call allocates fresh zeroed arrow arrays sized to the
            // list: degree only when the list is non-empty, bear_degree, currentDegree and bearing
            // every time.
            if (mosqueDatas_Ads.size() > 0)
                degree = new float[mosqueDatas_Ads.size()];
            bear_degree = new float[mosqueDatas_Ads.size()];
            currentDegree = new float[mosqueDatas_Ads.size()];
            bearing = new int[mosqueDatas_Ads.size()];
            return mosqueDatas_Ads.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        /**
         * Inflates a new row for each call without reusing convertView; the compass tag stores the
         * position so onSensorChanged can find this row's arrow state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            try {
                if (mosqueDatas_Ads.get(position) != null) {
                    ViewHolder holder = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.row_mosque, null);
                    holder.txtName = convertView.findViewById(R.id.txtName);
                    holder.txtDesc = convertView.findViewById(R.id.txtVicinity);
                    holder.txtDistance = convertView.findViewById(R.id.txtDistance);
                    holder.img_mosque = convertView.findViewById(R.id.img_mosque);
                    holder.img_mosque.setImageResource(Constant_Data.Cat_Image_Array[cat_pos]);
                    /*Image rotation*/
                    img = convertView.findViewById(R.id.imageView_compass);
                    img.setColorFilter(getResources().getColor(cat_color[color_pos]));
                    img.setTag("" + position);
                    holder.txtName.setText(mosqueDatas_Ads.get(position).name);
                    holder.txtDesc.setText(mosqueDatas_Ads.get(position).vicinity);
                    // The nameless placeholder has no distance: it shows as the row that loads
                    // the next page, without a compass arrow.
                    if (mosqueDatas_Ads.get(position).name == null) {
                        holder.txtName.setText("Load more");
                        img.setVisibility(View.GONE);
                        return convertView;
                    }
                    // Example in miles mode: "1.50" gives 1.50 × 0.621371 = 0.932, shown with two
                    // decimals as 0.93 miles.
                    float distance = Float.parseFloat(mosqueDatas_Ads.get(position).distantce);
                    if (km_mile == Constant_Data.Unit_Dist_KM) {
                        holder.txtDistance.setText(String.format("%.2f", distance) + " km");
                    } else {
                        distance = (float) (distance * 0.621371);
                        holder.txtDistance.setText(String.format("%.2f", distance) + " miles");
                    }

                }
            } catch (Exception e) {
                // A failing row, such as one with no distance text, is logged and shown as a
                // toast, and the row is returned as far as it was built.
                Log.e("Incoming NativeAd Exception", "" + e.toString());
                Toast.makeText(Category_List_Activity.this, e.toString(), Toast.LENGTH_LONG).show();
            }
            return convertView;
        }

    }

    /**
     * Bundles a row's text and icon views while getView fills them; a new one is made for each
     * row.
     */
    public class ViewHolder {
        TextView txtName, txtDesc, txtDistance;
        ImageView img_mosque;
    }

    /**
     * Looks up the medium_rectangle_view container in the given row view.
     */
    public class MyViewHolderAds {
        public LinearLayout medium_rectangle_view;

        public MyViewHolderAds(View convertView) {
            medium_rectangle_view = convertView.findViewById(R.id.medium_rectangle_view);
        }


    }
    /**
     * Finishes the live-view tap that had to ask for the camera: on a grant it launches Demo with
     * the same place_type and color as the direct path in onCreate; a denial is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        /*Otherwise permission will be true*/

                        Log.e("PERMISSION_GRANTED", "PERMISSION_NOT GRANTED");
                        /*Replace spaces in category name with underscores*/
                        String str_cat_name_remove_space = category_name.toLowerCase();
                        if (str_cat_name_remove_space.contains(" ")) {
                            str_cat_name_remove_space = str_cat_name_remove_space.replaceAll(" ", "_");
                        }
                        Log.e("str_cat_name_remove_space", str_cat_name_remove_space);

                        Intent live_view = new Intent(getApplicationContext(), Demo.class);
                        live_view.putExtra("place_type", str_cat_name_remove_space);
                        live_view.putExtra("cat_color", cat_color[color_pos]);
                        startActivity(live_view);
                        Log.e("PERMISSION_GRANTED", "PERMISSION_GRANTED");
                    } catch (Exception error) {
                        Log.e("OneAudience", "" + error.toString());
                    }
                } else {
                    // Permission Denied
                    Log.e("PERMISSION_GRANTED", "PERMISSION_NOT GRANTED");
                }
            }
            break;
        }
    }
}
