// Stand-in for Google Play services (no Play services app here): proxy of a marker on the map host.
package com.google.android.gms.internal.c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class n extends a implements m {
    private n(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    public static m a(IBinder binder) {
        // Always makes a proxy, unlike AIDL's asInterface, which first returns a local object from
        // queryLocalInterface.
        return binder == null ? null : new n(binder);
    }

    @Override
    public void a() throws RemoteException {
        b(1, z_());
    }

    @Override
    public void a(LatLng position) throws RemoteException {
        Parcel data = z_();
        e.a(data, position);
        b(2, data);
    }

    @Override
    public LatLng b() throws RemoteException {
        Parcel reply = a(3, z_());
        LatLng position = e.a(reply, LatLng.CREATOR);
        reply.recycle();
        return position;
    }

    @Override
    public void a(boolean draggable) throws RemoteException {
        Parcel data = z_();
        e.a(data, draggable);
        b(4, data);
    }
}
