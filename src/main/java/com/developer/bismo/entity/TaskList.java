/*
 * Holds one task list entry for an asset as seven Strings: its own id, the code_asset it belongs
 * to, a key and value parameter pair with unit and description, and a tipe value. The single
 * constructor sets all seven, and each getter or setter reads or replaces one field with no
 * checks, so any field may be null or empty if the caller passes that.
 */
package com.developer.bismo.entity;

public class TaskList {

    String id_tasklist_asset;
    String code_asset;
    String key_parameter;
    String value_parameter;
    String unit_parameter;
    String description_parameter;
    String tipe;

    /**
     * Arguments are taken in field order; because all are String, the compiler cannot catch a key
     * and a value passed the wrong way round.
     */
    public TaskList(String id_tasklist_asset, String code_asset, String key_parameter, String value_parameter, String unit_parameter, String description_parameter, String tipe) {
        this.id_tasklist_asset = id_tasklist_asset;
        this.code_asset = code_asset;
        this.key_parameter = key_parameter;
        this.value_parameter = value_parameter;
        this.unit_parameter = unit_parameter;
        this.description_parameter = description_parameter;
        this.tipe = tipe;
    }

    public String getId_tasklist_asset() {
        return id_tasklist_asset;
    }

    public void setId_tasklist_asset(String id_tasklist_asset) {
        this.id_tasklist_asset = id_tasklist_asset;
    }

    public String getCode_asset() {
        return code_asset;
    }

    public void setCode_asset(String code_asset) {
        this.code_asset = code_asset;
    }

    public String getKey_parameter() {
        return key_parameter;
    }

    public void setKey_parameter(String key_parameter) {
        this.key_parameter = key_parameter;
    }

    /**
     * The value is text even when it is numeric; it and unit_parameter are kept in two fields and
     * never combined here.
     */
    public String getValue_parameter() {
        return value_parameter;
    }

    public void setValue_parameter(String value_parameter) {
        this.value_parameter = value_parameter;
    }

    public String getUnit_parameter() {
        return unit_parameter;
    }

    public void setUnit_parameter(String unit_parameter) {
        this.unit_parameter = unit_parameter;
    }

    public String getDescription_parameter() {
        return description_parameter;
    }

    public void setDescription_parameter(String description_parameter) {
        this.description_parameter = description_parameter;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }
}
