/*
 * Plain holder for one forecast day, filled through setters; readers get back the day's time, its
 * minimum and maximum temperature and its list of weather entries.
 */
package com.search.aroundme.placefinder.Data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One day of the daily forecast. Temperatures are in kelvin, dt is in seconds since the epoch.
 */
public class Weather_ForecastData
{

	private LatLng l;
	private long dt;
	private double pressure;
	private double humidity;
	private double speed;
	private double deg;
	private double clouds;
	private double temp_min;
	private double temp_max;
	/**
	 * Holds the list passed to the setter, not a copy, so later changes to that list show here.
	 */
	private ArrayList<WeatherData> weatherDatas;

	public void setl(LatLng l)
	{
		this.l = l;
	}

	public long getDt()
	{
		return dt;
	}

	public void setDt(long dt)
	{
		this.dt = dt;
	}

	public void setPressure(double pressure)
	{
		this.pressure = pressure;
	}

	public void setHumidity(double humidity)
	{
		this.humidity = humidity;
	}

	public void setSpeed(double speed)
	{
		this.speed = speed;
	}

	public void setDeg(double deg)
	{
		this.deg = deg;
	}

	public void setClouds(double clouds)
	{
		this.clouds = clouds;
	}

	/**
	 * Kelvin, so 293.15 reads as 20 °C after subtracting 273.15.
	 */
	public double getTemp_min()
	{
		return temp_min;
	}

	public void setTemp_min(double temp_min)
	{
		this.temp_min = temp_min;
	}

	public double getTemp_max()
	{
		return temp_max;
	}

	public void setTemp_max(double temp_max)
	{
		this.temp_max = temp_max;
	}

	/**
	 * Returns the same list object, which is null if setWeatherDatas was never called.
	 */
	public ArrayList<WeatherData> getWeatherDatas()
	{
		return weatherDatas;
	}

	public void setWeatherDatas(ArrayList<WeatherData> weatherDatas)
	{
		this.weatherDatas = weatherDatas;
	}

}
