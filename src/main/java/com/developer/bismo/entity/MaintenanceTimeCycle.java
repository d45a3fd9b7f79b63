/*
 * Pairs a maintenance id with its name as two strings. The constructor sets both together, and
 * plain accessors read or replace them.
 */
package com.developer.bismo.entity;

public class MaintenanceTimeCycle {
    String id_maintenance;
    String name_maintenance;

    /**
     * Neither argument is checked, so a null is stored as given.
     */
    public MaintenanceTimeCycle(String id_maintenance, String name_maintenance) {
        this.id_maintenance = id_maintenance;
        this.name_maintenance = name_maintenance;
    }

    public String getId_maintenance() {
        return id_maintenance;
    }

    public void setId_maintenance(String id_maintenance) {
        this.id_maintenance = id_maintenance;
    }

    public String getName_maintenance() {
        return name_maintenance;
    }

    public void setName_maintenance(String name_maintenance) {
        this.name_maintenance = name_maintenance;
    }
}
