/*
 * Holds one kasset record as five strings: its id and code, an asset code, and the asset codes of
 * the left and right cables. The single constructor sets all five, and each accessor reads or
 * replaces one field with no checks.
 */
package com.developer.bismo.entity;

public class Kasset {
    String id_kasset;
    String code_kasset;
    String code_asset_sc;
    String code_asset_cable_left;
    String code_asset_cable_right;

    /**
     * All five parameters are Strings, so swapping the left and right cable codes compiles and
     * stores them on the wrong side.
     */
    public Kasset(String id_kasset, String code_kasset, String code_asset_sc, String code_asset_cable_left, String code_asset_cable_right) {
        this.id_kasset = id_kasset;
        this.code_kasset = code_kasset;
        this.code_asset_sc = code_asset_sc;
        this.code_asset_cable_left = code_asset_cable_left;
        this.code_asset_cable_right = code_asset_cable_right;
    }

    public String getId_kasset() {
        return id_kasset;
    }

    public void setId_kasset(String id_kasset) {
        this.id_kasset = id_kasset;
    }

    public String getCode_kasset() {
        return code_kasset;
    }

    public void setCode_kasset(String code_kasset) {
        this.code_kasset = code_kasset;
    }

    public String getCode_asset_sc() {
        return code_asset_sc;
    }

    public void setCode_asset_sc(String code_asset_sc) {
        this.code_asset_sc = code_asset_sc;
    }

    public String getCode_asset_cable_left() {
        return code_asset_cable_left;
    }

    public void setCode_asset_cable_left(String code_asset_cable_left) {
        this.code_asset_cable_left = code_asset_cable_left;
    }

    public String getCode_asset_cable_right() {
        return code_asset_cable_right;
    }

    public void setCode_asset_cable_right(String code_asset_cable_right) {
        this.code_asset_cable_right = code_asset_cable_right;
    }
}
