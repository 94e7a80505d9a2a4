// Stand-in for Google Play services (no Play services app here): the map's controls, kept by the map host.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.a.e;

public final class UiSettings {
    private final e delegate;

    UiSettings(e delegate) {
        this.delegate = delegate;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        try {
            delegate.a(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        try {
            delegate.b(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        try {
            delegate.c(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
