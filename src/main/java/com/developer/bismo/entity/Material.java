/*
 * Holds one material record: ids, brand, model number, the fields created_by, update_by, deleted,
 * created_at and updated_at, group and classification ids, and a JSON array of classification
 * parameters. Every value except the array is a String, including deleted and both *_at fields, so
 * no parsing or conversion happens here. The constructor fills all twelve fields, and each
 * accessor reads or replaces one.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

public class Material {
    String rn;
    String id_material;
    String brand_material;
    String model_number;
    String created_by;
    String update_by;
    String deleted;
    String created_at;
    String updated_at;
    String id_material_group;
    String id_clasification;
    /**
     * Stored by reference. Changes made through the array returned by
     * getArray_classification_parameter show up in this object and in any caller still holding the
     * array that was passed in.
     */
    JSONArray array_classification_parameter;

    /**
     * Takes twelve positional arguments, eleven of them Strings, so the order must match exactly:
     * rn first, then id_material, with the JSONArray last. A misordered call still compiles.
     */
    public Material(String rn, String id_material, String brand_material, String model_number, String created_by, String update_by, String deleted, String created_at, String updated_at, String id_material_group, String id_clasification, JSONArray array_classification_parameter) {
        this.rn = rn;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.model_number = model_number;
        this.created_by = created_by;
        this.update_by = update_by;
        this.deleted = deleted;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.id_material_group = id_material_group;
        this.id_clasification = id_clasification;
        this.array_classification_parameter = array_classification_parameter;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getId_material() {
        return id_material;
    }

    public void setId_material(String id_material) {
        this.id_material = id_material;
    }

    public String getBrand_material() {
        return brand_material;
    }

    public void setBrand_material(String brand_material) {
        this.brand_material = brand_material;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * Held as raw text, not as a date type, so any ordering or date comparison must parse it
     * first. The same applies to getUpdated_at.
     */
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

    public String getId_material_group() {
        return id_material_group;
    }

    public void setId_material_group(String id_material_group) {
        this.id_material_group = id_material_group;
    }

    public String getId_clasification() {
        return id_clasification;
    }

    public void setId_clasification(String id_clasification) {
        this.id_clasification = id_clasification;
    }

    public JSONArray getArray_classification_parameter() {
        return array_classification_parameter;
    }

    public void setArray_classification_parameter(JSONArray array_classification_parameter) {
        this.array_classification_parameter = array_classification_parameter;
    }
}
