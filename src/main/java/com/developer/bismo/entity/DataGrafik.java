/*
 * Holds one row of region_bismo, region_fms, wo_open, wo_close, total_wo and duration values as
 * six strings, given to the constructor in declaration order and read back through getters. All
 * counts are text, so this class never checks that total_wo matches wo_open and wo_close.
 */
package com.developer.bismo.entity;

public class DataGrafik {
    /**
     * duration is text with no unit fixed here; parsing and any arithmetic happen in the caller.
     */
    String region_bismo, region_fms, wo_open, wo_close, total_wo, duration;

    public DataGrafik(String region_bismo, String region_fms, String wo_open, String wo_close, String total_wo, String duration) {
        this.region_bismo = region_bismo;
        this.region_fms = region_fms;
        this.wo_open = wo_open;
        this.wo_close = wo_close;
        this.total_wo = total_wo;
        this.duration = duration;
    }

    public String getRegion_bismo() {
        return region_bismo;
    }

    public void setRegion_bismo(String region_bismo) {
        this.region_bismo = region_bismo;
    }

    public String getRegion_fms() {
        return region_fms;
    }

    public void setRegion_fms(String region_fms) {
        this.region_fms = region_fms;
    }

    public String getWo_open() {
        return wo_open;
    }

    public void setWo_open(String wo_open) {
        this.wo_open = wo_open;
    }

    public String getWo_close() {
        return wo_close;
    }

    public void setWo_close(String wo_close) {
        this.wo_close = wo_close;
    }

    public String getTotal_wo() {
        return total_wo;
    }

    public void setTotal_wo(String total_wo) {
        this.total_wo = total_wo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
