// Stand-in for Google Play services (no Play services app here): the options of a new marker.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MarkerOptions implements Parcelable {
    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions options = new MarkerOptions().position(LatLng.CREATOR.createFromParcel(in));
            options.iconResource = in.readInt();
            return options.anchor(in.readFloat(), in.readFloat());
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };

    private LatLng position;
    private int iconResource;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        // A null icon throws NullPointerException here, where Google Maps uses its default marker;
        // only resource images exist.
        iconResource = icon.resourceId;
        return this;
    }

    /** Sets the anchor, as fractions of the icon's width and height. */
    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getIconResource() {
        return iconResource;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        position.writeToParcel(out, flags);
        out.writeInt(iconResource);
        out.writeFloat(anchorU);
        out.writeFloat(anchorV);
    }
}
