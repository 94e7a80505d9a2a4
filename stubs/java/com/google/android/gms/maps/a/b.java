// Stand-in for Google Play services (no Play services app here): the map of the map host.
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

public interface b extends IInterface {
    CameraPosition a() throws RemoteException;

    /** Moves the camera. */
    void a(IObjectWrapper update) throws RemoteException;

    /** Animates the camera over the given milliseconds, then calls the callback. */
    void a(IObjectWrapper update, int durationMs, s callback) throws RemoteException;

    /** Animates the camera. */
    void b(IObjectWrapper update) throws RemoteException;

    /** Sets the map type. */
    void a(int type) throws RemoteException;

    com.google.android.gms.internal.c.m a(com.google.android.gms.maps.model.h options) throws RemoteException;

    com.google.android.gms.internal.c.p a(com.google.android.gms.maps.model.k options) throws RemoteException;

    com.google.android.gms.internal.c.j a(com.google.android.gms.maps.model.f options) throws RemoteException;

    /** Clears the map. */
    void b() throws RemoteException;

    void a(h listener) throws RemoteException;

    void a(l listener) throws RemoteException;

    void a(y listener) throws RemoteException;

    e c() throws RemoteException;

    d d() throws RemoteException;

    /** Turns the my-location layer on or off. */
    void a(boolean enabled) throws RemoteException;
}
