/*
 * Holds one classification parameter line for an asset as fourteen strings. The constructor sets
 * them together, and getters and setters read or replace them one by one. Nothing is parsed or
 * validated: value, length and decimal stay text, so numeric formatting and range checks belong to
 * the code that reads them.
 */
package com.developer.bismo.entity;

public class AssetClassification {
    /**
     * Fields have package access, so classes in the same package can set them without going
     * through the setters. length is a String field, not the size of any collection.
     */
    String code_asset, id_material, brand_material, name_classification, key_parameter, unit_parameter, type, length, value,
            id_parameter, id_classification, data_indicator, desc_reading_indicator, decimal;

    /**
     * Parameters follow the same order as the field declaration. All fourteen are String, so a
     * swapped pair such as key_parameter and unit_parameter compiles and is stored silently.
     */
    public AssetClassification(String code_asset, String id_material, String brand_material, String name_classification, String key_parameter,
                               String unit_parameter, String type, String length, String value, String id_parameter, String id_classification,
                               String data_indicator, String desc_reading_indicator, String decimal) {
        this.code_asset = code_asset;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.name_classification = name_classification;
        this.key_parameter = key_parameter;
        this.unit_parameter = unit_parameter;
        this.type = type;
        this.length = length;
        this.value = value;
        this.id_parameter = id_parameter;
        this.id_classification = id_classification;
        this.data_indicator = data_indicator;
        this.desc_reading_indicator = desc_reading_indicator;
        this.decimal = decimal;
    }

    public String getCode_asset() {
        return code_asset;
    }

    public void setCode_asset(String code_asset) {
        this.code_asset = code_asset;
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

    public String getName_classification() {
        return name_classification;
    }

    public void setName_classification(String name_classification) {
        this.name_classification = name_classification;
    }

    public String getKey_parameter() {
        return key_parameter;
    }

    public void setKey_parameter(String key_parameter) {
        this.key_parameter = key_parameter;
    }

    public String getUnit_parameter() {
        return unit_parameter;
    }

    public void setUnit_parameter(String unit_parameter) {
        this.unit_parameter = unit_parameter;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Returns the stored value text exactly as given. Reading it as a number, with decimal or
     * unit_parameter applied, is left to the caller.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId_parameter() {
        return id_parameter;
    }

    public void setId_parameter(String id_parameter) {
        this.id_parameter = id_parameter;
    }

    public String getId_classification() {
        return id_classification;
    }

    public void setId_classification(String id_classification) {
        this.id_classification = id_classification;
    }

    public String getData_indicator() {
        return data_indicator;
    }

    public void setData_indicator(String data_indicator) {
        this.data_indicator = data_indicator;
    }

    public String getDesc_reading_indicator() {
        return desc_reading_indicator;
    }

    public void setDesc_reading_indicator(String desc_reading_indicator) {
        this.desc_reading_indicator = desc_reading_indicator;
    }

    /**
     * decimal is kept as a String, so a caller using it as a count must parse it and handle null
     * or non-numeric text.
     */
    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }
}
