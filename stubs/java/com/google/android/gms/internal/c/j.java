// Stand-in for Google Play services (no Play services app here): a circle on the map host; no screen draws one.
package com.google.android.gms.internal.c;

import android.os.IInterface;

public interface j extends IInterface {
}
