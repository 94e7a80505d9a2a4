// Stand-in for Google Play services (no Play services app here): a support-library fragment that shows the map host's map, every call crossing x.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.a.c;
import com.google.android.gms.maps.host.MapHost;

public class SupportMapFragment extends Fragment {
    private interface Call {
        void run() throws RemoteException;
    }

    private static void call(Call call) {
        try {
            call.run();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private final c delegate = c.asInterface(MapHost.newFragmentDelegate());

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        call(() -> delegate.a(new ObjectWrapper<>(context), new GoogleMapOptions(), savedInstanceState));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        call(() -> delegate.a(savedInstanceState));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View[] view = new View[1];
        call(() -> view[0] = ObjectWrapper.unwrap(delegate.a(new ObjectWrapper<>(inflater),
                new ObjectWrapper<>(container), savedInstanceState)));
        return view[0];
    }

    @Override
    public void onStart() {
        super.onStart();
        call(delegate::f);
    }

    @Override
    public void onResume() {
        super.onResume();
        call(delegate::a);
    }

    @Override
    public void onPause() {
        call(delegate::b);
        super.onPause();
    }

    @Override
    public void onStop() {
        call(delegate::g);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        call(delegate::c);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        call(delegate::d);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        call(delegate::e);
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = new Bundle();
        call(() -> delegate.b(state));
        outState.putAll(state);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        call(() -> delegate.a(new com.google.android.gms.maps.a.k() {
            @Override
            public void a(com.google.android.gms.maps.a.b map) {
                callback.onMapReady(new GoogleMap(map));
            }
        }));
    }
}
