/*
 * Holds one good-receive record as twelve fields: nine strings and three org.json arrays, each
 * with a matching getter and setter. Every field is public, so callers can read or assign it
 * directly as well as through the accessors, and both routes touch the same field. Nothing is
 * checked, converted or derived, so each value is returned exactly as it was stored. Callers
 * either build a full record in one step with the twelve-argument constructor, or start empty and
 * fill it field by field.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

public class GoodReceive {
    public String id_good_receive;
    public String material_document;
    public String id_storage;
    public String storage_code;
    public String storage_description;
    public String region_bismo;
    public String keterangan;
    /**
     * The three JSONArray fields hold references, not copies. Adding to an array returned by a
     * getter changes this object's contents, and an array passed to the constructor or a setter
     * stays shared with the caller.
     */
    public JSONArray data_material;
    public JSONArray files;
    public JSONArray serial;
    public String notes;
    public String id_delivery_order;

    /**
     * Leaves every field null. Getters return null until the matching setter or direct assignment
     * runs, and the JSONArray fields cannot be iterated before they are assigned.
     */
    public GoodReceive() {
    }

    /**
     * Arguments are stored in the order given with no null check. Ten of the twelve are Strings,
     * so swapping two of them still compiles but puts the values in the wrong fields.
     */
    public GoodReceive(String id_good_receive, String material_document, String id_storage, String storage_code, String storage_description, String region_bismo, String keterangan, JSONArray data_material, JSONArray files, JSONArray serial, String notes, String id_delivery_order) {
        this.id_good_receive = id_good_receive;
        this.material_document = material_document;
        this.id_storage = id_storage;
        this.storage_code = storage_code;
        this.storage_description = storage_description;
        this.region_bismo = region_bismo;
        this.keterangan = keterangan;
        this.data_material = data_material;
        this.files = files;
        this.serial = serial;
        this.notes = notes;
        this.id_delivery_order = id_delivery_order;
    }

    public String getId_good_receive() {
        return id_good_receive;
    }

    public void setId_good_receive(String id_good_receive) {
        this.id_good_receive = id_good_receive;
    }

    public String getMaterial_document() {
        return material_document;
    }

    public void setMaterial_document(String material_document) {
        this.material_document = material_document;
    }

    public String getId_storage() {
        return id_storage;
    }

    public void setId_storage(String id_storage) {
        this.id_storage = id_storage;
    }

    public String getStorage_code() {
        return storage_code;
    }

    public void setStorage_code(String storage_code) {
        this.storage_code = storage_code;
    }

    public String getStorage_description() {
        return storage_description;
    }

    public void setStorage_description(String storage_description) {
        this.storage_description = storage_description;
    }

    public String getRegion_bismo() {
        return region_bismo;
    }

    public void setRegion_bismo(String region_bismo) {
        this.region_bismo = region_bismo;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public JSONArray getData_material() {
        return data_material;
    }

    public void setData_material(JSONArray data_material) {
        this.data_material = data_material;
    }

    public JSONArray getFiles() {
        return files;
    }

    public void setFiles(JSONArray files) {
        this.files = files;
    }

    public JSONArray getSerial() {
        return serial;
    }

    public void setSerial(JSONArray serial) {
        this.serial = serial;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getId_delivery_order() {
        return id_delivery_order;
    }

    public void setId_delivery_order(String id_delivery_order) {
        this.id_delivery_order = id_delivery_order;
    }
}
