// Stand-in for Google Play services (no Play services app here): a marker on the map host.
package com.google.android.gms.internal.c;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface m extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    /** Removes the marker. */
    void a() throws RemoteException;

    void a(LatLng position) throws RemoteException;

    /** The marker's position. */
    LatLng b() throws RemoteException;

    void a(boolean draggable) throws RemoteException;
}
