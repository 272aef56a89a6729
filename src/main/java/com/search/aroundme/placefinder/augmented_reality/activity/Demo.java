package com.search.aroundme.placefinder.augmented_reality.activity;

import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.LowPassFilter;
import com.search.aroundme.placefinder.Data.MosqueData;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.Data.Util;
import com.search.aroundme.placefinder.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Live view: the camera preview with the nearby places of one type laid over it. Each place is a
 * label in the overlay, moved across the screen by its bearing against the phone's heading, and
 * hidden while it lies outside the camera's field of view.
 */
public class Demo extends AppCompatActivity implements SurfaceHolder.Callback, SensorEventListener {

    private final float[] grav = new float[3];
    private final float[] mag = new float[3];
    private final float[] rotation = new float[9]; // rotation matrix from gravity and magnetic
    private final float[] remapped = new float[9]; // the same matrix for a phone held upright
    private final float[] orientation = new float[3];
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean isSurfaceReady = false;
    private FrameLayout overlay;
    private TextView txtNoData;
    private SensorManager mSensorManager;
    private Sensor sensorAccelerometer;
    private Sensor sensorMagneticField;
    private String place_type;
    private int cat_color;
    private int km_mile;
    private float viewAngle = 60; // the camera's field of view across the screen, in degrees
    private float azimuth = 0; // the phone's heading, in degrees from north
    private List<TextView> labels = new ArrayList<>();
    private float[] degree = new float[0]; // bearing from the device to each place

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        Bundle bundle = getIntent().getExtras();
        place_type = bundle.getString("place_type");
        cat_color = bundle.getInt("cat_color", R.color.colorPrimary);
        /*Add key for Police_station in server is police*/
        if ("police_station".equals(place_type))
            place_type = "police";
        km_mile = SharedPreference.getInstance(Demo.this).getInt("Unit_Dist");

        ActionBar mactionbar = getSupportActionBar();
        if (mactionbar != null) {
            mactionbar.setDisplayHomeAsUpEnabled(true);
            mactionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(cat_color)));
        }

        SurfaceView surfaceView = findViewById(R.id.camera_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        overlay = findViewById(R.id.live_overlay);
        txtNoData = findViewById(R.id.txtNoData);

        if (Constant_Data.isInternetConnectionAvailable(Demo.this)) {
            new PlaceTask().execute();
            txtNoData.setVisibility(View.GONE);
        } else {
            Constant_Data.showAlertDialogInterNet(Demo.this);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, sensorMagneticField, SensorManager.SENSOR_DELAY_UI);
        try {
            camera = Camera.open();
            // The activity is held in portrait, so the back camera's picture is turned a quarter
            // and the camera's vertical angle spans the screen's width.
            camera.setDisplayOrientation(90);
            if (isSurfaceReady)
                startPreview();
            // A camera that does not report the angle keeps the 60 degrees.
            float angle = camera.getParameters().getVerticalViewAngle();
            if (angle > 0)
                viewAngle = angle;
        } catch (Exception e) {
            Log.e("Camera", "" + e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("Camera", "" + e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        if (camera != null)
            startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
        if (camera != null)
            camera.stopPreview();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                LowPassFilter.filter(event.values, mag);
                break;

            case Sensor.TYPE_ACCELEROMETER:
                LowPassFilter.filter(event.values, grav);
                break;
        }
        if (SensorManager.getRotationMatrix(rotation, null, grav, mag)) {
            // The camera looks out of the back of a phone held upright, so the heading is taken
            // along the device's -Z axis rather than its top edge.
            SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
            SensorManager.getOrientation(remapped, orientation);
            azimuth = (float) Math.toDegrees(orientation[0]);
            updateLabels();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Centres each label at the point of the screen width that its bearing takes within the field
     * of view (the left edge for -viewAngle/2, the right edge for +viewAngle/2). A place outside
     * the field of view is hidden.
     */
    private void updateLabels() {
        int width = overlay.getWidth() > 0 ? overlay.getWidth() : getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = labels.get(i);
            // angle of the place right of the heading, from -180 to 180
            float angle = (degree[i] - azimuth + 540) % 360 - 180;
            if (Math.abs(angle) > viewAngle / 2) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
                label.setTranslationX((angle / viewAngle + 0.5f) * width - label.getMeasuredWidth() / 2f);
            }
        }
    }

    /**
     * Fetches the places of place_type around Constant_Data.currentLocation. Only an "OK" status
     * is parsed, so ZERO_RESULTS or a failed request shows the no-data text.
     */
    public class PlaceTask extends AsyncTask<Void, Void, List<MosqueData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant_Data.Custom_Progress_bar(Demo.this);
        }

        @Override
        protected List<MosqueData> doInBackground(Void... params) {
            List<MosqueData> places = new ArrayList<>();
            try {
                String requestUrl = String.format(Locale.ENGLISH, Constant_Data.finderURL, Constant_Data.currentLocation.getLatitude(),
                        Constant_Data.currentLocation.getLongitude(), place_type, Constant_Data.Android_google_api_key, Constant_Data.language);
                String result = Util.openUrl(requestUrl, "GET", null);
                if (result != null && !TextUtils.isEmpty(result)) {
                    JSONObject root = new JSONObject(result);
                    if (root.getString("status").equalsIgnoreCase("OK")) {
                        JSONArray elements = root.getJSONArray("results");
                        for (int i = 0; i < elements.length(); i++) {
                            JSONObject objResult = elements.getJSONObject(i);
                            JSONObject location = objResult.getJSONObject("geometry").getJSONObject("location");
                            MosqueData mosqueData = new MosqueData();
                            mosqueData.name = objResult.optString("name");
                            mosqueData.endingpoint = new Location(Constant_Data.currentLocation);
                            mosqueData.endingpoint.setLatitude(location.getDouble("lat"));
                            mosqueData.endingpoint.setLongitude(location.getDouble("lng"));
                            places.add(mosqueData);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Error Retrieving Data:- ", e.toString());
            }
            return places;
        }

        @Override
        protected void onPostExecute(List<MosqueData> list) {
            super.onPostExecute(list);
            Constant_Data.Dismiss_Progress_bar();
            if (list.size() <= 0) {
                txtNoData.setVisibility(View.VISIBLE);
                return;
            }
            txtNoData.setVisibility(View.GONE);
            degree = new float[list.size()];
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < list.size(); i++) {
                MosqueData mosqueData = list.get(i);
                degree[i] = Constant_Data.currentLocation.bearingTo(mosqueData.endingpoint);
                float distance = Constant_Data.currentLocation.distanceTo(mosqueData.endingpoint) / 1000;
                String str_distance;
                if (km_mile == Constant_Data.Unit_Dist_KM) {
                    str_distance = String.format("%.2f", distance) + " km";
                } else {
                    str_distance = String.format("%.2f", distance * 0.621371) + " miles";
                }
                TextView label = new TextView(Demo.this);
                label.setText(mosqueData.name + "\n" + str_distance);
                label.setTextColor(getResources().getColor(R.color.textwhitecolor));
                label.setBackgroundColor(getResources().getColor(cat_color));
                label.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
                // nearer places higher up, five rows, so labels in one direction overlap less
                label.setTranslationY((i % 5) * 56 * density);
                // measured at once, so its centre can be placed before the first layout pass
                label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                overlay.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                labels.add(label);
            }
            updateLabels();
        }
    }
}
