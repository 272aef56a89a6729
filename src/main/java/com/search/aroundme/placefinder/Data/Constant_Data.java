/*
 * Holds app-wide shared state and small static helpers. It keeps format templates for the
 * nearby-search, place-detail, photo and weather requests, location, unit and counter fields that
 * any class can read or overwrite through static access, and helpers for connectivity checks,
 * locale switching, ad pacing, MD5 hex hashing and a shared progress overlay. Every field lives
 * for the whole process. progressHUD is written by Custom_Progress_bar and read by
 * Dismiss_Progress_bar, so the two calls work as a pair.
 */
package com.search.aroundme.placefinder.Data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.location.Location;
import android.media.Ringtone;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.search.aroundme.placefinder.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;

public class Constant_Data {


    /**
     * Format arguments go in this order: latitude, longitude, type, key, language. For example,
     * latitude 40.7128 and longitude -74.006 render as location=40.712800,-74.006000. The %.6f
     * output follows the default locale (see set_locale_lang).
     */
    public static final String finderURL ="https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%.6f,%.6f&types=%s&sensor=false&key=%s&language=%s&rankby=distance";
    /**
     * Takes the same arguments as finderURL, with the page token added in front: token, latitude,
     * longitude, type, key, language.
     */
    public static final String nextPageURL ="https://maps.googleapis.com/maps/api/place/nearbysearch/json?pagetoken=%s&location=%.6f,%.6f&types=%s&sensor=false&key=%s&language=%s&rankby=distance";
    public static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    public static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute
    public static String Admob_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String Admob_Native_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";

    public static String language = "en";
    public static String category = "mosque";
    /**
     * Takes latitude and then longitude, formatted with %f, which gives six decimals.
     */
    public static final String weatherURL = "http://api.openweathermap.org/data/2.5/weather?lat=%f&lon=%f&APPID=YOUR_OPENWEATHER_APP_ID";
    /**
     * Format arguments are the place reference, then the key, then the language.
     */
    public static final String finderDetail_URL = "https://maps.googleapis.com/maps/api/place/details/json?reference=%s&sensor=false&key=%s&language=%s";
    public static Mosque_DBAdapter dbAdapter;

    /**
     * Contains no format placeholders, so String.format would return it unchanged.
     */
    public static final String PHOTOURL ="https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&maxheight=400&key=YOUR_GOOGLE_API_KEY";
    public static Location currentLocation;
    public static Location currentLocation1;
    /**
     * Holds 67 drawable ids in alphabetical order of resource name, indices 0 to 66; for example,
     * index 42 is mosque. Position is the only link between an index and its icon, so inserting an
     * entry shifts every later one.
     */
    public static int[] Cat_Image_Array = { R.drawable.accounting,R.drawable.airport,R.drawable.amusementpark,R.drawable.aquarium,R.drawable.artgallery,R.drawable.atm,R.drawable.bakery
            ,R.drawable.bank,R.drawable.bar,R.drawable.beauty_salon,R.drawable.bicycle_store,R.drawable.bookstore,R.drawable.bowling_alley,R.drawable.busstation,
            R.drawable.cafe,R.drawable.car_dealer,R.drawable.car_rental,R.drawable.car_repair,R.drawable.car_wash,R.drawable.casino,R.drawable.church,
            R.drawable.cityhall,R.drawable.dentist,R.drawable.department_store,R.drawable.doctor,R.drawable.electrician,R.drawable.electronicsstore,R.drawable.embassy,
            R.drawable.fire_station,R.drawable.furniture_store,R.drawable.gas_station,R.drawable.gym,R.drawable.haircare,R.drawable.hardwarestore,R.drawable.hindu_temple,
            R.drawable.hospital,R.drawable.insurance_agency,R.drawable.jewellerystore,R.drawable.laundry,R.drawable.lawyer,R.drawable.library,R.drawable.localgovernmentoffice,
            R.drawable.mosque,R.drawable.movie,R.drawable.museum,R.drawable.nightclub,R.drawable.painter,R.drawable.park,R.drawable.parking,R.drawable.pet_store,
            R.drawable.physiotherapist,R.drawable.plumber,R.drawable.police_station,R.drawable.post_office,R.drawable.railway_station,R.drawable.real_estate_agency,R.drawable.restaurant,
            R.drawable.school,R.drawable.shopping_mall,R.drawable.spa,R.drawable.stadium,R.drawable.subway_station,R.drawable.taxi_stand,R.drawable.travelagency,
            R.drawable.university,R.drawable.veterinarycare,R.drawable.zoo};
    public static int infocounter = 0;
    public static double dbl_value_Longitude;
    public static double dbl_value_Latitude;
    public static final String SharedPrefName = "MosqueFinder_Preference";
    public static String mosquename;
    public static final String MOSQUE_DATAS = "Mosque_Datas";
    public static final String REFERENCE = "Reference";
    public static final String Curr_Timestamp = "Curr_Timestamp";
    public static double currentLat = 0;
    public static double currentLng = 0;
    public static double reminderLat = 0;
    public static double reminderLng = 0;
    public static ArrayList<String> arrayList = new ArrayList<>();
    public static ArrayList<Integer> arrayListid = new ArrayList<>();
    public static int NOTIFICATION_ID = 1;
    public static boolean ad_show_flag = true;
    public static boolean ad_show_flag_OnBackPressd = false;
    public static KProgressHUD progressHUD;


