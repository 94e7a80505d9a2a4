// Stand-in for Google Play services (no Play services app here): stub of the map-ready callback; the map
// comes wrapped in w.
package com.google.android.gms.maps.a;

import android.os.Parcel;

public abstract class k extends com.google.android.gms.internal.c.d implements j {
    public k() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    protected final boolean a(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
        case 1:
            this.a(new w(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        default:
            return false;
        }
    }
}
