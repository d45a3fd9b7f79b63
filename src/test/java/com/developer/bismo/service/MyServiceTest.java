/*
 * Checks that one GPS fix reaching the tracking service is saved in the session with its latitude,
 * longitude and geocoded address line.
 */
package com.developer.bismo.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.developer.bismo.utility.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/** GPS tracking keeps the session's position and address current. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Test
    public void eachFixIsStoredWithItsAddress() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Jl. Merdeka 1, Jakarta");
        // The service's geocoder is made to return this one address for any lookup.
        shadowOf(controller.get().geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Runs the queued main-thread work, so the location callback and the save happen before
        // the reads below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        HashMap<String, String> location = new SessionManager(app).getLocation();
        assertEquals("Jl. Merdeka 1, Jakarta", location.get("location_address"));
        // Coordinates are stored as text, so -6.2 reads back as "-6.2".
        assertEquals("-6.2", location.get("location_latitude"));
        assertEquals("106.8", location.get("location_longitude"));
        // Stops the service at the end of the test.
        controller.destroy();
    }
}
