/*
 * Holds one stock-opname record as nineteen String fields. They cover the stock and storage it
 * refers to, material details, quantity and unit, serial and asset data, plus tipe_quantity_stock,
 * quantity_axist and notes. The sixteen-argument constructor starts with id_stock_opname and stops
 * at model_material. The eighteen-argument constructor omits id_stock_opname and adds the last
 * three fields instead. Whichever constructor is used, the fields it skips stay null until set,
 * and every value is kept as unparsed text.
 */
package com.developer.bismo.Database;

public class TableStockOpname {

    /**
     * Set only by the sixteen-argument constructor or setId_stock_opname; the eighteen-argument
     * constructor leaves it null.
     */
    String id_stock_opname;
    String id_stock;
    String region;
    String id_storage;
    /**
     * Kept exactly as given; nothing in this class reads, compares or restricts the movement_tipe
     * text.
     */
    String movement_tipe;
    String id_material;
    String brand_material;
    /**
     * quantity and quantity_axist are two separate text quantities. Nothing here compares them or
     * derives one from the other, so any difference between them must be computed by the caller
     * after parsing both.
     */
    String quantity;
    String id_uom;
    String serial;
    String asset_stock;
    String name_asset_stock;
    String serial_profile;
    String uom_name;
    String image_material;
    String model_material;
    /**
     * tipe_quantity_stock, quantity_axist and notes are filled only by the eighteen-argument
     * constructor or by their own setters.
     */
    String tipe_quantity_stock;
    String quantity_axist;
    /**
     * Free text with no length or content limit imposed here.
     */
    String notes;

    /**
     * Leaves all nineteen fields null.
     */
    public TableStockOpname() {
    }

    /**
     * Sets the first sixteen fields in declaration order; tipe_quantity_stock, quantity_axist and
     * notes stay null.
     */
    public TableStockOpname(String id_stock_opname, String id_stock, String region, String id_storage, String movement_tipe, String id_material, String brand_material, String quantity, String id_uom, String serial, String asset_stock, String name_asset_stock, String serial_profile, String uom_name, String image_material, String model_material) {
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
    }

    /**
     * Sets every field except id_stock_opname. Both constructors take only Strings, so the
     * argument count alone decides whether the first value becomes id_stock_opname or id_stock.
     * With sixteen arguments it becomes id_stock_opname; with eighteen it becomes id_stock.
     */
    public TableStockOpname(String id_stock, String region, String id_storage, String movement_tipe, String id_material, String brand_material, String quantity, String id_uom, String serial, String asset_stock, String name_asset_stock, String serial_profile, String uom_name, String image_material, String model_material, String tipe_quantity_stock, String quantity_axist, String notes) {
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
        this.tipe_quantity_stock = tipe_quantity_stock;
        this.quantity_axist = quantity_axist;
        this.notes = notes;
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

    public String getImage_material() {
        return image_material;
    }

    public void setImage_material(String image_material) {
        this.image_material = image_material;
    }

    public String getModel_material() {
        return model_material;
    }

    public void setModel_material(String model_material) {
        this.model_material = model_material;
    }

    public String getTipe_quantity_stock() {
        return tipe_quantity_stock;
    }

    public void setTipe_quantity_stock(String tipe_quantity_stock) {
        this.tipe_quantity_stock = tipe_quantity_stock;
    }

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
}
