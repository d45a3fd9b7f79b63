/*
 * Holds one stock-count record. Every value is a string, including quantities and counts, plus a
 * JSONArray of serials. There are four constructors. The no-argument one leaves everything null
 * for setters to fill. The 19-argument one sets the core record. The 23-argument one adds
 * count_stock, status, storage_desc and array_serial. The 15-argument one omits the record id and
 * the quantity_type, quantity_axist and notes fields. There is no parsing or validation, so
 * callers must convert and check values themselves.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

public class StockOpname {
    /**
     * All twenty-two string fields start as null and have package access. Quantity-like fields
     * such as quantity, quantity_axist and count_stock are kept as text, so any numeric handling,
     * and any handling of null or badly formatted text, belongs to the caller.
     */
    String
        id_stock_opname ,
        id_stock    ,
        region  ,
        id_storage  ,
        movement_tipe   ,
        id_material ,
        brand_material  ,
        quantity    ,
        id_uom      ,
        serial      ,
        asset_stock ,
        name_asset_stock    ,
        serial_profile      ,
        uom_name        ,
        image_material  ,
        model_material  ,
        quantity_type   ,
        quantity_axist  ,
        notes           ,
        count_stock     ,
        status          ,
        storage_desc;

    /**
     * Set only by the 23-argument constructor or setArray_serial, and null otherwise.
     */
    JSONArray array_serial;

    /**
     * Every field stays null until it is set through setters or direct field access within the
     * package.
     */
    public StockOpname() {
    }

    /**
     * Leaves count_stock, status, storage_desc and array_serial null.
     */
    public StockOpname(String id_stock_opname, String id_stock, String region, String id_storage, String movement_tipe, String id_material, String brand_material, String quantity, String id_uom, String serial, String asset_stock, String name_asset_stock, String serial_profile, String uom_name, String image_material, String model_material, String quantity_type, String quantity_axist, String notes) {
        this.id_stock_opname = id_stock_opname;
        this.id_stock = id_stock;
        this.region = region;
        this.id_storage = id_storage;
        this.movement_tipe = movement_tipe;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.quantity = quantity;
        this.id_uom = id_uom;
        this.serial = serial;
        this.asset_stock = asset_stock;
        this.name_asset_stock = name_asset_stock;
        this.serial_profile = serial_profile;
        this.uom_name = uom_name;
        this.image_material = image_material;
        this.model_material = model_material;
        this.quantity_type = quantity_type;
        this.quantity_axist = quantity_axist;
        this.notes = notes;
    }

    /**
     * The first nineteen parameters are in the same order as the 19-argument constructor, and the
     * four extra fields follow them. Because all but the last parameter are String, adjacent
     * arguments can be swapped without a compile error.
     */
    public StockOpname(String id_stock_opname, String id_stock, String region, String id_storage, String movement_tipe, String id_material, String brand_material, String quantity, String id_uom, String serial, String asset_stock, String name_asset_stock, String serial_profile, String uom_name, String image_material, String model_material, String quantity_type, String quantity_axist, String notes, String count_stock, String status, String storage_desc, JSONArray array_serial) {
        this.id_stock_opname = id_stock_opname;
        this.id_stock = id_stock;
        this.region = region;
        this.id_storage = id_storage;
        this.movement_tipe = movement_tipe;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.quantity = quantity;
        this.id_uom = id_uom;
        this.serial = serial;
        this.asset_stock = asset_stock;
        this.name_asset_stock = name_asset_stock;
        this.serial_profile = serial_profile;
        this.uom_name = uom_name;
        this.image_material = image_material;
        this.model_material = model_material;
        this.quantity_type = quantity_type;
        this.quantity_axist = quantity_axist;
        this.notes = notes;
        this.count_stock = count_stock;
        this.status = status;
        this.storage_desc = storage_desc;
        this.array_serial = array_serial;
    }

    /**
     * Starts at id_stock, not id_stock_opname. It leaves id_stock_opname, quantity_type,
     * quantity_axist, notes, count_stock, status, storage_desc and array_serial null. For example,
     * a record built here and then passed to getId_stock_opname returns null until
     * setId_stock_opname is called.
     */
    public StockOpname(String id_stock, String region, String id_storage, String movement_tipe, String id_material, String brand_material, String quantity, String id_uom, String serial, String asset_stock, String name_asset_stock, String serial_profile, String uom_name, String image_material, String model_material) {
        this.id_stock = id_stock;
        this.region = region;
        this.id_storage = id_storage;
        this.movement_tipe = movement_tipe;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.quantity = quantity;
        this.id_uom = id_uom;
        this.serial = serial;
        this.asset_stock = asset_stock;
        this.name_asset_stock = name_asset_stock;
        this.serial_profile = serial_profile;
        this.uom_name = uom_name;
        this.image_material = image_material;
        this.model_material = model_material;
    }

    public String getId_stock_opname() {
        return id_stock_opname;
    }

    public void setId_stock_opname(String id_stock_opname) {
        this.id_stock_opname = id_stock_opname;
    }

    public String getId_stock() {
        return id_stock;
    }

    public void setId_stock(String id_stock) {
        this.id_stock = id_stock;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getId_storage() {
        return id_storage;
    }

    public void setId_storage(String id_storage) {
        this.id_storage = id_storage;
    }

    public String getMovement_tipe() {
        return movement_tipe;
    }

    public void setMovement_tipe(String movement_tipe) {
        this.movement_tipe = movement_tipe;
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

    /**
     * Returns the stored text unchanged, which may be null when the no-argument constructor was
     * used.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getId_uom() {
        return id_uom;
    }

    public void setId_uom(String id_uom) {
        this.id_uom = id_uom;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getAsset_stock() {
        return asset_stock;
    }

    public void setAsset_stock(String asset_stock) {
        this.asset_stock = asset_stock;
    }

    public String getName_asset_stock() {
        return name_asset_stock;
    }

    public void setName_asset_stock(String name_asset_stock) {
        this.name_asset_stock = name_asset_stock;
    }

    public String getSerial_profile() {
        return serial_profile;
    }

    public void setSerial_profile(String serial_profile) {
        this.serial_profile = serial_profile;
    }

    public String getUom_name() {
        return uom_name;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }

    public String getModel_material() {
        return model_material;
    }

    public void setModel_material(String model_material) {
        this.model_material = model_material;
    }

    public String getImage_material() {
        return image_material;
    }

    public void setImage_material(String image_material) {
        this.image_material = image_material;
    }

    public String getQuantity_type() {
        return quantity_type;
    }

    public void setQuantity_type(String quantity_type) {
        this.quantity_type = quantity_type;
    }

    /**
     * Null for records built with the 15-argument or no-argument constructor, unless the setter is
     * called.
     */
    public String getQuantity_axist() {
        return quantity_axist;
    }

    public void setQuantity_axist(String quantity_axist) {
        this.quantity_axist = quantity_axist;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Filled only by the 23-argument constructor or by setCount_stock.
     */
    public String getCount_stock() {
        return count_stock;
    }

    public void setCount_stock(String count_stock) {
        this.count_stock = count_stock;
    }

    /**
     * Like count_stock, this is null unless the 23-argument constructor or setStatus provided it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored reference, so changes the caller makes to the array are changes to this
     * record's serial list.
     */
    public JSONArray getArray_serial() {
        return array_serial;
    }

    public void setArray_serial(JSONArray array_serial) {
        this.array_serial = array_serial;
    }

    /**
     * Null unless set by the 23-argument constructor or by setStorage_desc.
     */
    public String getStorage_desc() {
        return storage_desc;
    }

    public void setStorage_desc(String storage_desc) {
        this.storage_desc = storage_desc;
    }
}
