// Stand-in for Google Play services' PlaceAutocomplete (com.google.android.gms.location.places.ui):
// the result code of a failed place search and the status it returned. The search screen is the
// Places stand-in's AutocompleteActivity, which answers with this code and status.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.widget.AutocompleteActivity;

public class PlaceAutocomplete {

    public static final int RESULT_ERROR = AutocompleteActivity.RESULT_ERROR;

    /** The status text of the failed search that the result Intent carries. */
    public static String getStatus(Context context, Intent intent) {
        return intent.getStringExtra(AutocompleteActivity.EXTRA_STATUS);
    }
}
