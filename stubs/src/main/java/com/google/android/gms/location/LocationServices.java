// Stand-in for Google Play services' LocationServices (com.google.android.gms.location): the
// location API token for GoogleApiClient.Builder.addApi and the fused location provider.
package com.google.android.gms.location;

public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
