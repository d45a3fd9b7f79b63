/*
 * Carries one chat group's details: id, name, image, last comment text and four incident-related
 * strings. The four-argument constructor fills only the first four fields and leaves no_incident,
 * no_ar, no_wo and desc_incident null. The eight-argument constructor fills all of them. Each
 * accessor only reads or replaces its one field.
 */
package com.developer.bismo.entity;

public class GroupChat {
    /**
     * Fields are package-private, so other classes in com.developer.bismo.entity can read and
     * write them without going through the setters.
     */
    String group_id;
    String group_name;
    String group_image;
    String last_comment_message;
    String no_incident;
    String no_ar;
    String no_wo;
    String desc_incident;

    /**
     * Objects built here return null from getNo_incident, getNo_ar, getNo_wo and getDesc_incident
     * until the matching setters are called.
     */
    public GroupChat(String group_id, String group_name, String group_image, String last_comment_message) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.group_image = group_image;
        this.last_comment_message = last_comment_message;
    }

    public GroupChat(String group_id, String group_name, String group_image, String last_comment_message, String no_incident, String no_ar, String no_wo, String desc_incident) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.group_image = group_image;
        this.last_comment_message = last_comment_message;
        this.no_incident = no_incident;
        this.no_ar = no_ar;
        this.no_wo = no_wo;
        this.desc_incident = desc_incident;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_image() {
        return group_image;
    }

    public void setGroup_image(String group_image) {
        this.group_image = group_image;
    }

    public String getLast_comment_message() {
        return last_comment_message;
    }

    public void setLast_comment_message(String last_comment_message) {
        this.last_comment_message = last_comment_message;
    }

    public String getNo_incident() {
        return no_incident;
    }

    public void setNo_incident(String no_incident) {
        this.no_incident = no_incident;
    }

    public String getNo_ar() {
        return no_ar;
    }

    public void setNo_ar(String no_ar) {
        this.no_ar = no_ar;
    }

    public String getNo_wo() {
        return no_wo;
    }

    public void setNo_wo(String no_wo) {
        this.no_wo = no_wo;
    }

    public String getDesc_incident() {
        return desc_incident;
    }

    public void setDesc_incident(String desc_incident) {
        this.desc_incident = desc_incident;
    }
}
