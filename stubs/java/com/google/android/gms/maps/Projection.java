// Stand-in for Google Play services (no Play services app here): turns positions into map view pixels and back, through the map host.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.maps.a.IProjectionDelegate;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final IProjectionDelegate delegate;

    Projection(IProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    public Point toScreenLocation(LatLng position) {
        try {
            return delegate.toScreenLocation(position);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public LatLng fromScreenLocation(Point point) {
        try {
            return delegate.fromScreenLocation(point);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
