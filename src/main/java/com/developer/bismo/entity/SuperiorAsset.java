/*
 * Holds one asset record as plain values: identity and hierarchy codes, location, ownership,
 * supplier and valuation data, maintenance and retirement details, and two JSON arrays of
 * pictures. Every scalar is kept as a String, so dates, prices, coordinates and counts stay in
 * whatever text form the caller supplies, with no parsing or checks here. One constructor fills
 * the first fifteen fields and the other fills all forty-one; fields the short one skips stay null
 * until a setter assigns them. Each getter or setter reads or writes one field and touches no
 * other.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

/**
 * Fields have package access, so other classes in com.developer.bismo.entity can read and write
 * them directly without going through the setters.
 */
public class SuperiorAsset {

    /**
     * These first fifteen fields, id_asset through count_child, are the only ones the short
     * constructor fills.
     */
    String id_asset;
    String code_asset;
    String description_asset;
    String serial_number;
    String level_asset;
    /**
     * id_superior_asset and level_asset are stored as given; nothing here checks that the
     * referenced asset exists or that the level agrees with it.
     */
    String id_superior_asset;
    String address_location;
    /**
     * Coordinates are text and are not parsed here, so a value such as "-6.2" is kept exactly as
     * typed; callers that need numbers must handle blank or non-numeric text themselves.
     */
    String latitude;
    String longitude;
    String region;
    String id_owner;
    String id_type_asset;
    String brand_material;
    String model_number;
    /**
     * Count kept as text, for example "3"; it is not checked or recomputed when other fields
     * change.
     */
    String count_child;

    /**
     * This field and the twenty-five after it are filled only by the long constructor or by their
     * setters. The name_* values are stored separately from id_supplier and valuation_group, and
     * nothing links a name to its id.
     */
    String valuation_group;
    String name_valuation_group_join;
    String id_supplier;
    String name_supplier_join;
    String name_asset_tipe_join;

    String spa_code_asset;
    String old_asset;
    String old_code_asset;
    String id_material;
    String responsible_person;
    String status;
    /**
     * Purchase and warranty dates and the price are free text; no date format or currency code is
     * enforced.
     */
    String purchase_date;
    String purchase_price;
    String curency;
    String waranty_end;
    /**
     * Schedule and maintenance fields are independent values; next_maintenance is not computed
     * from count_schedule, unit_schedule or last_maintenance here.
     */
    String count_schedule;
    String unit_schedule;
    String last_maintenance;
    String next_maintenance;
    /**
     * Retirement fields are not tied to status; setting one does not change the others.
     */
    String retired_date;
    String retired_reason;
    String retired_remarks;
    String building;
    String unit;

    /**
     * Both arrays are held by reference: the constructor and setters store the array passed in
     * without copying it, so changes made to it elsewhere show through the getters, and the
     * reverse.
     */
    JSONArray picture;
    JSONArray picture360;

    /**
     * Sets only the fifteen leading fields; the other twenty-six keep Java's default null, so
     * getStatus or getPicture return null on such an object until their setters are called.
     */
    public SuperiorAsset(String id_asset, String code_asset, String description_asset, String serial_number, String level_asset, String id_superior_asset, String address_location, String latitude, String longitude, String region, String id_owner, String id_type_asset, String brand_material, String model_number, String count_child) {
        this.id_asset = id_asset;
        this.code_asset = code_asset;
        this.description_asset = description_asset;
        this.serial_number = serial_number;
        this.level_asset = level_asset;
        this.id_superior_asset = id_superior_asset;
        this.address_location = address_location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.region = region;
        this.id_owner = id_owner;
        this.id_type_asset = id_type_asset;
        this.brand_material = brand_material;
        this.model_number = model_number;
        this.count_child = count_child;
    }

    /**
     * Parameter order differs from field order: count_child is the last parameter, after
     * picture360, while in the short constructor it follows model_number. Thirty-nine of the
     * forty-one parameters are String, so swapped arguments still compile; callers must match this
     * order exactly.
     */
    public SuperiorAsset(String id_asset, String code_asset, String description_asset, String serial_number, String level_asset, String id_superior_asset, String address_location, String latitude, String longitude, String region, String id_owner, String id_type_asset, String brand_material, String model_number, String valuation_group, String name_valuation_group_join, String id_supplier, String name_supplier_join, String name_asset_tipe_join, String spa_code_asset, String old_asset, String old_code_asset, String id_material, String responsible_person, String status, String purchase_date, String purchase_price, String curency, String waranty_end, String count_schedule, String unit_schedule, String last_maintenance, String next_maintenance, String retired_date, String retired_reason, String retired_remarks, String building, String unit, JSONArray picture, JSONArray picture360, String count_child) {
        this.id_asset = id_asset;
        this.code_asset = code_asset;
        this.description_asset = description_asset;
        this.serial_number = serial_number;
        this.level_asset = level_asset;
        this.id_superior_asset = id_superior_asset;
        this.address_location = address_location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.region = region;
        this.id_owner = id_owner;
        this.id_type_asset = id_type_asset;
        this.brand_material = brand_material;
        this.model_number = model_number;
        // From here the assignments follow the parameter list, which matches field declaration
        // order for everything except count_child.
        this.valuation_group = valuation_group;
        this.name_valuation_group_join = name_valuation_group_join;
        this.id_supplier = id_supplier;
        this.name_supplier_join = name_supplier_join;
        this.name_asset_tipe_join = name_asset_tipe_join;
        this.spa_code_asset = spa_code_asset;
        this.old_asset = old_asset;
        this.old_code_asset = old_code_asset;
        this.id_material = id_material;
        this.responsible_person = responsible_person;
        this.status = status;
        this.purchase_date = purchase_date;
        this.purchase_price = purchase_price;
        this.curency = curency;
        this.waranty_end = waranty_end;
        this.count_schedule = count_schedule;
        this.unit_schedule = unit_schedule;
        this.last_maintenance = last_maintenance;
        this.next_maintenance = next_maintenance;
        this.retired_date = retired_date;
        this.retired_reason = retired_reason;
        this.retired_remarks = retired_remarks;
        this.building = building;
        this.unit = unit;
        // Arrays are assigned as passed, null included; no empty array is substituted.
        this.picture = picture;
        this.picture360 = picture360;
        // count_child is assigned last to match its last position in the parameter list.
        this.count_child = count_child;
    }

