/*
 * Holds one uploaded file as five private strings. The five-argument constructor fills them at
 * once, or the empty constructor leaves them null to be set later. The file content itself is kept
 * in file_data as a String, so whatever encoding the bytes use is decided by the code that builds
 * and reads it. This class never decodes, measures or checks that content.
 */
package com.developer.bismo.entity;

public class FileUpload {
    private String material_document;
    private String file_name;
    /**
     * real_file_name and file_name are separate values, and neither is derived from the other or
     * from file_ext here.
     */
    private String real_file_name;
    private String file_data;
    private String file_ext;

    /**
     * Leaves all five fields null until the setters are called.
     */
    public FileUpload() {
    }

    public FileUpload(String material_document, String file_name, String real_file_name, String file_data, String file_ext) {
        this.material_document = material_document;
        this.file_name = file_name;
        this.real_file_name = real_file_name;
        this.file_data = file_data;
        this.file_ext = file_ext;
    }

    public String getMaterial_document() {
        return material_document;
    }

    public void setMaterial_document(String material_document) {
        this.material_document = material_document;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getReal_file_name() {
        return real_file_name;
    }

    public void setReal_file_name(String real_file_name) {
        this.real_file_name = real_file_name;
    }

    public String getFile_data() {
        return file_data;
    }

    public void setFile_data(String file_data) {
        this.file_data = file_data;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }
}
