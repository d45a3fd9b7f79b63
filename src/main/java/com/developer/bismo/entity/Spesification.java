/*
 * Holds one id_spec, value and key_parameter triple as strings, with no checks. Every field can be
 * replaced through its setter.
 */
package com.developer.bismo.entity;

public class Spesification {
    /**
     * All three fields are declared in one statement and have package access. A null constructor
     * argument leaves its field null.
     */
    String
    id_spec    ,
    value   ,
    key_parameter;

    public Spesification(String id_spec, String value, String key_parameter) {
        this.id_spec = id_spec;
        this.value = value;
        this.key_parameter = key_parameter;
    }

    public String getId_spec() {
        return id_spec;
    }

    public void setId_spec(String id_spec) {
        this.id_spec = id_spec;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey_parameter() {
        return key_parameter;
    }

    public void setKey_parameter(String key_parameter) {
        this.key_parameter = key_parameter;
    }
}
