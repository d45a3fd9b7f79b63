/*
 * Holds region_bismo, region_fms, total_wo and total_schedule as four strings with getters and
 * setters and no checks.
 */
package com.developer.bismo.entity;

public class DataScheduleGrafik {
    String region_bismo, region_fms, total_wo, total_schedule;

    /**
     * The constructor takes total_schedule third and total_wo fourth, the reverse of the field
     * declaration. A call new DataScheduleGrafik(a, b, "5", "8") stores total_schedule "5" and
     * total_wo "8". Because both are String, a swapped call still compiles.
     */
    public DataScheduleGrafik(String region_bismo, String region_fms, String total_schedule, String total_wo) {
        this.region_bismo = region_bismo;
        this.region_fms = region_fms;
        this.total_wo = total_wo;
        this.total_schedule = total_schedule;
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

    public String getTotal_wo() {
        return total_wo;
    }

    public void setTotal_wo(String total_wo) {
        this.total_wo = total_wo;
    }

    public String getTotal_schedule() {
        return total_schedule;
    }

    public void setTotal_schedule(String total_schedule) {
        this.total_schedule = total_schedule;
    }

}
