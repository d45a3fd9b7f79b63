/*
 * Holds one work order record as twenty-three String fields, each marked with Gson's @Expose so
 * that it is serialized and deserialized when the Gson instance is built to skip unannotated
 * fields. The constructor fills twenty-two of them; wo_duration stays null until setWo_duration
 * runs or Gson fills it from JSON. Times, coordinates and statuses stay as text with no parsing or
 * checks, and each setter changes exactly one field.
 */
package com.developer.bismo.entity;

import com.google.gson.annotations.Expose;

/**
 * Fields have package access, so classes in the same package can change them without going through
 * the setters.
 */
public class WorkOrderPM {
    /**
     * wo_duration is the one field the constructor does not set. Gson leaves null fields out of
     * its output unless serializeNulls is enabled, so a work order given no duration serializes
     * without this key.
     */
    @Expose
    String wo_duration;
    @Expose
    String code_wo;
    @Expose
    String ar_id;
    /**
     * id_status, id_status_temp and status_name are separate fields; setId_status leaves
     * status_name as it was, so callers must update both.
     */
    @Expose
    String id_status;
    @Expose
    String service_point_id;
    @Expose
    String timserpo_id;
    @Expose
    String reason;
    @Expose
    String description_wo;
    /**
     * Coordinates are text; nothing checks that they parse or fall in range.
     */
    @Expose
    String wo_lat;
    @Expose
    String wo_long;
    @Expose
    String wo_address;
    @Expose
    String created_by;
    /**
     * created_at and updated_at are plain text; no setter refreshes updated_at.
     */
    @Expose
    String created_at;
    @Expose
    String updated_at;
    @Expose
    String room_id;
    @Expose
    String status_name;
    @Expose
    String id_status_temp;
    @Expose
    String id_level_wo;
    /**
     * start_time and end_time are stored as given; wo_duration is not derived from them.
     */
    @Expose
    String start_time;
    @Expose
    String end_time;
    @Expose
    String tipe_wo;
    @Expose
    String code_asset;
    @Expose
    String schedule_id;

    /**
     * Parameter order differs from field order: start_time and end_time come before id_status_temp
     * and id_level_wo, and status_name is last although it is declared earlier. All twenty-two
     * parameters are String, so misordered arguments compile silently.
     */
    public WorkOrderPM(String code_wo, String ar_id, String id_status, String service_point_id, String timserpo_id, String reason, String description_wo, String wo_lat, String wo_long, String wo_address, String created_by, String created_at, String updated_at, String room_id, String start_time, String end_time, String id_status_temp, String id_level_wo, String tipe_wo, String code_asset, String schedule_id, String status_name) {
        this.code_wo = code_wo;
        this.ar_id = ar_id;
        this.id_status = id_status;
        this.service_point_id = service_point_id;
        this.timserpo_id = timserpo_id;
        this.reason = reason;
        this.description_wo = description_wo;
        this.wo_lat = wo_lat;
        this.wo_long = wo_long;
        this.wo_address = wo_address;
        this.created_by = created_by;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.room_id = room_id;
        // Each assignment pairs a parameter with the field of the same name, so assigning in a
        // different order from the parameter list has no effect on the result.
        this.status_name= status_name;
        this.id_status_temp= id_status_temp;
        this.id_level_wo= id_level_wo;
        this.start_time= start_time;
        this.end_time= end_time;
        this.tipe_wo= tipe_wo;
        this.code_asset= code_asset;
        this.schedule_id= schedule_id;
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

    public String getTimserpo_id() {
        return timserpo_id;
    }

    public void setTimserpo_id(String timserpo_id) {
        this.timserpo_id = timserpo_id;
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

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getId_status_temp() {
        return id_status_temp;
    }

    public void setId_status_temp(String id_status_temp) {
        this.id_status_temp = id_status_temp;
    }

    public String getId_level_wo() {
        return id_level_wo;
    }

    public void setId_level_wo(String id_level_wo) {
        this.id_level_wo = id_level_wo;
    }

    public String getTipe_wo() {
        return tipe_wo;
    }

    public void setTipe_wo(String tipe_wo) {
        this.tipe_wo = tipe_wo;
    }

    public String getCode_asset() {
        return code_asset;
    }

    public void setCode_asset(String code_asset) {
        this.code_asset = code_asset;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns null unless setWo_duration was called or Gson filled the field from JSON.
     */
    public String getWo_duration() {
        return wo_duration;
    }

    public void setWo_duration(String wo_duration) {
        this.wo_duration = wo_duration;
    }
}
