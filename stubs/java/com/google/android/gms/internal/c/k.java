// Stand-in for Google Play services (no Play services app here): proxy of a circle on the map host.
package com.google.android.gms.internal.c;

import android.os.IBinder;

public final class k extends a implements j {
    private k(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }

    public static j a(IBinder binder) {
        return binder == null ? null : new k(binder);
    }
}
