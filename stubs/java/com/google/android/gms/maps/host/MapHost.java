// Stand-in for the Google Play services map renderer (no Play services app here): the "map host". Its fragment
// and map delegates serve the calls that x and w send as Binder transactions, reading each call's arguments in the
// order and under the code that the proxies write them. The map is a plain View that draws the markers' icons and
// the polylines on a plain background, under a camera with a Web-Mercator projection.
package com.google.android.gms.maps.host;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.c.d;
import com.google.android.gms.internal.c.e;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class MapHost {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A camera move, made by CameraUpdateFactory and carried out by the map. */
    public interface CameraMove {
        CameraPosition to(MapView map);
    }

    private MapHost() {
    }

    /** A new map fragment delegate, as the Play services app hands one to each map fragment. */
    public static IBinder newFragmentDelegate() {
        return new FragmentDelegate();
    }

    /** Calls a client's listener or callback binder: its interface token, then the arguments. */
    static void call(IBinder binder, int code, Object... args) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            for (Object arg : args) {
                if (arg instanceof IBinder) {
                    data.writeStrongBinder((IBinder) arg);
                } else {
                    e.a(data, (Parcelable) arg);
                }
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException ex) {
            throw new RuntimeException(ex);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    static final class FragmentDelegate extends d {
        private MapView map;
        private CameraPosition savedCamera;
        private final List<IBinder> waiting = new ArrayList<>();

        FragmentDelegate() {
            super("com.google.android.gms.maps.internal.IMapFragmentDelegate");
        }

        private void ready(IBinder callback) {
            MAIN.post(() -> call(callback, 1, map.delegate));
        }

        @Override
        protected boolean a(int code, Parcel data, Parcel reply, int flags) {
            switch (code) {
            case 2: // inflate: context, options, saved state
                data.readStrongBinder();
                // The options are read and dropped, so a starting camera, map type or UI setting
                // passed through GoogleMapOptions has no effect on this map, while Google Maps
                // applies them to the new map.
                e.a(data, GoogleMapOptions.CREATOR);
                e.a(data, Bundle.CREATOR);
                break;
            case 3: // create
                Bundle saved = e.a(data, Bundle.CREATOR);
                double[] camera = saved == null ? null : saved.getDoubleArray("camera");
                if (camera != null) {
                    savedCamera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3]);
                }
                break;
            case 4: // create view: inflater, container, saved state
                LayoutInflater inflater = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                data.readStrongBinder();
                e.a(data, Bundle.CREATOR);
                map = new MapView(inflater.getContext());
                if (savedCamera != null) {
                    map.camera = savedCamera;
                }
                reply.writeNoException();
                reply.writeStrongBinder(new ObjectWrapper<>(map));
                for (IBinder callback : waiting) {
                    ready(callback);
                }
                waiting.clear();
                return true;
            case 10: // save state
                reply.writeNoException();
                if (map == null) {
                    reply.writeInt(0);
                    return true;
                }
                CameraPosition c = map.camera;
                Bundle out = new Bundle();
                out.putDoubleArray("camera", new double[] {c.target.latitude, c.target.longitude, c.zoom, c.bearing});
                reply.writeInt(1);
                out.writeToParcel(reply, 0);
                return true;
            case 12: // get map
                IBinder callback = data.readStrongBinder();
                if (map == null) {
                    waiting.add(callback);
                } else {
                    ready(callback);
                }
                break;
            case 7: // destroy view
                savedCamera = map == null ? savedCamera : map.camera;
                map = null;
                break;
            case 5: case 6: case 8: case 9: case 15: case 16: // resume, pause, destroy, low memory, start, stop
                break;
            default:
                return false;
            }
            reply.writeNoException();
            return true;
        }
    }

    static final class MarkerDelegate extends d {
        private final MapView map;
        LatLng position;
        final int icon;
        final float anchorU;
        final float anchorV;
        boolean draggable;

        MarkerDelegate(MapView map, MarkerOptions options) {
            super("com.google.android.gms.maps.model.internal.IMarkerDelegate");
            this.map = map;
            position = options.getPosition();
            icon = options.getIconResource();
            anchorU = options.getAnchorU();
            anchorV = options.getAnchorV();
        }

        @Override
        protected boolean a(int code, Parcel data, Parcel reply, int flags) {
            switch (code) {
            case 1:
                map.markers.remove(this);
                break;
            case 2:
                position = e.a(data, LatLng.CREATOR);
                break;
            case 3:
                reply.writeNoException();
                e.a(reply, position);
                return true;
            case 4:
                draggable = e.a(data);
                break;
            default:
                return false;
            }
            map.invalidate();
            reply.writeNoException();
            return true;
        }
    }

    static final class PolylineDelegate extends d {
        private final MapView map;
        final PolylineOptions options;

        PolylineDelegate(MapView map, PolylineOptions options) {
            super("com.google.android.gms.maps.model.internal.IPolylineDelegate");
            this.map = map;
            this.options = options;
        }

        @Override
        protected boolean a(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                return false;
            }
            map.polylines.remove(this);
            map.invalidate();
            reply.writeNoException();
            return true;
        }
    }

    /** The map: a View the size of its fragment. */
    public static final class MapView extends View {
        final List<MarkerDelegate> markers = new ArrayList<>();
        final List<PolylineDelegate> polylines = new ArrayList<>();
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0);
        private int mapType = 1;
        private boolean myLocation;
        /**
         * The three flags are stored but nothing reads them for drawing, so this map never shows
         * zoom controls, a compass or a location button whatever they say, while Google Maps shows
         * each when it is enabled.
         */
        private final boolean[] uiSettings = {true, true, true};
        private IBinder clickListener;
        private IBinder dragListener;
        private IBinder idleListener;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean moved;
        private MarkerDelegate dragged;

        final d delegate = new d("com.google.android.gms.maps.internal.IGoogleMapDelegate") {
            @Override
            protected boolean a(int code, Parcel data, Parcel reply, int flags) {
                return serve(code, data, reply);
            }
        };

        private final d projection = new d("com.google.android.gms.maps.internal.IProjectionDelegate") {
            @Override
            protected boolean a(int code, Parcel data, Parcel reply, int flags) {
                if (code == 1) {
                    Point point = e.a(data, Point.CREATOR);
                    reply.writeNoException();
                    e.a(reply, fromScreen(point.x, point.y));
                } else if (code == 2) {
                    LatLng position = e.a(data, LatLng.CREATOR);
                    reply.writeNoException();
                    e.a(reply, toScreen(position));
                } else {
                    return false;
                }
                return true;
            }
        };

        private final d settings = new d("com.google.android.gms.maps.internal.IUiSettingsDelegate") {
            @Override
            protected boolean a(int code, Parcel data, Parcel reply, int flags) {
                if (code < 1 || code > 3) {
                    return false;
                }
                uiSettings[code - 1] = e.a(data);
                reply.writeNoException();
                return true;
            }
        };

        MapView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
        }

        private boolean serve(int code, Parcel data, Parcel reply) {
            switch (code) {
            case 1: // camera position
                reply.writeNoException();
                e.a(reply, camera);
                return true;
            case 4: // move camera
                move(data);
                break;
            case 5: // animate camera
            case 7: // animate camera over some milliseconds, then call back
                move(data);
                if (code == 7) {
                    // The duration is read and ignored: the camera jumps at once and the callback
                    // is called with code 1 on a later main-loop turn, where Google Maps animates
                    // over the given milliseconds first.
                    data.readInt();
                    IBinder callback = data.readStrongBinder();
                    if (callback != null) {
                        MAIN.post(() -> call(callback, 1));
                    }
                }
                break;
            case 9: // add polyline
                PolylineDelegate line = new PolylineDelegate(this, e.a(data, PolylineOptions.CREATOR));
                polylines.add(line);
                invalidate();
                reply.writeNoException();
                reply.writeStrongBinder(line);
                return true;
            case 11: // add marker
                MarkerDelegate marker = new MarkerDelegate(this, e.a(data, MarkerOptions.CREATOR));
                markers.add(marker);
                invalidate();
                reply.writeNoException();
                reply.writeStrongBinder(marker);
                return true;
            case 14: // clear
                markers.clear();
                polylines.clear();
                invalidate();
                break;
            case 16:
                mapType = data.readInt();
                invalidate();
                break;
            case 22:
                myLocation = e.a(data);
                break;
            case 25:
                reply.writeNoException();
                reply.writeStrongBinder(settings);
                return true;
            case 26:
                reply.writeNoException();
                reply.writeStrongBinder(projection);
                return true;
            case 28:
                clickListener = data.readStrongBinder();
                break;
            case 31:
                dragListener = data.readStrongBinder();
                break;
            case 99:
                idleListener = data.readStrongBinder();
                break;
            default:
                return false;
            }
            reply.writeNoException();
            return true;
        }

        private void move(Parcel data) {
            CameraMove move = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            camera = move.to(this);
            invalidate();
            if (idleListener != null) {
                IBinder listener = idleListener;
                MAIN.post(() -> call(listener, 1));
            }
        }

        private double worldSize(double zoom) {
            return 256 * density * Math.pow(2, zoom);
        }

        private static double[] world(LatLng position, double size) {
            double sin = Math.sin(Math.toRadians(position.latitude));
            return new double[] {(position.longitude + 180) / 360 * size,
                    (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
        }

        private static LatLng position(double x, double y, double size) {
            double n = Math.PI - 2 * Math.PI * y / size;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
        }

        Point toScreen(LatLng position) {
            double size = worldSize(camera.zoom);
            double[] p = world(position, size);
            double[] c = world(camera.target, size);
            double dx = p[0] - c[0];
            double dy = p[1] - c[1];
            double t = Math.toRadians(camera.bearing);
            return new Point((int) Math.round(dx * Math.cos(t) + dy * Math.sin(t) + getWidth() / 2.0),
                    (int) Math.round(-dx * Math.sin(t) + dy * Math.cos(t) + getHeight() / 2.0));
        }

        LatLng fromScreen(float x, float y) {
            double size = worldSize(camera.zoom);
            double[] c = world(camera.target, size);
            double sx = x - getWidth() / 2.0;
            double sy = y - getHeight() / 2.0;
            double t = Math.toRadians(camera.bearing);
            return position(c[0] + sx * Math.cos(t) - sy * Math.sin(t), c[1] + sx * Math.sin(t) + sy * Math.cos(t), size);
        }

        /** The camera that fits the bounds into width by height pixels less the padding, north up. */
        public CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
            double[] sw = world(bounds.southwest, 1);
            double[] ne = world(bounds.northeast, 1);
            double scale = Math.min((width - 2 * padding) / (ne[0] - sw[0]), (height - 2 * padding) / (sw[1] - ne[1]));
            double zoom = Math.min(21, Math.log(scale / (256 * density)) / Math.log(2));
            return new CameraPosition(position((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 1), (float) zoom, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // No tiles are drawn: map type 2, which is satellite in Google Maps, only gives a dark
            // green fill, and every other type gives the light fill.
            canvas.drawColor(mapType == 2 ? 0xFF2F5D34 : 0xFFECE8DF);
            paint.setStyle(Paint.Style.STROKE);
            for (PolylineDelegate line : polylines) {
                paint.setColor(line.options.getColor());
                paint.setStrokeWidth(line.options.getWidth());
                List<LatLng> points = line.options.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    Point a = toScreen(points.get(i - 1));
                    Point b = toScreen(points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            for (MarkerDelegate marker : markers) {
                Point p = toScreen(marker.position);
                Drawable icon = marker.icon == 0 ? null : getContext().getDrawable(marker.icon);
                // With no icon resource, a red dot of 8 dp radius takes the place of Google Maps'
                // default pin, and the marker's anchor is not used.
                if (icon == null) {
                    canvas.drawCircle(p.x, p.y, 8 * density, paint);
                } else {
                    int w = icon.getIntrinsicWidth();
                    int h = icon.getIntrinsicHeight();
                    int left = Math.round(p.x - marker.anchorU * w);
                    int top = Math.round(p.y - marker.anchorV * h);
                    icon.setBounds(left, top, left + w, top + h);
                    icon.draw(canvas);
                }
            }
        }

        private MarkerDelegate markerAt(float x, float y) {
            for (int i = markers.size() - 1; i >= 0; i--) {
                MarkerDelegate marker = markers.get(i);
                Point p = toScreen(marker.position);
                // Only draggable markers are hit, within 24 dp of their anchor point, so a tap on
                // a marker that is not draggable reaches the map's click listener, where Google
                // Maps sends marker taps to a marker click listener instead.
                if (marker.draggable && Math.hypot(p.x - x, p.y - y) <= 24 * density) {
                    return marker;
                }
            }
            return null;
        }

        /** A tap calls the click listener; a touch that starts on a draggable marker drags it; others pan. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                // A drag starts on touch-down here, where Google Maps starts a marker drag only
                // after a long press.
                dragged = markerAt(x, y);
                if (dragged != null && dragListener != null) {
                    call(dragListener, 1, dragged);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only one pointer is followed, so there is no pinch zoom, rotation or fling, all
                // of which Google Maps' gestures provide.
                moved |= Math.hypot(x - downX, y - downY) > 8 * density;
                if (dragged != null) {
                    dragged.position = fromScreen(x, y);
                    if (dragListener != null) {
                        call(dragListener, 2, dragged);
                    }
                } else if (moved) {
                    camera = new CameraPosition(fromScreen(getWidth() / 2f - (x - lastX), getHeight() / 2f - (y - lastY)),
                            camera.zoom, camera.bearing);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    dragged.position = fromScreen(x, y);
                    if (dragListener != null) {
                        call(dragListener, 3, dragged);
                    }
                } else if (!moved && clickListener != null) {
                    call(clickListener, 1, fromScreen(x, y));
                } else if (moved && idleListener != null) {
                    call(idleListener, 1);
                }
                dragged = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
            }
        }
    }
}
