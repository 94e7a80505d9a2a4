// Stand-in for Google Play services (no Play services app here): a polyline on the map host.
package com.google.android.gms.internal.c;

import android.os.IInterface;
import android.os.RemoteException;

public interface p extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IPolylineDelegate";

    /** Removes the polyline. */
    void a() throws RemoteException;
}
