// Stand-in for Google Play services' BitmapDescriptor (com.google.android.gms.maps.model): a marker
// icon, either a bitmap or the default pin in a hue. Made by BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** Null for a default pin. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The default pin's hue (0-360), NaN for a bitmap icon. */
    public float getHue() {
        return hue;
    }
}
