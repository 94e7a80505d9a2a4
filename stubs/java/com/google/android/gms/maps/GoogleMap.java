// Stand-in for Google Play services (no Play services app here): the map; each call is one call of w to the map host.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.a.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private interface Call<T> {
        T run() throws RemoteException;
    }

    private static <T> T call(Call<T> call) {
        try {
            return call.run();
        } catch (RemoteException e) {
            // A failed call surfaces as a plain RuntimeException here, whereas Play services
            // throws RuntimeRemoteException, its RuntimeException subclass.
            throw new RuntimeException(e);
        }
    }

    private final IGoogleMapDelegate delegate;

    GoogleMap(IGoogleMapDelegate delegate) {
        this.delegate = delegate;
    }

    public Marker addMarker(MarkerOptions options) {
        // A marker is wrapped even when the host returns none, where Play services gives null.
        return new Marker(call(() -> delegate.addMarker(options)));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(call(() -> delegate.addPolyline(options)));
    }

    public Projection getProjection() {
        return new Projection(call(delegate::getProjection));
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        call(() -> {
            delegate.animateCameraWithDurationAndCallback(update.wrapper, durationMs, callback == null ? null : new com.google.android.gms.maps.a.t() {
                @Override
                public void a() {
                    callback.onFinish();
                }

                @Override
                public void b() {
                    callback.onCancel();
                }
            });
            return null;
        });
    }

    public void moveCamera(CameraUpdate update) {
        call(() -> {
            delegate.moveCamera(update.wrapper);
            return null;
        });
    }

    public CameraPosition getCameraPosition() {
        return call(delegate::getCameraPosition);
    }

    public void clear() {
        call(() -> {
            delegate.clear();
            return null;
        });
    }

    public void setMapType(int type) {
        call(() -> {
            delegate.setMapType(type);
            return null;
        });
    }

    public UiSettings getUiSettings() {
        return new UiSettings(call(delegate::getUiSettings));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        call(() -> {
            // A null listener is still wrapped, so a later click calls null, unlike Play services,
            // which passes null on to clear the listener; the same holds for the drag and
            // camera-idle listeners.
            delegate.setOnMapClickListener(new com.google.android.gms.maps.a.i() {
                @Override
                public void a(LatLng point) {
                    listener.onMapClick(point);
                }
            });
            return null;
        });
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        call(() -> {
            delegate.setOnMarkerDragListener(new com.google.android.gms.maps.a.m() {
                @Override
                public void a(com.google.android.gms.internal.c.m marker) {
                    listener.onMarkerDragStart(new Marker(marker));
                }

                @Override
                public void b(com.google.android.gms.internal.c.m marker) {
                    listener.onMarkerDrag(new Marker(marker));
                }

                @Override
                public void c(com.google.android.gms.internal.c.m marker) {
                    listener.onMarkerDragEnd(new Marker(marker));
                }
            });
            return null;
        });
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        call(() -> {
            delegate.setOnCameraIdleListener(new com.google.android.gms.maps.a.z() {
                @Override
                public void a() {
                    listener.onCameraIdle();
                }
            });
            return null;
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        call(() -> {
            delegate.setMyLocationEnabled(enabled);
            return null;
        });
    }
}
