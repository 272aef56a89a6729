/*
 * Shows current weather for the device's position as a twelve-row list of labelled values.
 * onCreate seeds the shared coordinates in Constant_Data from the last GPS fix and registers GPS
 * and network listeners. onCreateView reads the unit settings and starts a fetch, and each
 * listener fix that changes both coordinates starts another. call_ws_for_weather checks for a
 * non-zero position and a connection; WeatherTask then downloads the OpenWeatherMap response in
 * the background, writes formatted strings into weatherParameterValueArray, and on the main thread
 * attaches an AboutAdapter that pairs each string with the title at the same index in
 * weatherParameterArray.
 */
package com.search.aroundme.placefinder.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.PlaceInfoData;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.Data.Util;
import com.search.aroundme.placefinder.R;
import com.search.aroundme.placefinder.Weather_Forecast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather extends Fragment
{
    private boolean isTablet = false;
    private ListView listWeather;
    /**
     * Row titles, whose order fixes what each index means: WeatherTask writes value i for title i.
     * The temperature title is matched literally in getView, so renaming it turns off the
     * Fahrenheit branch.
     */
    private String[] weatherParameterArray = {"Latitude", "Longitude", "Conditions", "Temperature (\u00b0C)", "Sunrise", "Sunset", "Humidity", "Pressure (hPA)", "Wind Speed (m/s)", "Wind Direction", "Cloud Coverage", "Country"};
    /**
     * Values parallel to the titles and of the same length. An entry that is still empty, or a
     * single space, makes its row show the title alone.
     */
    private String[] weatherParameterValueArray = {"", "", "", "", "", "", "", "", "", "", "", ""};
    private String temp;
    private String temp_min;
    private String temp_max;
    private String pressure;
    private String humidity;
    private String cloud;
    private SharedPreference fm_sharedPreference;
    /**
     * ActionBar
     */
    public static ActionBar mActionBar;
    private TextView txtNoData;
    private int km_mile;
    /**
     * Read from the "Unit_Temp" preference; only Constant_Data.Unit_Temp_C shows Celsius, and any
     * other value shows the row converted to Fahrenheit.
     */
    private int set_C_F;


    /**
     * Text size in sp, applied only to rows whose value is blank; rows with a value keep the
     * layout's size.
     */
    private int fontSize;
    private String[] dayString = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private LinearLayout medium_rectangle_view;
    private Menu menu;
    private MenuItem settingsItem;
    /**
     * Twelve-hour clock with an AM/PM marker, formatted in the device's default time zone, so
     * sunrise and sunset appear in local time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private LocationManager locManager;
    /**
     * Separate instances per provider, so onDestroy can remove each registration.
     */
    private MapListener gpsListener = new MapListener(), networkListener = new MapListener();
    // minimum time between location updates, in milliseconds
    @SuppressWarnings("unused")
    private long time_for_location = 10000;
    // minimum distance between location updates, in metres
    @SuppressWarnings("unused")
    private long distance_for_location = 100;
    private LinearLayout llmap;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        fm_sharedPreference = SharedPreference.getInstance(getActivity());

        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission the method stops here, so no last fix is read,
        // getLocation is never called and no listeners exist for onDestroy to remove.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // May be null when GPS has no cached fix; the shared coordinates then keep whatever values
        // they already held.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


        if (location != null)
        {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            Log.d("old", "lat :  " + lat);
            Log.d("old", "long :  " + lng);
            Constant_Data.currentLat = lat;
            Constant_Data.currentLng = lng;
        }
        // Registration must follow the permission check above, since requestLocationUpdates needs
        // one of these permissions.
        getLocation();
    }

    public void onResume()
    {
        super.onResume();
        // getActionBar casts the host to AppCompatActivity, so this fragment must be hosted by
        // one; a host without a support action bar would make the next line throw.
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.Place_Weather));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The listeners that onCreate registered go with the screen.
        if (locManager != null)
        {
            locManager.removeUpdates(gpsListener);
            locManager.removeUpdates(networkListener);
        }
    }

    public ActionBar getActionBar()
    {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.weather, container, false);
        isTablet = isTablet(getActivity());

        Log.e("Array Size: ", "" + weatherParameterArray.length);

        listWeather = rootView.findViewById(R.id.lstWeather);
        medium_rectangle_view = rootView.findViewById(R.id.medium_rectangle_view);

        fontSize = 16;
        if (isTablet)
        {
            fontSize = 20;
        }
        else
        {
            fontSize = 16;
        }


        km_mile = fm_sharedPreference.getInt("Unit_Dist");
        set_C_F = fm_sharedPreference.getInt("Unit_Temp");

        txtNoData = rootView.findViewById(R.id.txtNoData);

        // The fetch uses whatever coordinates onCreate left in Constant_Data; if they are still
        // zero it shows a toast and waits for a listener fix.
        call_ws_for_weather(getActivity());

        Constant_Data.ad_show_flag = false;
        long old_timestamp = fm_sharedPreference.getLong("Curr_Timestamp");
        long curr_timestamp = Calendar.getInstance().getTimeInMillis();

        // A stored timestamp of zero means none was saved yet, so the flag is raised. Otherwise it
        // is raised once at least 90 seconds have passed: stored 100000 ms and now 190000 ms gives
        // 90 s, which qualifies.
        if (old_timestamp == 0)
        {
            Constant_Data.ad_show_flag = true;
        }
        else
        {
            long diff = curr_timestamp - old_timestamp;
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

        if (Constant_Data.ad_show_flag)
        {
            // The timestamp is saved only when the flag is raised, so the 90-second window is
            // measured from the last time it was raised, not from every visit.
            fm_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
            Log.e("Frag_CallLogs", " :: ");
        }


        return rootView;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // The forecast item is the way to Weather_Forecast on this screen.
        menu.findItem(R.id.action_settings).setVisible(true);
    }

    public void call_ws_for_weather(Context mContext)
    {
        try
        {
            // Both coordinates being exactly 0.0 is treated as having no position yet.
            if (Constant_Data.currentLat == 0.0 && Constant_Data.currentLng == 0.0)
            {
                Toast.makeText(mContext, "Please enable your GPS.", Toast.LENGTH_SHORT).show();

            }
            else
            {
                if (Constant_Data.isInternetConnectionAvailable(mContext))
                {
                    WeatherTask task = new WeatherTask();
                    task.execute();
                }
                else
                {
                    Constant_Data.showAlertDialogInterNet(mContext);
                    // With no connection the task is not started, so the list stays unset and the
                    // no-data text shows instead.
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    private void getLocation()
    {

        locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        /******* fetch LocationListener location information of GPS *****************/
        try
        {
            try
            {
                // Updates come at most every 10000 ms and only after a move of 100 m. A
                // SecurityException is logged here, and the outer catch swallows any other failure
                // so the network request below still runs.
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, time_for_location, distance_for_location, gpsListener);
            }
            catch (SecurityException e)
            {
                Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
            }

        }
        catch (Exception e)
        {
        }
        /******* fetch LocationManager.NETWORK_PROVIDER location information of NETWORK  *****************/
        try
        {

            try
            {
                // Network updates use the same interval and distance, so whichever provider
                // reports first can trigger a fetch.
                locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time_for_location, distance_for_location, networkListener);
            }
            catch (SecurityException e)
            {
                Log.e("PERMISSION_EXCEPTION", "PERMISSION_NOT_GRANTED");
            }

        }
        catch (Exception e)
        {

        }
    }

    public class MapListener implements LocationListener
    {

        public void onLocationChanged(Location location)
        {
            if (location != null)
            {
                Constant_Data.currentLocation = location;
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                Log.d("old", "lat :  " + lat);
                Log.d("old", "long :  " + lng);
                // Both coordinates must differ from the stored ones; a fix that changes only the
                // latitude, say 12.5 to 12.6 with the longitude unchanged, neither updates the
                // shared values nor starts a fetch.
                if (Constant_Data.currentLat != lat && Constant_Data.currentLng != lng)
                {
                    Constant_Data.currentLat = lat;
                    Constant_Data.currentLng = lng;
                    call_ws_for_weather(getActivity());
                }
            }
        }

        public void onProviderDisabled(String provider)
        {

        }

        public void onProviderEnabled(String provider)
        {

        }

        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }
    }

    public class WeatherTask extends AsyncTask<Void, Void, List<PlaceInfoData>>
    {

        private ProgressDialog dialog;

        @Override
        protected List<PlaceInfoData> doInBackground(Void... params)
        {

            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language,
            // and %f prints six decimals, for example lat=12.345678.
            String web_url = String.format(Locale.ENGLISH, "http://api.openweathermap.org/data/2.5/weather?lat=%f&lon=%f&APPID=YOUR_OPENWEATHERMAP_API_KEY", Constant_Data.currentLat, Constant_Data.currentLng);
            try
            {
                String jSon_result = Util.openUrl(web_url, "GET", null);
                Log.e("Result:- ", "" + jSon_result);
                // An empty or null body skips parsing entirely, so every value keeps its previous
                // content.
                if (jSon_result != null && !TextUtils.isEmpty(jSon_result))
                {
                    JSONObject jsonObject = new JSONObject(jSon_result);

                    JSONObject jsonObject_collObj = getObject("coord", jsonObject);
                    // The sign becomes a hemisphere letter: -33.9 gives "33.9° S". getFloat
                    // narrows to float, so the printed digits follow float formatting.
                    weatherParameterValueArray[0] = Math.abs(getFloat("lat", jsonObject_collObj)) + (getFloat("lat", jsonObject_collObj) < 0 ? "\u00b0 S" : "\u00b0 N");
                    weatherParameterValueArray[1] = Math.abs(getFloat("lon", jsonObject_collObj)) + (getFloat("lon", jsonObject_collObj) < 0 ? "\u00b0 W" : "\u00b0 E");
                    // The server's coordinates replace the shared ones, so the next listener fix
                    // is compared against these values.
                    Constant_Data.latlng1 = new LatLng(jsonObject_collObj.getDouble("lat"), jsonObject_collObj.getDouble("lon"));
                    Constant_Data.currentLat = Constant_Data.latlng1.latitude;
                    Constant_Data.currentLng = Constant_Data.latlng1.longitude;
                    try
                    {
                        // Any exception while copying this location is ignored, so parsing
                        // continues with the sunrise and sunset fields.
                        Location location = new Location(Constant_Data.currentLocation1);
                        location.setLatitude(Constant_Data.latlng1.latitude);
                        location.setLongitude(Constant_Data.latlng1.longitude);

                    }
                    catch (Exception e)
                    {

                    }

                    JSONObject jsonObject_contryObj = getObject("sys", jsonObject);
                    weatherParameterValueArray[11] = "" + getString("country", jsonObject_contryObj);
                    // The API gives Unix seconds, and Date needs milliseconds: 1600000000 becomes
                    // 1600000000000.
                    long sunrise = Long.parseLong(getString("sunrise", jsonObject_contryObj)) * 1000;
                    Calendar calendar = Calendar.getInstance();
                    weatherParameterValueArray[4] = "" + timeFormat.format(new Date(sunrise));
                    long sunset = Long.parseLong(getString("sunset", jsonObject_contryObj)) * 1000;
                    calendar.setTime(new Date(sunset));
                    weatherParameterValueArray[5] = "" + timeFormat.format(new Date(sunset));

                    JSONArray weatherArray = jsonObject.getJSONArray("weather");
                    // Only the first weather entry is shown; an empty array throws and stops
                    // parsing at this point.
                    JSONObject jsonObject_weather = weatherArray.getJSONObject(0);
                    weatherParameterValueArray[2] = getString("description", jsonObject_weather);
                    cloud = getString("main",jsonObject_weather);

                    JSONObject jsonObject_main = getObject("main", jsonObject);
                    // Humidity goes through float, so 65 prints as "65.0%".
                    weatherParameterValueArray[6] = "" + (getFloat("humidity", jsonObject_main)) + "%";
                    weatherParameterValueArray[7] = "" + (getFloat("pressure", jsonObject_main));
                    humidity = "" + (getFloat("humidity", jsonObject_main)) + "%";
                    pressure = "" + (getFloat("pressure", jsonObject_main));
                    temp_max = temperatureInUnitFormat(getFloat("temp_max", jsonObject_main));
                    temp_min = temperatureInUnitFormat(getFloat("temp_min", jsonObject_main));
                    temp = temperatureInUnitFormat(getFloat("temp", jsonObject_main));

                    // Temperature arrives in Kelvin: 300.15 becomes "27.0°". getView relies on
                    // that degree sign to split off the number for Fahrenheit.
                    weatherParameterValueArray[3] = (temperatureInUnitFormat(getFloat("temp", jsonObject_main))) + "\u00b0";

                    JSONObject jsonObject_wind = getObject("wind", jsonObject);
                    weatherParameterValueArray[8] = "" + (getFloat("speed", jsonObject_wind));
                    weatherParameterValueArray[9] = windDirection(getFloat("deg", jsonObject_wind));

                    JSONObject jsonObject_clouds = getObject("clouds", jsonObject);
                    // Cloud cover is read as an int, so 40 prints as "40%" with no decimal.
                    weatherParameterValueArray[10] = "" + getInt("all", jsonObject_clouds) + "%";

                }
            }
            catch (Exception e)
            {
                // Parsing stops at the first failure. Entries written before it keep their new
                // values and later ones keep their old values, and the list is still shown
                // afterwards.
                Log.e("Error Retrieving Data:- ", e.toString());
            }
            // The result is always null; onPostExecute reads the shared arrays instead.
            return null;
        }

        @Override
        protected void onPostExecute(List<PlaceInfoData> result)
        {
            super.onPostExecute(result);
            // Once the screen has been left (its activity destroyed), the dialog has gone with its
            // window and there is no list to fill.
            if (!isAdded())
                return;
            // Closes the dialog that onPreExecute opened; this must run on every path past the
            // isAdded check, because the dialog cannot be cancelled by the user.
            dialog.dismiss();

            // A new adapter is attached on each fetch, so the list redraws from the arrays just
            // filled.
            AboutAdapter aboutAdapter = new AboutAdapter();
            listWeather.setAdapter(aboutAdapter);

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is not cancellable and stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.dialog_loadingData));
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    public boolean isTablet(Context context)
    {
        // Both large and extra-large screens count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    private static JSONObject getObject(String tagName, JSONObject jObj) throws JSONException
    {
        return jObj.getJSONObject(tagName);
    }

    private static String getString(String tagName, JSONObject jObj) throws JSONException
    {
        return jObj.getString(tagName);
    }

    private static float getFloat(String tagName, JSONObject jObj) throws JSONException
    {
        // Narrows the JSON double to float, and throws JSONException if the key is absent or not
        // numeric.
        return (float) jObj.getDouble(tagName);
    }

    private static int getInt(String tagName, JSONObject jObj) throws JSONException
    {
        return jObj.getInt(tagName);
    }

    /**
     * Converts Unix seconds to a weekday name. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
     * subtracting one indexes dayString; a value of 1 gives "Sunday".
     */
    private String getTimeString(long time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time * 1000));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.e("Day of Week: ", "" + dayOfWeek);

        return dayString[dayOfWeek - 1];
    }

    private String temperatureInUnitFormat(double temperature)
    {
        // Converts Kelvin to Celsius to one decimal: 273.15 gives "0.0".
        return String.format(Locale.ENGLISH, "%.1f", (temperature - 273.15));
    }

    public class AboutAdapter extends BaseAdapter
    {
        private LayoutInflater layoutInflater;

        public AboutAdapter()
        {
            this.layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // The row count follows the titles, which match the values in length.
            return weatherParameterArray.length;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        public class ViewHolder
        {
            TextView txtTitle;
            TextView txtTitleValue;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder;
            View view = convertView;

            // A fresh row is inflated only when none is recycled; its holder is stored as the tag
            // so recycled rows skip the findViewById calls.
            if (view == null)
            {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.row_weather, null);
                holder.txtTitle = view.findViewById(R.id.txtTitle);
                holder.txtTitleValue = view.findViewById(R.id.txtTitleValue);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            // Rows whose value is empty or a single space show only their title, with no value
            // text left from the row that the view showed before.
            if (weatherParameterValueArray[position].equals("") || weatherParameterValueArray[position].equals(" "))
            {
                holder.txtTitle.setText(weatherParameterArray[position]);
                holder.txtTitleValue.setText("");
                holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            }
            else
            {
                // The Fahrenheit branch triggers only on an exact title match.
                if (weatherParameterArray[position].equals("Temperature (\u00b0C)"))
                {
                    Log.e("position", "" + position);
                    Log.e("weatherParameterArray[position]", "" + weatherParameterValueArray[position]);


                    if (set_C_F == Constant_Data.Unit_Temp_C)
                    {
                        holder.txtTitle.setText(weatherParameterArray[position]);
                        holder.txtTitleValue.setText(weatherParameterValueArray[position]);
                    }
                    else
                    {
                        holder.txtTitle.setText("Fahrenheit (\u00b0F)");
                        String str = weatherParameterValueArray[position];
                        String sub_str = "";
                        // The number is taken from before the degree sign: "27.0°" gives "27.0".
                        if (str.contains("\u00b0"))
                        {
                            int index = str.indexOf("\u00b0");
                            sub_str = str.substring(0, index);
                        }
                        else
                        {
                            // Without a degree sign the value is read as zero, which shows as
                            // 32.00°.
                            sub_str = "00";
                        }

                        double temp_val = Double.parseDouble(sub_str);
                        double got_fahrenhit = convertCelciusToFahrenheit(temp_val);
                        // With no locale given, the device's default locale picks the decimal
                        // separator, so some languages show a comma.
                        String str_format = String.format("%.2f", got_fahrenhit);
                        String str_Fahrenhit = str_format + "\u00b0";
                        holder.txtTitleValue.setText(str_Fahrenhit);
                    }
                }
                else
                {
                    holder.txtTitle.setText(weatherParameterArray[position]);
                    holder.txtTitleValue.setText(weatherParameterValueArray[position]);
                }
            }
            return view;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        /* MainActivity has already inflated help_menu into this menu.*/
        this.menu = menu;

        settingsItem = this.menu.findItem(R.id.grid);
        settingsItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Opens Weather_Forecast; the item still goes to the superclass afterwards.
        if (item.getItemId() == R.id.action_settings)
        {
            Intent intent = new Intent(getActivity(), Weather_Forecast.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    private double convertCelciusToFahrenheit(double tempInCelsius)
    {
        // For example, 27 °C gives 27 × 9 / 5 + 32 = 80.6 °F.
        return (((tempInCelsius * 9) / 5) + 32);
    }

    private String windDirection(double degree)
    {
        // N/A remains only when a value fails every band, such as NaN, for which all comparisons
        // are false. Values above 360 or below 0 fall into the north band.
        String windDirection    = "N/A";
        // North covers both ends of the circle, above 338 up to 360 and 0 to 22; each band
        // starts where the one before it ends.
        if((degree > 338) || (degree <= 22))
            windDirection = "N";
        else if ((degree > 22) && (degree <=68))
            windDirection = "NE";
        else if((degree > 68) && (degree <=113))
            windDirection = "E";
        else if((degree > 113) && (degree <=158))
            windDirection = "SE";
        else if((degree > 158) && (degree <=203))
            windDirection = "S";
        else if((degree > 203) && (degree <=248))
            windDirection = "SW";
        else if((degree > 248) && (degree <=293))
            windDirection = "W";
        else if((degree > 293) && (degree <=338))
            windDirection = "NW";
        return windDirection;
    }
}
