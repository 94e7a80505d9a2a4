// Stand-in for Google Play services (no Play services app here): the map of the map host.
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Declares only the calls this program uses; the Play services map delegate has many more, such as
 * zoom limits and traffic settings.
 */
public interface IGoogleMapDelegate extends IInterface {
    CameraPosition getCameraPosition() throws RemoteException;

    void moveCamera(IObjectWrapper update) throws RemoteException;

    /** Animates the camera over the given milliseconds, then calls the callback. */
    void animateCameraWithDurationAndCallback(IObjectWrapper update, int durationMs, s callback) throws RemoteException;

    void animateCamera(IObjectWrapper update) throws RemoteException;

    void setMapType(int type) throws RemoteException;

    com.google.android.gms.internal.c.m addMarker(MarkerOptions options) throws RemoteException;

    com.google.android.gms.internal.c.p addPolyline(PolylineOptions options) throws RemoteException;

    com.google.android.gms.internal.c.j addCircle(CircleOptions options) throws RemoteException;

    void clear() throws RemoteException;

    void setOnMapClickListener(h listener) throws RemoteException;

    void setOnMarkerDragListener(l listener) throws RemoteException;

    void setOnCameraIdleListener(y listener) throws RemoteException;

    IUiSettingsDelegate getUiSettings() throws RemoteException;

    IProjectionDelegate getProjection() throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;
}
