package com.developer.bismo.entity;

/**
 * The vendor picked for a reservation: id, name and the contract it comes under.
 */
public class ReservationVendor {
    private String id;
    private String text;
    private String contractId;

    public ReservationVendor(String id, String text, String contractId) {
        this.id = id;
        this.text = text;
        this.contractId = contractId;
    }

    public String getId() {
        return id;
    }

    public String getContractId() {
        return contractId;
    }
}
