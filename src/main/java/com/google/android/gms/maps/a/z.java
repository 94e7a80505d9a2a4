/*
 * Receiving side of a camera-idle listener. Its dispatch method a handles only code 1, by calling
 * a() and writing a no-exception reply; any other code returns false and is not handled here.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;

public abstract class z extends com.google.android.gms.internal.c.d implements y {
    public z() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override
    protected final boolean a(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
        case 1:
            this.a();
            reply.writeNoException();
            return true;
        default:
            return false;
        }
    }
}
