// Stand-in for Google Places' PlacePicker (com.google.android.gms.location.places.ui); its service is closed, so the host (a run or test) answers the request.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The request Intent carries the place the picker opens on (the centre of the bounds) as the
 * extras "latitude", "longitude" and "address"; a result Intent with the same extras is the
 * picked place. Given back unchanged, the request picks the place it opened on.
 */
public class PlacePicker {

    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_ADDRESS = "address";

    public static class IntentBuilder {

        private LatLngBounds bounds;

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
            intent.setPackage("com.google.android.gms");
            if (bounds != null) {
                intent.putExtra(EXTRA_LATITUDE, (bounds.southwest.latitude + bounds.northeast.latitude) / 2);
                intent.putExtra(EXTRA_LONGITUDE, (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                intent.putExtra(EXTRA_ADDRESS, "");
            }
            return intent;
        }
    }

    /** The place in a picker result, or null when the result holds none. */
    public static Place getPlace(Intent data, Context context) {
        if (data == null || !data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        String address = data.getStringExtra(EXTRA_ADDRESS);
        return new Place(new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)),
                address == null ? "" : address);
    }
}
