// Stand-in for Google Play services (no Play services app here): the map fragment of the map host.
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public interface IMapFragmentDelegate extends IInterface {
    /** The host's fragment delegate behind a binder, always through x. */
    static IMapFragmentDelegate asInterface(IBinder binder) {
        return new x(binder);
    }

    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container,
            Bundle savedState) throws RemoteException;

    void onCreate(Bundle savedState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onInflate(IObjectWrapper context, GoogleMapOptions options, Bundle attrs) throws RemoteException;

    void getMapAsync(j callback) throws RemoteException;
}
