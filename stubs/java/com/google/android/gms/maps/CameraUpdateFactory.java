// Stand-in for Google Play services (no Play services app here): makes camera moves that the map host carries out.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.host.MapHost;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    private static CameraUpdate of(MapHost.CameraMove move) {
        return new CameraUpdate(new ObjectWrapper<>(move));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return of(map -> map.fit(bounds, width, height, padding));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return of(map -> position);
    }
}
