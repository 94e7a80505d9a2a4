// Stand-in for Google Play services (no Play services app here): a camera move, wrapped for the map host.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdate {
    final IObjectWrapper wrapper;

    CameraUpdate(IObjectWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
