// Stand-in for Google Play services (no Play services app here): a marker, each call crossing to the map host.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.internal.c.m;

public final class Marker {
    private final m delegate;
    private Object tag;

    public Marker(m delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        try {
            delegate.a();
        } catch (RemoteException e) {
            // A RemoteException becomes a plain RuntimeException here, where Google Maps throws
            // its RuntimeRemoteException.
            throw new RuntimeException(e);
        }
    }

    public void setDraggable(boolean draggable) {
        try {
            delegate.a(draggable);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public LatLng getPosition() {
        try {
            return delegate.b();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void setPosition(LatLng position) {
        try {
            delegate.a(position);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
