// Stand-in for Google Play services (no Play services app here): the map fragment of the map host.
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public interface c extends IInterface {
    /** The host's fragment delegate behind a binder, always through x. */
    static c asInterface(IBinder binder) {
        return new x(binder);
    }

    /** Creates the view from the inflater and container. */
    IObjectWrapper a(IObjectWrapper inflater, IObjectWrapper container,
            Bundle savedState) throws RemoteException;

    /** Create. */
    void a(Bundle savedState) throws RemoteException;

    /** Resume. */
    void a() throws RemoteException;

    /** Pause. */
    void b() throws RemoteException;

    /** Save state. */
    void b(Bundle outState) throws RemoteException;

    /** Destroy view. */
    void c() throws RemoteException;

    /** Destroy. */
    void d() throws RemoteException;

    /** Low memory. */
    void e() throws RemoteException;

    /** Start. */
    void f() throws RemoteException;

    /** Stop. */
    void g() throws RemoteException;

    /** Inflate. */
    void a(IObjectWrapper context, GoogleMapOptions options, Bundle attrs) throws RemoteException;

    /** Asks for the map. */
    void a(j callback) throws RemoteException;
}
