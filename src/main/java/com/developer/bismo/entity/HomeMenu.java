package com.developer.bismo.entity;

import android.graphics.Bitmap;

/**
 * A tile of the home menu: its label and its picture.
 */
public class HomeMenu {
    private String menu_name;
    private Bitmap menu_image;

    public HomeMenu(String menu_name, Bitmap menu_image) {
        this.menu_name = menu_name;
        this.menu_image = menu_image;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public Bitmap getMenu_image() {
        return menu_image;
    }
}
