/*
 * Holds a record in up to eight private strings. It can be created empty, with only the five
 * thing_ fields, or with all eight including id_contract, item_no and id_supplier. Getters and
 * setters read and replace each value without checks. Which constructor was used therefore decides
 * which getters start out returning null.
 */
package com.developer.bismo.entity;

public class CustomThreePL {
    private String thing_id;
    private String thing_code;
    private String thing_name;
    private String thing_address;
    private String thing_desc;
    private String id_contract;
    private String item_no;
    private String id_supplier;

    /**
     * Leaves all eight fields null until setters fill them.
     */
    public CustomThreePL() {
    }

    /**
     * Sets only the five thing_ fields. id_contract, item_no and id_supplier stay null, so
     * getId_contract on such an object returns null until setId_contract is called.
     */
    public CustomThreePL(String thing_id, String thing_code, String thing_name, String thing_address, String thing_desc) {
        this.thing_id = thing_id;
        this.thing_code = thing_code;
        this.thing_name = thing_name;
        this.thing_address = thing_address;
        this.thing_desc = thing_desc;
    }

    /**
     * Sets all eight fields in declaration order. Every parameter is a String, so swapped
     * arguments such as item_no and id_contract compile and are stored unchanged.
     */
    public CustomThreePL(String thing_id, String thing_code, String thing_name, String thing_address, String thing_desc, String id_contract, String item_no, String id_supplier) {
        this.thing_id = thing_id;
        this.thing_code = thing_code;
        this.thing_name = thing_name;
        this.thing_address = thing_address;
        this.thing_desc = thing_desc;
        this.id_contract = id_contract;
        this.item_no = item_no;
        this.id_supplier = id_supplier;
    }

    public String getThing_id() {
        return thing_id;
    }

    public void setThing_id(String thing_id) {
        this.thing_id = thing_id;
    }

    public String getThing_code() {
        return thing_code;
    }

    public void setThing_code(String thing_code) {
        this.thing_code = thing_code;
    }

    public String getThing_name() {
        return thing_name;
    }

    public void setThing_name(String thing_name) {
        this.thing_name = thing_name;
    }

    public String getThing_address() {
        return thing_address;
    }

    public void setThing_address(String thing_address) {
        this.thing_address = thing_address;
    }

    public String getThing_desc() {
        return thing_desc;
    }

    public void setThing_desc(String thing_desc) {
        this.thing_desc = thing_desc;
    }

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

    public String getId_supplier() {
        return id_supplier;
    }

    public void setId_supplier(String id_supplier) {
        this.id_supplier = id_supplier;
    }
}
