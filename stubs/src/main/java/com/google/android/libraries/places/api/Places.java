// Stand-in for Google's Places SDK entry point (com.google.android.libraries.places.api.Places):
// keeps the API key that the search screen (widget.AutocompleteActivity) sends to the Places web
// service.
package com.google.android.libraries.places.api;

import android.content.Context;

public class Places {

    private static String apiKey;

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    /** The stand-in's client is the search screen itself, so this only checks the order of calls. */
    public static synchronized void createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
    }

    /** The key given to initialize (stand-in only: the search screen reads it). */
    public static synchronized String getApiKey() {
        return apiKey;
    }
}
