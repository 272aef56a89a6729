/*
 * Holds one place's details in public mutable fields that callers fill in. Nothing is validated or
 * defaulted, so strings start null and the coordinates start at 0; meth1 returns its argument
 * unchanged.
 */
package com.search.aroundme.placefinder.Data;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Entity Mosque model class which holds basic data of mosque
 */
public class MosqueData
{

	public LatLng latLng;
	public Location endingpoint;
	public String address;
	public String internationPhoneNo;
	public String phoneNo;
	public String rating;
	public String website;
	public String url;
	public String icon;
	public String id;
	public String timing;
	public String name;
	public String types;
	public String reference;
	public String Opening_Hours;
	public String vicinity;
	public String distantce;
	public double startlat;
	public double startlong;

	public Location meth1(Location loc)
	{
		return loc;
	}

}
