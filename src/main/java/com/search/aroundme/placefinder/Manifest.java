/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package com.search.aroundme.placefinder;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE="com.masjid.prayertimes.nearmosque.permission.MAPS_RECEIVE";
    }
}
