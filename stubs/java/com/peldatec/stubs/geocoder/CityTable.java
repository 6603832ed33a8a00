/*
 * Stand-in for the platform's reverse-geocoding service (the backend of android.location.Geocoder),
 * which the machines this app is built and tested on do not have. It turns coordinates into a
 * place by taking the nearest city of a small table of real cities (city, state, country, area,
 * latitude, longitude). The Robolectric shadow of Geocoder in src/test answers through it.
 */
package com.peldatec.stubs.geocoder;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CityTable {

    /** city, state, country, area, latitude, longitude */
    private static final Object[][] CITIES = {
            {"Paris", "Île-de-France", "France", "Le Marais", 48.8566, 2.3522},
            {"London", "England", "United Kingdom", "Westminster", 51.5074, -0.1278},
            {"Berlin", "Berlin", "Germany", "Mitte", 52.5200, 13.4050},
            {"Madrid", "Community of Madrid", "Spain", "Centro", 40.4168, -3.7038},
            {"Rome", "Lazio", "Italy", "Trastevere", 41.9028, 12.4964},
            {"Amsterdam", "North Holland", "Netherlands", "Centrum", 52.3676, 4.9041},
            {"Vienna", "Vienna", "Austria", "Innere Stadt", 48.2082, 16.3738},
            {"Stockholm", "Stockholm County", "Sweden", "Norrmalm", 59.3293, 18.0686},
            {"Moscow", "Moscow", "Russia", "Tverskoy", 55.7558, 37.6173},
            {"Istanbul", "Istanbul", "Turkey", "Beyoğlu", 41.0082, 28.9784},
            {"Cairo", "Cairo Governorate", "Egypt", "Zamalek", 30.0444, 31.2357},
            {"Nairobi", "Nairobi County", "Kenya", "Westlands", -1.2921, 36.8219},
            {"Lagos", "Lagos", "Nigeria", "Ikeja", 6.5244, 3.3792},
            {"Cape Town", "Western Cape", "South Africa", "Gardens", -33.9249, 18.4241},
            {"Dubai", "Dubai", "United Arab Emirates", "Deira", 25.2048, 55.2708},
            {"Mumbai", "Maharashtra", "India", "Colaba", 19.0760, 72.8777},
            {"Delhi", "Delhi", "India", "Connaught Place", 28.6139, 77.2090},
            {"Bengaluru", "Karnataka", "India", "Indiranagar", 12.9716, 77.5946},
            {"Ahmedabad", "Gujarat", "India", "Navrangpura", 23.0225, 72.5714},
            {"Surat", "Gujarat", "India", "Adajan", 21.1702, 72.8311},
            {"Kolkata", "West Bengal", "India", "Park Street", 22.5726, 88.3639},
            {"Bangkok", "Bangkok", "Thailand", "Pathum Wan", 13.7563, 100.5018},
            {"Singapore", "", "Singapore", "", 1.3521, 103.8198},
            {"Hong Kong", "", "Hong Kong", "Central", 22.3193, 114.1694},
            {"Beijing", "Beijing", "China", "Dongcheng", 39.9042, 116.4074},
            {"Shanghai", "Shanghai", "China", "Huangpu", 31.2304, 121.4737},
            {"Seoul", "Seoul", "South Korea", "Jongno", 37.5665, 126.9780},
            {"Tokyo", "Tokyo", "Japan", "Shibuya", 35.6762, 139.6503},
            {"Sydney", "New South Wales", "Australia", "The Rocks", -33.8688, 151.2093},
            {"Melbourne", "Victoria", "Australia", "Southbank", -37.8136, 144.9631},
            {"Auckland", "Auckland", "New Zealand", "Ponsonby", -36.8485, 174.7633},
            {"New York", "New York", "United States", "Manhattan", 40.7128, -74.0060},
            {"Chicago", "Illinois", "United States", "The Loop", 41.8781, -87.6298},
            {"Los Angeles", "California", "United States", "Hollywood", 34.0522, -118.2437},
            {"San Francisco", "California", "United States", "Mission District", 37.7749, -122.4194},
            {"Toronto", "Ontario", "Canada", "Yorkville", 43.6532, -79.3832},
            {"Vancouver", "British Columbia", "Canada", "Gastown", 49.2827, -123.1207},
            {"Mexico City", "Mexico City", "Mexico", "Coyoacán", 19.4326, -99.1332},
            {"Bogotá", "Bogotá", "Colombia", "Chapinero", 4.7110, -74.0721},
            {"Lima", "Lima", "Peru", "Miraflores", -12.0464, -77.0428},
            {"São Paulo", "São Paulo", "Brazil", "Jardins", -23.5505, -46.6333},
            {"Rio de Janeiro", "Rio de Janeiro", "Brazil", "Copacabana", -22.9068, -43.1729},
            {"Buenos Aires", "Buenos Aires", "Argentina", "Palermo", -34.6037, -58.3816},
    };

    private CityTable() {
    }

    /**
     * Up to maxResults addresses of the table's cities, nearest first, by great-circle distance
     * from the given point.
     */
    public static List<Address> nearest(double latitude, double longitude, int maxResults, Locale locale) {
        // Each call returns min(maxResults, 43) cities, or none when maxResults is 0 or negative,
        // however far the point lies from them. A point in mid-ocean still gets a city, whereas a
        // real geocoding backend answers with places actually near the point.
        int n = Math.min(Math.max(maxResults, 0), CITIES.length);
        boolean[] used = new boolean[CITIES.length];
        List<Address> result = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            int best = -1;
            double bestDistance = Double.MAX_VALUE;
            for (int i = 0; i < CITIES.length; i++) {
                if (used[i]) continue;
                double d = distanceKm(latitude, longitude, (Double) CITIES[i][4], (Double) CITIES[i][5]);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
            used[best] = true;
            result.add(toAddress(CITIES[best], latitude, longitude, locale));
        }
        return result;
    }

    /**
     * Only locality, admin area, country, sub-locality, one address line and the queried point are
     * set. Street, house number and postal code are never filled, unlike the results of a real
     * geocoding backend.
     */
    private static Address toAddress(Object[] row, double latitude, double longitude, Locale locale) {
        Address address = new Address(locale == null ? Locale.getDefault() : locale);
        address.setLocality((String) row[0]);
        address.setAdminArea(((String) row[1]).isEmpty() ? null : (String) row[1]);
        address.setCountryName((String) row[2]);
        address.setSubLocality(((String) row[3]).isEmpty() ? null : (String) row[3]);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, join(row));
        return address;
    }

    /** "area, city, state, country", leaving out empty parts. */
    private static String join(Object[] row) {
        StringBuilder sb = new StringBuilder();
        for (int idx : new int[]{3, 0, 1, 2}) {
            String part = (String) row[idx];
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(part);
        }
        return sb.toString();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
