/*
 * Describes a cable route between two assets: the route's own id, name and class, the cable asset,
 * the start and end assets with their ids and coordinates, and a JSONArray held in mediaholder.
 * Its only constructor requires all fourteen values at once, and setters can then replace any of
 * them. Coordinates are held as text, so any map or distance use needs the caller to parse them
 * first.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

public class RouteCable {
    /**
     * Fields are package-private, so other classes in this package can read or write them
     * directly. Each end has separate latitude and longitude Strings, and a null or non-numeric
     * value is stored unchanged.
     */
    String id_route, route_name, route_class, asset_cable, asset_start, asset_end, asset_cable_id,
            asset_start_id, asset_end_id, asset_start_lat, asset_start_lng, asset_end_lat, asset_end_lng;
    JSONArray mediaholder;

    /**
     * Order matters because thirteen of the fourteen parameters are Strings: the names
     * asset_cable, asset_start and asset_end come first, then their ids in that same order, then
     * start lat, start lng, end lat, end lng. Swapping a lat and lng pair still compiles and
     * silently moves the point.
     */
    public RouteCable(String id_route, String route_name, String route_class, String asset_cable, String asset_start, String asset_end, String asset_cable_id, String asset_start_id, String asset_end_id, String asset_start_lat, String asset_start_lng, String asset_end_lat, String asset_end_lng, JSONArray mediaholder) {
        this.id_route = id_route;
        this.route_name = route_name;
        this.route_class = route_class;
        this.asset_cable = asset_cable;
        this.asset_start = asset_start;
        this.asset_end = asset_end;
        this.asset_cable_id = asset_cable_id;
        this.asset_start_id = asset_start_id;
        this.asset_end_id = asset_end_id;
        this.asset_start_lat = asset_start_lat;
        this.asset_start_lng = asset_start_lng;
        this.asset_end_lat = asset_end_lat;
        this.asset_end_lng = asset_end_lng;
        this.mediaholder = mediaholder;
    }

    public String getId_route() {
        return id_route;
    }

    public void setId_route(String id_route) {
        this.id_route = id_route;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getRoute_class() {
        return route_class;
    }

    public void setRoute_class(String route_class) {
        this.route_class = route_class;
    }

    public String getAsset_cable_id() {
        return asset_cable_id;
    }

    public void setAsset_cable_id(String asset_cable_id) {
        this.asset_cable_id = asset_cable_id;
    }

    public String getAsset_start() {
        return asset_start;
    }

    public void setAsset_start(String asset_start) {
        this.asset_start = asset_start;
    }

    public String getAsset_end() {
        return asset_end;
    }

    public void setAsset_end(String asset_end) {
        this.asset_end = asset_end;
    }

    public String getAsset_cable() {
        return asset_cable;
    }

    public void setAsset_cable(String asset_cable) {
        this.asset_cable = asset_cable;
    }

    public String getAsset_start_id() {
        return asset_start_id;
    }

    public void setAsset_start_id(String asset_start_id) {
        this.asset_start_id = asset_start_id;
    }

    public String getAsset_end_id() {
        return asset_end_id;
    }

    public void setAsset_end_id(String asset_end_id) {
        this.asset_end_id = asset_end_id;
    }

    public String getAsset_start_lat() {
        return asset_start_lat;
    }

    public void setAsset_start_lat(String asset_start_lat) {
        this.asset_start_lat = asset_start_lat;
    }

    public String getAsset_start_lng() {
        return asset_start_lng;
    }

    public void setAsset_start_lng(String asset_start_lng) {
        this.asset_start_lng = asset_start_lng;
    }

    public String getAsset_end_lat() {
        return asset_end_lat;
    }

    public void setAsset_end_lat(String asset_end_lat) {
        this.asset_end_lat = asset_end_lat;
    }

    public String getAsset_end_lng() {
        return asset_end_lng;
    }

    public void setAsset_end_lng(String asset_end_lng) {
        this.asset_end_lng = asset_end_lng;
    }

    /**
     * Returns the stored array itself rather than a copy, so edits through the result change this
     * route.
     */
    public JSONArray getMediaholder() {
        return mediaholder;
    }

    public void setMediaholder(JSONArray mediaholder) {
        this.mediaholder = mediaholder;
    }
}
