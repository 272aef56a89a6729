// Stand-in for Google Play services' CameraUpdate (com.google.android.gms.maps): a move of the map
// camera to a new target and/or zoom, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    /** Null keeps the camera's target. */
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
