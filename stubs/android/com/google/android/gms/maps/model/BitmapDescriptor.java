// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model): a marker icon (not drawn here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
