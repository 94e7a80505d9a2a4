// Stand-in for Google Play services (no Play services app here): the map's controls, kept by the map host.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.a.IUiSettingsDelegate;

public final class UiSettings {
    private final IUiSettingsDelegate delegate;

    UiSettings(IUiSettingsDelegate delegate) {
        this.delegate = delegate;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        try {
            delegate.setZoomControlsEnabled(enabled);
        } catch (RemoteException e) {
            // Failures throw a plain RuntimeException, not Play services' RuntimeRemoteException
            // subclass.
            throw new RuntimeException(e);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        try {
            delegate.setCompassEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        try {
            delegate.setMyLocationButtonEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
