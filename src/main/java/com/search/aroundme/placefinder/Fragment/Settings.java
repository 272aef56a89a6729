/*
 * A settings screen that lets the user pick a distance unit (km or mile), a temperature unit (C or
 * F) and a location source, either the device's automatic position or a place chosen by search.
 * Each unit choice is written at once to SharedPreference under "Unit_Dist" or "Unit_Temp" and
 * read back in onCreateView to highlight the chosen side of each two-part toggle. For the
 * location, onResume calls get_current_location while "Location_selection" is 0, and its listener
 * feeds fixes to updateGPSCoordinates, which stores them and stops updates. The manual path runs
 * from the dialog through handleManualLocation to the Places autocomplete screen, whose result
 * onActivityResult stores, setting the selection to 1. Coordinates go both to the static fields of
 * Constant_Data and to the "Latitude" and "Longitude" preferences.
 */
package com.search.aroundme.placefinder.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * One onClick method serves all five clickable views and tells them apart by view id.
 */
public class Settings extends Fragment implements View.OnClickListener
{
    /**
     * Static and reassigned on every onResume.
     */
    public static ActionBar mActionBar ;
    private Menu menu;

    private MenuItem settingsItem;

    private ImageView icon_Loctaion,icon_Distance,icon_Temperature;

    private TextView txt_KM,txt_Mile,txt_C,txt_F;

    /**
     * The field keeps its value between calls to get_current_location, so a network fix from an
     * earlier call also makes later calls skip the GPS request.
     */
    private Location LocationObj;

    private boolean isGPSEnabled = false,isNetworkEnabled = false;

    /**
     * Set by get_current_location and set back to null by updateGPSCoordinates after the first
     * usable fix; onPause checks for null before removing updates.
     */
    private LocationManager locationManager;

    private LocationListener mlocListener;

    private SharedPreference fm_sharedPreference;

    /**
     * Read only in onCreateView to choose the highlighted toggle side; clicks write the preference
     * but do not update these fields.
     */
    private int km_mile,set_C_F;

    private LinearLayout ll_Auto_Location;

    /**
     * Matched in onActivityResult so that only the autocomplete screen's result is handled.
     */
    private int REQUEST_CODE_AUTOCOMPLETE = 1234;

    private LinearLayout medium_rectangle_view,medium_rectangle_view_second;

