// Stand-in for Google Play services (no Play services app here): the map's controls, kept by the map host.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.a.e;

public final class UiSettings {
    private final e delegate;

    UiSettings(e delegate) {
        this.delegate = delegate;
    }

    /** Zoom controls. */
    public void a(boolean enabled) {
        try {
            delegate.a(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /** Compass. */
    public void b(boolean enabled) {
        try {
            delegate.b(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /** My-location button. */
    public void c(boolean enabled) {
        try {
            delegate.c(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
