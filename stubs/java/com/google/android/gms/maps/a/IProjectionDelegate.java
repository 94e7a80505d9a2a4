// Stand-in for Google Play services (no Play services app here): the projection of the map host's camera.
package com.google.android.gms.maps.a;

import android.graphics.Point;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface IProjectionDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.internal.IProjectionDelegate";

    LatLng fromScreenLocation(Point point) throws RemoteException;

    Point toScreenLocation(LatLng position) throws RemoteException;
}
