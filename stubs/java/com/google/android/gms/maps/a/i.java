// Stand-in for Google Play services (no Play services app here): stub of the map click listener.
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

public abstract class i extends com.google.android.gms.internal.c.d implements h {
    public i() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    @Override
    protected final boolean a(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
        case 1:
            this.a(com.google.android.gms.internal.c.e.a(data, LatLng.CREATOR));
            reply.writeNoException();
            return true;
        default:
            return false;
        }
    }
}
