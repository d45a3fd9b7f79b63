/*
 * Records one cable joint as input/output pairs of cable codes, tube ids and core ids, plus an
 * asset code, a customer id, an int kasset number and four Tube objects. The two constructors
 * differ only in name_customer: the thirteen-argument form leaves it null and the
 * fourteen-argument form sets it. Fields are private, so code outside the class can reach them
 * only through the getters and setters. Each string id sits beside a Tube object for the same
 * side, and the two are stored and changed independently.
 */
package com.developer.bismo.entity;

public class JointingCable {
    private String code_cable_input;
    private String code_cable_output;
    private String id_tube_input;
    private String id_tube_output;
    private String id_core_input;
    private String id_core_output;
    private String code_asset_sc;
    private String id_customer;
    /**
     * This is the only primitive field, so unlike the others it can never be null. Both
     * constructors require it, so it always holds a value the caller supplied.
     */
    private int kasset_number;
    private Tube tube_input;
    private Tube tube_output;
    /**
     * core_input and core_output have the same Tube type as the tube fields. Any Tube can
     * therefore go into any of the four slots, and the compiler cannot tell them apart.
     */
    private Tube core_input;
    private Tube core_output;
    private String name_customer;

    /**
     * Stores the nine scalar arguments and the four Tube references as given, with no null checks.
     * name_customer stays null until setName_customer is called.
     */
    public JointingCable(String code_cable_input, String code_cable_output, String id_tube_input, String id_tube_output, String id_core_input, String id_core_output, String code_asset_sc, String id_customer, int kasset_number, Tube tube_input, Tube tube_output, Tube core_input, Tube core_output) {
        this.code_cable_input = code_cable_input;
        this.code_cable_output = code_cable_output;
        this.id_tube_input = id_tube_input;
        this.id_tube_output = id_tube_output;
        this.id_core_input = id_core_input;
        this.id_core_output = id_core_output;
        this.code_asset_sc = code_asset_sc;
        this.id_customer = id_customer;
        this.kasset_number = kasset_number;
        this.tube_input = tube_input;
        this.tube_output = tube_output;
        this.core_input = core_input;
        this.core_output = core_output;
    }

    /**
     * Makes the same assignments as the thirteen-argument constructor and then sets name_customer.
     * Any change to one constructor's field list has to be repeated in the other.
     */
    public JointingCable(String code_cable_input, String code_cable_output, String id_tube_input, String id_tube_output, String id_core_input, String id_core_output, String code_asset_sc, String id_customer, int kasset_number, Tube tube_input, Tube tube_output, Tube core_input, Tube core_output, String name_customer) {
        this.code_cable_input = code_cable_input;
        this.code_cable_output = code_cable_output;
        this.id_tube_input = id_tube_input;
        this.id_tube_output = id_tube_output;
        this.id_core_input = id_core_input;
        this.id_core_output = id_core_output;
        this.code_asset_sc = code_asset_sc;
        this.id_customer = id_customer;
        this.kasset_number = kasset_number;
        this.tube_input = tube_input;
        this.tube_output = tube_output;
        this.core_input = core_input;
        this.core_output = core_output;
        this.name_customer = name_customer;
    }

    public String getCode_cable_input() {
        return code_cable_input;
    }

    public void setCode_cable_input(String code_cable_input) {
        this.code_cable_input = code_cable_input;
    }

    public String getCode_cable_output() {
        return code_cable_output;
    }

    public void setCode_cable_output(String code_cable_output) {
        this.code_cable_output = code_cable_output;
    }

    public String getId_tube_input() {
        return id_tube_input;
    }

    public void setId_tube_input(String id_tube_input) {
        this.id_tube_input = id_tube_input;
    }

    public String getId_tube_output() {
        return id_tube_output;
    }

    public void setId_tube_output(String id_tube_output) {
        this.id_tube_output = id_tube_output;
    }

    public String getId_core_input() {
        return id_core_input;
    }

    public void setId_core_input(String id_core_input) {
        this.id_core_input = id_core_input;
    }

    public String getId_core_output() {
        return id_core_output;
    }

    public void setId_core_output(String id_core_output) {
        this.id_core_output = id_core_output;
    }

    public String getCode_asset_sc() {
        return code_asset_sc;
    }

    public void setCode_asset_sc(String code_asset_sc) {
        this.code_asset_sc = code_asset_sc;
    }

    public String getId_customer() {
        return id_customer;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public int getKasset_number() {
        return kasset_number;
    }

    public void setKasset_number(int kasset_number) {
        this.kasset_number = kasset_number;
    }

    public Tube getTube_input() {
        return tube_input;
    }

    /**
     * Replacing the Tube object leaves the separate id_tube_input field unchanged. A caller that
     * updates one side should set both the Tube and its id.
     */
    public void setTube_input(Tube tube_input) {
        this.tube_input = tube_input;
    }

    public Tube getTube_output() {
        return tube_output;
    }

    public void setTube_output(Tube tube_output) {
        this.tube_output = tube_output;
    }

    public Tube getCore_input() {
        return core_input;
    }

    public void setCore_input(Tube core_input) {
        this.core_input = core_input;
    }

    public Tube getCore_output() {
        return core_output;
    }

    public void setCore_output(Tube core_output) {
        this.core_output = core_output;
    }

    /**
     * Returns null for objects built with the thirteen-argument constructor until the setter runs.
     */
    public String getName_customer() {
        return name_customer;
    }

    public void setName_customer(String name_customer) {
        this.name_customer = name_customer;
    }
}
