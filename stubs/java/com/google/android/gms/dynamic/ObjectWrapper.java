// Stand-in for Google Play services (no Play services app here): wraps an object of this process.
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T object;

    public ObjectWrapper(T object) {
        this.object = object;
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        return wrapper == null ? null : ((ObjectWrapper<T>) wrapper).object;
    }
}
