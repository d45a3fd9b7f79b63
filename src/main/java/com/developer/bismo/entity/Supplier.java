/*
 * Holds one supplier record as plain strings, including coordinates and contact details; of its
 * twelve fields only id, name and address have getters.
 */
package com.developer.bismo.entity;

/**
 * A supplier as the supplier list reads it from the server.
 */
public class Supplier {
    private String id_supplier;
    private String name_supplier;
    private String address_location;
    private String latitude;
    private String longitude;
    private String phone_supplier;
    private String email_supplier;
    private String website;
    private String building;
    private String unit;
    private String city;
    private String province;

    /**
     * Twelve String parameters in declaration order; none is checked, so a swapped pair compiles
     * and is stored exactly as given.
     */
    public Supplier(String id_supplier, String name_supplier, String address_location, String latitude, String longitude, String phone_supplier, String email_supplier, String website, String building, String unit, String city, String province) {
        this.id_supplier = id_supplier;
        this.name_supplier = name_supplier;
        this.address_location = address_location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone_supplier = phone_supplier;
        this.email_supplier = email_supplier;
        this.website = website;
        this.building = building;
        this.unit = unit;
        this.city = city;
        this.province = province;
    }

    public String getId_supplier() {
        return id_supplier;
    }

    public String getName_supplier() {
        return name_supplier;
    }

    public String getAddress_location() {
        return address_location;
    }
}
