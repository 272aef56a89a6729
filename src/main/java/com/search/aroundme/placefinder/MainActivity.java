/*
 * Main screen: hosts a navigation drawer and swaps a fragment into the container for the row
 * chosen. onCreate sets up the action bar and starts an asynchronous Firebase Remote Config fetch,
 * whose values are written into static Constant_Data fields when it completes. It also shows the
 * Home fragment, starts ReminderService, hashes the device id and asks for location permission on
 * API 23 and above. Both a drawer selection and the settings menu item first pop the whole
 * fragment back stack, so a new screen never sits on top of old back-stack entries.
 */
package com.search.aroundme.placefinder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.MosqueData;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.Fragment.Home;
import com.search.aroundme.placefinder.Fragment.Info;
import com.search.aroundme.placefinder.Fragment.Weather;
import com.search.aroundme.placefinder.Fragment.Reminds;

import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Static and public, so it is shared across instances. onCreate resets it to 0 each time the
     * activity is created.
     */
    public static int mCurrentSelectedPosition = 0;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private SharedPreference fm_sharedPreference;
    private String str_deviceId_md5;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LinearLayout ad_view_container;
    private MenuItem settingsItem;
    private ActionBar actionBar;
    private Menu menu;
    private boolean on,off;
    private List<MosqueData> mosqueDatas;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Loaded from preferences in onCreate.
     */
    private boolean Ad_Remove_Flag;
    /**
     * Sent with the permission request and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_LOCATION = 121;
    private String LOG_TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setTitle(getString(R.string.app_name));

        // The fetch finishes later. Until readRemoteConfigValues runs, Constant_Data keeps
        // whatever values it held before.
        Get_Api_Key_From_Firebase_Config();

        // A ringtone still playing from the static field is stopped when this screen opens. The
        // field is cleared so it isn't stopped twice.
        if(Constant_Data.notification_ringtone!=null && Constant_Data.notification_ringtone.isPlaying()){
            Constant_Data.notification_ringtone.stop();
            Constant_Data.notification_ringtone = null;
        }

        fm_sharedPreference = SharedPreference.getInstance(MainActivity.this);
        Ad_Remove_Flag = fm_sharedPreference.getBoolean("Ad_Remove_Count");

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout),(FrameLayout) findViewById(R.id.container));
        // Home is shown below, so its row is the one the drawer checks.
        mCurrentSelectedPosition = 0;
        mNavigationDrawerFragment.onResume();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        Home root_fragment = new Home();
        // commit is asynchronous, so the Home fragment is attached after onCreate returns. Because
        // of the "Home" tag, it can be found by that name.
        fragmentTransaction.replace(R.id.container, root_fragment,"Home").commit();

        Intent myintent = new Intent(MainActivity.this, ReminderService.class);

        // From API 26, a background app must start a service with startForegroundService. The
        // service then has to call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(myintent);
        } else {
            startService(myintent);
        }

        try {
            // ANDROID_ID is hashed with Constant_Data.md5 and upper-cased. On null or any
            // exception, str_deviceId_md5 stays null.
            String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
            if (android_id != null) {
                str_deviceId_md5 = Constant_Data.md5(android_id).toUpperCase();
            }
        } catch (Exception ex){
            Log.e("ANDROID_ID",ex.toString());
        }

        try {
            // Runtime permissions apply from API 23. Only fine location is checked, but one
            // request asks for all three.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult with request code 121.
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_LOCATION);
                }
            }
        } catch (Exception ex){

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        // Clearing first keeps items from being duplicated when the menu is built again.
        menu1.clear();
        getMenuInflater().inflate(R.menu.help_menu, menu1);
        menu = menu1;
        settingsItem = menu.findItem(R.id.grid);
        settingsItem.setVisible(true);

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            fragmentManager = getSupportFragmentManager();
            // popBackStack only queues a pop, so the count stays the same during the loop. For
            // example, 3 entries queue 3 pops, which empties the stack.
            for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_LOCATION: {
                // Only the first result, fine location, is checked, and the outcome is only
                // logged.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission Granted
                    try {
                        Log.e("PERMISSION_GRANTED","PERMISSION_GRANTED");
                    } catch (Exception ex){
                        Log.e("OneAudience",""+ex.toString());
                    }

                } else {
                    Log.e("PERMISSION_GRANTED","PERMISSION_NOT GRANTED");
                    // Permission Denied
                }
                break;
            }
        }
    }

    public void setMosqueDatas(List<MosqueData> mosqueDatas) {
        // Stores the caller's list reference as it is.
        this.mosqueDatas = mosqueDatas;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        fragmentManager = getSupportFragmentManager();
        // Emptying the back stack first means Back never returns to a screen left over from an
        // earlier selection.
        for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }

        fragmentTransaction = fragmentManager.beginTransaction();
        // Positions 0 to 4 map to Home, Reminds, Weather, Settings and Info. Any other position
        // only empties the back stack.
        if(position==0) {
            Home root_fragment = new Home();
            fragmentTransaction.replace(R.id.container, root_fragment,"Home").commit();

        } else if(position==1) {
            Reminds taskfragment = new Reminds();
            fragmentTransaction.replace(R.id.container, taskfragment,"Reminds").commit();

        }else if(position==2) {
            Weather root_fragment = new Weather();
            fragmentTransaction.replace(R.id.container, root_fragment,"Weather").commit();

        }else if(position==3) {
            // Fully qualified because android.provider.Settings is imported under the same simple
            // name.
            com.search.aroundme.placefinder.Fragment.Settings settings_fragment = new com.search.aroundme.placefinder.Fragment.Settings();
            fragmentTransaction.replace(R.id.container, settings_fragment,"Settings").commit();

        }else if(position==4) {
            Info info_fragment = new Info();
            fragmentTransaction.replace(R.id.container, info_fragment,"Info").commit();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void Get_Api_Key_From_Firebase_Config() {
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // A 3600-second minimum interval means a fresh fetch happens at most once an hour.
            // Otherwise the cached values are used.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);;

            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.e( "Fetch " , " succeeded "+updated);

                            } else {
                                Log.e( "Fetch " , " failed");
                            }
                            // Runs on success and on failure. After a failure, the values read are
                            // the last activated ones or the defaults.
                            readRemoteConfigValues();
                        }
                    });
        } catch (Exception ex){
            Log.e("Get_Api_Key_From_Firebase_Config ",""+ex.toString());
        }

    }
    /**
     * Copies the API key and the subscription link into static Constant_Data fields for the rest
     * of the app. The key itself is logged only as "missing" or "loaded".
     */
    private void readRemoteConfigValues() {
        Constant_Data.Android_google_api_key = mFirebaseRemoteConfig.getString("placefinder_android_apikey");
        Log.e("android_apikey", TextUtils.isEmpty(Constant_Data.Android_google_api_key) ? "missing" : "loaded");

        Constant_Data.Android_Cancel_subscription_link = mFirebaseRemoteConfig.getString("cancel_subscription_link");
        Log.e("Android_Cancel_subscription_link",""+Constant_Data.Android_Cancel_subscription_link);
    }

}
