// Stand-in for Google Play services (no Play services app here): an object handed across a Binder call.
package com.google.android.gms.b;

import android.os.IBinder;

public interface b extends android.os.IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class a extends com.google.android.gms.internal.c.d implements b {
        protected a() {
            super(DESCRIPTOR);
        }

        /** The wrapper behind a binder of this process. */
        public static b a(IBinder binder) {
            return binder == null ? null : (b) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
