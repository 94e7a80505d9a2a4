// Stand-in for Google Play services (no Play services app here): listener of map ready.
package com.google.android.gms.maps.a;

public interface j extends android.os.IInterface {
    void a(IGoogleMapDelegate map);
}
