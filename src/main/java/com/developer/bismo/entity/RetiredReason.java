/*
 * Pairs an id_retired with a name_retired, both set by the only constructor; the fields are
 * package-private, so code in this package can also change them without the setters.
 */
package com.developer.bismo.entity;

public class RetiredReason {
    String id_retired, name_retired;

    public RetiredReason(String id_retired, String name_retired) {
        this.id_retired = id_retired;
        this.name_retired = name_retired;
    }

    public String getId_retired() {
        return id_retired;
    }

    public void setId_retired(String id_retired) {
        this.id_retired = id_retired;
    }

    public String getName_retired() {
        return name_retired;
    }

    public void setName_retired(String name_retired) {
        this.name_retired = name_retired;
    }
}
