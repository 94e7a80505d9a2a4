// Stand-in for Google Play services (no Play services app here): proxy of a polyline on the map host.
package com.google.android.gms.internal.c;

import android.os.IBinder;
import android.os.RemoteException;

public final class b extends a implements p {
    private b(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    public static p a(IBinder binder) {
        return binder == null ? null : new b(binder);
    }

    @Override
    public void a() throws RemoteException {
        b(1, z_());
    }
}
