/*
 * Holds one row of indicator-reading data as plain mutable fields: thirteen Strings and one int,
 * id_parameter. A caller either creates the object empty and fills it through the setters, or
 * fills it in one step with the fourteen-argument constructor. The getters return the stored
 * values unchanged. No field is checked, converted or defaulted, so whatever text the caller
 * passes, including null or an empty string, is exactly what later reads return.
 */
package com.developer.bismo.Database;

public class TableDataReadIndicator {

    /**
     * The only numeric field. The no-argument constructor leaves it at 0, so a zero here cannot be
     * told apart from a row whose id was never assigned.
     */
    int id_parameter;

    String code_asset;
    String id_material;
    String brand_material;
    String name_clasification;
    String key_parameter;
    String unit_parameter;
    String type;
    /**
     * Sizes and readings such as lengt, value and decimal are kept as text. Any arithmetic or
     * numeric comparison needs the caller to parse them first and to handle text that does not
     * parse.
     */
    String lengt;
    String value;
    String id_classification;
    String data_indicator;
    String desc_reading_indicator;
    String decimal;

    /**
     * Leaves every String field null and id_parameter at 0, ready to be filled field by field
     * through the setters.
     */
    public TableDataReadIndicator() {
    }

    /**
     * The argument order differs from the field order: id_parameter comes tenth, after value, not
     * first. Callers passing values by position must follow this parameter list, not the field
     * declarations.
     */
    public TableDataReadIndicator(String code_asset, String id_material, String brand_material, String name_clasification, String key_parameter, String unit_parameter, String type, String lengt, String value, int id_parameter, String id_classification, String data_indicator, String desc_reading_indicator, String decimal) {
        this.code_asset = code_asset;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.name_clasification = name_clasification;
        this.key_parameter = key_parameter;
        this.unit_parameter = unit_parameter;
        this.type = type;
        this.lengt = lengt;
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

    public String getName_clasification() {
        return name_clasification;
    }

    public void setName_clasification(String name_clasification) {
        this.name_clasification = name_clasification;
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

    public String getLengt() {
        return lengt;
    }

    public void setLengt(String lengt) {
        this.lengt = lengt;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns a primitive int, so callers need no null check here, unlike with the String getters.
     */
    public int getId_parameter() {
        return id_parameter;
    }

    public void setId_parameter(int id_parameter) {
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

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }
}
