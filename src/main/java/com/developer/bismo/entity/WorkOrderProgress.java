/*
 * Holds the values of one work-order progress entry as nineteen String fields with a getter and
 * setter for each. It has no behaviour of its own: a caller picks one of two constructors, the
 * shorter of which leaves three fields null, and then reads or changes values through the
 * accessors. Unlike the task list entity it is not Parcelable and carries no Gson annotations, so
 * it cannot be put into an Intent or Bundle as a Parcelable.
 */
package com.developer.bismo.entity;

public class WorkOrderProgress {

    /**
     * All fields are package-private, unvalidated strings that start null; coordinates, dates and
     * durations are kept as text, and any parsing is left to the caller.
     */
    String ar_id;

    String id_status;

    String service_point_id;

    String request_wo;

    String description_wo;

    String wo_lat;

    String wo_long;

    String wo_address;

    String createddate;

    String room_id;

    String status_name;

    /**
     * id_status_temp, status_level and wo_duration are filled only by the nineteen-argument
     * constructor or by their setters.
     */
    String id_status_temp;

    String prob_id;

    String prob_description;

    String ftimestap;

    String code_wo;

    String status_level;

    String wo_duration;

    String code_asset;

    /**
     * Sixteen-argument form that sets every field except id_status_temp, status_level and
     * wo_duration, which stay null. code_wo comes first in the parameter list although it is
     * declared late among the fields, so arguments must follow this signature and not the field
     * order.
     */
    public WorkOrderProgress(String code_wo, String ar_id, String id_status, String service_point_id, String request_wo, String description_wo, String wo_lat, String wo_long, String wo_address, String createddate, String room_id, String status_name, String prob_id, String prob_description, String ftimestap, String code_asset) {
        this.code_wo = code_wo;
        this.ar_id = ar_id;
        this.id_status = id_status;
        this.service_point_id = service_point_id;
        this.request_wo = request_wo;
        this.description_wo = description_wo;
        this.wo_lat = wo_lat;
        this.wo_long = wo_long;
        this.wo_address = wo_address;
        this.createddate = createddate;
        this.room_id = room_id;
        this.status_name = status_name;
        this.prob_id = prob_id;
        this.prob_description = prob_description;
        this.ftimestap = ftimestap;
        this.code_asset = code_asset;
    }


    /**
     * Nineteen-argument form that sets every field. Its parameters match the sixteen-argument
     * form, with id_status_temp inserted after status_name and with status_level and wo_duration
     * inserted after ftimestap. Because every parameter is a String, a misplaced argument compiles
     * without error and lands in the wrong field.
     */
    public WorkOrderProgress(String code_wo, String ar_id, String id_status, String service_point_id, String request_wo, String description_wo, String wo_lat, String wo_long, String wo_address, String createddate, String room_id, String status_name, String id_status_temp, String prob_id, String prob_description, String ftimestap, String status_level, String wo_duration, String code_asset) {
        this.code_wo = code_wo;
        this.ar_id = ar_id;
        this.id_status = id_status;
        this.service_point_id = service_point_id;
        this.request_wo = request_wo;
        this.description_wo = description_wo;
        this.wo_lat = wo_lat;
        this.wo_long = wo_long;
        this.wo_address = wo_address;
        this.createddate = createddate;
        this.room_id = room_id;
        this.status_name = status_name;
        this.id_status_temp = id_status_temp;
        this.prob_id = prob_id;
        this.prob_description = prob_description;
        this.ftimestap = ftimestap;
        this.status_level = status_level;
        this.wo_duration = wo_duration;
        this.code_asset = code_asset;
    }


    public String getCode_wo() {
        return code_wo;
    }

    public void setCode_wo(String code_wo) {
        this.code_wo = code_wo;
    }

    public String getAr_id() {
        return ar_id;
    }

    public void setAr_id(String ar_id) {
        this.ar_id = ar_id;
    }

    public String getId_status() {
        return id_status;
    }

    public void setId_status(String id_status) {
        this.id_status = id_status;
    }

    public String getService_point_id() {
        return service_point_id;
    }

    public void setService_point_id(String service_point_id) {
        this.service_point_id = service_point_id;
    }

    public String getRequest_wo() {
        return request_wo;
    }

    public void setRequest_wo(String request_wo) {
        this.request_wo = request_wo;
    }

    public String getDescription_wo() {
        return description_wo;
    }

    public void setDescription_wo(String description_wo) {
        this.description_wo = description_wo;
    }

    public String getWo_lat() {
        return wo_lat;
    }

    public void setWo_lat(String wo_lat) {
        this.wo_lat = wo_lat;
    }

    public String getWo_long() {
        return wo_long;
    }

    public void setWo_long(String wo_long) {
        this.wo_long = wo_long;
    }

    public String getWo_address() {
        return wo_address;
    }

    public void setWo_address(String wo_address) {
        this.wo_address = wo_address;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getId_status_temp() {
        return id_status_temp;
    }

    public void setId_status_temp(String id_status_temp) {
        this.id_status_temp = id_status_temp;
    }

    public String getProb_id() {
        return prob_id;
    }

    public void setProb_id(String prob_id) {
        this.prob_id = prob_id;
    }

    public String getProb_description() {
        return prob_description;
    }

    public void setProb_description(String prob_description) {
        this.prob_description = prob_description;
    }

    public String getFtimestap() {
        return ftimestap;
    }

    public void setFtimestap(String ftimestap) {
        this.ftimestap = ftimestap;
    }

    /**
     * status_level has no default, so an object built with the shorter constructor returns null
     * here until setStatus_level is called.
     */
    public String getStatus_level() {
        return status_level;
    }

    public void setStatus_level(String status_level) {
        this.status_level = status_level;
    }

    /**
     * Returns null for objects from the sixteen-argument constructor unless setWo_duration has
     * stored a value since.
     */
    public String getWo_duration() {
        return wo_duration;
    }

    public void setWo_duration(String wo_duration) {
        this.wo_duration = wo_duration;
    }

    public String getCode_asset() {
        return code_asset;
    }

    public void setCode_asset(String code_asset) {
        this.code_asset = code_asset;
    }
}
