/*
 * Carries one material line of a reservation as String fields plus an optional JSONArray, with no
 * parsing, checks or derived values. Callers fill it through one of four argument constructors,
 * each setting a different subset, or through the no-argument constructor followed by setters; any
 * field not passed stays null until its setter runs. Quantities, ids and the decimal value are
 * kept as text, so any arithmetic or comparison is left to the caller after converting them.
 */
package com.developer.bismo.entity;

import org.json.JSONArray;

public class MaterialRequestReservation {
    /**
     * Every value here is a String, quantity and delivery_quantity included, so null, an empty
     * string and non-numeric text are all stored as given. No constructor fills id_reservation;
     * setId_reservation is the only way it gets a value.
     */
    private String
            id_reservation,
            id_reservation_material,
            id_contract,
            item_no,
            material_id,
            material_code,
            material_name,
            quantity,
            delivery_quantity,
            material_location,
            material_vendor,
            material_location_id,
            material_vendor_id,
            storage_id,
            storage_name,
            supply_code,
            supply_name,
            serial_profile,
            description_uom,
            id_uom,
            decimal;
    /**
     * Assigned only by the constructor whose last parameter is a JSONArray or by
     * setArray_contract; otherwise it is null, so readers must check before iterating.
     */
    private JSONArray array_contract;

    /**
     * Leaves every field null, so each needed value must then come from a setter.
     */
    public MaterialRequestReservation() {

    }

    /**
     * Sets the fifteen shared material fields plus id_uom and decimal, but its order differs from
     * the other constructors: description_uom comes last, after id_uom and decimal, instead of
     * fifteenth. Like the JSONArray constructor it has seventeen parameters, so a bare null as the
     * final argument matches both and will not compile without a cast.
     */
    public MaterialRequestReservation(String material_id, String material_code, String material_name, String quantity, String delivery_quantity,
                                      String material_location, String material_vendor, String material_location_id, String material_vendor_id,
                                      String storage_id, String storage_name, String supply_code, String supply_name,
                                      String serial_profile, String id_uom, String decimal, String description_uom) {
        this.material_id = material_id;
        this.material_code = material_code;
        this.material_name = material_name;
        this.quantity = quantity;
        this.delivery_quantity = delivery_quantity;
        this.material_location = material_location;
        this.material_vendor = material_vendor;
        this.material_location_id = material_location_id;
        this.material_vendor_id = material_vendor_id;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.supply_code = supply_code;
        this.supply_name = supply_name;
        this.serial_profile = serial_profile;
        this.id_uom = id_uom;
        this.decimal = decimal;
        this.description_uom = description_uom;
    }

    /**
     * Sets only the fifteen leading material fields, from material_id to description_uom in that
     * order; id_uom, decimal, id_contract, item_no, id_reservation_material and array_contract
     * remain null.
     */
    public MaterialRequestReservation(String material_id, String material_code, String material_name, String quantity, String delivery_quantity, String material_location, String material_vendor, String material_location_id, String material_vendor_id, String storage_id, String storage_name, String supply_code, String supply_name, String serial_profile, String description_uom) {
        this.material_id = material_id;
        this.material_code = material_code;
        this.material_name = material_name;
        this.quantity = quantity;
        this.delivery_quantity = delivery_quantity;
        this.material_location = material_location;
        this.material_vendor = material_vendor;
        this.material_location_id = material_location_id;
        this.material_vendor_id = material_vendor_id;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.supply_code = supply_code;
        this.supply_name = supply_name;
        this.serial_profile = serial_profile;
        this.description_uom = description_uom;
    }

    /**
     * Takes the same fifteen leading values as the fifteen-argument constructor, then stores
     * id_contract and item_no from the sixteenth and seventeenth arguments.
     */
    public MaterialRequestReservation(String material_id, String material_code, String material_name, String quantity, String delivery_quantity, String material_location, String material_vendor, String material_location_id, String material_vendor_id, String storage_id, String storage_name, String supply_code, String supply_name, String serial_profile, String description_uom, String id_contract, String item_no, String deliveryqty) {
        this.material_id = material_id;
        this.material_code = material_code;
        this.material_name = material_name;
        this.quantity = quantity;
        this.delivery_quantity = delivery_quantity;
        this.material_location = material_location;
        this.material_vendor = material_vendor;
        this.material_location_id = material_location_id;
        this.material_vendor_id = material_vendor_id;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.supply_code = supply_code;
        this.supply_name = supply_name;
        this.serial_profile = serial_profile;
        this.description_uom = description_uom;
        this.id_contract = id_contract;
        this.item_no = item_no;
    }

