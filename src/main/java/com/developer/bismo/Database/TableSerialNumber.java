/*
 * Pairs an int serial_number_id with its serial_number_name text, built empty or from both values,
 * with plain getters and setters and no checks.
 */
package com.developer.bismo.Database;

public class TableSerialNumber {

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    int serial_number_id;
    String serial_number_name;

    public TableSerialNumber() {
    }

    public TableSerialNumber(int serial_number_id, String serial_number_name) {
        this.serial_number_id = serial_number_id;
        this.serial_number_name = serial_number_name;
    }

    public int getSerial_number_id() {
        return serial_number_id;
    }

    public void setSerial_number_id(int serial_number_id) {
        this.serial_number_id = serial_number_id;
    }

    public String getSerial_number_name() {
        return serial_number_name;
    }

    public void setSerial_number_name(String serial_number_name) {
        this.serial_number_name = serial_number_name;
    }
}
