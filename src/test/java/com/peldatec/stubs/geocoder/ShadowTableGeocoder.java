/*
 * Stand-in for the platform's reverse-geocoding service under Robolectric: a shadow of
 * android.location.Geocoder that reports a geocoder present and answers getFromLocation with the
 * nearest cities of the table in stubs/ (com.peldatec.stubs.geocoder.CityTable). Listed in
 * src/test/resources/robolectric.properties.
 */
package com.peldatec.stubs.geocoder;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowTableGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (latitude < -90 || latitude > 90) throw new IllegalArgumentException("latitude == " + latitude);
        if (longitude < -180 || longitude > 180) throw new IllegalArgumentException("longitude == " + longitude);
        return CityTable.nearest(latitude, longitude, maxResults, Locale.getDefault());
    }
}