    /**
     * Unit codes: distance uses 1 for miles and 0 for kilometres, and temperature uses 1 for
     * Fahrenheit and 0 for Celsius. They are not final, so reassigning one changes the meaning of
     * every comparison made against it.
     */
    public static int Unit_Dist_Mile = 1;
    public static int Unit_Dist_KM = 0;
    public static int Unit_Temp_F = 1;
    public static int Unit_Temp_C = 0;
    public static boolean is_on;
    public static Ringtone notification_ringtone;
    public static int primary_color;
    public static LatLng latlng1;
    public static int width;
    public static int height;
    public static boolean is_num_columns;
    public static String Android_Cancel_subscription_link = "";
    public static String Android_google_api_key = "";
    /**
     * Latitude and longitude are %s here, so the caller's string form goes into the URL unchanged;
     * cnt=7 asks for seven days.
     */
    public static final String weather_Forecast_URL = "http://api.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&cnt=7&mode=json&APPID=YOUR_OPENWEATHER_APP_ID";
    /**
     * Takes one icon code and yields that icon's image URL.
     */
    public static final String weather_Inage_URL = "http://openweathermap.org/img/w/%s.png";
    public static final String base_public_key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1vzXcF5rlI0l6zzVZVK0/8l3oHB4n+UjdRW3bYgBHixg21kvxYXm7TlGq6uyXAbIRQV9h9uosmcxiHYn6Pzw4J401WLVFCrQXwcLadfb93q6aKvloTlJ6Sje2+rCz+jEpXBnRrFRJ7rUEe3wyBn03YYXWuu/aIgKkwgF/K9Guqo3z/yckUohP7VTQhG8WWQHOM3n2brxDg0XZ4S9kHLMG3Ud+P7nOYas08k7jKJjn3xZ9FpxHL/SIWbidwRX9y0+s1mrR5t1Up83eszZyI0uz2W7zRUKozPFXhboZhZyTZ6pVwGG7VNWLRBRmyvEHWKvA+jrI+bidTr562mnpwz4swIDAQAB";

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Depends only on whether the counter is even: 0 and 4 give true, 5 gives false.
     */
    public static boolean interstitialAd(Context context,int inte_counter)
    {
        if(inte_counter%2==0)
            return true;
        else
            return false;
    }
    /**
     * Masks screenLayout down to its size bits and compares them with LARGE. The size constants
     * rise from small to xlarge, so both large and xlarge screens return true.
     */
    public static boolean checkIfTablet(Context context)
    {
        if ((context.getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            return true;
        }else
            return false;
    }
    /**
     * Returns true at the first network reported as CONNECTED. A null service, a null array or any
     * thrown exception yields false.
     */
    public static boolean isInternetConnectionAvailable(Context context)
    {
        try
        {
            boolean isConnected=false;

            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null)
            {
                NetworkInfo[] info1 = connectivity.getAllNetworkInfo();

                if (info1 != null)
                {
                    for (int j =0; j<info1.length;j++)
                    {
                        // A network that is still connecting does not count as connected here.
                        if (info1[j].getState() == NetworkInfo.State.CONNECTED)
                        {
                            isConnected=true;
                            break;
                        }
                    }
                }
            }
            return isConnected;

        }
        catch(Exception e){}

        return false;
    }
    /**
     * The OK listener is empty; an AlertDialog button still dismisses the dialog after its click.
     * The context has to be able to host a window, such as an Activity.
     */
    public static void showAlertDialogInterNet(Context _context) {
        AlertDialog alertDialog = new AlertDialog.Builder(_context).create();
        alertDialog.setTitle(_context.getString(R.string.dialog_Title_No_InternetConncetion));
        alertDialog.setMessage(_context.getString(R.string.dialog_check_internet_connection));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, _context.getString(R.string.dialog_OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
    /**
     * Updates only the given context's resources, so later getString calls resolve to lang; text
     * already shown on screen keeps its old language.
     */
    public static void set_locale_lang(Context context,String lang)
    {
        Locale locale = new Locale(lang);
        // This also changes the JVM default locale, which String.format uses, so text that goes
        // into a URL or is parsed back as a number is formatted with Locale.ENGLISH.
        Locale.setDefault(locale);
         Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
    }
    /**
     * Returns true only at counts 2, 5, 10, 15 and 20, so counts above 20 never trigger.
     */
    public static boolean interstitialAd_for_tasbih(Context context,int inte_counter)
    {
        if(inte_counter==2|| inte_counter==5||inte_counter==10||inte_counter==15||inte_counter==20)
            return true;
        else
            return false;
    }
    /**
     * Returns true only at counts 3, 10, 15 and 20.
     */
    public static boolean interstitialAd_for_names_of_allah(Context context,int inte_counter)
    {
        if(inte_counter==3||inte_counter==10|| inte_counter==15||inte_counter==20)
            return true;
        else
            return false;
    }
    /**
     * Returns true only at counts 2, 8, 20, 30, 40 and 50.
     */
    public static boolean interstitialAd_for_all_screen(Context context,int inte_counter)
    {
        if(inte_counter==2|| inte_counter==8||inte_counter==20|| inte_counter==30||inte_counter==40||inte_counter==50)
            return true;
        else
            return false;
    }
    /**
     * Returns true only when the count is exactly 1.
     */
    public static boolean interstitialAd_Info(Context context,int inte_counter)
    {
        if(inte_counter==1)
            return true;
        else
            return false;
    }
    /**
     * These counters start at 0 and, being static, keep their values across screens for the life
     * of the process.
     */
    public static int interstitialAd_counter = 0;
    public static int interstitialAd_INfo_counter= 0;
    public static int interstitialAd_Reminder_counter=0;
    /**
     * Hashes the bytes of s in the platform default charset and returns 32 lowercase hex
     * characters. If anything is thrown, including on a null s, it logs the error and returns an
     * empty string.
     */
    public static final String md5(final String s)
    {

        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();


            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
            {
                // Masking with 0xFF maps a negative byte into 0 to 255, so byte -1 gives "ff"
                // rather than "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits, so 0x0a becomes "0a". Only the padding line is inside this
                // loop; the append runs once per byte.
                while (h.length() < 2)
                        h = "0" + h;
                        hexString.append(h);
            }
            return hexString.toString();

        }
        catch (Exception e)
        {
            Log.e("md5 Exception: ", e.toString());
        }
        return "";
    }

    /**
     * Shows a spinner tinted with colorPrimaryDark and a rotation animation inside a HUD that
     * cannot be cancelled and dims the screen by half. Each call overwrites progressHUD, so
     * Dismiss_Progress_bar reaches only the overlay shown most recently. A null activity shows
     * nothing and leaves progressHUD as it was.
     */
    public static void Custom_Progress_bar(Activity context)
    {
        if(context!=null)
        {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.kprogresshud_spinner));

            imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
            Animation anim = AnimationUtils.loadAnimation(context,R.anim.roration);
            imageView.startAnimation(anim);
            progressHUD =  KProgressHUD.create(context)
                    .setCustomView(imageView)
                    .setWindowColor(context.getResources().getColor(R.color.textwhitecolor))
                    .setDimAmount(0.5f)
                    .setCancellable( false)
                    .show();
        }
    }
    /**
     * Does nothing when no overlay was ever created or it is already hidden. Exceptions from
     * dismiss are logged rather than thrown, and the reference is kept after dismissal.
     */
    public static void Dismiss_Progress_bar()
    {
        try
        {
            Log.e("Dismiss_Progress_bar ", " void");
            if(progressHUD!=null && progressHUD.isShowing())
            {
                progressHUD.dismiss();
                Log.e("Dismiss_Progress_bar ", " progressHUD.dismiss");
            }

        }
        catch (Exception e)
        {
            Log.e("Dismiss_Progress_bar ", e.toString()+"");
        }
    }
}
