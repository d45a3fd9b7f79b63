/*
 * Holds one customer record as plain strings, coordinates included, with the supplier field names
 * plus contact person, code and type. Only id, name, address and contact person have getters, so
 * the other fields are stored but cannot be read from outside.
 */
package com.developer.bismo.entity;

/**
 * A customer as the customer list reads it from the server; name is its contact person.
 */
public class Customer {
    private String id_supplier;
    private String name_supplier;
    private String address_location;
    private String latitude;
    private String longitude;
    private String phone_supplier;
    private String email_supplier;
    private String website_supplier;
    private String contact_person;
    private String building;
    private String unit;
    private String city;
    private String province;
    private String code;
    private String type;

    /**
     * Takes all fifteen fields in declaration order; with this many String parameters a swapped
     * pair still compiles, so callers must keep that order.
     */
    public Customer(String id_supplier, String name_supplier, String address_location, String latitude, String longitude, String phone_supplier, String email_supplier, String website_supplier, String contact_person, String building, String unit, String city, String province, String code, String type) {
        this.id_supplier = id_supplier;
        this.name_supplier = name_supplier;
        this.address_location = address_location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone_supplier = phone_supplier;
        this.email_supplier = email_supplier;
        this.website_supplier = website_supplier;
        this.contact_person = contact_person;
        this.building = building;
        this.unit = unit;
        this.city = city;
        this.province = province;
        this.code = code;
        this.type = type;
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

    /**
     * The contact person is the value the class comment calls the customer's name.
     */
    public String getContact_person() {
        return contact_person;
    }
}
