// Stand-in for Google Play services (no Play services app here): a camera move, wrapped for the map host.
package com.google.android.gms.maps;

public final class CameraUpdate {
    final com.google.android.gms.b.b wrapper;

    CameraUpdate(com.google.android.gms.b.b wrapper) {
        this.wrapper = wrapper;
    }
}
