/*
 * Holds one tube entry of a cable asset as four Strings (an id, a colour description, an image
 * value and a position), all set together by the constructor and each readable or replaceable
 * through a getter and setter.
 */
package com.developer.bismo.entity;

public class Tube {

    String id_tube_cable_asset;
    String color_description;
    String image;
    /**
     * Position is text, so any numeric ordering needs parsing first; compared as strings, "10"
     * sorts before "2".
     */
    String position;

    public Tube(String id_tube_cable_asset, String color_description, String image, String position) {
        this.id_tube_cable_asset = id_tube_cable_asset;
        this.color_description = color_description;
        this.image = image;
        this.position = position;
    }

    public String getId_tube_cable_asset() {
        return id_tube_cable_asset;
    }

    public void setId_tube_cable_asset(String id_tube_cable_asset) {
        this.id_tube_cable_asset = id_tube_cable_asset;
    }

    public String getColor_description() {
        return color_description;
    }

    public void setColor_description(String color_description) {
        this.color_description = color_description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
