// Stand-in for Google Play services (no Play services app here): the UI settings of the map host.
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface e extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.internal.IUiSettingsDelegate";

    /** Zoom controls. */
    void a(boolean enabled) throws RemoteException;

    /** Compass. */
    void b(boolean enabled) throws RemoteException;

    /** My-location button. */
    void c(boolean enabled) throws RemoteException;
}
