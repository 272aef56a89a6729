/*
 * Public, unvalidated fields that callers set and read directly. With no constructor or methods,
 * every field starts null until it is assigned.
 */
package com.search.aroundme.placefinder.Data;

import com.google.android.gms.maps.model.LatLng;

/**
 * Place model class which holds basic data of a place
 */
public class PlaceInfoData
{

	public LatLng latLng;
	public String address;
	public String internationPhoneNo;
	public String phoneNo;
	public String rating;
	public String website;
	public String url;
	public String icon;
	public String id;
	public String name;
	public String types;
	public String reference;
	public String vicinity;
	public String distantce;


	public String nextPageToken;
	public String review;

}
