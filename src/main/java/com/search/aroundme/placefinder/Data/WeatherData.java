package com.search.aroundme.placefinder.Data;

/**
 * One "weather" entry of a forecast day: condition id, group, description and icon code.
 */
public class WeatherData
{

	private int id;
	private String main;
	private String description;
	private String icon;

	public void setId(int id)
	{
		this.id = id;
	}

	public void setMain(String main)
	{
		this.main = main;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

}
