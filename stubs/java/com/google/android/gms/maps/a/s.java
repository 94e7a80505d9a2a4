// Stand-in for Google Play services (no Play services app here): listener of cancelable camera callback (finish, cancel).
package com.google.android.gms.maps.a;

public interface s extends android.os.IInterface {
    void a();

    void b();
}
