/*
 * Holds a reservation request as String fields plus an optional JSONArray, filled through one of
 * five constructors or through setters. Two constructors take header values with a data_material
 * array; the other three take header values plus one material's code, id, quantity, vendor and
 * unit values flattened into the same object. Whatever a chosen constructor does not take stays
 * null until its setter runs. Dates, quantities and ids are all text and are never parsed or
 * checked here.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

public class ReservationRequest {
    /**
     * Dates are Strings too, so request_date and delivery_date keep whatever format the caller
     * supplies and are never compared or validated in this class.
     */
    private String
            reservation_id,
            reservation_code,
            region,
            storage_id,
            storage_name,
            material_code,
            material_id,
            qty,
            vendor_name,
            vendor_id,
            request_date,
            delivery_date,
            wo_code,
            project,
            notes,
            status,
            decimal,
            id_uom,
            description_uom,
            delivery_quantity,
            supply_code,
            supply_name;
    /**
     * Set only by the two constructors ending in a JSONArray or by setData_material; the three
     * flat constructors leave it null.
     */
    private JSONArray data_material;

    /**
     * Leaves every field null, so needed values must come from the setters.
     */
    public ReservationRequest() {

    }

    /**
     * Builds a request header with its material list; storage_name is the fifth argument, right
     * after storage_id, and status is the eleventh. Material, vendor, unit, supply and delivery
     * quantity fields stay null.
     */
    public ReservationRequest(String reservation_id, String reservation_code, String region, String storage_id, String storage_name, String request_date, String delivery_date, String wo_code, String project, String notes, String status, JSONArray data_material) {
        this.reservation_id = reservation_id;
        this.reservation_code = reservation_code;
        this.region = region;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.request_date = request_date;
        this.delivery_date = delivery_date;
        this.wo_code = wo_code;
        this.project = project;
        this.notes = notes;
        this.status = status;
        this.data_material = data_material;
    }

    /**
     * Builds a flat request carrying one material's values next to the header: material_code comes
     * before material_id, and the unit values arrive as id_uom, decimal, description_uom.
     * supply_code, supply_name, delivery_quantity and data_material stay null.
     */
    public ReservationRequest(String reservation_id, String reservation_code, String region, String storage_id,
                              String storage_name, String material_code, String material_id, String qty, String vendor_name, String vendor_id, String request_date,
                              String delivery_date, String wo_code, String project, String notes, String status, String id_uom, String decimal, String description_uom) {
        this.reservation_id = reservation_id;
        this.reservation_code = reservation_code;
        this.region = region;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.material_code = material_code;
        this.material_id = material_id;
        this.qty = qty;
        this.vendor_name = vendor_name;
        this.vendor_id = vendor_id;
        this.request_date = request_date;
        this.delivery_date = delivery_date;
        this.wo_code = wo_code;
        this.project = project;
        this.notes = notes;
        this.status = status;
        this.id_uom = id_uom;
        this.decimal = decimal;
        this.description_uom = description_uom;
    }

    /**
     * Same nineteen leading arguments in the same order as the nineteen-String constructor, with
     * supply_code and supply_name appended; delivery_quantity and data_material stay null.
     */
    public ReservationRequest(String reservation_id, String reservation_code, String region, String storage_id, String storage_name, String material_code, String material_id, String qty, String vendor_name, String vendor_id, String request_date, String delivery_date, String wo_code, String project, String notes, String status, String id_uom, String decimal, String description_uom, String supply_code, String supply_name) {
        this.reservation_id = reservation_id;
        this.reservation_code = reservation_code;
        this.region = region;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.material_code = material_code;
        this.material_id = material_id;
        this.qty = qty;
        this.vendor_name = vendor_name;
        this.vendor_id = vendor_id;
        this.request_date = request_date;
        this.delivery_date = delivery_date;
        this.wo_code = wo_code;
        this.project = project;
        this.notes = notes;
        this.status = status;
        this.id_uom = id_uom;
        this.decimal = decimal;
        this.description_uom = description_uom;
        this.supply_code = supply_code;
        this.supply_name = supply_name;
    }

    /**
     * Same nineteen leading arguments, then delivery_quantity. It differs from the supply
     * constructor only by count (twenty against twenty-one), so leaving one String out of a
     * twenty-one-argument call still compiles and puts supply_code into delivery_quantity.
     */
    public ReservationRequest(String reservation_id, String reservation_code, String region, String storage_id, String storage_name, String material_code, String material_id, String qty, String vendor_name, String vendor_id, String request_date, String delivery_date, String wo_code, String project, String notes, String status, String id_uom, String decimal, String description_uom, String delivery_quantity) {
        this.reservation_id = reservation_id;
        this.reservation_code = reservation_code;
        this.region = region;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.material_code = material_code;
        this.material_id = material_id;
        this.qty = qty;
        this.vendor_name = vendor_name;
        this.vendor_id = vendor_id;
        this.request_date = request_date;
        this.delivery_date = delivery_date;
        this.wo_code = wo_code;
        this.project = project;
        this.notes = notes;
        this.status = status;
        this.id_uom = id_uom;
        this.decimal = decimal;
        this.description_uom = description_uom;
        this.delivery_quantity = delivery_quantity;
    }

    /**
     * Like the twelve-argument JSONArray constructor but with no status and with storage_name
     * moved to tenth place, after notes. Passing values in the other form's order still compiles:
     * the storage name lands in request_date, each later value shifts one field along, and notes
     * lands in storage_name.
     */
    public ReservationRequest(String reservation_id, String reservation_code, String region, String storage_id,
                              String request_date, String delivery_date, String wo_code, String project, String notes, String storage_name, JSONArray data_material) {
        this.reservation_id = reservation_id;
        this.reservation_code = reservation_code;
        this.region = region;
        this.storage_id = storage_id;
        this.request_date = request_date;
        this.delivery_date = delivery_date;
        this.wo_code = wo_code;
        this.project = project;
        this.notes = notes;
        this.storage_name = storage_name;
        this.data_material = data_material;
    }

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public String getReservation_code() {
        return reservation_code;
    }

    public void setReservation_code(String reservation_code) {
        this.reservation_code = reservation_code;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storage_id) {
        this.storage_id = storage_id;
    }

    public String getStorage_name() {
        return storage_name;
    }

    public void setStorage_name(String storage_name) {
        this.storage_name = storage_name;
    }

    public String getMaterial_code() {
        return material_code;
    }

    public void setMaterial_code(String material_code) {
        this.material_code = material_code;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(String request_date) {
        this.request_date = request_date;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getWo_code() {
        return wo_code;
    }

    public void setWo_code(String wo_code) {
        this.wo_code = wo_code;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the stored array itself, not a copy, so changes through it alter this request; null
     * after a flat constructor unless set.
     */
    public JSONArray getData_material() {
        return data_material;
    }

    public void setData_material(JSONArray data_material) {
        this.data_material = data_material;
    }

    /**
     * Null when the object came from the eleven-argument JSONArray constructor or the no-argument
     * one, until setStatus runs.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * decimal, id_uom and description_uom come only from the three flat constructors or their
     * setters; both JSONArray constructors leave them null.
     */
    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public String getId_uom() {
        return id_uom;
    }

    public void setId_uom(String id_uom) {
        this.id_uom = id_uom;
    }

    public String getDescription_uom() {
        return description_uom;
    }

    public void setDescription_uom(String description_uom) {
        this.description_uom = description_uom;
    }

    /**
     * Among the constructors only the twenty-String form fills this; otherwise it comes from
     * setDelivery_quantity.
     */
    public String getDelivery_quantity() {
        return delivery_quantity;
    }

    public void setDelivery_quantity(String delivery_quantity) {
        this.delivery_quantity = delivery_quantity;
    }

    /**
     * supply_code and supply_name come only from the twenty-one-String constructor or from their
     * setters.
     */
    public String getSupply_code() {
        return supply_code;
    }

    public void setSupply_code(String supply_code) {
        this.supply_code = supply_code;
    }

    public String getSupply_name() {
        return supply_name;
    }

    public void setSupply_name(String supply_name) {
        this.supply_name = supply_name;
    }
}
