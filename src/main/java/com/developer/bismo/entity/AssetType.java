/*
 * Holds an asset type as three strings (id_asset_tipe, code_asset_tipe and name_asset_tipe), set
 * by the constructor and exposed through unchecked getters and setters.
 */
package com.developer.bismo.entity;

public class AssetType {
    String id_asset_tipe, code_asset_tipe, name_asset_tipe;
    /**
     * Arguments are assigned in the order id, code, name; all three are String, so a swapped pair
     * still compiles.
     */
    public AssetType(String id_asset_tipe, String code_asset_tipe, String name_asset_tipe) {
        this.id_asset_tipe = id_asset_tipe;
        this.code_asset_tipe = code_asset_tipe;
        this.name_asset_tipe = name_asset_tipe;
    }

    public String getId_asset_tipe() {
        return id_asset_tipe;
    }

    public void setId_asset_tipe(String id_asset_tipe) {
        this.id_asset_tipe = id_asset_tipe;
    }

    public String getCode_asset_tipe() {
        return code_asset_tipe;
    }

    public void setCode_asset_tipe(String code_asset_tipe) {
        this.code_asset_tipe = code_asset_tipe;
    }

    public String getName_asset_tipe() {
        return name_asset_tipe;
    }

    public void setName_asset_tipe(String name_asset_tipe) {
        this.name_asset_tipe = name_asset_tipe;
    }

}
