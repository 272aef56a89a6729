/*
 * Shows the details of one place, named by the "Reference" extra of the launching Intent, whose
 * coordinates arrive as the "Lat1" and "Lon1" extras. onCreate starts MosqueTask, which fetches
 * and parses the place's detail response on a background thread and fills mosqueData, and it also
 * asks the map fragment for its map. onPostExecute then fills the header texts, the photo strip
 * and the DetailAdapter-backed list, and adds pins, while onMapReady draws a line between the
 * place and the current position. When a network was available at start, filtered accelerometer
 * and magnetometer readings turn a compass image toward the place. Taps share the details, open
 * directions or links, or toggle a proximity reminder kept in the reminder table and mirrored in
 * Constant_Data.arrayList.
 */
package com.search.aroundme.placefinder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.ImageLoader;
import com.search.aroundme.placefinder.Data.LowPassFilter;
import com.search.aroundme.placefinder.Data.MosqueData;
import com.search.aroundme.placefinder.Data.MosqueDetailData;
import com.search.aroundme.placefinder.Data.Mosque_DBAdapter;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.Data.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the contact texts and buttons, its own sensor listener for
 * the compass, and its own map callback for the route line.
 */
public class FinderDetailScreen extends AppCompatActivity implements OnClickListener,
		SensorEventListener, OnMapReadyCallback {

	private LinearLayout llContactdetailweb, llContactdetailcall,
			llContactdetailmap;
	private LinearLayout llimages;
	private ListView lstDetail;
	private ImageView btnDirection, btnShare, btnawake;
	TextView tvHeading;
	private DetailAdapter detailAdapter;
	/**
	 * Stays null until a response with status "OK" is parsed, so onClick and onPostExecute both
	 * treat null as "nothing loaded".
	 */
	private MosqueData mosqueData = null;
	private View llsap1, llsap2;
	private TextView llphotoname;
	private SharedPreference fm_sharedPreference;
	private int theme_color;
	private TextView txtdiatancedetail, txtAddressdetail, txtContactdetailcall,
			txtContactdetailmap, txtContactdetailweb;
	private ImageLoader imageLoader;
	/**
	 * Static and shared by every instance, but onCreate replaces it with a new list, so photo
	 * references from an earlier place do not carry over. doInBackground appends to it, and
	 * onPostExecute reads it and hands it to the full-size image screen.
	 */
	public static ArrayList<String> photo = new ArrayList<String>();
	/**
	 * These scratch fields are overwritten for each opening period and joined into the hours text,
	 * so after the loop they hold the last period parsed.
	 */
	private String day;
	private String time;
	/**
	 * The two values start out different, so the first onResume always records the "distance"
	 * preference and refreshes the adapter when it exists.
	 */
	private int currentSelectedDistance = 1;
	private int lastSelectedDistance = -1;
	private String close_time;
	private ProgressDialog dialog;
	/**
	 * Replaced at the end of onCreate from Constant_Data.width, and applied by getView to both
	 * texts of every row.
	 */
	private int fontSize = 20;
	private TextView txt_header_title;
	private LinearLayout ad_view_container;
	private String reference;
	/**
	 * Copied from Constant_Data when the instance is built. onCreate puts them into
	 * startingLocation, which the compass measures its bearing from.
	 */
	double lat1 = Constant_Data.currentLat;
	double lon1 = Constant_Data.currentLng;
	double lat;
	/**
	 * Read from the "Unit_Dist" preference. Only Constant_Data.Unit_Dist_KM shows kilometres, and
	 * any other value shows miles.
	 */
	private int km_mile;
	private GoogleMap googleMap;
	private static final String LOG_TAG = "InterstitialSample";
	private ConnectivityManager connMgr_mode_list;
	private int set_C_F;
	private ImageView img_call, img_location, img_number;

	private LocationManager locationManager;
	private final static String PROX_ALERT_INTENT = "com.search.aroundme.placefinder";
	private final static long PROX_ALERT_EXPIRATION = -1;
	private final static long POINT_RADIUS = 71;
	private TextView txt_header_ok;
	/**
	 * Holds the angle the last compass animation ended at, so the next rotation starts from there
	 * and not from zero.
	 */
	private float currentDegree = 0f;
	float bear_degree;
	float degree;
	private String str_deviceId_md5;

	/**
	 * Runs one download of the place details. The progress dialog is shown while it runs, and
	 * dismissing it cancels the task through onDismiss.
	 */
	public class MosqueTask extends AsyncTask<Void, Void, Void> implements
			OnDismissListener {
		@Override
		protected void onPreExecute() {
			// getDialogContext attaches the dialog to the parent activity when this screen is
			// embedded in one.
			dialog = new ProgressDialog(getDialogContext());
			dialog.setTitle("Wait....");
			dialog.setMessage("Downloading data");
			dialog.setOnDismissListener(this);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The detail URL template takes the place reference, the API key and the language in
			// that order, as positional format arguments.
			String requestUrl = String
					.format(Constant_Data.finderDetail_URL,
							reference, Constant_Data.Android_google_api_key, Constant_Data.language);

			try {
				// A blocking GET, which is allowed here only because doInBackground runs off the
				// main thread.
				String data = Util.openUrl(requestUrl, "GET", null);
				Log.e("DATA", data);
				// A null or empty body leaves mosqueData null, so onPostExecute skips every detail
				// and only handles the photo strip.
				if (data != null && !TextUtils.isEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					// Only a status of "OK", in any letter case, is parsed. Any other status
					// leaves mosqueData null.
					if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
						JSONObject resultObject = jsonObject
								.getJSONObject("result");
						// mosqueData is assigned before its fields are read, so an exception
						// caught further down leaves a partly filled object that onPostExecute
						// still shows.
						mosqueData = new MosqueData();

						// Every field is optional. A missing key leaves the field as MosqueData
						// initialises it, which is why onPostExecute tests each one with
						// TextUtils.isEmpty.
						if (resultObject.has("formatted_address")) {
							mosqueData.address = resultObject
									.getString("formatted_address");
						}
						if (resultObject.has("formatted_phone_number")) {
							mosqueData.phoneNo = resultObject
									.getString("formatted_phone_number");
						}
						if (resultObject.has("icon")) {
							mosqueData.icon = resultObject.getString("icon");
						}
						if (resultObject.has("id")) {
							mosqueData.id = resultObject.getString("id");
						}
						if (resultObject.has("international_phone_number")) {
							mosqueData.internationPhoneNo = resultObject
									.getString("international_phone_number");
						}
						if (resultObject.has("name")) {
							mosqueData.name = resultObject.getString("name");
						}
						if (resultObject.has("vicinity")) {
							mosqueData.vicinity = resultObject
									.getString("vicinity");
						}
						if (resultObject.has("url")) {
							mosqueData.url = resultObject.getString("url");
						}
						if (resultObject.has("website")) {
							mosqueData.website = resultObject
									.getString("website");
						}
						// The place's own rating, as the list reads it.
						if (resultObject.has("rating")) {
							mosqueData.rating = resultObject.getString("rating");
						}

						// An exception anywhere in opening hours or photos is only logged, and
						// geometry parsing below still runs. A failure in the periods loop skips
						// the photos as well.
						try {

							if (resultObject.has("opening_hours")) {
								JSONObject opening = resultObject
										.getJSONObject("opening_hours");

								if (opening.getJSONArray("periods") != null) {

									JSONArray jsonArray = opening
											.getJSONArray("periods");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject json_data = jsonArray
												.getJSONObject(i);

										JSONObject json_periods = json_data
												.getJSONObject("open");

										// Maps the day number 0 to 6 onto Sun to Sat. For example,
										// day 3 gives "Wed :".
										if (json_periods.getInt("day") == 0) {
											day = "Sun :";
										}
										if (json_periods.getInt("day") == 1) {
											day = "Mon :";
										}
										if (json_periods.getInt("day") == 2) {
											day = "Tue :";
										}
										if (json_periods.getInt("day") == 3) {
											day = "Wed :";
										}
										if (json_periods.getInt("day") == 4) {
											day = "Thu :";
										}
										if (json_periods.getInt("day") == 5) {
											day = "Fri :";
										}
										if (json_periods.getInt("day") == 6) {
											day = "Sat :";
										}

										if (json_data.has("open")) {
											String time_open = json_periods
													.getString("time");

											// The four-digit time is parsed with "hhmm" and
											// printed with "hh:mm a". For example, "0930" becomes
											// "09:30 AM".
											SimpleDateFormat sdf = new SimpleDateFormat(
													"hhmm");
											java.util.Date date;
											try {
												date = sdf.parse(time_open);

												SimpleDateFormat formattedTime = new SimpleDateFormat(
														"hh:mm a");

												time = formattedTime.format(
														date);

											} catch (ParseException e) {
												e.printStackTrace();
											}

										}

										// From here on json_periods points at the close object. A
										// period with no close entry shows no close time.
										close_time = "";
										if (json_data.has("close")) {
											json_periods = json_data
													.getJSONObject("close");
											String close = json_periods
													.getString("time");
											Log.e("close", close);
											SimpleDateFormat sdf2 = new SimpleDateFormat(
													"hhmm");
											java.util.Date date2;
											try {
												date2 = sdf2.parse(close);
												Log.e("close", date2.toString());
												SimpleDateFormat formattedTime2 = new SimpleDateFormat(
														"hh:mm a");

												close_time = formattedTime2
														.format(date2);

											} catch (ParseException e) {
												e.printStackTrace();
											}

										}

										// For example, day 1 opening at "0900" and closing at
										// "1100" yields "\nMon : 09:00 AM 11:00 AM".
										String str_period = "\n" + day + " "
												+ time + " " + close_time;

										// Hours text is built only while the place is open now. The
										// first period starts the text with the "(Open Now!)"
										// header, and each later period is appended to it.
										if (opening.getBoolean("open_now")) {
											if (i == 0) {
												mosqueData.Opening_Hours = "(Open Now!) \n"
														+ str_period;
											} else {
												mosqueData.Opening_Hours = mosqueData.Opening_Hours
														+ str_period;
											}
										}

									}
								}
							}

								// Each photo_reference is appended to the static photo list.
								// onPostExecute turns every entry into an image URL.
								if (resultObject.has("photos")) {
									if (resultObject.getJSONArray("photos") != null) {

										JSONArray jsonArray = resultObject
												.getJSONArray("photos");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject json_data = jsonArray
													.getJSONObject(i);
											String photoreference = json_data
													.getString("photo_reference");
											photo.add(photoreference);
										}

									}
								}
						} catch (Exception e) {
							Log.e("Error opening_hours:- ", "" + e.toString());
						}

						// The parsed coordinates feed both the distance here and the destination
						// used by the directions button.
						if (resultObject.has("geometry")) {
							JSONObject geometryObject = resultObject
									.getJSONObject("geometry");
							if (geometryObject.has("location")) {
								JSONObject locationObject = geometryObject
										.getJSONObject("location");
								if (locationObject.has("lat")
										&& locationObject.has("lng")) {
									mosqueData.latLng = new LatLng(
											locationObject.getDouble("lat"),
											locationObject.getDouble("lng"));
								}
							}

							// Copies the current Location and then overwrites its coordinates, so
							// both points share a provider. distanceTo returns metres, and
							// dividing by 1000 gives kilometres: 2500 m is stored as "2.5".
							Location mosqueLocation = new Location(
									Constant_Data.currentLocation);
							mosqueLocation
									.setLatitude(mosqueData.latLng.latitude);
							mosqueLocation
									.setLongitude(mosqueData.latLng.longitude);
							// Kept as a String. onPostExecute, the adapter and the share text each
							// parse it back with Float.parseFloat.
							mosqueData.distantce = ""
									+ (Constant_Data.currentLocation
											.distanceTo(mosqueLocation) / 1000);
						}
					}
				}
			} catch (Exception e) {
				// Network and JSON failures alike are only logged. The task returns null in every
				// case, and onPostExecute decides what to show from mosqueData.
				Log.e("Error Retrieving Data:- ", "" + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissing here fires onDismiss, but cancel on a task that has already finished has
			// no effect, so the listener only matters while doInBackground is still running.
			dialog.dismiss();

			// Each reference becomes a 300 by 300 pixel, centre-cropped ImageView with 50 pixels
			// of side padding, added to llimages in download order.
			if (photo.size() > 0) {
				for (int i = 0; i < photo.size(); i++) {

					ImageView imageview = new ImageView(FinderDetailScreen.this);

					// The reference is appended with "&", so PHOTOURL carries the rest of the
					// query string itself.
					String image_url = Constant_Data.PHOTOURL + "&photoreference="
							+ photo.get(i);
					imageLoader.DisplayImage(image_url, imageview);

					imageview.setScaleType(ScaleType.CENTER_CROP);

					LayoutParams imageviewParams = new LayoutParams(
							300, 300);

					imageview.setLayoutParams(imageviewParams);

					imageview.setPadding(50, 0, 50, 0);
					imageview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(FinderDetailScreen.this,
									Category_FullSizeImage.class);
							// Passes the whole reference list, not the tapped index, so every
							// thumbnail opens the same set.
							intent.putStringArrayListExtra("PHOTOURL", photo);
							startActivity(intent);

						}
					});
					llimages.addView(imageview);
				}
			} else {
				// With no photos, the strip and its label are hidden rather than left empty.
				llimages.setVisibility(View.GONE);
				llphotoname.setVisibility(View.GONE);
			}

			if (mosqueData != null) {

				// The shared database adapter is opened lazily the first time it is needed.
				// onClick and removeReminder follow the same pattern.
				if (Constant_Data.dbAdapter == null) {
					Constant_Data.dbAdapter = new Mosque_DBAdapter(FinderDetailScreen.this);
					Constant_Data.dbAdapter.open();
				}

				// Appends every stored reminder title to Constant_Data.arrayList, which then
				// decides whether the eye button shows the reminder as set.
				Cursor cursor = Constant_Data.dbAdapter.execQuery(
						"SELECT * from reminder", null);

				if (cursor != null) {

					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							Constant_Data.arrayList.add(cursor.getString(cursor
									.getColumnIndex("title")));
						}
					}
					cursor.close();
				}

				// Reminders are matched by place name, so a saved title equal to this name shows
				// the "hide" eye. With no titles known, the icon is left as the layout sets it.
				if (Constant_Data.arrayList.size() > 0) {

					if (Constant_Data.arrayList.contains(mosqueData.name)) {
						btnawake.setImageResource(R.drawable.icon_eye_hide);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							btnawake.setBackgroundTintList(getResources()
									.getColorStateList(theme_color));
						}

					} else {
						btnawake.setImageResource(R.drawable.eye);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							btnawake.setBackgroundTintList(getResources()
									.getColorStateList(theme_color));
						}
					}
				}

				// A failure anywhere in filling the list or the map, for example a distance that
				// does not parse, is logged, and the rows built so far are not shown.
				try {

					getSupportActionBar().setTitle(mosqueData.name);

					// The row order is: name, rating if present, address, distance, phone if
					// present, international phone if present, URL if present, website if present,
					// and hours if present. The item click handler relies on the first three rows
					// never being links.
					mosqueDetailDatas = new ArrayList<MosqueDetailData>();
					MosqueDetailData detailData = new MosqueDetailData();
					detailData.setKey(getString(R.string.place_Name));
					detailData.setValue(mosqueData.name);
					mosqueDetailDatas.add(detailData);

					if (!TextUtils.isEmpty(mosqueData.rating)) {
						detailData = new MosqueDetailData();
						detailData.setKey(getString(R.string.place_Rating));
						detailData.setLink(false);
						// The row text reads, for example, "4.3 Reviews", but the adapter draws
						// the stars from mosqueData.rating, not from this text.
						detailData.setValue(mosqueData.rating + " Reviews");
						mosqueDetailDatas.add(detailData);
					}

					detailData = new MosqueDetailData();
					detailData.setKey(getString(R.string.place_Address));
					detailData.setValue(mosqueData.address);
					mosqueDetailDatas.add(detailData);

					txtAddressdetail.setText(mosqueData.address);

					detailData = new MosqueDetailData();
					detailData.setKey(getString(R.string.place_Distance));
					detailData.setValue(mosqueData.distantce);
					mosqueDetailDatas.add(detailData);

					// For example, a stored "2.5" shows as "2.50 km", or in miles as 2.5 ×
					// 0.621371 = "1.55 miles".
					if (km_mile == Constant_Data.Unit_Dist_KM) {
						float distance = Float.parseFloat(mosqueData.distantce);

						txtdiatancedetail.setText(String.format("%.2f",
								distance) + " km");
					} else {
						float distance = (float) (Float
								.parseFloat(mosqueData.distantce) * 0.621371);

						txtdiatancedetail.setText(String.format("%.2f",
								distance) + " miles");
					}

					if (!TextUtils.isEmpty(mosqueData.phoneNo)) {

						detailData = new MosqueDetailData();
						detailData.setKey(getString(R.string.place_PhoneNo));
						detailData.setValue(mosqueData.phoneNo);
						mosqueDetailDatas.add(detailData);

						txtContactdetailcall.setText(mosqueData.phoneNo);

					} else {
						llContactdetailcall.setVisibility(View.GONE);
						llsap1.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(mosqueData.internationPhoneNo)) {
						detailData = new MosqueDetailData();
						detailData.setKey(getString(R.string.Internation_Phone_no));
						detailData.setValue(mosqueData.internationPhoneNo);
						mosqueDetailDatas.add(detailData);
					}

					if (!TextUtils.isEmpty(mosqueData.url)) {
						detailData = new MosqueDetailData();
						detailData.setKey(getString(R.string.place_URL));
						detailData.setValue(mosqueData.url);
						detailData.setLink(true);
						mosqueDetailDatas.add(detailData);

						String url = mosqueData.url;
						// Keeps the characters from the first "http" up to and including the last
						// ".com", for the short text shown in the contact row. The full URL is
						// still what a tap opens.
						String new_url = url.substring(url.indexOf("http"),
								url.lastIndexOf(".com") + 4);
						txtContactdetailmap.setText(new_url);
					} else {
						llContactdetailmap.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(mosqueData.website)) {
						detailData = new MosqueDetailData();
						detailData.setKey(getString(R.string.place_WebSite));
						detailData.setLink(true);
						detailData.setValue(mosqueData.website);
						mosqueDetailDatas.add(detailData);

						txtContactdetailweb.setText(mosqueData.website);

					} else {
						llContactdetailweb.setVisibility(View.GONE);
						llsap2.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(mosqueData.Opening_Hours)) {
						detailData = new MosqueDetailData();
						detailData.setKey(getString(R.string.Opening_Hours));
						detailData.setLink(false);
						detailData.setValue(mosqueData.Opening_Hours);
						mosqueDetailDatas.add(detailData);
					}

					// The adapter gets the same list object that getCount reads through the outer
					// field, so both stay in step.
					detailAdapter = new DetailAdapter(mosqueDetailDatas);
					LinearLayout linearSeperator1 = findViewById(R.id.linearSeperator1);
					linearSeperator1.setVisibility(View.VISIBLE);
					lstDetail.setAdapter(detailAdapter);

					// Index 0 is the place (hue 120) and index 1 is the current position (hue 0).
					// The pins wait for the map, which may come before or after the details.
					ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

					// The place pin uses the coordinates from the launching Intent, not the
					// geometry parsed from the response.
					latLngs.add(new LatLng(endingLocation.getLatitude(),
							endingLocation.getLongitude()));

					latLngs.add(new LatLng(Constant_Data.currentLat,
							Constant_Data.currentLng));

					((MapFragment) getFragmentManager().findFragmentById(R.id.map))
							.getMapAsync(new OnMapReadyCallback() {
						@Override
						public void onMapReady(GoogleMap googleMap) {
							// Adds exactly two markers, one for each entry of latLngs, and centres
							// the camera on the current position at zoom 14.
							for (int i = 0; i <= 1; i++) {

								String location_flag;
								BitmapDescriptor icon;
								if (i == 0) {
									location_flag = mosqueData.name;
									icon = BitmapDescriptorFactory.defaultMarker(120);
								} else {
									location_flag = "Current Location";
									icon = BitmapDescriptorFactory.defaultMarker(0);
								}
								googleMap.addMarker(new MarkerOptions()
										.position(latLngs.get(i)).icon(icon)
										.title(location_flag));
							}

							googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(Constant_Data.currentLat,
											Constant_Data.currentLng), 14));
						}
					});

				} catch (Exception e) {
					Log.e("onPostExcute: ", e.toString());
				}
			}
			super.onPostExecute(result);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// cancel(true) may interrupt the download. A cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so dismissing early leaves the screen unfilled.
			cancel(true);
		}
	}

	/**
	 * Turns key/value MosqueDetailData rows into list rows, with stars for the rating row, unit
	 * conversion for the distance row and underlining for link rows.
	 */
	public class DetailAdapter extends BaseAdapter {

		private ArrayList<MosqueDetailData> mosqueDetailDatas_adpt;
		private LayoutInflater layoutInflater;
		private Activity activity;

		public DetailAdapter(ArrayList<MosqueDetailData> mosqueDetailDatas_adpt) {
			layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			this.mosqueDetailDatas_adpt = mosqueDetailDatas_adpt;
		}

		public DetailAdapter(Activity activity,
				ArrayList<MosqueDetailData> mosqueDetailDatas_adpt) {
			this.mosqueDetailDatas_adpt = mosqueDetailDatas_adpt;
			layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			this.activity = activity;
		}

		public DetailAdapter() {
			layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		}

		@Override
		public int getCount() {
			// Reads the size from the activity's mosqueDetailDatas, not from the adapter's own
			// field, which is why notifyDataSetChanged in onResume picks up the current list.
			return mosqueDetailDatas.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are never looked up through the adapter. The item click handler reads
			// mosqueDetailDatas directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Every call inflates a new row_detail and ignores convertView. The holder is only
			// stored as the view's tag.
			if (mosqueDetailDatas_adpt.get(position) != null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.row_detail, null);
				holder.txtName = convertView
						.findViewById(R.id.txtName);
				holder.txtValue = convertView
						.findViewById(R.id.txtNameValue);

				holder.linearRating = convertView
						.findViewById(R.id.llRating);
				holder.img1 = convertView.findViewById(R.id.img1);
				holder.img2 = convertView.findViewById(R.id.img2);
				holder.img3 = convertView.findViewById(R.id.img3);
				holder.img4 = convertView.findViewById(R.id.img4);
				holder.img5 = convertView.findViewById(R.id.img5);

				holder.txtName.setTextSize(fontSize);

				holder.txtValue.setTextSize(fontSize);

				convertView.setTag(holder);

				holder.txtName.setText(mosqueDetailDatas_adpt.get(position)
						.getKey());
				holder.txtValue.setText(mosqueDetailDatas_adpt.get(position)
						.getValue());

				// The star count truncates the rating. For example, "4.6" becomes 4 and fills the
				// first four stars, while 0 or less hides the stars.
				if (mosqueDetailDatas_adpt.get(position).getKey()
						.equalsIgnoreCase(getString(R.string.place_Rating))) {

					if (mosqueData.rating != null) {

						int rating = (int) Float.parseFloat(mosqueData.rating);
						if (rating > 0) {
							holder.linearRating.setVisibility(View.VISIBLE);
							if (rating == 5) {

								holder.img1.setImageResource(R.drawable.fav_select);
								holder.img2.setImageResource(R.drawable.fav_select);
								holder.img3.setImageResource(R.drawable.fav_select);
								holder.img4.setImageResource(R.drawable.fav_select);
								holder.img5.setImageResource(R.drawable.fav_select);
							} else if (rating == 4) {

								holder.img1.setImageResource(R.drawable.fav_select);
								holder.img2.setImageResource(R.drawable.fav_select);
								holder.img3.setImageResource(R.drawable.fav_select);
								holder.img4.setImageResource(R.drawable.fav_select);
							} else if (rating == 3) {

								holder.img1.setImageResource(R.drawable.fav_select);
								holder.img2.setImageResource(R.drawable.fav_select);
								holder.img3.setImageResource(R.drawable.fav_select);

							} else if (rating == 2) {

								holder.img1.setImageResource(R.drawable.fav_select);
								holder.img2.setImageResource(R.drawable.fav_select);

							} else if (rating == 1) {
								holder.img1.setImageResource(R.drawable.fav_select);
							}
						} else
							holder.linearRating.setVisibility(View.GONE);

					}
				} else {
					holder.linearRating.setVisibility(View.GONE);
				}

				// Uses km_mile, the unit chosen in Settings, as the header distance text does.
				if (mosqueDetailDatas_adpt.get(position).getKey()
						.equalsIgnoreCase(getString(R.string.place_Distance))) {
					// The stored value is kilometres. It is converted when the unit is not km, so
					// "2.5" becomes "1.55 miles".
					float distance = Float.parseFloat(mosqueDetailDatas_adpt.get(
							position).getValue());

					if (km_mile != Constant_Data.Unit_Dist_KM)
						distance *= 0.621371;

					if (km_mile != Constant_Data.Unit_Dist_KM) {
						holder.txtValue.setText(String.format("%.2f", distance)
								+ " miles");
					} else
						holder.txtValue.setText(String.format("%.2f", distance)
								+ " km");

				}

				// Link rows get an underline over the whole value. Opening them is handled by the
				// list's item click listener.
				if (mosqueDetailDatas_adpt.get(position).isLink()) {
					SpannableString string = new SpannableString(
							mosqueDetailDatas_adpt.get(position).getValue());
					string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
					holder.txtValue.setText(string);
				}
			}

			return convertView;
		}
	}

	private ArrayList<MosqueDetailData> mosqueDetailDatas;

	/**
	 * Caches the views of one row; getView fills it once per inflated row.
	 */
	public class ViewHolder {
		TextView txtValue;
		TextView txtName;
		LinearLayout linearRating;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		ImageView img5;
	}

	/**
	 * onCreate binds views, reads the unit preferences, applies the theme colour, updates the
	 * shared ad timestamp, sets up the compass only when online, and then starts the download and
	 * map when a reference is present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mosque_detail);

		// Gives this screen its own empty photo list before MosqueTask can append to it.
		photo = new ArrayList<String>();

		txtdiatancedetail = findViewById(R.id.txtdiatancedetail);
		txtAddressdetail = findViewById(R.id.txtAddressdetail);
		txtContactdetailcall = findViewById(R.id.txtContactdetailcall);
		txtContactdetailmap = findViewById(R.id.txtContactdetailmap);
		txtContactdetailweb = findViewById(R.id.txtContactdetailweb);

		llsap1 = findViewById(R.id.llsap1);
		llsap2 = findViewById(R.id.llsap2);

		txtContactdetailmap.setOnClickListener(this);

		txtContactdetailweb.setOnClickListener(this);

		llContactdetailweb = findViewById(R.id.llContactdetailweb);
		llContactdetailcall = findViewById(R.id.llContactdetailcall);
		llContactdetailmap = findViewById(R.id.llContactdetailmap);

		llimages = findViewById(R.id.llimages);
		llphotoname = findViewById(R.id.llphotoname);

		btnawake = findViewById(R.id.btnawake);

		img_call = findViewById(R.id.img_call);
		img_location = findViewById(R.id.img_location);
		img_number = findViewById(R.id.img_number);

		llimages.setOnClickListener(this);
		btnawake.setOnClickListener(this);

		imageLoader = new ImageLoader(this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		fm_sharedPreference = SharedPreference
				.getInstance(FinderDetailScreen.this);

		km_mile = fm_sharedPreference.getInt("Unit_Dist");
		set_C_F = fm_sharedPreference.getInt("Unit_Temp");

		// theme_color is a colour resource id, default 0, passed to getColor, getColorStateList
		// and ContextCompat.getColor throughout.
		theme_color = getIntent().getIntExtra("cat_color", 0);

		try {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(theme_color)));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), theme_color));

			}

			img_call.setColorFilter(getResources().getColor(theme_color));
			img_location.setColorFilter(getResources().getColor(theme_color));
			img_number.setColorFilter(getResources().getColor(theme_color));
			btnawake.setColorFilter(getResources().getColor(theme_color));

			Constant_Data.ad_show_flag = false;


			// The flag is set on first use, when no timestamp is stored, or once 90 seconds have
			// passed since the stored time, and then the timestamp is renewed. For example, a
			// stored 1,000,000 ms with now at 1,095,000 ms gives 95 s, so the flag is set.
			long old_timestamp = fm_sharedPreference.getLong("Curr_Timestamp");

			long curr_timestamp = Calendar.getInstance().getTimeInMillis();

			if (old_timestamp == 0) {
				Constant_Data.ad_show_flag = true;
			} else {


				long diffInMillis = (curr_timestamp - old_timestamp);

				long diffInSec = TimeUnit.MILLISECONDS
						.toSeconds(diffInMillis);

				Log.e("curr_timestamp", " :: " + curr_timestamp);
				Log.e("old_timestamp", " :: " + old_timestamp);
				Log.e("diffInSec", " :: " + diffInSec);

				if (diffInSec >= 90) {
					Constant_Data.ad_show_flag = true;
				}
			}

			Log.e("ConstantData.ad_show_flag", " :: " + Constant_Data.ad_show_flag);

			if (Constant_Data.ad_show_flag) {
				fm_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
				Log.e("Frag_CallLogs", " :: ");
			}


		} catch (Exception e) {
		}

		connMgr_mode_list = (ConnectivityManager) FinderDetailScreen.this
				.getSystemService(CONNECTIVITY_SERVICE);

		// The compass image, the sensors and startingLocation are set up only with an active,
		// connected network. Without one, mSensorManager stays null and onResume and onPause skip
		// the sensors.
		if (connMgr_mode_list.getActiveNetworkInfo() != null
				&& connMgr_mode_list.getActiveNetworkInfo().isAvailable()
				&& connMgr_mode_list.getActiveNetworkInfo().isConnected()) {

			Log.e("Constant_Data.infocounter", Constant_Data.infocounter + "");



			image = findViewById(R.id.detail_compass);
			image.setColorFilter(getResources().getColor(theme_color));

			mSensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);

			sensorAccelerometer = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorMagneticField = mSensorManager
					.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

			// The compass measures its bearing from these coordinates, taken from Constant_Data
			// when the instance was built.
			startingLocation.setLatitude(lat1);
			startingLocation.setLongitude(lon1);

			Log.e("startingLocation", lat1 + "");
			Log.e("startingLocation", lon1 + "");

		}

		// Without a reference, no download, map callback or ending location is set up, and the
		// screen stays as the layout defines it.
		reference = getIntent().getStringExtra("Reference");

		if (reference != null) {
			// This local shadows the lat field. Missing extras default to 0.0.
			double lat = getIntent().getDoubleExtra("Lat1", 0.0);
			double lng = getIntent().getDoubleExtra("Lon1", 0.0);

			endingLocation.setLatitude(lat);
			endingLocation.setLongitude(lng);

			// onPostExecute is posted to the main thread and cannot run before onCreate returns,
			// so lstDetail, assigned further down, is set by the time the task uses it.
			new MosqueTask().execute();


			try {
				MapFragment mapFragment = (MapFragment) getFragmentManager()
						.findFragmentById(R.id.map);

				// Registers this activity's onMapReady, which draws the route line. onPostExecute
				// later registers a second callback for the markers.
				mapFragment.getMapAsync(this);

			} catch (Exception e) {
				Log.e("MAPPP", "" + e.toString());
			}
		}
		lstDetail = findViewById(R.id.lstDetail);

		lstDetail.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				// The first three rows are always name, then rating or address, then address or
				// distance, none of them links. Later rows open their value with ACTION_VIEW only
				// when marked as links.
				if (pos > 2) {
					if (mosqueDetailDatas.get(pos).isLink()) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(mosqueDetailDatas.get(pos).getValue()));
						startActivity(intent);
					}
				}
			}
		});

		btnDirection = findViewById(R.id.btnDirection);

		btnDirection.setColorFilter(getResources().getColor(theme_color));

		btnDirection.setOnClickListener(this);
		btnShare = findViewById(R.id.btnShare);

		btnShare.setColorFilter(getResources().getColor(theme_color));

		btnShare.setOnClickListener(this);

		// The result is 15 for widths up to and including 480, and 20 only above it.
		if (Constant_Data.width < 480)
			fontSize = 15;
		else if (Constant_Data.width > 480)
			fontSize = 20;
		else
			fontSize = 15;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The compass sensors are only set up when a network connection was available
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this, sensorAccelerometer);
			mSensorManager.unregisterListener(this, sensorMagneticField);
			// Unregisters each sensor and then the listener as a whole, so no sensor stays
			// registered to this activity while paused.
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference is stored as a string and parsed here, with "1" used when it is absent.
		currentSelectedDistance = Integer.parseInt(sp.getString("distance", "1"));
		if (currentSelectedDistance != lastSelectedDistance) {
			lastSelectedDistance = currentSelectedDistance;
			if (detailAdapter != null)
				detailAdapter.notifyDataSetChanged();
		}
		if (mSensorManager != null) {
			mSensorManager.registerListener(this, sensorAccelerometer,
					SensorManager.SENSOR_DELAY_UI);
			// Any value other than the SENSOR_DELAY constants is taken as a sampling period in
			// microseconds. 8 asks for far faster magnetic readings than SENSOR_DELAY_UI, which
			// the system treats as a hint.
			mSensorManager.registerListener(this, sensorMagneticField, 8);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hands the target coordinates and name over through Constant_Data statics, so they must be
	 * set before ProximityService is started.
	 */
	private void addProximityAlert() {

		Constant_Data.reminderLat = endingLocation.getLatitude();
		Constant_Data.reminderLng = endingLocation.getLongitude();
		Constant_Data.mosquename = mosqueData.name;

		startService(new Intent(this, ProximityService.class));


	}

	/**
	 * Stores the map, enables all gestures, and draws a 5-pixel geodesic line in the theme colour
	 * from the place to the current position.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		googleMap.getUiSettings().setAllGesturesEnabled(true);

		PolylineOptions rectOptions = new PolylineOptions()
				.add(new LatLng(endingLocation.getLatitude(), endingLocation
						.getLongitude()),
						new LatLng(Constant_Data.currentLat,
								Constant_Data.currentLng)).width(5)
				.color(getResources().getColor(theme_color))
				.geodesic(true);

		googleMap.addPolyline(rectOptions);

	}

	@Override
	public void onClick(View v) {
		// Every button here acts on the downloaded place, so before it has arrived, or when the
		// download failed or was cancelled, a tap does nothing.
		if (mosqueData == null)
			return;
		switch (v.getId()) {
		case R.id.txtContactdetailmap:

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mosqueData.url));
			startActivity(intent);

			break;

		case R.id.txtContactdetailweb:

			Intent intent1 = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mosqueData.website));
			startActivity(intent1);

			break;

		case R.id.btnawake:

			if (Constant_Data.dbAdapter == null) {
				Constant_Data.dbAdapter = new Mosque_DBAdapter(FinderDetailScreen.this);
				Constant_Data.dbAdapter.open();
			}

			// Re-reads the reminder titles so the toggle decision uses the table's current
			// contents.
			Cursor cursor = Constant_Data.dbAdapter.execQuery(
					"SELECT * from reminder", null);

			if (cursor != null) {

				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Constant_Data.arrayList.add(cursor.getString(cursor
								.getColumnIndex("title")));
					}
				}
				cursor.close();
			}

			// A name already in the list removes its reminder. Otherwise, including when the list
			// is empty, a new reminder is added.
			if (Constant_Data.arrayList.size() > 0) {
				if (!Constant_Data.arrayList.contains(mosqueData.name)) {
					reminder();
				} else
					removeReminder();
			} else {
				reminder();
			}
			break;

		case R.id.btnDirection:

			// Builds a maps URL with the current location as source and the parsed place
			// coordinates as destination, and opens it with ACTION_VIEW.
			Intent intent_direction = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?" + "saddr="
							+ Constant_Data.currentLocation.getLatitude() + ","
							+ Constant_Data.currentLocation.getLongitude()
							+ "&daddr=" + mosqueData.latLng.latitude + ","
							+ mosqueData.latLng.longitude));

			startActivity(intent_direction);

			break;

		case R.id.btnShare:

			View dialogView = LayoutInflater.from(FinderDetailScreen.this)
					.inflate(R.layout.edit, null);
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					FinderDetailScreen.this);
			builder.setTitle(this.getString(R.string.app_name));

			builder.setView(dialogView);

			final EditText edtText = dialogView
					.findViewById(R.id.edtName);
			// The share text includes only the fields that are non-null, each on its own
			// paragraph, and ends with a store link built from this package name.
			String strResolution = "\n\n" + this.getString(R.string.place_Name)
					+ ": " + mosqueData.name;
			if (mosqueData.address != null)
				strResolution += "\n\n"
						+ this.getString(R.string.place_Address) + ": "
						+ mosqueData.address;
			if (mosqueData.distantce != null) {

				String distanceUnit = " km";

				// The share text always uses kilometres, whatever km_mile says. For example, "2.5"
				// becomes "2.50 km".
				String strr = String.format("%.2f",
						Float.parseFloat(mosqueData.distantce)) + distanceUnit;

				strResolution += "\n\n"
						+ this.getString(R.string.place_Distance) + ": " + strr;
			}
			if (mosqueData.phoneNo != null)
				strResolution += "\n\n"
						+ this.getString(R.string.place_PhoneNo) + ": "
						+ mosqueData.phoneNo;

			if (mosqueData.internationPhoneNo != null)
				strResolution += "\n\n"
						+ this.getString(R.string.Internation_Phone_no) + ": "
						+ mosqueData.internationPhoneNo;

			if (mosqueData.website != null)
				strResolution += "\n\n"
						+ this.getString(R.string.place_WebSite) + ": "
						+ mosqueData.website;
			if (mosqueData.url != null)
				strResolution += "\n\n" + this.getString(R.string.place_URL)
						+ ": " + mosqueData.url;
			if (mosqueData.rating != null)
				strResolution += "\n\n"
						+ this.getString(R.string.place_Rating) + ": "
						+ mosqueData.rating;
			strResolution += "\n\n" + this.getString(R.string.place_From)
					+ " \"" + this.getString(R.string.app_name_Share)
					+ "\" - https://play.google.com/store/apps/details?id="
					+ this.getPackageName();

			edtText.setText(strResolution);

			// The dialog cannot be dismissed with Back. Send shares the text as it stands in the
			// EditText, so user edits are kept.
			builder.setCancelable(false)
					.setPositiveButton(getString(R.string.place_Send),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									Intent sendIntent = new Intent(
											Intent.ACTION_SEND);
									sendIntent.setType("text/plain");

									sendIntent.putExtra(Intent.EXTRA_SUBJECT,
											"\""
													+ getString(R.string.app_name_Share)
													+ "\" : "
													+ mosqueData.name);
									sendIntent.putExtra(Intent.EXTRA_TEXT,
											edtText.getText().toString());

									startActivity(Intent.createChooser(
											sendIntent, "Share via"));
								}
							})
					.setNegativeButton(getString(R.string.place_Cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			final AlertDialog alert = builder.create();

			alert.show();
			break;
		}
	}

	/**
	 * Looks up the reminder's row id by title, cancels the matching proximity alert, deletes the
	 * row, and rebuilds Constant_Data.arrayList from the table.
	 */
	private void removeReminder() {

		if (Constant_Data.dbAdapter == null) {
			Constant_Data.dbAdapter = new Mosque_DBAdapter(FinderDetailScreen.this);
			Constant_Data.dbAdapter.open();
		}

		// Quotes in the place name are doubled so they stay inside the SQL literal
		String title = mosqueData.name == null ? null : mosqueData.name.replace("'", "''");

		String query = "SELECT id from reminder where title='"
				+ title + "'";

		// Ends as the id of the last matching row, or 0 when no row matches.
		int reminderId = 0;
		Cursor cursor = Constant_Data.dbAdapter.execQuery(query, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					reminderId = cursor.getInt(cursor.getColumnIndex("id"));

				}
			}
			cursor.close();
		}

		Intent intent = new Intent(ProximityService.PROX_ALERT_INTENT);

		// removeProximityAlert only finds an alert registered with an equal Intent and the same
		// request code, which is why the row id is used as the request code.
		PendingIntent proximityIntent = PendingIntent.getBroadcast(
				FinderDetailScreen.this, reminderId, intent, 0);

		if (ActivityCompat.checkSelfPermission(FinderDetailScreen.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(FinderDetailScreen.this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		}

		locationManager.removeProximityAlert(proximityIntent);

		Constant_Data.arrayList.remove(mosqueData.name);
		btnawake.setImageResource(R.drawable.eye);

		btnawake.setColorFilter(getResources().getColor(theme_color));
		String query_delete = "delete from reminder where title='"
				+ title + "'";
		Constant_Data.dbAdapter.execSQL(query_delete);
		// Replaces the list and refills it from the table, so it ends matching the stored titles
		// exactly.
		Constant_Data.arrayList = new ArrayList<String>();

		if (Constant_Data.dbAdapter == null) {
			Constant_Data.dbAdapter = new Mosque_DBAdapter(FinderDetailScreen.this);
			Constant_Data.dbAdapter.open();
		}

		Cursor cursor2 = Constant_Data.dbAdapter.execQuery(
				"SELECT * from reminder", null);

		if (cursor2 != null) {
			if (cursor2.getCount() > 0) {
				while (cursor2.moveToNext()) {
					Constant_Data.arrayList.add(cursor2.getString(cursor2
							.getColumnIndex("title")));
				}
			}
			cursor2.close();
		}
	}

	/**
	 * Marks the button as set, starts the proximity service, renews the shared ad timestamp, shows
	 * a confirmation, and saves the title and coordinates to the reminder table.
	 */
	private void reminder() {
		btnawake.setImageResource(R.drawable.icon_eye_hide);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			btnawake.setBackgroundTintList(getResources().getColorStateList(
					theme_color));
			btnawake.setColorFilter(getResources().getColor(theme_color));
		}
		addProximityAlert();
		Constant_Data.ad_show_flag = false;


		long old_timestamp = fm_sharedPreference.getLong("Curr_Timestamp");

		long curr_timestamp = Calendar.getInstance().getTimeInMillis();

		if (old_timestamp == 0) {
			Constant_Data.ad_show_flag = true;
		} else {


			long diffInMillis = (curr_timestamp - old_timestamp);

			long diffInSec = TimeUnit.MILLISECONDS
					.toSeconds(diffInMillis);

			Log.e("curr_timestamp", " :: " + curr_timestamp);
			Log.e("old_timestamp", " :: " + old_timestamp);
			Log.e("diffInSec", " :: " + diffInSec);

			if (diffInSec >= 90) {
				Constant_Data.ad_show_flag = true;
			}
		}

		Log.e("ConstantData.ad_show_flag", " :: " + Constant_Data.ad_show_flag);

		if (Constant_Data.ad_show_flag) {
			fm_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
			Log.e("Frag_CallLogs", " :: ");
		}


		AlertDialog.Builder builder = new AlertDialog.Builder(
				FinderDetailScreen.this);
		builder.setTitle(R.string.alert_titkle);
		builder.setMessage(getResources().getString(R.string.place_alert)+ " near "+mosqueData.name);
		builder.setPositiveButton("OK", null);
		builder.show();

		ContentValues contentValues1 = new ContentValues();

		contentValues1.put("title", mosqueData.name);
		contentValues1.put("latitude", endingLocation.getLatitude());
		contentValues1.put("longitude", endingLocation.getLongitude());

		// onClick is the only caller, and it opens Constant_Data.dbAdapter before calling
		// reminder, so the adapter is ready here.
		Constant_Data.dbAdapter.insertTableData("reminder", contentValues1);
	}

	private SensorManager mSensorManager;

	private Sensor sensorAccelerometer;
	private Sensor sensorMagneticField;
	/**
	 * Static arrays shared by every instance: grav and mag hold the latest filtered readings,
	 * rotation is the 3 by 3 rotation matrix, and orientation receives azimuth, pitch and roll.
	 */
	private static final float[] grav = new float[3];
	private static final float[] mag = new float[3];
	private static final float[] rotation = new float[9];
	private static final float[] orientation = new float[3];
	private static float[] smoothed = new float[3];

	private ImageView image;
	private static double floatBearing = 0;

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// The filtered values are copied back into grav so the next accelerometer reading is
			// filtered against them. The magnetic branch does the same with mag.
			smoothed = LowPassFilter.filter(event.values, grav);
			grav[0] = smoothed[0];
			grav[1] = smoothed[1];
			grav[2] = smoothed[2];
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			smoothed = LowPassFilter.filter(event.values, mag);
			mag[0] = smoothed[0];
			mag[1] = smoothed[1];
			mag[2] = smoothed[2];
			break;
		default:
			break;
		}
		// getRotationMatrix returns false when the readings cannot give a valid matrix. No
		// rotation is attempted until it succeeds.
		if (SensorManager.getRotationMatrix(rotation, null, grav, mag)) {
			SensorManager.getOrientation(rotation, orientation);
			// orientation[0] is the azimuth in radians, converted here to degrees in the range
			// -180 to 180.
			floatBearing = orientation[0];
			floatBearing = Math.toDegrees(floatBearing);
			bear_degree = (float) floatBearing;
			Log.e("end in detail", "" + endingLocation.getLatitude());
			Log.e("end in detail", "" + endingLocation.getLongitude());
			// bearingTo gives degrees east of true north. For example, a heading of 30 and a
			// bearing of 90 give bear_degree = -60, and the image turns by +60 toward the place.
			degree = startingLocation.bearingTo(endingLocation);

			bear_degree = bear_degree - degree;

			// Rotates about the image centre from the previous angle to the new one. The 1 ms
			// duration with fill-after makes each step an immediate jump that holds its position.
			RotateAnimation ra = new RotateAnimation(-currentDegree,
					-bear_degree, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setInterpolator(new LinearInterpolator());
			ra.setDuration(1);
			ra.setFillAfter(true);
			ra.setFillEnabled(true);
			ra.setRepeatCount(0);
			image.startAnimation(ra);
			currentDegree = bear_degree;
		}

	}

	/**
	 * The provider strings are only labels. The coordinates are set in onCreate from Constant_Data
	 * and the Intent extras.
	 */
	Location startingLocation = new Location("starting point");
	Location endingLocation = new Location("ending point");

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Returns the parent activity when there is one, otherwise this activity.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = this;
		return context;
	}
	/**
	 * Holds the medium_rectangle_view container found in the view it is given.
	 */
	public class MyViewHolderAds {

		public LinearLayout medium_rectangle_view;



		public MyViewHolderAds(View itemView) {
			medium_rectangle_view = itemView.findViewById(R.id.medium_rectangle_view);



		}
	}
}
