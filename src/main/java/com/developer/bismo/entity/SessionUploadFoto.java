/*
 * Holds the data for one photo upload as twelve strings and turns them into an org.json JSONObject
 * whose keys are the same as the field names. The eight-argument constructor leaves description,
 * status_image, id_parameter and id_classification null. The twelve-argument constructor sets
 * every field. getJSONObject reads the fields each time it is called, so any setter call made
 * before it shows up in the object it returns.
 */
package com.developer.bismo.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUploadFoto {
    /**
     * Fields have package access, so other classes in this package can read or change them without
     * going through the setters.
     */
    String image_data;
    String name_image;
    String code_wo;
    String code_image;
    String status;
    String user_id;
    String id_update_status;
    String tipe_image;

    /**
     * These four fields are set only by the twelve-argument constructor or by their setters, and
     * are null otherwise.
     */
    String description;
    String status_image;
    String id_parameter;
    String id_classification;

    /**
     * Leaves the last four fields null, so getJSONObject on such an object has no description,
     * status_image, id_parameter or id_classification keys.
     */
    public SessionUploadFoto(String image_data, String name_image, String code_wo, String code_image, String status, String user_id, String id_update_status, String tipe_image) {
        this.image_data = image_data;
        this.name_image = name_image;
        this.code_wo = code_wo;
        this.code_image = code_image;
        this.status = status;
        this.user_id = user_id;
        this.id_update_status = id_update_status;
        this.tipe_image = tipe_image;
    }

    public SessionUploadFoto(String image_data, String name_image, String code_wo, String code_image, String status, String user_id, String id_update_status, String tipe_image, String description, String status_image, String id_parameter, String id_classification) {
        this.image_data = image_data;
        this.name_image = name_image;
        this.code_wo = code_wo;
        this.code_image = code_image;
        this.status = status;
        this.user_id = user_id;
        this.id_update_status = id_update_status;
        this.tipe_image = tipe_image;
        this.description = description;
        this.status_image = status_image;
        this.id_parameter = id_parameter;
        this.id_classification = id_classification;
    }

    /**
     * Builds a new JSONObject on each call and returns it, so changing the result does not change
     * this object. org.json's put with a null value removes the key or leaves it out. For example,
     * after the eight-argument constructor with user_id null, the result has neither user_id nor
     * the four trailing keys.
     */
    public JSONObject getJSONObject(){
        JSONObject data = new JSONObject();
        try {
            data.put("image_data", image_data);
            data.put("name_image", name_image);
            data.put("code_wo", code_wo);
            data.put("code_image", code_image);
            data.put("status", status);
            data.put("user_id", user_id);
            data.put("id_update_status", id_update_status);
            data.put("tipe_image", tipe_image);
            data.put("description", description);
            data.put("status_image", status_image);
            data.put("id_parameter", id_parameter);
            data.put("id_classification", id_classification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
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

    public String getId_update_status() {
        return id_update_status;
    }

    public void setId_update_status(String id_update_status) {
        this.id_update_status = id_update_status;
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
