/*
 * Fetches the current weather and a seven-day daily forecast for the position in
 * Constant_Data.currentLat and currentLng, then shows a header and one row per forecast day.
 * onCreate sets font sizes from the screen and starts WeatherTask only when a connection is
 * available. The task makes both requests off the UI thread, writing into the activity's fields:
 * the value array, the temperature strings and the forecast list. onPostExecute then reads those
 * fields on the UI thread to build the views. Temperatures arrive in Kelvin and are turned into
 * one-decimal Celsius text by temperatureInUnitFormat.
 */
package com.search.aroundme.placefinder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.search.aroundme.placefinder.Data.BitmapManager;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.PlaceInfoData;
import com.search.aroundme.placefinder.Data.Util;
import com.search.aroundme.placefinder.Data.WeatherData;
import com.search.aroundme.placefinder.Data.Weather_ForecastData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather_Forecast extends AppCompatActivity {

	private boolean isTablet = false;
	/**
	 * Labels paired by index with weatherParameterValueArray: index 0 is latitude, 11 is country,
	 * and so on. Both arrays hold 12 entries, which AboutAdapter relies on for its count.
	 */
	private String[] weatherParameterArray = { "Latitude", "Longitude",
			"Conditions", "Temperature (°C)", "Sunrise", "Sunset", "Humidity",
			"Pressure (hPA)", "Wind Speed (MPH)", "Wind Direction",
			"Cloud Coverage", "Country" };
	/**
	 * Starts as empty strings so unfilled slots show blank. doInBackground overwrites the slots in
	 * order and stops at the first parse failure.
	 */
	private String[] weatherParameterValueArray = { "", "", "", "", "", "", "",
			"", "", "", "", "" };
	private TextView txtTempCurrent, txtTempMax, txtTempMin, txtNoData,
			txtForecast;
	/**
	 * Written by the background task; temp stays null if the current-weather request fails, which
	 * onPostExecute checks.
	 */
	private String temp_min, temp_max, temp, pressure, humidity, cloud;
	private TextView txtCloud;
	private ImageView imgCloud;
	private LinearLayout linearForcast;
	/**
	 * Shared by the header, the forecast rows and AboutAdapter; set once in onCreate before any
	 * view uses it.
	 */
	private int fontSize;
	private int fontSizeTemp;
	/**
	 * Ordered so that Calendar.DAY_OF_WEEK minus one indexes it, from Sunday as 1 down to index 0.
	 */
	private String[] dayString = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
	/**
	 * Formats in the device's default time zone, so sunrise and sunset show as local clock times
	 * of the device, not of the place.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Scratch object that is replaced for each forecast entry. The list below keeps the entries in
	 * the order the response lists them.
	 */
	private Weather_ForecastData weather_ForecastData;
	private ArrayList<Weather_ForecastData> weather_ForecastDatas;
	/**
	 * The dialog is not cancelable, so the user waits until both requests finish or fail. A screen
	 * destroyed before then (rotated, say) dismisses it, and the later dismiss does nothing.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_forecast);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		getSupportActionBar().setTitle("Weather Forecast");

		isTablet = isTablet(Weather_Forecast.this);
		Log.e("Array Size: ", "" + weatherParameterArray.length);

		fontSize = 12;
		fontSizeTemp = 22;

		// Trace: 320x480 keeps 12/22; a width of 480 or more gives 14/25, or 16/30 on a tablet;
		// any other width, such as 400, keeps the defaults set just above.
		if (Constant_Data.width == 320 && Constant_Data.height == 480) {
			fontSize = 12;
			fontSizeTemp = 22;
		} else if (Constant_Data.width >= 480) {
			fontSize = 14;
			fontSizeTemp = 25;
			if (isTablet) {
				fontSize = 16;
				fontSizeTemp = 30;
			}
		}

		weather_ForecastDatas = new ArrayList<Weather_ForecastData>();
		txtCloud = findViewById(R.id.txtCloud);
		txtTempMax = findViewById(R.id.txtTempMax);
		txtTempMin = findViewById(R.id.txtTempMin);
		txtTempCurrent = findViewById(R.id.txtTempCurrent);
		txtNoData = findViewById(R.id.txtNoData);
		txtForecast = findViewById(R.id.txtForecast);
		txtForecast.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		imgCloud = findViewById(R.id.imgCloud);
		linearForcast = findViewById(R.id.linearForcast);

		// Any exception from the connection check or the alert is dropped, leaving the screen as
		// inflated.
		try {
			if (Constant_Data.isInternetConnectionAvailable(Weather_Forecast.this)) {
				// Hides the no-data text at once; onPostExecute shows it again if building the
				// header fails.
				new WeatherTask().execute();
				txtNoData.setVisibility(View.GONE);
			} else {
				Constant_Data.showAlertDialogInterNet(Weather_Forecast.this);
				txtNoData.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Returns no result: everything it parses goes into the activity's fields, and onPostExecute
	 * reads them after doInBackground has finished.
	 */
	public class WeatherTask extends
			AsyncTask<Void, Void, List<PlaceInfoData>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Weather_Forecast.this);
			dialog.setMessage(getString(R.string.dialog_loadingData));
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected List<PlaceInfoData> doInBackground(Void... arg0) {

			// Locale.ENGLISH keeps %f writing a dot as the decimal separator, with six decimals,
			// so 12.5 becomes 12.500000.
			String requestUrl = String
					.format(Locale.ENGLISH, "http://api.openweathermap.org/data/2.5/weather?lat=%f&lon=%f&APPID=YOUR_OPENWEATHERMAP_APP_ID",
							Constant_Data.currentLat, Constant_Data.currentLng);
			try {
				String getresult = Util.openUrl(requestUrl, "GET", null);
				Log.d("Result..hi:- ", "" + getresult);
				// Both a null and an empty body skip parsing, leaving the value array and the
				// temperature strings as they were.
				if (getresult != null && !TextUtils.isEmpty(getresult)) {
					JSONObject jsonObject = new JSONObject(getresult);
					// coord
					JSONObject jsonCoord = getObject("coord", jsonObject);
					// Prints the absolute value with a hemisphere letter, so -33.87 becomes
					// "33.87° S"; zero counts as north or east.
					weatherParameterValueArray[0] = "" + Math.abs(getFloat("lat", jsonCoord)) + (getFloat("lat", jsonCoord) < 0 ? "° S" : "° N");
					weatherParameterValueArray[1] = Math.abs(getFloat("lon", jsonCoord)) + (getFloat("lon", jsonCoord) < 0 ? "° W" : "° E");

					// Sys
					JSONObject jsonSys = getObject("sys", jsonObject);
					weatherParameterValueArray[11] = ""
							+ getString("country", jsonSys);

					// The service gives seconds since the epoch; multiplying by 1000 gives the
					// milliseconds Date expects.
					long sunriseTime = Long.parseLong(getString("sunrise",jsonSys));
					sunriseTime = sunriseTime * 1000L;
					Calendar calendar = Calendar.getInstance();
					weatherParameterValueArray[4] = ""
							+ timeFormat.format(new Date(sunriseTime));

					// sunset
					long sunsetTime = Long.parseLong(getString("sunset", jsonSys));
					sunsetTime = sunsetTime * 1000L;
					calendar.setTime(new Date(sunsetTime));
					weatherParameterValueArray[5] = timeFormat.format(new Date(sunsetTime));

					//Weather
					JSONArray jsonArrayWeather = jsonObject.getJSONArray("weather");
					// Only the first weather entry is used, for both the description and the cloud
					// text.
					JSONObject jsonWeather = jsonArrayWeather.getJSONObject(0);
					weatherParameterValueArray[2] = getString("description",jsonWeather);
					
					cloud = getString("main", jsonWeather);

					// Main
					JSONObject jsonMain = getObject("main", jsonObject);
					// getFloat yields a float, so a humidity of 65 prints as "65.0%".
					weatherParameterValueArray[6] = getFloat("humidity", jsonMain)+ "%";
					weatherParameterValueArray[7] = "" + getFloat("pressure",jsonMain);

					humidity = getFloat("humidity", jsonMain) + "%";
					pressure = "" + getFloat("pressure", jsonMain);

					// Each value is converted from Kelvin; temp feeds the header in onPostExecute,
					// and index 3 gets the same value plus a degree sign.
					temp_max = temperatureInUnitFormat(getFloat("temp_max",jsonMain));
					temp_min = temperatureInUnitFormat(getFloat("temp_min",jsonMain));
					temp = temperatureInUnitFormat(getFloat("temp", jsonMain));
					weatherParameterValueArray[3] = temperatureInUnitFormat(getFloat("temp",jsonMain)) + "°";

					// Wind
					JSONObject wObj = getObject("wind", jsonObject);
					weatherParameterValueArray[8] = "" + getFloat("speed", wObj);
					// Maps the wind angle to a compass label through windDirection.
					weatherParameterValueArray[9] = windDirection(getFloat("deg",wObj));

					// clouds
					JSONObject cObj = getObject("clouds", jsonObject);
					weatherParameterValueArray[10] = getInt("all", cObj) + "%";

				}
			} catch (Exception e) {
				// A failure anywhere above ends the current-weather parsing but not the method:
				// the forecast request below still runs.
				Log.e("Error Retrieving Data:- ", e.toString());
			}

			// Daily forecast

			String requestUrl1 = String
					.format("http://api.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&cnt=7&mode=json&APPID=YOUR_OPENWEATHERMAP_APP_ID",
							Constant_Data.currentLat, Constant_Data.currentLng);
			Log.e("currunt latlong ", "" + Constant_Data.currentLat);
			// The APPID value is masked so the key does not reach the log.
			Log.e("requestUrl ", "" + requestUrl1.replaceAll("APPID=[^&]*", "APPID=***"));

			try {

				String getresult1 = Util.openUrl(requestUrl1, "GET", null);
				Log.d("Result..forcast:- ", "" + getresult1);
				if (getresult1 != null && !TextUtils.isEmpty(getresult1)) {
					JSONObject jsonObject = new JSONObject(getresult1);

					// A missing "list" throws and leaves the forecast list empty, which makes
					// onPostExecute show the no-data text.
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {

						// Each entry is added to the list only after all of its fields parse, so
						// an entry that throws is dropped, and any entries added before it stay.
						weather_ForecastData = new Weather_ForecastData();
						weather_ForecastData.setl(Constant_Data.latlng1);

						JSONObject jsonObject3 = jsonArray.getJSONObject(i);
						// These keys are optional: when one is absent, its setter is not called.
						if (jsonObject3.has("dt")) {
							weather_ForecastData.setDt(jsonObject3
									.getLong("dt"));
						}
						if (jsonObject3.has("pressure")) {
							weather_ForecastData.setPressure(jsonObject3
									.getDouble("pressure"));
						}
						if (jsonObject3.has("humidity")) {
							weather_ForecastData.setHumidity(jsonObject3
									.getDouble("humidity"));
						}
						if (jsonObject3.has("speed")) {
							weather_ForecastData.setSpeed(jsonObject3
									.getDouble("speed"));
						}
						// deg, temp and the weather array are read without a has check, so an
						// entry lacking any of them throws and ends the loop.
						weather_ForecastData.setDeg(jsonObject3
								.getDouble("deg"));
						if (jsonObject3.has("clouds")) {
							weather_ForecastData.setClouds(jsonObject3
									.getDouble("clouds"));
						}
						JSONObject temp = jsonObject3.getJSONObject("temp");
						if (jsonObject3.has("deg")) {
							if (temp.has("min")) {
								weather_ForecastData.setTemp_min(temp
										.getDouble("min"));
							}

						}
						if (temp.has("max")) {
							weather_ForecastData.setTemp_max(temp
									.getDouble("max"));
						}

						// Each weather object must have id, main, description and icon; a missing
						// key throws like the entry-level reads.
						JSONArray jsonArray2 = jsonObject3
								.getJSONArray("weather");
						ArrayList<WeatherData> weatherDatas = new ArrayList<WeatherData>();

						for (int j = 0; j < jsonArray2.length(); j++) {
							WeatherData weatherData = new WeatherData();

							JSONObject jsonObject2 = jsonArray2
									.getJSONObject(j);

							weatherData.setId(jsonObject2.getInt("id"));
							weatherData.setMain(jsonObject2.getString("main"));
							weatherData.setDescription(jsonObject2
									.getString("description"));
							weatherData.setIcon(jsonObject2.getString("icon"));

							weatherDatas.add(weatherData);

						}
						weather_ForecastData.setWeatherDatas(weatherDatas);
						weather_ForecastDatas.add(weather_ForecastData);

					}

				}
			} catch (Exception e) {
				Log.e("Error Retrieving Data:- ", e.toString());
			}

			// The return value is unused; results travel through the activity's fields.
			return null;
		}

		@Override
		protected void onPostExecute(List<PlaceInfoData> result) {
			// Dismissed before any view work, so the dialog closes even when the header or the
			// rows fail.
			dialog.dismiss();

			try {
				// The current weather gives the current temperature (none if it failed), and row 0
				// of the forecast list the rest of the header. If the list is empty, get(0) throws,
				// and the catch below shows the no-data text instead of the header and the rows.
				txtTempCurrent.setText(temp == null ? "" : temp + "°");
				txtTempCurrent.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						fontSizeTemp);

				txtTempMin.setText(""
						+ temperatureInUnitFormat(weather_ForecastDatas.get(0)
								.getTemp_min()) + "°");
				txtTempMin.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

				txtTempMax.setText(""
						+ temperatureInUnitFormat(weather_ForecastDatas.get(0)
								.getTemp_max()) + "°");
				txtTempMax.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

				txtCloud.setText(weather_ForecastDatas.get(0).getWeatherDatas()
						.get(0).getDescription());
				txtCloud.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

				// The icon code from the first weather entry of day 0 fills the format in
				// weather_Inage_URL; the image is requested at 50 by 50.
				String imageUrl = String.format(
						Constant_Data.weather_Inage_URL, weather_ForecastDatas
								.get(0).getWeatherDatas().get(0).getIcon());
				BitmapManager.INSTANCE.loadBitmap(imageUrl, imgCloud, 50, 50);

				// Sized to the forecast list, so each row gets its own icon view slot.
				ImageView[] imageViews = new ImageView[weather_ForecastDatas
						.size()];

				// forcast
				for (int i = 0; i < weather_ForecastDatas.size(); i++) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					LinearLayout linearLayout = new LinearLayout(
							Weather_Forecast.this);
					linearLayout.setLayoutParams(layoutParams);

					// Width 0 with weight 1 makes the day name take whatever width the icon and
					// the two temperatures leave; the height is a fixed 110 pixels.
					LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 110);
					txtParams.width = 0;
					txtParams.gravity = Gravity.CENTER;
					txtParams.weight = 1;
					TextView txtForcastTimeOfDay = new TextView(
							Weather_Forecast.this);
					txtForcastTimeOfDay.setLayoutParams(txtParams);
					txtForcastTimeOfDay.setText(""
							+ getTimeString(weather_ForecastDatas.get(i)
									.getDt()));
					txtForcastTimeOfDay.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize);
					linearLayout.addView(txtForcastTimeOfDay);

					String imageUrl1 = String.format(
							Constant_Data.weather_Inage_URL,
							weather_ForecastDatas.get(i).getWeatherDatas()
									.get(0).getIcon());
					Log.e("Icon ",
							""
									+ weather_ForecastDatas.get(i)
											.getWeatherDatas().get(0).getIcon());

					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					imgParams.gravity = Gravity.CENTER;
					imageViews[i] = new ImageView(Weather_Forecast.this);
					imageViews[i].setLayoutParams(imgParams);
					BitmapManager.INSTANCE.loadBitmap(imageUrl1, imageViews[i],
							50, 50);
					linearLayout.addView(imageViews[i]);

					LinearLayout.LayoutParams txtParams1 = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Fixed pixel widths (60, or 120 on a tablet) keep the max and min columns
					// lined up across the rows.
					txtParams1.width = 60;
					if (isTablet) {
						txtParams1.width = 120;
					}
					txtParams1.gravity = Gravity.CENTER;
					TextView txtForcastTemp = new TextView(
							Weather_Forecast.this);
					txtForcastTemp.setLayoutParams(txtParams1);
					txtForcastTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize);
					txtForcastTemp.setText(""
							+ temperatureInUnitFormat(weather_ForecastDatas
									.get(i).getTemp_max()) + "°");
					linearLayout.addView(txtForcastTemp);
					txtParams1.leftMargin = 10;
					TextView txtForcastTemp1 = new TextView(
							Weather_Forecast.this);
					txtForcastTemp1.setLayoutParams(txtParams1);
					txtForcastTemp1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize);
					txtForcastTemp1.setText(""
							+ temperatureInUnitFormat(weather_ForecastDatas
									.get(i).getTemp_min()) + "°");
					linearLayout.addView(txtForcastTemp1);

					// Rows are appended in list order, so the first response entry sits at the
					// top.
					linearForcast.addView(linearLayout);
				}

			} catch (Exception e) {
				// Reached when the list is empty or any row fails; rows added before the failure
				// stay on screen.
				txtNoData.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Masks screenLayout down to its size bits before comparing, since other fields share that
	 * integer.
	 */
	public boolean isTablet(Context context) {
		// Both large and xlarge screens count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Shows the twelve current-weather pairs, one row per index, with each label beside its value
	 * from the value array.
	 */
	public class AboutAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		public AboutAdapter() {
			layoutInflater = (LayoutInflater) Weather_Forecast.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Holds a row's two text views in the row's tag, so a recycled row skips findViewById.
		 */
		public class ViewHolder {
			TextView txtTitle, txtTitleValue;

		}

		@Override
		public int getCount() {
			// The value array is the same length, so every position has a value to show.
			return weatherParameterArray.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects are served; getView reads both arrays by position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder viewHolder;

			// A new row is inflated only when there is no view to recycle; otherwise the holder
			// comes from its tag.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.row_weather, null);
				viewHolder.txtTitle = view
						.findViewById(R.id.txtTitle);
				viewHolder.txtTitleValue = view
						.findViewById(R.id.txtTitleValue);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// The text size is set on every bind, so recycled rows take the current fontSize.
			viewHolder.txtTitle.setText(weatherParameterArray[position]);
			viewHolder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					fontSize);
			viewHolder.txtTitleValue
					.setText(weatherParameterValueArray[position]);
			viewHolder.txtTitleValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					fontSize);

			return view;

		}

	}

	/**
	 * These helpers throw JSONException when a key is missing or of the wrong type, which the
	 * catch blocks in doInBackground handle.
	 */
	private static JSONObject getObject(String tagName, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.getJSONObject(tagName);
	}

	private static String getString(String tagName, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.getString(tagName);
	}

	/**
	 * Narrows the double to float, which sets how the value prints: for example, 1013 becomes
	 * "1013.0".
	 */
	private static float getFloat(String tagName, JSONObject jsonObj)
			throws JSONException {
		return (float) jsonObj.getDouble(tagName);
	}

	private static int getInt(String tagName, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.getInt(tagName);
	}

	private String getTimeString(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		// timestamp is in seconds, and long arithmetic turns it into milliseconds without
		// overflow.
		calendar.setTime(new Date((timestamp) * 1000));
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		Log.e("Day of Week: ", "" + day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 always falls within 0
		// to 6.
		return dayString[day - 1];
	}

	private String temperatureInUnitFormat(double valueInKelvin) {
		// Subtracts 273.15 and keeps one decimal in the default locale: 300.15 gives "27.0", and
		// where the device locale uses a comma it gives "27,0".
		return String.format("%.1f", (valueInKelvin - 273.15));
	}

	private String windDirection(double deg) {
		// Directions use 45-degree bands centred on the compass points, each starting where the
		// one before it ends. N covers both above 338 to 360 and 0 to 22, because it spans the
		// wrap at 0.
		if (deg > 338 || deg <= (22)) {
			// Every real number, negatives included, falls into a band: 350 gives N, 90 gives E,
			// 200 gives S; only NaN fails every comparison and reaches N/A.
			return "N";
		} else if (deg > 22 && deg <= (68)) {
			return "NE";
		} else if (deg > 68 && deg <= (113)) {
			return "E";
		} else if (deg > 113 && deg <= (158)) {
			return "SE";
		} else if (deg > 158 && deg <= (203)) {
			return "S";
		} else if (deg > 203 && deg <= (248)) {
			return "SW";
		} else if (deg > 248 && deg <= (293)) {
			return "W";
		} else if (deg > 293 && deg <= (338)) {
			return "NW";
		} else {
			return "N/A";
		}

	}

}
