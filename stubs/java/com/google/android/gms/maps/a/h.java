// Stand-in for Google Play services (no Play services app here): listener of map click.
package com.google.android.gms.maps.a;

public interface h extends android.os.IInterface {
    void a(com.google.android.gms.maps.model.LatLng point);
}
