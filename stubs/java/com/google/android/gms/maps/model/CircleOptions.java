// Stand-in for Google Play services (no Play services app here): the options of a circle, as they cross to the map host.
package com.google.android.gms.maps.model;

public interface CircleOptions extends android.os.Parcelable {
}
