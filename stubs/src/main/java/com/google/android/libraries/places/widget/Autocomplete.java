// Stand-in for Google's Places SDK Autocomplete (com.google.android.libraries.places.widget): the
// Intent that opens the place search screen (AutocompleteActivity) and the Place in its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public class Autocomplete {

    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_ID = "places.id";
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_ADDRESS = "places.address";
    static final String EXTRA_LAT = "places.lat";
    static final String EXTRA_LNG = "places.lng";

    public static class IntentBuilder {
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            // The mode is dropped here; the Places SDK uses it to open the search screen
            // full-screen or as an overlay.
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            return new Intent(context, AutocompleteActivity.class).putStringArrayListExtra(EXTRA_FIELDS, names);
        }
    }

    /** The place chosen on the search screen, from its RESULT_OK Intent. */
    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = null;
        if (intent.hasExtra(EXTRA_LAT)) {
            latLng = new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0));
        }
        return new Place(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_NAME),
                intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }
}
