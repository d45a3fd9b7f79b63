package com.developer.bismo.Dashboard;

/**
 * A card of the dashboard menu: its title and the chart type it opens.
 */
public class MenuDashboard {
    private String nama_menu;
    private String tipe_menu;

    public MenuDashboard(String nama_menu, String tipe_menu) {
        this.nama_menu = nama_menu;
        this.tipe_menu = tipe_menu;
    }

    public String getNama_menu() {
        return nama_menu;
    }

    public String getTipe_menu() {
        return tipe_menu;
    }
}
