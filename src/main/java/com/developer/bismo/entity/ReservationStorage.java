package com.developer.bismo.entity;

/**
 * The supply storage picked for a reservation: id and name.
 */
public class ReservationStorage {
    private String id;
    private String text;

    public ReservationStorage(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
