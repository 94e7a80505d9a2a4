// Stand-in for Google Play services (no Play services app here): listener of marker drag (start, drag, end).
package com.google.android.gms.maps.a;

public interface l extends android.os.IInterface {
    void a(com.google.android.gms.internal.c.m marker);

    void b(com.google.android.gms.internal.c.m marker);

    void c(com.google.android.gms.internal.c.m marker);
}
