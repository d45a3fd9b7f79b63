/*
 * Holds a six-field photo record as strings and turns it into a JSONObject. Its keys match the
 * first six keys that SessionUploadFoto.getJSONObject writes. The three-argument constructor
 * leaves code_image, status and user_id null.
 */
package com.developer.bismo.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUploadFotoTemp {
    String image_data;
    String name_image;
    String code_wo;
    String code_image;
    String status;
    String user_id;

    /**
     * code_image, status and user_id stay null here until their setters are called, so
     * getJSONObject leaves those three keys out.
     */
    public SessionUploadFotoTemp(String image_data, String name_image, String code_wo) {
        this.image_data = image_data;
        this.name_image = name_image;
        this.code_wo = code_wo;
    }

    public SessionUploadFotoTemp(String image_data, String name_image, String code_wo, String code_image, String status, String user_id) {
        this.image_data = image_data;
        this.name_image = name_image;
        this.code_wo = code_wo;
        this.code_image = code_image;
        this.status = status;
        this.user_id = user_id;
    }

    /**
     * Each call builds a new object from the current field values. Null fields are dropped,
     * because org.json's put removes a key whose value is null.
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
}
