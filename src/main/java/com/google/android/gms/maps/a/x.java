/*
 * Proxy for a map fragment delegate that forwards each fragment lifecycle call as a fixed integer
 * code with a request Parcel from z_(). Calls with no result go through b. onCreateView and
 * onSaveInstanceState go through a and read their replies. Arguments are written in parameter
 * order, and the class keeps no state of its own.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public final class x extends com.google.android.gms.internal.c.a  implements IMapFragmentDelegate {
    x(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }


    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper first, IObjectWrapper second,
            Bundle bundle) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, first);
        com.google.android.gms.internal.c.e.a(data, second);
        com.google.android.gms.internal.c.e.a(data, bundle);
        // The reply carries one binder, which IObjectWrapper.Stub.asInterface turns into the
        // returned wrapper. The reply is recycled only after that read.
        Parcel reply = this.a(4, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, bundle);
        this.b(3, data);
    }

    @Override
    public final void onResume() throws RemoteException {
        // Calls with no arguments, such as this one and the other lifecycle calls below, send the
        // empty Parcel from z_().
        this.b(5, this.z_());
    }

    @Override
    public final void onPause() throws RemoteException {
        this.b(6, this.z_());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, bundle);
        Parcel reply = this.a(10, data);
        // The leading int tells whether a Bundle follows. When it is nonzero, the caller's bundle
        // is refilled in place from the reply, so the saved state comes back through the argument
        // and not through a return value. When it is zero, the bundle keeps its contents.
        if(reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }

        reply.recycle();
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        this.b(7, this.z_());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        this.b(8, this.z_());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        this.b(9, this.z_());
    }

    @Override
    public final void onStart() throws RemoteException {
        this.b(15, this.z_());
    }

    @Override
    public final void onStop() throws RemoteException {
        this.b(16, this.z_());
    }

    @Override
    public final void onInflate(IObjectWrapper wrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, wrapper);
        com.google.android.gms.internal.c.e.a(data, options);
        com.google.android.gms.internal.c.e.a(data, bundle);
        this.b(2, data);
    }

    @Override
    public final void getMapAsync(j callback) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, callback);
        this.b(12, data);
    }
}
