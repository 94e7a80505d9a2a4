// Stand-in for Google Play services (no Play services app here): a polyline, each call crossing to the map host.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.internal.c.p;

public final class Polyline {
    private final p delegate;

    public Polyline(p delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        try {
            delegate.a();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
