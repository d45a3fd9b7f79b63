/*
 * Describes one photo tied to a work-order code, holding the image either as text in image_data or
 * as raw bytes in image_bytes. Each filled constructor sets one of these and leaves the other
 * null.
 */
package com.developer.bismo.Database;

public class TableUploadFoto {
    /**
     * No constructor sets id_foto; only setId_foto does.
     */
    String id_foto;
    String image_data;
    String name_image;
    String code_wo;
    /**
     * The array is stored and returned by reference, so changing its contents after setting it
     * also changes what getImage_bytes returns.
     */
    byte[] image_bytes;

    public TableUploadFoto() {
    }

    public TableUploadFoto(String image_data, String name_image, String code_wo) {
        this.image_data = image_data;
        this.name_image = name_image;
        this.code_wo = code_wo;
    }

    public TableUploadFoto(byte[] image_bytes, String name_image, String code_wo) {
        this.image_bytes = image_bytes;
        this.name_image = name_image;
        this.code_wo = code_wo;
    }

    public String getId_foto() {
        return id_foto;
    }

    public void setId_foto(String id_foto) {
        this.id_foto = id_foto;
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

    public byte[] getImage_bytes() {
        return image_bytes;
    }

    public void setImage_bytes(byte[] image_bytes) {
        this.image_bytes = image_bytes;
    }
}
