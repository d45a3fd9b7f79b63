/*
 * Carries one image upload (the image data and name, the code_wo it belongs to and eight more
 * descriptive Strings) and turns it into a JSON object. Objects from the four-argument constructor
 * have only image_data, name_image and code_wo set, and the other eight fields stay null until
 * their setters run. getJSONObject reads the fields when it is called, so setters called before it
 * shape the output, while later setter calls leave an already built object unchanged.
 */
package com.developer.bismo.entity;

import org.json.JSONException;

public class UploadFoto {

    String image_data;
    String name_image;
    String code_wo;
    String code_image;
    String status;
    String user_id;
    String tipe_image;
    String description;
    String status_image;
    String id_parameter;
    String id_classification;

    // The first argument is not used
    public UploadFoto(String s, String image_data, String name_image, String code_wo) {
        // Only these three fields are set; code_image, status, user_id and the other five stay
        // null.
        this.image_data = image_data;
        this.name_image = name_image;
        this.code_wo = code_wo;
    }

    /**
     * Arguments follow field order, all eleven as String, so misplaced arguments still compile.
     */
    public UploadFoto(String image_data, String name_image, String code_wo, String code_image, String status, String user_id, String tipe_image, String description, String status_image, String id_parameter, String id_classification) {
        this.image_data = image_data;
        this.name_image = name_image;
        this.code_wo = code_wo;
        this.code_image = code_image;
        this.status = status;
        this.user_id = user_id;
        this.tipe_image = tipe_image;
        this.description = description;
        this.status_image = status_image;
        this.id_parameter = id_parameter;
        this.id_classification = id_classification;
    }

    /**
     * Builds a new object on every call, with keys spelled like the fields. org.json drops a key
     * whose value is null, so an instance from the short constructor yields just image_data,
     * name_image and code_wo.
     */
    public org.json.JSONObject getJSONObject(){

        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("image_data", this.image_data);
            obj.put("name_image", this.name_image);
            obj.put("code_wo", this.code_wo);
            obj.put("code_image", this.code_image);
            obj.put("status", this.status);
            obj.put("user_id", this.user_id);
            obj.put("tipe_image", this.tipe_image);
            obj.put("description", this.description);
            obj.put("status_image", this.status_image);
            obj.put("id_parameter", this.id_parameter);
            obj.put("id_classification", this.id_classification);

        } catch(JSONException e)
        {
            // The exception is printed, not rethrown, so the caller always gets an object back,
            // holding whatever keys were put before the failure.
            e.printStackTrace();
        }

        return obj;
    }

    public String getImage_data() {
        return image_data;
    }

    public void setImage_data(String image_data) {
        this.image_data = image_data;
    }

    public String getName_image() {
        return name_image;
    }

    public void setName_image(String name_image) {
        this.name_image = name_image;
    }

    public String getCode_wo() {
        return code_wo;
    }

    public void setCode_wo(String code_wo) {
        this.code_wo = code_wo;
    }

    public String getCode_image() {
        return code_image;
    }

    public void setCode_image(String code_image) {
        this.code_image = code_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTipe_image() {
        return tipe_image;
    }

    public void setTipe_image(String tipe_image) {
        this.tipe_image = tipe_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus_image() {
        return status_image;
    }

    public void setStatus_image(String status_image) {
        this.status_image = status_image;
    }

    public String getId_parameter() {
        return id_parameter;
    }

    public void setId_parameter(String id_parameter) {
        this.id_parameter = id_parameter;
    }

    public String getId_classification() {
        return id_classification;
    }

    public void setId_classification(String id_classification) {
        this.id_classification = id_classification;
    }
}
