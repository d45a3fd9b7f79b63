/*
 * Carries one delivery-order line as twelve String fields, with quantities and identifiers all
 * kept as text. The two filled constructors cover different cases. One takes id_delivery together
 * with the reservation and serial data. The other takes the purchase header, purchase item and
 * item_no instead and leaves id_delivery unset. Fields that the chosen constructor does not take
 * stay null until a setter fills them, so code reading an object must allow for that depending on
 * how it was built.
 */
package com.developer.bismo.Database;

public class TableDeliveryOrder {

    /**
     * Set only by the nine-argument constructor or setId_delivery; the eleven-argument constructor
     * leaves it null.
     */
    String id_delivery;
    /**
     * qty_request, qty_delivery and qty_insert are Strings, so summing or comparing them needs
     * parsing by the caller. Compared as text, "10" sorts before "9".
     */
    String qty_request;
    String qty_delivery;
    String id_material;
    String id_reservation;
    String id_reservation_material;
    String serial;
    String qty_insert;
    String serial_profile;
    /**
     * id_purchase_header, id_purchase_item and item_no are filled only by the eleven-argument
     * constructor or by their own setters.
     */
    String id_purchase_header;
    String id_purchase_item;
    String item_no;

    /**
     * Leaves all twelve fields null.
     */
    public TableDeliveryOrder() {

    }

    /**
     * Sets every field except id_purchase_header, id_purchase_item and item_no, which stay null.
     */
    public TableDeliveryOrder(String id_delivery, String qty_request, String qty_delivery, String id_material, String id_reservation, String id_reservation_material, String serial, String qty_insert, String serial_profile) {
        this.id_delivery = id_delivery;
        this.qty_request = qty_request;
        this.qty_delivery = qty_delivery;
        this.id_material = id_material;
        this.id_reservation = id_reservation;
        this.id_reservation_material = id_reservation_material;
        this.serial = serial;
        this.qty_insert = qty_insert;
        this.serial_profile = serial_profile;
    }

    /**
     * Sets every field except id_delivery. Its list starts at qty_request rather than id_delivery,
     * so a call written for the nine-argument form cannot be extended by appending two values. If
     * it were, the value meant for id_delivery would land in qty_request, and each later value
     * would land one field off.
     */
    public TableDeliveryOrder(String qty_request, String qty_delivery, String id_material, String id_reservation, String id_reservation_material, String serial, String qty_insert, String serial_profile, String id_purchase_header, String id_purchase_item, String item_no) {
        this.qty_request = qty_request;
        this.qty_delivery = qty_delivery;
        this.id_material = id_material;
        this.id_reservation = id_reservation;
        this.id_reservation_material = id_reservation_material;
        this.serial = serial;
        this.qty_insert = qty_insert;
        this.serial_profile = serial_profile;
        this.id_purchase_header = id_purchase_header;
        this.id_purchase_item = id_purchase_item;
        this.item_no = item_no;
    }

    public String getId_delivery() {
        return id_delivery;
    }

    public void setId_delivery(String id_delivery) {
        this.id_delivery = id_delivery;
    }

    public String getQty_request() {
        return qty_request;
    }

    public void setQty_request(String qty_request) {
        this.qty_request = qty_request;
    }

    public String getQty_delivery() {
        return qty_delivery;
    }

    public void setQty_delivery(String qty_delivery) {
        this.qty_delivery = qty_delivery;
    }

    public String getId_material() {
        return id_material;
    }

    public void setId_material(String id_material) {
        this.id_material = id_material;
    }

    public String getId_reservation() {
        return id_reservation;
    }

    public void setId_reservation(String id_reservation) {
        this.id_reservation = id_reservation;
    }

    public String getId_reservation_material() {
        return id_reservation_material;
    }

    public void setId_reservation_material(String id_reservation_material) {
        this.id_reservation_material = id_reservation_material;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getQty_insert() {
        return qty_insert;
    }

    public void setQty_insert(String qty_insert) {
        this.qty_insert = qty_insert;
    }

    public String getSerial_profile() {
        return serial_profile;
    }

    public void setSerial_profile(String serial_profile) {
        this.serial_profile = serial_profile;
    }

    public String getId_purchase_header() {
        return id_purchase_header;
    }

    public void setId_purchase_header(String id_purchase_header) {
        this.id_purchase_header = id_purchase_header;
    }

    public String getId_purchase_item() {
        return id_purchase_item;
    }

    public void setId_purchase_item(String id_purchase_item) {
        this.id_purchase_item = id_purchase_item;
    }

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }
}
