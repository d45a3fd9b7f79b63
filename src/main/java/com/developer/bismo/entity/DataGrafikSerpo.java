/*
 * Holds one row keyed by timserpo_id and tim_serpo_name with wo_open, wo_close, total_wo and
 * duration_wo, all as strings set in declaration order by the constructor. No value is parsed or
 * cross-checked. For example, wo_open "3" and wo_close "2" with total_wo "9" are stored as given.
 */
package com.developer.bismo.entity;

public class DataGrafikSerpo {
    /**
     * Fields have package access, so same-package code can change them without the setters.
     * Numeric-looking values must be parsed by whoever reads them.
     */
    String timserpo_id,tim_serpo_name,wo_open,wo_close,total_wo,duration_wo;

    public DataGrafikSerpo(String timserpo_id, String tim_serpo_name, String wo_open, String wo_close, String total_wo, String duration_wo) {
        this.timserpo_id = timserpo_id;
        this.tim_serpo_name = tim_serpo_name;
        this.wo_open = wo_open;
        this.wo_close = wo_close;
        this.total_wo = total_wo;
        this.duration_wo = duration_wo;
    }

    public String getTimserpo_id() {
        return timserpo_id;
    }

    public void setTimserpo_id(String timserpo_id) {
        this.timserpo_id = timserpo_id;
    }

    public String getTim_serpo_name() {
        return tim_serpo_name;
    }

    public void setTim_serpo_name(String tim_serpo_name) {
        this.tim_serpo_name = tim_serpo_name;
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

    public String getDuration_wo() {
        return duration_wo;
    }

    public void setDuration_wo(String duration_wo) {
        this.duration_wo = duration_wo;
    }
}
