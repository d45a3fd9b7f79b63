package com.developer.bismo.utility;

import java.util.Comparator;

/**
 * Orders "lat,lon" strings by distance from currentLoc. Each string, and currentLoc, needs a comma
 * and two numbers, or parseDouble or the index throws.
 */
public class SortRouteList implements Comparator<String> {
        private String currentLoc;
    SortRouteList(String location) {
        this.currentLoc = location;
        }
        @Override
        public int compare(String arg0, String arg1) {
            double x1 = Double.parseDouble(arg0.split(",")[0]);
            double y1 = Double.parseDouble(arg0.split(",")[1]);
            double x2 = Double.parseDouble(arg1.split(",")[0]);
            double y2 = Double.parseDouble(arg1.split(",")[1]);
            // The two distances are compared with Double.compare, so even distances less than
            // one unit apart keep their order.
            int flag = Double.compare(distance(Double.parseDouble(currentLoc.split(",")[0]), Double.parseDouble(currentLoc.split(",")[1]), x1, y1),
                    distance(Double.parseDouble(currentLoc.split(",")[0]), Double.parseDouble(currentLoc.split(",")[1]), x2, y2));
            return flag;
        }
 
        /**
         * Haversine formula on degrees turned to radians: angle is the central angle, so the result
         * is in the units of radius.
         */
        private double distance(double fromLat, double fromLon, double toLat, double toLon) {
            double radius = 6378137;   // approximate Earth radius, *in meters*
            fromLat = Math.toRadians(fromLat);
            toLat = Math.toRadians(toLat);
            double deltaLat = toLat - fromLat;
            double deltaLon = Math.toRadians(toLon - fromLon);
            double angle = 2 * Math.asin( Math.sqrt(
                    Math.pow(Math.sin(deltaLat/2), 2) +
                            Math.cos(fromLat) * Math.cos(toLat) *
                                    Math.pow(Math.sin(deltaLon/2), 2) ) );
            return radius * angle;
        }
 
    }