    /**
     * Takes the fifteen leading values in the shared order, then id_reservation_material and the
     * JSONArray. The field keeps the very instance passed in, so later changes the caller makes to
     * that array show through getArray_contract.
     */
    public MaterialRequestReservation(String material_id, String material_code, String material_name, String quantity, String delivery_quantity, String material_location, String material_vendor, String material_location_id, String material_vendor_id, String storage_id, String storage_name, String supply_code, String supply_name, String serial_profile, String description_uom, String id_reservation_material, JSONArray array_contract) {
        this.material_id = material_id;
        this.material_code = material_code;
        this.material_name = material_name;
        this.quantity = quantity;
        this.delivery_quantity = delivery_quantity;
        this.material_location = material_location;
        this.material_vendor = material_vendor;
        this.material_location_id = material_location_id;
        this.material_vendor_id = material_vendor_id;
        this.storage_id = storage_id;
        this.storage_name = storage_name;
        this.supply_code = supply_code;
        this.supply_name = supply_name;
        this.serial_profile = serial_profile;
        this.description_uom = description_uom;
        this.id_reservation_material = id_reservation_material;
        this.array_contract = array_contract;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_code() {
        return material_code;
    }

    public void setMaterial_code(String material_code) {
        this.material_code = material_code;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * The setter stores the text as given; nothing in this class keeps quantity and
     * delivery_quantity consistent with each other.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDelivery_quantity() {
        return delivery_quantity;
    }

    public void setDelivery_quantity(String delivery_quantity) {
        this.delivery_quantity = delivery_quantity;
    }

    public String getMaterial_location() {
        return material_location;
    }

    public void setMaterial_location(String material_location) {
        this.material_location = material_location;
    }

    public String getMaterial_vendor() {
        return material_vendor;
    }

    public void setMaterial_vendor(String material_vendor) {
        this.material_vendor = material_vendor;
    }

    public String getMaterial_location_id() {
        return material_location_id;
    }

    public void setMaterial_location_id(String material_location_id) {
        this.material_location_id = material_location_id;
    }

    public String getMaterial_vendor_id() {
        return material_vendor_id;
    }

    public void setMaterial_vendor_id(String material_vendor_id) {
        this.material_vendor_id = material_vendor_id;
    }

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storage_id) {
        this.storage_id = storage_id;
    }

    public String getStorage_name() {
        return storage_name;
    }

    public void setStorage_name(String storage_name) {
        this.storage_name = storage_name;
    }

    public String getSupply_code() {
        return supply_code;
    }

    public void setSupply_code(String supply_code) {
        this.supply_code = supply_code;
    }

    public String getSupply_name() {
        return supply_name;
    }

    public void setSupply_name(String supply_name) {
        this.supply_name = supply_name;
    }

    public String getSerial_profile() {
        return serial_profile;
    }

    public void setSerial_profile(String serial_profile) {
        this.serial_profile = serial_profile;
    }

    /**
     * decimal and id_uom are set only by the seventeen-String constructor or by their setters;
     * every other constructor leaves them null.
     */
    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public String getId_uom() {
        return id_uom;
    }

    public void setId_uom(String id_uom) {
        this.id_uom = id_uom;
    }

    public String getDescription_uom() {
        return description_uom;
    }

    public void setDescription_uom(String description_uom) {
        this.description_uom = description_uom;
    }

    /**
     * Non-null from a constructor only when the JSONArray constructor was used; otherwise it comes
     * from the setter.
     */
    public String getId_reservation_material() {
        return id_reservation_material;
    }

    public void setId_reservation_material(String id_reservation_material) {
        this.id_reservation_material = id_reservation_material;
    }

    public String getId_reservation() {
        return id_reservation;
    }

    public void setId_reservation(String id_reservation) {
        this.id_reservation = id_reservation;
    }

    /**
     * id_contract and item_no are filled only by the eighteen-argument constructor or by their
     * setters.
     */
    public String getId_contract() {
        return id_contract;
    }

    public void setId_contract(String id_contract) {
        this.id_contract = id_contract;
    }

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    /**
     * Returns the stored array itself rather than a copy, so callers that add or remove entries
     * change this object's data; null unless set.
     */
    public JSONArray getArray_contract() {
        return array_contract;
    }

    public void setArray_contract(JSONArray array_contract) {
        this.array_contract = array_contract;
    }
}
