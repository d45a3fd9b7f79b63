// Stand-in for Google Maps' Polyline (com.google.android.gms.maps.model): a line kept on a map until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final List<PolylineOptions> owner;
    private final PolylineOptions options;

    /** A line made from the options and kept in the owner list (the map's polylines). */
    public Polyline(List<PolylineOptions> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(options);
    }
}
