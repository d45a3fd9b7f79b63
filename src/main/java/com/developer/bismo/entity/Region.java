/*
 * Holds one plant record as strings; only region_bismo and keterangan can be read back, while
 * region_fms and the coordinates are stored without getters.
 */
package com.developer.bismo.entity;

/**
 * A plant (region) as the plant list reads it from the server.
 */
public class Region {
    private String region_bismo;
    private String region_fms;
    private String keterangan;
    private String latitude;
    private String longitude;

    public Region(String region_bismo, String region_fms, String keterangan, String latitude, String longitude) {
        this.region_bismo = region_bismo;
        this.region_fms = region_fms;
        this.keterangan = keterangan;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getRegion_bismo() {
        return region_bismo;
    }

    public String getKeterangan() {
        return keterangan;
    }
}
