/*
 * Holds one asset record as plain text in twenty-eight String fields. The constructor fills them
 * all in one call, and matching getters and setters then read or replace them one at a time. No
 * value is checked, converted or derived, so dates, costs, counts and coordinates all stay as
 * strings. A final group of four fields with a _superior suffix carries the same kinds of code,
 * brand, model and classification data as the fields above it.
 */
package com.developer.bismo.entity;

public class Asset {

    /**
     * Fields have package access, so code in com.developer.bismo.entity can read and write them
     * directly, without going through the accessors below.
     */
    String id_asset;
    String code_asset;
    String id_material;
    String description_asset;
    String purchase_date;
    String purchase_cost;
    String waranty_start;
    String waranty_finish;
    String id_supplier;
    String serial_number;
    String level_asset;
    String id_superior_asset;
    /**
     * Each count_ field pairs with the unit_ field after it, but nothing here ties them together,
     * so setting one without the other leaves them out of step.
     */
    String count_schedule;
    String unit_schedule;
    String count_duration;
    String unit_duration;
    String cycle_schedule;
    String address_location;
    /**
     * Coordinates are text, so a caller that needs numbers must parse them and handle null or
     * malformed values itself.
     */
    String latitude;
    String longitude;
    String region;
    String brand_material;
    String model_number;
    String name_clasification;

    /**
     * These four are set only by the constructor's last four arguments or their setters, and
     * nothing links them to id_superior_asset.
     */
    String code_asset_superior;
    String brand_material_superior;
    String model_number_superior;
    String name_clasification_superior;

    /**
     * All twenty-eight parameters are Strings, so the compiler cannot catch two swapped arguments,
     * and callers must pass values in exactly this order, ending with the four superior fields.
     * Any argument may be null and is stored as is.
     */
    public Asset(String id_asset, String code_asset, String id_material, String description_asset,
                 String purchase_date, String purchase_cost, String waranty_start, String waranty_finish, String id_supplier,
                 String serial_number, String level_asset, String id_superior_asset, String count_schedule,
                 String unit_schedule, String count_duration, String unit_duration, String cycle_schedule,
                 String address_location, String latitude, String longitude, String region,
                 String brand_material, String model_number, String name_clasification,
                 String code_asset_superior, String brand_material_superior, String model_number_superior, String name_clasification_superior) {
        // Each parameter is assigned to its field one to one, with no trimming, defaulting or
        // copying.
        this.id_asset = id_asset;
        this.code_asset = code_asset;
        this.id_material = id_material;
        this.description_asset = description_asset;
        this.purchase_date = purchase_date;
        this.purchase_cost = purchase_cost;
        this.waranty_start = waranty_start;
        this.waranty_finish = waranty_finish;
        this.id_supplier = id_supplier;
        this.serial_number = serial_number;
        this.level_asset = level_asset;
        this.id_superior_asset = id_superior_asset;
        this.count_schedule = count_schedule;
        this.unit_schedule = unit_schedule;
        this.count_duration = count_duration;
        this.unit_duration = unit_duration;
        this.cycle_schedule = cycle_schedule;
        this.address_location = address_location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.region = region;
        this.brand_material = brand_material;
        this.model_number = model_number;
        this.name_clasification = name_clasification;
        this.code_asset_superior = code_asset_superior;
        this.brand_material_superior = brand_material_superior;
        this.model_number_superior = model_number_superior;
        this.name_clasification_superior = name_clasification_superior;
    }

    /**
     * Getters hand back the stored reference unchanged, which is null whenever the constructor or
     * setter received null.
     */
    public String getId_asset() {
        return id_asset;
    }

    /**
     * Each setter overwrites one field and touches no other, so related pairs such as the two
     * warranty fields are not kept consistent here.
     */
    public void setId_asset(String id_asset) {
        this.id_asset = id_asset;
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

    public String getDescription_asset() {
        return description_asset;
    }

    public void setDescription_asset(String description_asset) {
        this.description_asset = description_asset;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    /**
     * The cost comes back as text, with no currency or number format enforced.
     */
    public String getPurchase_cost() {
        return purchase_cost;
    }

    public void setPurchase_cost(String purchase_cost) {
        this.purchase_cost = purchase_cost;
    }

    public String getWaranty_start() {
        return waranty_start;
    }

    public void setWaranty_start(String waranty_start) {
        this.waranty_start = waranty_start;
    }

    /**
     * Nothing checks that waranty_finish falls after waranty_start, since both are free strings.
     */
    public String getWaranty_finish() {
        return waranty_finish;
    }

    public void setWaranty_finish(String waranty_finish) {
        this.waranty_finish = waranty_finish;
    }

    public String getId_supplier() {
        return id_supplier;
    }

    public void setId_supplier(String id_supplier) {
        this.id_supplier = id_supplier;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getLevel_asset() {
        return level_asset;
    }

    public void setLevel_asset(String level_asset) {
        this.level_asset = level_asset;
    }

    /**
     * The returned id is not checked against id_asset, so a record can name itself here without
     * any error.
     */
    public String getId_superior_asset() {
        return id_superior_asset;
    }

    public void setId_superior_asset(String id_superior_asset) {
        this.id_superior_asset = id_superior_asset;
    }

    public String getCount_schedule() {
        return count_schedule;
    }

    public void setCount_schedule(String count_schedule) {
        this.count_schedule = count_schedule;
    }

    public String getUnit_schedule() {
        return unit_schedule;
    }

    public void setUnit_schedule(String unit_schedule) {
        this.unit_schedule = unit_schedule;
    }

    public String getCount_duration() {
        return count_duration;
    }

    public void setCount_duration(String count_duration) {
        this.count_duration = count_duration;
    }

    public String getUnit_duration() {
        return unit_duration;
    }

    public void setUnit_duration(String unit_duration) {
        this.unit_duration = unit_duration;
    }

    public String getCycle_schedule() {
        return cycle_schedule;
    }

    public void setCycle_schedule(String cycle_schedule) {
        this.cycle_schedule = cycle_schedule;
    }

    public String getAddress_location() {
        return address_location;
    }

    public void setAddress_location(String address_location) {
        this.address_location = address_location;
    }

    /**
     * Latitude is returned exactly as stored, and an empty or non-numeric string passes through.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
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

    public String getName_clasification() {
        return name_clasification;
    }

    public void setName_clasification(String name_clasification) {
        this.name_clasification = name_clasification;
    }

    /**
     * Changing code_asset_superior leaves id_superior_asset as it was, so the two can disagree
     * after this setter runs.
     */
    public String getCode_asset_superior() {
        return code_asset_superior;
    }

    public void setCode_asset_superior(String code_asset_superior) {
        this.code_asset_superior = code_asset_superior;
    }

    public String getBrand_material_superior() {
        return brand_material_superior;
    }

    public void setBrand_material_superior(String brand_material_superior) {
        this.brand_material_superior = brand_material_superior;
    }

    public String getModel_number_superior() {
        return model_number_superior;
    }

    public void setModel_number_superior(String model_number_superior) {
        this.model_number_superior = model_number_superior;
    }

    public String getName_clasification_superior() {
        return name_clasification_superior;
    }

    /**
     * The class defines no equals, hashCode or toString, so two Assets with identical values
     * compare unequal and print by object identity.
     */
    public void setName_clasification_superior(String name_clasification_superior) {
        this.name_clasification_superior = name_clasification_superior;
    }
}
