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
import com.google.android.gms.maps.a.IMapFragmentDelegate;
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

    private final IMapFragmentDelegate delegate = IMapFragmentDelegate.asInterface(MapHost.newFragmentDelegate());

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // The layout attributes are ignored: default options are always passed, whereas Play
        // services builds the options from the XML attributes.
        call(() -> delegate.onInflate(new ObjectWrapper<>(context), new GoogleMapOptions(), savedInstanceState));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        call(() -> delegate.onCreate(savedInstanceState));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View[] view = new View[1];
        call(() -> view[0] = ObjectWrapper.unwrap(delegate.onCreateView(new ObjectWrapper<>(inflater),
                new ObjectWrapper<>(container), savedInstanceState)));
        return view[0];
    }

    @Override
    public void onStart() {
        super.onStart();
        call(delegate::onStart);
    }

    @Override
    public void onResume() {
        super.onResume();
        call(delegate::onResume);
    }

    @Override
    public void onPause() {
        call(delegate::onPause);
        super.onPause();
    }

    @Override
    public void onStop() {
        call(delegate::onStop);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        call(delegate::onDestroyView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        call(delegate::onDestroy);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        call(delegate::onLowMemory);
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = new Bundle();
        call(() -> delegate.onSaveInstanceState(state));
        outState.putAll(state);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // The callback goes to the host at once with no main-thread check, whereas Play services
        // requires the main thread and queues callbacks until the map is created.
        call(() -> delegate.getMapAsync(new com.google.android.gms.maps.a.k() {
            @Override
            public void a(com.google.android.gms.maps.a.IGoogleMapDelegate map) {
                callback.onMapReady(new GoogleMap(map));
            }
        }));
    }
}
