package com.developer.bismo.entity;

/**
 * An asset status choice: its code and its display name.
 */
public class StatusAsset {
    private String id_status;
    private String name_status;

    public StatusAsset(String id_status, String name_status) {
        this.id_status = id_status;
        this.name_status = name_status;
    }

    public String getId_status() {
        return id_status;
    }

    public String getName_status() {
        return name_status;
    }
}