    public String getId_asset() {
        return id_asset;
    }

    public void setId_asset(String id_asset) {
        this.id_asset = id_asset;
    }

    public String getCode_asset() {
        return code_asset;
    }

    public void setCode_asset(String code_asset) {
        this.code_asset = code_asset;
    }

    public String getDescription_asset() {
        return description_asset;
    }

    public void setDescription_asset(String description_asset) {
        this.description_asset = description_asset;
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

    public String getId_superior_asset() {
        return id_superior_asset;
    }

    public void setId_superior_asset(String id_superior_asset) {
        this.id_superior_asset = id_superior_asset;
    }

    public String getAddress_location() {
        return address_location;
    }

    public void setAddress_location(String address_location) {
        this.address_location = address_location;
    }

    /**
     * Returns the raw text stored for latitude, with no conversion.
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

    public String getId_owner() {
        return id_owner;
    }

    public void setId_owner(String id_owner) {
        this.id_owner = id_owner;
    }

    public String getId_type_asset() {
        return id_type_asset;
    }

    public void setId_type_asset(String id_type_asset) {
        this.id_type_asset = id_type_asset;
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

    public String getValuation_group() {
        return valuation_group;
    }

    public void setValuation_group(String valuation_group) {
        this.valuation_group = valuation_group;
    }

    public String getName_valuation_group_join() {
        return name_valuation_group_join;
    }

    public void setName_valuation_group_join(String name_valuation_group_join) {
        this.name_valuation_group_join = name_valuation_group_join;
    }

    public String getId_supplier() {
        return id_supplier;
    }

    public void setId_supplier(String id_supplier) {
        this.id_supplier = id_supplier;
    }

    public String getName_supplier_join() {
        return name_supplier_join;
    }

    public void setName_supplier_join(String name_supplier_join) {
        this.name_supplier_join = name_supplier_join;
    }

    public String getName_asset_tipe_join() {
        return name_asset_tipe_join;
    }

    public void setName_asset_tipe_join(String name_asset_tipe_join) {
        this.name_asset_tipe_join = name_asset_tipe_join;
    }

    public String getSpa_code_asset() {
        return spa_code_asset;
    }

    public void setSpa_code_asset(String spa_code_asset) {
        this.spa_code_asset = spa_code_asset;
    }

    public String getOld_asset() {
        return old_asset;
    }

    public void setOld_asset(String old_asset) {
        this.old_asset = old_asset;
    }

    public String getOld_code_asset() {
        return old_code_asset;
    }

    public void setOld_code_asset(String old_code_asset) {
        this.old_code_asset = old_code_asset;
    }

    public String getId_material() {
        return id_material;
    }

    public void setId_material(String id_material) {
        this.id_material = id_material;
    }

    public String getResponsible_person() {
        return responsible_person;
    }

    public void setResponsible_person(String responsible_person) {
        this.responsible_person = responsible_person;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any text is accepted; the retirement fields are not updated along with it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    /**
     * Price stays a String, so "1500.00" and "1,500" are both stored unchanged, and any arithmetic
     * needs parsing first.
     */
    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getCurency() {
        return curency;
    }

    public void setCurency(String curency) {
        this.curency = curency;
    }

    public String getWaranty_end() {
        return waranty_end;
    }

    public void setWaranty_end(String waranty_end) {
        this.waranty_end = waranty_end;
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

    public String getLast_maintenance() {
        return last_maintenance;
    }

    public void setLast_maintenance(String last_maintenance) {
        this.last_maintenance = last_maintenance;
    }

    public String getNext_maintenance() {
        return next_maintenance;
    }

    public void setNext_maintenance(String next_maintenance) {
        this.next_maintenance = next_maintenance;
    }

    public String getRetired_date() {
        return retired_date;
    }

    public void setRetired_date(String retired_date) {
        this.retired_date = retired_date;
    }

    public String getRetired_reason() {
        return retired_reason;
    }

    public void setRetired_reason(String retired_reason) {
        this.retired_reason = retired_reason;
    }

    public String getRetired_remarks() {
        return retired_remarks;
    }

    public void setRetired_remarks(String retired_remarks) {
        this.retired_remarks = retired_remarks;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the same array instance that was stored, or null if the short constructor was used
     * and setPicture was never called.
     */
    public JSONArray getPicture() {
        return picture;
    }

    public void setPicture(JSONArray picture) {
        this.picture = picture;
    }

    public JSONArray getPicture360() {
        return picture360;
    }

    public void setPicture360(JSONArray picture360) {
        this.picture360 = picture360;
    }

    /**
     * Returns the stored text unchanged; nothing updates it when related assets change.
     */
    public String getCount_child() {
        return count_child;
    }

    /**
     * Replaces the stored count as given, without checking that it is numeric.
     */
    public void setCount_child(String count_child) {
        this.count_child = count_child;
    }

}
