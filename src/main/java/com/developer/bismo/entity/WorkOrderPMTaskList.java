/*
 * Holds one task row of a work order as sixteen String fields and lets it travel between Android
 * components inside a Parcel. Every field is marked with Gson's @Expose, so a Gson instance built
 * to exclude unexposed fields still reads and writes all of them. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order, and CREATOR calls that constructor when the
 * system rebuilds the object, so the two lists must stay in step.
 */
package com.developer.bismo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class WorkOrderPMTaskList implements Parcelable {

    /**
     * Every field is package-private and starts null, and no value is checked or parsed, so
     * numbers such as estimated and timestamps such as created_at stay as plain text.
     */
    @Expose
    String id;

    @Expose
    String code_wo;

    @Expose
    String operation_no;

    @Expose
    String level;

    @Expose
    String region;

    @Expose
    String description;

    @Expose
    String estimated;

    @Expose
    String estimated_unit;

    @Expose
    String created_at;

    @Expose
    String updated_at;

    @Expose
    String code_asset;

    @Expose
    String start_at;

    @Expose
    String end_at;

    @Expose
    String status;

    /**
     * classification and description_asset are not constructor parameters, so an object built with
     * the public constructor keeps them null until setClassification or setDescription_asset runs;
     * both are still written to and read from the Parcel.
     */
    @Expose
    String classification;

    @Expose
    String description_asset;

    /**
     * Fills fourteen of the sixteen fields in the order of its parameters; since every parameter
     * is a String, swapping two arguments compiles without warning and stores the values in the
     * wrong fields.
     */
    public WorkOrderPMTaskList(String id, String code_wo, String operation_no, String level, String region, String description, String estimated, String estimated_unit, String created_at, String updated_at, String code_asset, String start_at, String end_at, String status) {
        this.id = id;
        this.code_wo = code_wo;
        this.operation_no = operation_no;
        this.level = level;
        this.region = region;
        this.description = description;
        this.estimated = estimated;
        this.estimated_unit = estimated_unit;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.code_asset = code_asset;
        this.start_at = start_at;
        this.end_at = end_at;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode_wo() {
        return code_wo;
    }

    public void setCode_wo(String code_wo) {
        this.code_wo = code_wo;
    }

    public String getOperation_no() {
        return operation_no;
    }

    public void setOperation_no(String operation_no) {
        this.operation_no = operation_no;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEstimated() {
        return estimated;
    }

    public void setEstimated(String estimated) {
        this.estimated = estimated;
    }

    public String getEstimated_unit() {
        return estimated_unit;
    }

    public void setEstimated_unit(String estimated_unit) {
        this.estimated_unit = estimated_unit;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCode_asset() {
        return code_asset;
    }

    public void setCode_asset(String code_asset) {
        this.code_asset = code_asset;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription_asset() {
        return description_asset;
    }

    public void setDescription_asset(String description_asset) {
        this.description_asset = description_asset;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    /**
     * Returns 0 because the object carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code_wo);
        dest.writeString(operation_no);
        dest.writeString(level);
        dest.writeString(region);
        dest.writeString(description);
        dest.writeString(estimated);
        dest.writeString(estimated_unit);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(code_asset);
        dest.writeString(start_at);
        dest.writeString(end_at);
        dest.writeString(status);
        dest.writeString(classification);
        dest.writeString(description_asset);
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel;
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of the given size whose elements are all null.
     */
    public static final Creator<WorkOrderPMTaskList> CREATOR = new Creator<WorkOrderPMTaskList>() {
        @Override
        public WorkOrderPMTaskList createFromParcel(Parcel in) {
            return new WorkOrderPMTaskList(in);
        }

        @Override
        public WorkOrderPMTaskList[] newArray(int size) {
            return new WorkOrderPMTaskList[size];
        }
    };

    /**
     * Reads the sixteen strings back in exactly the order writeToParcel wrote them; for example,
     * the fifteenth read fills classification because the fifteenth write was classification.
     */
    protected WorkOrderPMTaskList(Parcel in) {
        id = in.readString();
        code_wo = in.readString();
        operation_no = in.readString();
        level = in.readString();
        region = in.readString();
        description = in.readString();
        estimated = in.readString();
        estimated_unit = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        code_asset = in.readString();
        start_at = in.readString();
        end_at = in.readString();
        status = in.readString();
        classification = in.readString();
        description_asset = in.readString();
    }

}
