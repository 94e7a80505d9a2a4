// Stand-in for Google Play services (no Play services app here): an object handed across a Binder call.
package com.google.android.gms.dynamic;

import android.os.IBinder;

public interface IObjectWrapper extends android.os.IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub extends com.google.android.gms.internal.c.d implements IObjectWrapper {
        protected Stub() {
            super(DESCRIPTOR);
        }

        /** The wrapper behind a binder of this process. */
        public static IObjectWrapper asInterface(IBinder binder) {
            return binder == null ? null : (IObjectWrapper) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