    /**
     * 0 means automatic location and 1 means manual, which is also the index of each choice in the
     * location dialog.
     */
    private int location_selection = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        this.setHasOptionsMenu(true);
        // onCreate runs before onCreateView, so the preference instance exists when the saved
        // units are read there.
        this.fm_sharedPreference = SharedPreference.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.settings_fragment, container,false);
        icon_Loctaion=view.findViewById(R.id.icon_Loctaion);
        icon_Distance=view.findViewById(R.id.icon_Distance);
        icon_Temperature=view.findViewById(R.id.icon_Temperature);

        ll_Auto_Location = view.findViewById(R.id.ll_Auto_Location);

        medium_rectangle_view_second = view.findViewById(R.id.medium_rectangle_view_second);

        txt_KM = view.findViewById(R.id.txt_KM);
        txt_Mile = view.findViewById(R.id.txt_Mile);
        txt_C = view.findViewById(R.id.txt_C);
        txt_F = view.findViewById(R.id.txt_F);

        txt_KM.setOnClickListener(this);
        txt_Mile.setOnClickListener(this);
        txt_C.setOnClickListener(this);
        txt_F.setOnClickListener(this);
        ll_Auto_Location.setOnClickListener(this);

        icon_Loctaion.setColorFilter(getResources().getColor(R.color.colorPrimary));
        icon_Distance.setColorFilter(getResources().getColor(R.color.colorPrimary));
        icon_Temperature.setColorFilter(getResources().getColor(R.color.colorPrimary));

        // Any stored value other than Constant_Data.Unit_Dist_KM, including a missing one, takes
        // the else branch and shows Mile as selected.
        km_mile=fm_sharedPreference.getInt("Unit_Dist");
        set_C_F=fm_sharedPreference.getInt("Unit_Temp");

        if(km_mile==Constant_Data.Unit_Dist_KM)
        {
            txt_KM.setBackgroundResource(R.drawable.left_selected);
            txt_KM.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Mile.setBackgroundResource(R.drawable.right_plain);
            txt_Mile.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        else
        {
            txt_KM.setBackgroundResource(R.drawable.left_plain);
            txt_KM.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_Mile.setBackgroundResource(R.drawable.right_selected);
            txt_Mile.setTextColor(getResources().getColor(R.color.textwhitecolor));
        }

        // Same rule for temperature: only Unit_Temp_C selects C and every other value shows F.
        if(set_C_F==Constant_Data.Unit_Temp_C)
        {
            txt_C.setBackgroundResource(R.drawable.left_selected);
            txt_C.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_F.setBackgroundResource(R.drawable.right_plain);
            txt_F.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        else
        {
            txt_C.setBackgroundResource(R.drawable.left_plain);
            txt_C.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_F.setBackgroundResource(R.drawable.right_selected);
            txt_F.setTextColor(getResources().getColor(R.color.textwhitecolor));
        }

        //*************Manage the Ad_Timestamp************************************

        Constant_Data.ad_show_flag = false;

        // A stored value of 0 is treated as no earlier timestamp and sets the flag at once.
        long old_timestamp = fm_sharedPreference.getLong("Curr_Timestamp");
        long curr_timestamp = Calendar.getInstance().getTimeInMillis();

        // Example: old 1,000,000 ms and current 1,095,000 ms give a 95,000 ms difference, which is
        // 95 s, at least 90, so the flag is set and the new time is saved.
        if (old_timestamp == 0)
        {
            Constant_Data.ad_show_flag = true;
        }
        else
        {
            long diff = curr_timestamp - old_timestamp;

            // toSeconds truncates, so 89,999 ms becomes 89 s and stays below the 90 s threshold.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);

            Log.e("curr_timestamp", " :: " + curr_timestamp);
            Log.e("old_timestamp", " :: " + old_timestamp);
            Log.e("diffInSec", " :: " + diffInSec);

            if (diffInSec >= 90)
            {
                Constant_Data.ad_show_flag = true;
            }
        }

        Log.e("ConstantData.ad_show_flag", " :: " + Constant_Data.ad_show_flag);

        if (Constant_Data.ad_show_flag == true)
        {

            // The timestamp moves forward only when the flag was set, so the 90 s are counted from
            // the last time the flag became true, not from the last visit.
            fm_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);

            Log.e("Frag_CallLogs", " :: ");
        }
        //*************Manage the Ad_Timestamp************************************

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Called after onCreateOptionsMenu each time the menu is prepared, and removes every item
        // in the shared menu, including the ones inflated here.
        menu.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.help_menu, menu);
        this.menu=menu;
        // help_menu must contain an item with id grid, or setVisible is called on null.
        settingsItem = this.menu.findItem(R.id.grid);
        settingsItem.setVisible(false);
        super.onCreateOptionsMenu(menu,inflater);
    }

    public ActionBar getActionBar() {
        // The cast requires the host activity to be an AppCompatActivity.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // With no stored value the default 0 selects automatic location.
        location_selection = fm_sharedPreference.getInt("Location_selection" , 0);

        // Only automatic mode asks for a position on each resume, so manually chosen coordinates
        // are not replaced by the device's position.
        if(location_selection ==  0)
        get_current_location();

        // The title is set on every resume, so it is restored when the user comes back to this
        // screen.
        mActionBar = getActionBar();

        mActionBar.setTitle(getString(R.string.action_settings));

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A listener still waiting for its fix stops here; onResume starts it again while the
        // location is automatic.
        if (locationManager != null)
            locationManager.removeUpdates(mlocListener);
    }

    @Override
    public void onClick(View view)
    {
        // Two separate if-chains: the first handles distance, the second temperature and the
        // location row; since each view has one id, a click matches at most one branch.
        if (view.getId() == R.id.txt_KM)
        {
            txt_KM.setBackgroundResource(R.drawable.left_selected);
            txt_KM.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_Mile.setBackgroundResource(R.drawable.right_plain);
            txt_Mile.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The choice is saved at once; no confirm step exists on this screen.
            fm_sharedPreference.putInt("Unit_Dist",Constant_Data.Unit_Dist_KM);
        }
        else
        if (view.getId() == R.id.txt_Mile)
        {
            txt_KM.setBackgroundResource(R.drawable.left_plain);
            txt_KM.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_Mile.setBackgroundResource(R.drawable.right_selected);
            txt_Mile.setTextColor(getResources().getColor(R.color.textwhitecolor));
            fm_sharedPreference.putInt("Unit_Dist",Constant_Data.Unit_Dist_Mile);
        }

        if(view.getId()==R.id.txt_C)
        {
            txt_C.setBackgroundResource(R.drawable.left_selected);
            txt_C.setTextColor(getResources().getColor(R.color.textwhitecolor));
            txt_F.setBackgroundResource(R.drawable.right_plain);
            txt_F.setTextColor(getResources().getColor(R.color.colorPrimary));
            fm_sharedPreference.putInt("Unit_Temp",Constant_Data.Unit_Temp_C);
        }
        else
        if (view.getId() == R.id.txt_F)
        {
            txt_C.setBackgroundResource(R.drawable.left_plain);
            txt_C.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_F.setBackgroundResource(R.drawable.right_selected);
            txt_F.setTextColor(getResources().getColor(R.color.textwhitecolor));
            fm_sharedPreference.putInt("Unit_Temp",Constant_Data.Unit_Temp_F);
        }
        else if(view.getId()==R.id.ll_Auto_Location)
        {
            // The location row opens a choice dialog instead of toggling anything directly.
            openDialog_for_Location_settings();
        }
    }

    private void openAutocompleteActivity()
    {
        try {
            // Any exception from setting up Places or launching the intent is logged and dropped,
            // so the dialog just closes with nothing changed.
            handleManualLocation();

        } catch (Exception e) {
            Log.e("openAutocompleteActivityException", e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_AUTOCOMPLETE)
        {
            // Cancelling the search gives neither RESULT_OK nor RESULT_ERROR and leaves the stored
            // location unchanged.
            if (resultCode == Activity.RESULT_OK)
            {
                try {
                    Place place = Autocomplete.getPlaceFromIntent(data);

                    if (place != null) {

                        place.getAddress().toString();

                        LatLng latLng = place.getLatLng();

                        if (latLng != null) {
                            double longitude = latLng.longitude;
                            double latitude = latLng.latitude;
                            Log.e("Place lat_long", latitude + " " + longitude);
                            // Rounds to six decimals by formatting and parsing; Locale.ENGLISH
                            // fixes '.' as the decimal separator so parseDouble reads it in any
                            // device locale. Example: 12.3456789 becomes "12.345679" and then
                            // 12.345679.
                            double getlatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", latitude));
                            double getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", longitude));

                            // Updating the static fields lets the rest of the app read the new
                            // position without going through the preferences.
                            Constant_Data.dbl_value_Latitude = getlatitude;
                            Constant_Data.dbl_value_Longitude = getLongitude;
                            fm_sharedPreference.putDouble_to_Long("Latitude", getlatitude);
                            fm_sharedPreference.putDouble_to_Long("Longitude", getLongitude);

                            // Marking the location as manual stops onResume from asking for the
                            // device's position again.
                            fm_sharedPreference.putInt("Location_selection" , 1);
                        }
                    }


                } catch (Exception e) {
                    Log.e("REQUEST_AUTOCOMPLETE", e.toString());
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // retrive the status by using getStatus() method.
                Log.e("Error: Status = ", "" + PlaceAutocomplete.getStatus(getActivity(), data).toString());
            }
        }
    }

    private void get_current_location()
    {
        try
        {
            // getActivity() must be attached here; the outer catch logs any exception from this
            // method.
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // One listener, so asking again replaces its request instead of adding another.
            if (mlocListener == null)
                mlocListener = new MyLocationListener();

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {
                if (locationManager != null) {
                    LocationProvider locn_provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                    locn_provider.supportsAltitude();
                }
            } catch (Exception e) {
            }

            // With no provider enabled, nothing is requested and the user is offered the system
            // location settings.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
                show_alert();
            } else {

                if (isNetworkEnabled) {
                    // Updates come at most once per 60,000 ms (one minute) and after 10 m of
                    // movement, and are delivered to MyLocationListener.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            60000, 10, mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {

                        // Without either location permission the method returns here, before
                        // reading a cached fix and before the GPS branch.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // no location permission granted
                            return;
                        }
                        LocationObj = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        // updateGPSCoordinates ignores null, so when no cached network fix exists
                        // the update request stays active until one arrives.
                        updateGPSCoordinates(LocationObj);
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // GPS is asked only when the network step left no location, making the network
                    // the first choice.
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(LocationObj);
                        }
                    }
                } else if (LocationObj == null) {
                    // Without GPS, the alert shows only when the network gave no position.
                    show_alert();
                }
            }

        } catch (Exception e) {
            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", e);
        }
    }

    /**
     * Offers to open the system location settings; the neutral button only closes the dialog.
     */
    public void show_alert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("");

        alertDialog
                .setMessage(getResources().getString(R.string.Location_service_is_not_enabled));

        alertDialog.setPositiveButton(getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:

                                break;

                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    // Opens the system screen where location providers are
                                    // switched on; a failure to start it is only logged.
                                    Intent intent = new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                                    startActivity(intent);
                                }
                                catch (Exception e)
                                {
                                    Log.e("Exception", e.toString());
                                }

                                break;
                            default:
                                break;
                        }
                    }
                });

        alertDialog.setNeutralButton(getResources().getString(R.string.place_Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog.create().show();
    }

    /**
     * Stores a fix and then stops listening. The position is rounded to six decimals and written
     * only if it differs from the current Constant_Data values, in which case "Location_selection"
     * is also set to 0. Example: 12.3456789 rounds to 12.345679; if the stored latitude and
     * longitude already equal the rounded pair, nothing is written.
     */
    public void updateGPSCoordinates(Location location)
    {
        if (location != null) {
            try {
                double getLatitude = location.getLatitude();
                double getLongitude = location.getLongitude();
                double getAltitude = location.getAltitude();

                // Same six-decimal rounding as onActivityResult, so an unchanged position compares
                // equal in the exact double test below.
                double latitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                double longitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                double altitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));

                Log.e("getLatitude_automatic",""+latitude);
                Log.e("getLongitude",""+longitude);
                Log.e("getAltitude",""+altitude);

                location_selection = fm_sharedPreference.getInt("Location_selection",0);

                if(Constant_Data.dbl_value_Latitude != latitude || Constant_Data.dbl_value_Longitude != longitude)
                {
                    Constant_Data.dbl_value_Latitude = latitude;
                    Constant_Data.dbl_value_Longitude = longitude;

                    fm_sharedPreference.putDouble_to_Long("Latitude", latitude);
                    fm_sharedPreference.putDouble_to_Long("Longitude", longitude);
                    fm_sharedPreference.putInt("Location_selection", 0);
                }

                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // no location permission granted
                    return;
                }

                // The first usable fix ends listening; setting the manager to null makes onPause
                // skip removal, and the next get_current_location fetches the manager again.
                locationManager.removeUpdates(mlocListener);
                locationManager = null;

            } catch (Exception e) {
            }
        }
    }

    /*----------Location Listener----------*/
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {

            // Null fixes are skipped; the rest go to updateGPSCoordinates, which removes this
            // listener after storing the first one.
            if (loc != null) {
                try {
                    updateGPSCoordinates(loc);
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    }

    /*----------------------------*/

    protected void openDialog_for_Location_settings() {

        try {
            // The order of the items must match the stored selection: index 0 is automatic and 1
            // is manual.
            CharSequence[] items = {getString(R.string.Automatic_current_Location),
                    getString(R.string.Manual_Location)};

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setIcon(R.drawable.icon);

            String title = getString(R.string.Location_Settings);
            builder.setTitle(title);

            builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Read fresh so the dialog preselects the currently saved mode.
            location_selection = fm_sharedPreference.getInt("Location_selection",0);

            builder.setSingleChoiceItems(items, location_selection, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The dialog closes before the choice is acted on, so a failure below leaves
                    // no dialog open.
                    dialog.dismiss();

                    if (which == 0)
                    {
                        // Choosing automatic does not write "Location_selection" here;
                        // updateGPSCoordinates sets it to 0 only when a fix differs from the
                        // stored coordinates.
                        get_current_location();
                        // Both choices set this flag through the static putBoolean at once, before
                        // any new coordinates exist.
                        SharedPreference.putBoolean("Is_updated_settings",true);
                    } else if (which == 1) {
                        openAutocompleteActivity();
                        SharedPreference.putBoolean("Is_updated_settings",true);
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    private void handleManualLocation()
    {
        // Without an API key nothing happens and the manual choice is silently ignored.
        if(Constant_Data.Android_google_api_key != null)
        {
            manageManualLocationIntent();
        }
    }

    private void manageManualLocationIntent()
    {
        // Places is initialised before creating a client, and the check below initialises it again
        // if it still reports itself uninitialised.
        Places.initialize(getActivity() , Constant_Data.Android_google_api_key);

        Places.createClient(getActivity());

        if(!Places.isInitialized())
        {
            Places.initialize(getActivity() , Constant_Data.Android_google_api_key);
        }

        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID,
                Place.Field.NAME, Place.Field.ADDRESS,
                Place.Field.LAT_LNG);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(getActivity());
        // The result comes back to onActivityResult under REQUEST_CODE_AUTOCOMPLETE; LAT_LNG is
        // among the requested fields because that handler reads it.
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
    }

}
