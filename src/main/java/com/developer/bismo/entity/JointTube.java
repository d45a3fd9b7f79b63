/*
 * Describes a joint between two tubes as ten strings. Two of them belong to the joint itself, an
 * id and a code. The other eight are, for each side, a color description, image, position and tube
 * id. The constructor sets all ten at once, and each accessor reads or replaces one field without
 * parsing or checking it. Input-side and output-side values sit next to each other but are fully
 * independent fields.
 */
package com.developer.bismo.entity;

public class JointTube {

    /**
     * Fields are package-private, so classes in the same package can change them directly without
     * the setters.
     */
    String id_join_tube;
    String code_join_tube;
    String color_description_tube_input;
    String image_tube_input;
    String position_tube_input;
    String color_description_tube_output;
    String image_tube_output;
    String position_tube_output;
    String id_tube_input;
    String id_tube_output;


    /**
     * The argument order lists the three input-side descriptive values, then the three output-side
     * ones, and only at the end the two tube ids. All ten are Strings, so a shifted argument
     * compiles and silently misplaces data.
     */
    public JointTube(String id_join_tube, String code_join_tube, String color_description_tube_input, String image_tube_input, String position_tube_input, String color_description_tube_output, String image_tube_output, String position_tube_output, String id_tube_input, String id_tube_output) {
        this.id_join_tube = id_join_tube;
        this.code_join_tube = code_join_tube;
        this.color_description_tube_input = color_description_tube_input;
        this.image_tube_input = image_tube_input;
        this.position_tube_input = position_tube_input;
        this.color_description_tube_output = color_description_tube_output;
        this.image_tube_output = image_tube_output;
        this.position_tube_output = position_tube_output;
        this.id_tube_input = id_tube_input;
        this.id_tube_output = id_tube_output;
    }

    public String getId_join_tube() {
        return id_join_tube;
    }

    public void setId_join_tube(String id_join_tube) {
        this.id_join_tube = id_join_tube;
    }

    public String getCode_join_tube() {
        return code_join_tube;
    }

    public void setCode_join_tube(String code_join_tube) {
        this.code_join_tube = code_join_tube;
    }

    public String getColor_description_tube_input() {
        return color_description_tube_input;
    }

    public void setColor_description_tube_input(String color_description_tube_input) {
        this.color_description_tube_input = color_description_tube_input;
    }

    public String getImage_tube_input() {
        return image_tube_input;
    }

    public void setImage_tube_input(String image_tube_input) {
        this.image_tube_input = image_tube_input;
    }

    public String getPosition_tube_input() {
        return position_tube_input;
    }

    public void setPosition_tube_input(String position_tube_input) {
        this.position_tube_input = position_tube_input;
    }

    public String getColor_description_tube_output() {
        return color_description_tube_output;
    }

    public void setColor_description_tube_output(String color_description_tube_output) {
        this.color_description_tube_output = color_description_tube_output;
    }

    public String getImage_tube_output() {
        return image_tube_output;
    }

    public void setImage_tube_output(String image_tube_output) {
        this.image_tube_output = image_tube_output;
    }

    public String getPosition_tube_output() {
        return position_tube_output;
    }

    public void setPosition_tube_output(String position_tube_output) {
        this.position_tube_output = position_tube_output;
    }

    /**
     * The tube id and the descriptive fields for the same side are stored separately. Changing the
     * id here does not update the color, image or position fields, so callers must update them
     * together to keep one side consistent.
     */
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
}
