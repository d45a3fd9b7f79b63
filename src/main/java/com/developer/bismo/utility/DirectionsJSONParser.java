/*
 * Walks routes, then legs, then steps, and decodes each step's polyline through decodePoly and
 * readValue. Every point of every leg of one route goes into a single list, so a route comes out
 * as one continuous path. Coordinates are stored as strings of the decoded doubles.
 */
package com.developer.bismo.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer ("routes" of "legs" of "steps", each step with an encoded
 * "polyline.points") into one list of points per route; each point is a map with "lat" and "lng".
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        for (double[] point : decodePoly(polyline)) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(point[0]));
                            hm.put("lng", Double.toString(point[1]));
                            path.add(hm);
                        }
                    }
                }
                // A route is added only after all of its steps decode, so a JSONException part way
                // through drops that route but keeps the routes before it.
                routes.add(path);
            }
        } catch (JSONException e) {
            // The error is only printed. An object without "routes" gives an empty list.
            System.out.println("DirectionsJSONParser " + e.getMessage());
        }
        return routes;
    }

    /** Decodes an encoded polyline: 5-bit chunks of zig-zag deltas of lat and lng times 1e5. */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        // lat and lng are running sums: each pair read is a delta from the previous point. They
        // start at 0 for every step's polyline, so a sum of 3850000 becomes 38.5.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] result = {0, 0};
            index = readValue(encoded, index, result);
            lat += result[0];
            index = readValue(encoded, index, result);
            lng += result[0];
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }

    private int readValue(String encoded, int index, int[] result) {
        int b, shift = 0, value = 0;
        do {
            // Each character minus 63 is one chunk. Its 0x20 bit says another chunk follows, and
            // its low five bits go above those already read. charAt throws
            // StringIndexOutOfBoundsException if the string ends while a chunk still promises
            // more.
            b = encoded.charAt(index++) - 63;
            value |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        // Undoes the zig-zag sign, where odd means negative: 1 gives -1, 2 gives 1 and 3 gives -2.
        result[0] = ((value & 1) != 0) ? ~(value >> 1) : (value >> 1);
        return index;
    }
}
