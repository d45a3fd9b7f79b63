/*
 * Holds one valuation group as three Strings (an id, a code and a name), all set by the
 * constructor and each replaceable on its own through its setter; nothing keeps the code and name
 * consistent with the id.
 */
package com.developer.bismo.entity;

public class ValuationGroup {

    String id_valuation;
    String code_valuation;
    String name_valuation;

    public ValuationGroup(String id_valuation, String code_valuation, String name_valuation) {
        this.id_valuation = id_valuation;
        this.code_valuation = code_valuation;
        this.name_valuation = name_valuation;
    }

    public String getId_valuation() {
        return id_valuation;
    }

    public void setId_valuation(String id_valuation) {
        this.id_valuation = id_valuation;
    }

    public String getCode_valuation() {
        return code_valuation;
    }

    public void setCode_valuation(String code_valuation) {
        this.code_valuation = code_valuation;
    }

    public String getName_valuation() {
        return name_valuation;
    }

    public void setName_valuation(String name_valuation) {
        this.name_valuation = name_valuation;
    }
}
