// Stand-in for Google Play services (no Play services app here): proxy of the map host's UI settings.
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class p extends com.google.android.gms.internal.c.a implements IUiSettingsDelegate {
    p(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    private void set(int code, boolean enabled) throws RemoteException {
        Parcel data = z_();
        com.google.android.gms.internal.c.e.a(data, enabled);
        b(code, data);
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        set(1, enabled);
    }

    @Override
    public void setCompassEnabled(boolean enabled) throws RemoteException {
        set(2, enabled);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        set(3, enabled);
    }
}
