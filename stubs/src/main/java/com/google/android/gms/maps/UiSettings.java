// Stand-in for Google Play services' UiSettings (com.google.android.gms.maps): the map's gesture
// settings, kept so that a run can read them.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }
}
