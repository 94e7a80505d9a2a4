// Stand-in for Google Play services (no Play services app here): stub of the marker drag listener.
package com.google.android.gms.maps.a;

import android.os.Parcel;

import com.google.android.gms.internal.c.n;

public abstract class m extends com.google.android.gms.internal.c.d implements l {
    public m() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override
    protected final boolean a(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
        case 1:
            this.a(n.a(data.readStrongBinder()));
            break;
        case 2:
            this.b(n.a(data.readStrongBinder()));
            break;
        case 3:
            this.c(n.a(data.readStrongBinder()));
            break;
        default:
            return false;
        }
        reply.writeNoException();
        return true;
    }
}
