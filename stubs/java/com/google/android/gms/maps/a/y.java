// Stand-in for Google Play services (no Play services app here): listener of camera idle.
package com.google.android.gms.maps.a;

public interface y extends android.os.IInterface {
    void a();
}
