/*
 * Pairs an id_curency string with a name_curency string, both set by the constructor and
 * replaceable through setters. Neither value is checked, trimmed or formatted, and null is stored
 * as given.
 */
package com.developer.bismo.entity;

public class Curency {
    String id_curency,name_curency;

    public Curency(String id_curency, String name_curency) {
        this.id_curency = id_curency;
        this.name_curency = name_curency;
    }

    public String getId_curency() {
        return id_curency;
    }

    public void setId_curency(String id_curency) {
        this.id_curency = id_curency;
    }

    public String getName_curency() {
        return name_curency;
    }

    public void setName_curency(String name_curency) {
        this.name_curency = name_curency;
    }
}
