// Stand-in for Google Play services (no Play services app here): the UI settings of the map host.
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUiSettingsDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.internal.IUiSettingsDelegate";

    void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    void setCompassEnabled(boolean enabled) throws RemoteException;

    void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;
}
