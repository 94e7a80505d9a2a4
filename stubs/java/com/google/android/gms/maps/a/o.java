// Stand-in for Google Play services (no Play services app here): proxy of the map host's projection.
package com.google.android.gms.maps.a;

import android.graphics.Point;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

final class o extends com.google.android.gms.internal.c.a implements IProjectionDelegate {
    o(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    @Override
    public LatLng fromScreenLocation(Point point) throws RemoteException {
        Parcel data = z_();
        // The point goes as a Parcelable; Play services' projection delegate takes it wrapped in
        // an IObjectWrapper instead.
        com.google.android.gms.internal.c.e.a(data, point);
        Parcel reply = a(1, data);
        LatLng position = com.google.android.gms.internal.c.e.a(reply, LatLng.CREATOR);
        reply.recycle();
        return position;
    }

    @Override
    public Point toScreenLocation(LatLng position) throws RemoteException {
        Parcel data = z_();
        com.google.android.gms.internal.c.e.a(data, position);
        Parcel reply = a(2, data);
        Point point = com.google.android.gms.internal.c.e.a(reply, Point.CREATOR);
        reply.recycle();
        return point;
    }
}
