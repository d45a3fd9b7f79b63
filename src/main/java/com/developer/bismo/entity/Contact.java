/*
 * Holds a chat member's name, email and image file name; the fields have no setters and are read
 * only through getters.
 */
package com.developer.bismo.entity;

/**
 * A chat member: name, email and profile image file.
 */
public class Contact {
    private String name;
    private String email;
    private String image;

    public Contact(String name, String email, String image) {
        this.name = name;
        this.email = email;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }
}
