/*
 * Holds one storage record as ten strings, including an address and latitude and longitude kept as
 * text. One constructor sets all ten fields in declaration order. Each field can then be read or
 * replaced through its getter and setter, without any conversion or checks.
 */
package com.developer.bismo.entity;

public class Storage {
    /**
     * Package-access fields that start as null. A null constructor argument leaves its field null.
     */
    String
        id_storage  ,
        region_bismo    ,
        storage_code    ,
        user_id ,
        id_location ,
        name    ,
        tim_serpo_address   ,
        tim_serpo_lat   ,
        tim_serpo_long  ,
        storage_description;


    /**
     * The ten String parameters are positional and follow the field order. Swapping two arguments,
     * such as tim_serpo_lat and tim_serpo_long, still compiles and silently stores the values in
     * the wrong fields.
     */
    public Storage(String id_storage, String region_bismo, String storage_code, String user_id, String id_location, String name, String tim_serpo_address, String tim_serpo_lat, String tim_serpo_long, String storage_description) {
        this.id_storage = id_storage;
        this.region_bismo = region_bismo;
        this.storage_code = storage_code;
        this.user_id = user_id;
        this.id_location = id_location;
        this.name = name;
        this.tim_serpo_address = tim_serpo_address;
        this.tim_serpo_lat = tim_serpo_lat;
        this.tim_serpo_long = tim_serpo_long;
        this.storage_description = storage_description;
    }

    public String getId_storage() {
        return id_storage;
    }

    public void setId_storage(String id_storage) {
        this.id_storage = id_storage;
    }

    public String getRegion_bismo() {
        return region_bismo;
    }

    public void setRegion_bismo(String region_bismo) {
        this.region_bismo = region_bismo;
    }

    public String getStorage_code() {
        return storage_code;
    }

    public void setStorage_code(String storage_code) {
        this.storage_code = storage_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId_location() {
        return id_location;
    }

    public void setId_location(String id_location) {
        this.id_location = id_location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTim_serpo_address() {
        return tim_serpo_address;
    }

    public void setTim_serpo_address(String tim_serpo_address) {
        this.tim_serpo_address = tim_serpo_address;
    }

    /**
     * Returned as stored text. Turning it into a number, and handling null or malformed values, is
     * left to the caller.
     */
    public String getTim_serpo_lat() {
        return tim_serpo_lat;
    }

    public void setTim_serpo_lat(String tim_serpo_lat) {
        this.tim_serpo_lat = tim_serpo_lat;
    }

    /**
     * Like the latitude, this is plain text with no range or format check here.
     */
    public String getTim_serpo_long() {
        return tim_serpo_long;
    }

    public void setTim_serpo_long(String tim_serpo_long) {
        this.tim_serpo_long = tim_serpo_long;
    }

    public String getStorage_description() {
        return storage_description;
    }

    public void setStorage_description(String storage_description) {
        this.storage_description = storage_description;
    }
}
