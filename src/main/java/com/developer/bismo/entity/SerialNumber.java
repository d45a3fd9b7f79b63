/*
 * Holds one serial number record as six Strings: its own id, the linked material and storage ids,
 * the serial text, a status and a delivery order id. All six are set together by the only
 * constructor and can be replaced by setters; nothing is parsed or checked.
 */
package com.developer.bismo.entity;

public class SerialNumber {
    String id_serial, id_material, serial_number, status,id_storage, id_delivery_order;

    /**
     * All six parameters are Strings, so only their order tells them apart; swapping two, such as
     * id_material and id_storage, still compiles.
     */
    public SerialNumber(String id_serial, String id_material, String serial_number, String status, String id_storage, String id_delivery_order) {
        this.id_serial = id_serial;
        this.id_material = id_material;
        this.serial_number = serial_number;
        this.status = status;
        this.id_storage = id_storage;
        this.id_delivery_order = id_delivery_order;
    }

    public String getId_serial() {
        return id_serial;
    }

    public void setId_serial(String id_serial) {
        this.id_serial = id_serial;
    }

    public String getId_material() {
        return id_material;
    }

    public void setId_material(String id_material) {
        this.id_material = id_material;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId_storage() {
        return id_storage;
    }

    public void setId_storage(String id_storage) {
        this.id_storage = id_storage;
    }

    public String getId_delivery_order() {
        return id_delivery_order;
    }

    public void setId_delivery_order(String id_delivery_order) {
        this.id_delivery_order = id_delivery_order;
    }
}
