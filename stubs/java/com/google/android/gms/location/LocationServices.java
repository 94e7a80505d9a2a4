// Stand-in for Google Play services (no Play services app here): the entry to the fused location provider.
package com.google.android.gms.location;

public final class LocationServices {
    public static final Object API = "LocationServices.API";
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
