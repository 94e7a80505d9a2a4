/*
 * Client-side proxy for a map delegate: each method writes its arguments into the request Parcel
 * from z_() and passes it, with a fixed integer code, either to a, when a reply is read back, or
 * to b, when nothing comes back. The constructor pairs the given IBinder with the
 * IGoogleMapDelegate descriptor string and passes both to the superclass. Replies that carry
 * objects are read as binders and turned into typed interfaces. Every reply Parcel is recycled
 * only after its last read. The methods keep no state of their own and may be called in any order.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public final class w extends com.google.android.gms.internal.c.a implements IGoogleMapDelegate {
    /**
     * Package-private, so instances can only be built from inside com.google.android.gms.maps.a.
     */
    w(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final CameraPosition getCameraPosition() throws RemoteException {
        // No arguments are written, so the request Parcel from z_() is passed unchanged. The reply
        // is handed with CameraPosition.CREATOR to e.a and is recycled only after that read,
        // because a recycled Parcel must not be read again.
        Parcel reply = this.a(1, this.z_());
        CameraPosition position = com.google.android.gms.internal.c.e.a(reply, CameraPosition.CREATOR);
        reply.recycle();
        return position;
    }

    @Override
    public final void moveCamera(IObjectWrapper wrapper) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, wrapper);
        this.b(4, data);
    }

    @Override
    public final void animateCameraWithDurationAndCallback(IObjectWrapper wrapper, int value, s callback) throws RemoteException {
        Parcel data = this.z_();
        // The wrapper, the int and the callback are written in this fixed order. The receiving
        // side reads the same sequence, so reordering these writes would misalign every later
        // value.
        com.google.android.gms.internal.c.e.a(data, wrapper);
        data.writeInt(value);
        com.google.android.gms.internal.c.e.a(data, callback);
        this.b(7, data);
    }

    @Override
    public final void animateCamera(IObjectWrapper wrapper) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, wrapper);
        this.b(5, data);
    }

    @Override
    public final void setMapType(int value) throws RemoteException {
        Parcel data = this.z_();
        data.writeInt(value);
        this.b(16, data);
    }

    @Override
    public final com.google.android.gms.internal.c.m addMarker(MarkerOptions options) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, options);
        // The reply holds one binder, which n.a converts. The Parcel is recycled right after
        // readStrongBinder, because the binder reference has already been taken out of it.
        Parcel reply = this.a(11, data);
        com.google.android.gms.internal.c.m result = com.google.android.gms.internal.c.n.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final com.google.android.gms.internal.c.p addPolyline(PolylineOptions options) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, options);
        Parcel reply = this.a(9, data);
        com.google.android.gms.internal.c.p result = com.google.android.gms.internal.c.b.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final com.google.android.gms.internal.c.j addCircle(CircleOptions options) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, options);
        Parcel reply = this.a(35, data);
        com.google.android.gms.internal.c.j result = com.google.android.gms.internal.c.k.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void clear() throws RemoteException {
        // Nothing is written, so the request is the empty Parcel from z_().
        this.b(14, this.z_());
    }

    @Override
    public final void setOnMapClickListener(h listener) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, listener);
        this.b(28, data);
    }

    @Override
    public final void setOnMarkerDragListener(l listener) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, listener);
        this.b(31, data);
    }

    @Override
    public final void setOnCameraIdleListener(y listener) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, listener);
        this.b(99, data);
    }

    @Override
    public final IUiSettingsDelegate getUiSettings() throws RemoteException {
        Parcel reply = this.a(25, this.z_());
        // readStrongBinder yields null when the reply carries no binder, and in that case the
        // method returns null instead of wrapping anything.
        IBinder binder = reply.readStrongBinder();
        IUiSettingsDelegate settings;
        if(binder == null) {
            settings = null;
        } else {
            // queryLocalInterface returns the implementation itself when the binder lives in this
            // process, so no proxy is needed. A binder from another process is wrapped in p
            // instead.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            if(local instanceof IUiSettingsDelegate) {
                settings = (IUiSettingsDelegate)local;
            } else {
                settings = new p(binder);
            }
        }

        // Recycled on both paths, after the binder has been read.
        reply.recycle();
        return settings;
    }

    @Override
    public final IProjectionDelegate getProjection() throws RemoteException {
        Parcel reply = this.a(26, this.z_());
        IBinder binder = reply.readStrongBinder();
        IProjectionDelegate projection;
        if(binder == null) {
            projection = null;
        } else {
            // Same lookup as getUiSettings(), under the projection descriptor; a remote binder is wrapped in
            // o.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
            if(local instanceof IProjectionDelegate) {
                projection = (IProjectionDelegate)local;
            } else {
                projection = new o(binder);
            }
        }

        reply.recycle();
        return projection;
    }

    @Override
    public final void setMyLocationEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.z_();
        com.google.android.gms.internal.c.e.a(data, enabled);
        this.b(22, data);
    }
}
