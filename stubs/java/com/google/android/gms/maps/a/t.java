// Stand-in for Google Play services (no Play services app here): stub of the cancelable camera callback.
package com.google.android.gms.maps.a;

import android.os.Parcel;

public abstract class t extends com.google.android.gms.internal.c.d implements s {
    public t() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override
    protected final boolean a(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
        case 1:
            this.a();
            break;
        case 2:
            this.b();
            break;
        default:
            return false;
        }
        reply.writeNoException();
        return true;
    }
}
