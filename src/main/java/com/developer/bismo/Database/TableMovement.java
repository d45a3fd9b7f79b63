/*
 * Holds one stock-movement record as twenty-one String fields. They cover the stock entry, storage
 * location, work-order code, material, quantity and unit, serial data, and a chain of asset
 * references with their display names. Objects are created empty or through one of two
 * constructors, which differ only in whether id_movement is supplied first. Every value stays as
 * the given text, with no parsing or checks. Getters return exactly what the constructor or the
 * matching setter last stored.
 */
package com.developer.bismo.Database;

public class TableMovement {

    /**
     * id_stock and id_movement are separate keys. A record built with the twenty-argument
     * constructor has an id_stock but a null id_movement.
     */
    String id_stock;
    String region;
    String id_storage;
    String movement_tipe;
    String code_wo;
    String id_material;
    String brand_material;
    /**
     * quantity is text, so a value such as "2.5" must be parsed by the caller. Nothing here
     * rejects text that is not a number.
     */
    String quantity;
    /**
     * id_uom and uom_name both describe the unit but are set independently, so nothing keeps the
     * two consistent.
     */
    String id_uom;
    String serial;
    /**
     * asset_stock, superior_asset_stock and asset_replace each pair with a name_ field further
     * down. Each id and its name are stored separately and can disagree, because no setter updates
     * its partner.
     */
    String asset_stock;
    String name_asset_stock;
    String superior_asset_stock;
    /**
     * level_asset is kept as text like the other fields. Ordering levels numerically needs
     * parsing, since as Strings "10" sorts before "2".
     */
    String level_asset;
    String name_superior_asset_stock;
    String asset_replace;
    String name_asset_replace;
    String serial_profile;
    String uom_name;
    String image_material;
    /**
     * Declared last, but taken as the first argument of the twenty-one-argument constructor.
     */
    String id_movement;

    /**
     * Leaves all twenty-one fields null, to be filled through the setters.
     */
    public TableMovement() {
    }

    /**
     * Argument order matches the field order, except that id_movement comes first instead of last.
     */
    public TableMovement(String id_movement, String id_stock, String region, String id_storage, String movement_tipe, String code_wo, String id_material, String brand_material, String quantity, String id_uom, String serial, String asset_stock, String name_asset_stock, String superior_asset_stock, String level_asset, String name_superior_asset_stock, String asset_replace, String name_asset_replace, String serial_profile, String uom_name, String image_material) {
        this.id_movement = id_movement;
        this.id_stock = id_stock;
        this.region = region;
        this.id_storage = id_storage;
        this.movement_tipe = movement_tipe;
        this.code_wo = code_wo;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.quantity = quantity;
        this.id_uom = id_uom;
        this.serial = serial;
        this.asset_stock = asset_stock;
        this.name_asset_stock = name_asset_stock;
        this.superior_asset_stock = superior_asset_stock;
        this.level_asset = level_asset;
        this.name_superior_asset_stock = name_superior_asset_stock;
        this.asset_replace = asset_replace;
        this.name_asset_replace = name_asset_replace;
        this.serial_profile = serial_profile;
        this.uom_name = uom_name;
        this.image_material = image_material;
    }

    /**
     * Same as the full form but without id_movement, which stays null. Both constructors take only
     * Strings, so the argument count alone decides whether the first value is read as id_movement
     * or as id_stock. With twenty-one values the call goes to the other constructor.
     */
    public TableMovement(String id_stock, String region, String id_storage, String movement_tipe, String code_wo, String id_material, String brand_material, String quantity, String id_uom, String serial, String asset_stock, String name_asset_stock, String superior_asset_stock, String level_asset, String name_superior_asset_stock, String asset_replace, String name_asset_replace, String serial_profile, String uom_name, String image_material) {
        this.id_stock = id_stock;
        this.region = region;
        this.id_storage = id_storage;
        this.movement_tipe = movement_tipe;
        this.code_wo = code_wo;
        this.id_material = id_material;
        this.brand_material = brand_material;
        this.quantity = quantity;
        this.id_uom = id_uom;
        this.serial = serial;
        this.asset_stock = asset_stock;
        this.name_asset_stock = name_asset_stock;
        this.superior_asset_stock = superior_asset_stock;
        this.level_asset = level_asset;
        this.name_superior_asset_stock = name_superior_asset_stock;
        this.asset_replace = asset_replace;
        this.name_asset_replace = name_asset_replace;
        this.serial_profile = serial_profile;
        this.uom_name = uom_name;
        this.image_material = image_material;
    }

    public String getId_stock() {
        return id_stock;
    }

    public void setId_stock(String id_stock) {
        this.id_stock = id_stock;
    }

    public String getId_movement() {
        return id_movement;
    }

    public void setId_movement(String id_movement) {
        this.id_movement = id_movement;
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

    public String getCode_wo() {
        return code_wo;
    }

    public void setCode_wo(String code_wo) {
        this.code_wo = code_wo;
    }

    public String getId_material() {
        return id_material;
    }

    public String getBrand_material() {
        return brand_material;
    }

    public void setBrand_material(String brand_material) {
        this.brand_material = brand_material;
    }

    public void setId_material(String id_material) {
        this.id_material = id_material;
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

    public String getLevel_asset() {
        return level_asset;
    }

    public void setLevel_asset(String level_asset) {
        this.level_asset = level_asset;
    }

    public String getSuperior_asset_stock() {
        return superior_asset_stock;
    }

    public void setSuperior_asset_stock(String superior_asset_stock) {
        this.superior_asset_stock = superior_asset_stock;
    }

    public String getAsset_replace() {
        return asset_replace;
    }

    public void setAsset_replace(String asset_replace) {
        this.asset_replace = asset_replace;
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

    public String getName_asset_stock() {
        return name_asset_stock;
    }

    public void setName_asset_stock(String name_asset_stock) {
        this.name_asset_stock = name_asset_stock;
    }

    public String getName_superior_asset_stock() {
        return name_superior_asset_stock;
    }

    public void setName_superior_asset_stock(String name_superior_asset_stock) {
        this.name_superior_asset_stock = name_superior_asset_stock;
    }

    public String getName_asset_replace() {
        return name_asset_replace;
    }

    public void setName_asset_replace(String name_asset_replace) {
        this.name_asset_replace = name_asset_replace;
    }

    public String getImage_material() {
        return image_material;
    }

    public void setImage_material(String image_material) {
        this.image_material = image_material;
    }
}
