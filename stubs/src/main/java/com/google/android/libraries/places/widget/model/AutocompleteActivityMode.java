// Stand-in for Google's Places SDK AutocompleteActivityMode
// (com.google.android.libraries.places.widget.model): how the search screen is shown. The
// stand-in's plain screen looks the same in both modes.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
