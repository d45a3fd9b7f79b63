/*
 * Holds one stock record: fourteen identifier and description strings, seven int counters and a
 * JSONArray of serials. It has no logic of its own. Each of the three constructors fills a
 * different subset of fields, and a field a constructor does not take keeps its default: 0 for the
 * ints, null for the strings and the array. The getters and setters read and write the fields
 * directly.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

public class Stock {
    /**
     * Fourteen string fields declared in one statement. They have package access and start as
     * null, and image stays null when the second constructor is used.
     */
    String
        id_stock    ,
        id_plant    ,
        id_storage  ,
        id_material ,
        batch       ,
        id_uom,
        brand_material  ,
        model_number    ,
        serial_profile  ,
        storage_description ,
        storage_code    ,
        code_uom    ,
        image       ,
        description_uom;
    /**
     * The explicit 0 initialisers are the values a constructor leaves when it does not take that
     * counter. For example, qty_stock_minimum is set only by the first constructor, so objects
     * from the other two report 0 unless setQty_stock_minimum is called.
     */
    int qty_unrestricted    = 0;
    int qty_blocked         = 0;
    int qty_transit         = 0;
    int qty_qa              = 0;
    int qty_stock_minimum   = 0;
    /**
     * Stored and returned as given. Nothing in this class applies it to the quantity fields.
     */
    int decimal             = 0;
    /**
     * Only the second constructor or the setter sets this field, so objects from the first and
     * third constructors hold 0.
     */
    int count_use_material  = 0;

    /**
     * Stored as the reference passed in, so later changes the caller makes to that JSONArray show
     * up through getArray_serial. It is null for objects built with the second constructor.
     */
    JSONArray array_serial;

    /**
     * The only constructor that takes qty_stock_minimum. It also takes image and array_serial but
     * leaves count_use_material at 0.
     */
    public Stock(String id_stock, String id_plant, String id_storage, String id_material, String batch, int qty_unrestricted, int qty_blocked, int qty_transit, int qty_qa, int qty_stock_minimum, String id_uom, String brand_material, String model_number, String serial_profile, String storage_description, String storage_code, String code_uom, String image, String description_uom, int decimal, JSONArray array_serial) {
        this.id_stock = id_stock;
        this.id_plant = id_plant;
        this.id_storage = id_storage;
        this.id_material = id_material;
        this.batch = batch;
        this.qty_unrestricted = qty_unrestricted;
        this.qty_blocked = qty_blocked;
        this.qty_transit = qty_transit;
        this.qty_qa = qty_qa;
        this.qty_stock_minimum = qty_stock_minimum;
        this.id_uom = id_uom;
        this.brand_material = brand_material;
        this.model_number = model_number;
        this.serial_profile = serial_profile;
        this.storage_description = storage_description;
        this.storage_code = storage_code;
        this.code_uom = code_uom;
        this.image = image;
        this.description_uom = description_uom;
        this.decimal = decimal;
        this.array_serial = array_serial;
    }

    /**
     * Leaves image and array_serial null and qty_stock_minimum at 0, and sets count_use_material.
     * The many String parameters in a row are positional, so swapping two of them, such as
     * storage_description and storage_code, still compiles and silently stores the values in the
     * wrong fields.
     */
    public Stock(String id_stock, String id_plant, String id_storage, String id_material, String batch, int qty_unrestricted, int qty_blocked, int qty_transit, int qty_qa, String id_uom, String brand_material, String model_number, String serial_profile, String storage_description, String storage_code, String code_uom, String description_uom, int decimal, int count_use_material) {
        this.id_stock = id_stock;
        this.id_plant = id_plant;
        this.id_storage = id_storage;
        this.id_material = id_material;
        this.batch = batch;
        this.qty_unrestricted = qty_unrestricted;
        this.qty_blocked = qty_blocked;
        this.qty_transit = qty_transit;
        this.qty_qa = qty_qa;
        this.id_uom = id_uom;
        this.brand_material = brand_material;
        this.model_number = model_number;
        this.serial_profile = serial_profile;
        this.storage_description = storage_description;
        this.storage_code = storage_code;
        this.code_uom = code_uom;
        this.description_uom = description_uom;
        this.decimal = decimal;
        this.count_use_material = count_use_material;
    }

    /**
     * Takes the same arguments as the first constructor except qty_stock_minimum, which stays 0.
     * count_use_material also stays 0.
     */
    public Stock(String id_stock, String id_plant, String id_storage, String id_material, String batch, int qty_unrestricted, int qty_blocked, int qty_transit, int qty_qa, String id_uom, String brand_material, String model_number, String serial_profile, String storage_description, String storage_code, String code_uom, String image, String description_uom, int decimal, JSONArray array_serial) {
        this.id_stock = id_stock;
        this.id_plant = id_plant;
        this.id_storage = id_storage;
        this.id_material = id_material;
        this.batch = batch;
        this.qty_unrestricted = qty_unrestricted;
        this.qty_blocked = qty_blocked;
        this.qty_transit = qty_transit;
        this.qty_qa = qty_qa;
        this.id_uom = id_uom;
        this.brand_material = brand_material;
        this.model_number = model_number;
        this.serial_profile = serial_profile;
        this.storage_description = storage_description;
        this.storage_code = storage_code;
        this.code_uom = code_uom;
        this.image = image;
        this.description_uom = description_uom;
        this.decimal = decimal;
        this.array_serial = array_serial;
    }

    public String getId_stock() {
        return id_stock;
    }

    public void setId_stock(String id_stock) {
        this.id_stock = id_stock;
    }

    public String getId_plant() {
        return id_plant;
    }

    public void setId_plant(String id_plant) {
        this.id_plant = id_plant;
    }

    public String getId_storage() {
        return id_storage;
    }

    public void setId_storage(String id_storage) {
        this.id_storage = id_storage;
    }

    public String getId_material() {
        return id_material;
    }

    public void setId_material(String id_material) {
        this.id_material = id_material;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    /**
     * The quantity fields are ints, so this class cannot hold fractional amounts, and every value
     * comes from a constructor or a setter.
     */
    public int getQty_unrestricted() {
        return qty_unrestricted;
    }

    public void setQty_unrestricted(int qty_unrestricted) {
        this.qty_unrestricted = qty_unrestricted;
    }

    public int getQty_blocked() {
        return qty_blocked;
    }

    public void setQty_blocked(int qty_blocked) {
        this.qty_blocked = qty_blocked;
    }

    public int getQty_transit() {
        return qty_transit;
    }

    public void setQty_transit(int qty_transit) {
        this.qty_transit = qty_transit;
    }

    public int getQty_qa() {
        return qty_qa;
    }

    public void setQty_qa(int qty_qa) {
        this.qty_qa = qty_qa;
    }

    public int getQty_stock_minimum() {
        return qty_stock_minimum;
    }

    public void setQty_stock_minimum(int qty_stock_minimum) {
        this.qty_stock_minimum = qty_stock_minimum;
    }

    public String getId_uom() {
        return id_uom;
    }

    public void setId_uom(String id_uom) {
        this.id_uom = id_uom;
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

    public String getSerial_profile() {
        return serial_profile;
    }

    public void setSerial_profile(String serial_profile) {
        this.serial_profile = serial_profile;
    }

    public String getStorage_description() {
        return storage_description;
    }

    public void setStorage_description(String storage_description) {
        this.storage_description = storage_description;
    }

    public String getStorage_code() {
        return storage_code;
    }

    public void setStorage_code(String storage_code) {
        this.storage_code = storage_code;
    }

    public String getCode_uom() {
        return code_uom;
    }

    public void setCode_uom(String code_uom) {
        this.code_uom = code_uom;
    }

    public String getDescription_uom() {
        return description_uom;
    }

    public void setDescription_uom(String description_uom) {
        this.description_uom = description_uom;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    /**
     * Returns 0 unless the object was built with the second constructor or setCount_use_material
     * was called.
     */
    public int getCount_use_material() {
        return count_use_material;
    }

    public void setCount_use_material(int count_use_material) {
        this.count_use_material = count_use_material;
    }

    /**
     * Null unless the first or third constructor, or setImage, supplied a value.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored reference itself, not a copy, so changing the returned array changes this
     * object's data. It may be null.
     */
    public JSONArray getArray_serial() {
        return array_serial;
    }

    public void setArray_serial(JSONArray array_serial) {
        this.array_serial = array_serial;
    }
}
