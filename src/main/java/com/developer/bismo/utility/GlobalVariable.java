/*
 * Keeps plain fields, each with a getter and a setter, plus six final lists with add, remove and
 * clear methods. Nothing is written to storage, so every value lasts only while the application
 * process runs. Each value starts as null, 0, false or the empty string set below. A value stays
 * until some screen overwrites or clears it, so a reader sees whatever the last writer left. Two
 * of the tube lists re-sort themselves on every add, and sortMedia_holder orders a copy of a list
 * using start_sc_location. The cast of getApplicationContext() elsewhere only works when the
 * manifest names this class as the application.
 */
package com.developer.bismo.utility;

import android.app.Application;
import android.net.Uri;

import com.developer.bismo.entity.FileUpload;
import com.developer.bismo.entity.JointingCable;
import com.developer.bismo.entity.MaterialRequestReservation;
import com.developer.bismo.entity.ReservationStorage;
import com.developer.bismo.entity.ReservationVendor;
import com.developer.bismo.entity.SerialNumber;
import com.developer.bismo.entity.Stock;
import com.developer.bismo.entity.Storage;
import com.developer.bismo.entity.Tube;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application object. Screens cast getApplicationContext() to it to hand values to one another:
 * the work order, asset, route and reservation being edited, the scanner's result, and the lists
 * that a form builds across several fragments.
 */
public class GlobalVariable extends Application {

    /**
     * Reference fields without an initializer start null, so a getter called before its setter
     * returns null.
     */
    private String addressWO;
    private String arCreateDate;
    private String arID;
    /**
     * JSON values are stored as the caller's own object and handed back the same way, with no
     * copy, so edits made through any reference change what every screen reads.
     */
    private JSONArray array_data_asset;
    private String asset_cable;
    private String asset_cable_id;
    private JSONArray classification_parameter;
    private String codeAsset;
    private String codeAssetClassification;
    private String codeTask;
    private String codeWO;
    /**
     * A primitive int that starts at 0, so a stored 0 can't be told apart from a value never set.
     */
    private int count_child_page_asset;
    private JSONObject data_asset;
    private String dateTimeWO;
    private String delivery_date;
    private String descriptionWO;
    /**
     * Starts as "" rather than null, so string methods work on the getter's result before any
     * setter runs; passing null to the setter gives that up.
     */
    private String description_progress_task = "";
    private String end_pop;
    private String end_pop_id;
    private String end_sc;
    private String end_sc_id;
    private String end_sc_location;
    private String id_asset_tipe;
    private String id_material;
    private String id_old_asset;
    private String id_superior_asset;
    private String id_supplier;
    private String latWO;
    private int level_superior_asset;
    private String longWO;
    private String material;
    /**
     * Starts as "", like description_progress_task above.
     */
    private String material_document = "";
    private String name_asset_tipe;
    private String name_old_asset;
    private String name_supplier;
    private JSONObject obj_data_material;
    private JSONArray picture_asset;
    private JSONArray picture_asset360;
    private Uri poDocUri;
    /**
     * A boxed Integer that starts null, so unboxing the getter's result into an int before it is
     * set throws NullPointerException.
     */
    private Integer posisi_kasset;
    private String probDescription;
    private String probId;
    private String reason;
    private String region;
    private ReservationStorage reservationStorage;
    private ReservationVendor reservationVendor;
    /**
     * Starts at 0, like count_child_page_asset.
     */
    private int roomId;
    /**
     * ThreePLActivity sets this to "" just before it opens AssetActivity for a serial that has no
     * asset yet.
     */
    private String search_ocr_asset;
    private SerialNumber serialNumber;
    private String serial_number;
    private String start_pop;
    private String start_pop_id;
    private String start_sc;
    private String start_sc_id;
    /**
     * Read by sortMedia_holder, which only sorts once this holds a comma.
     */
    private String start_sc_location;
    /**
     * statusIDWO, tipe_class and tipe_level_asset start as "" while statusIDWOTemp and the other
     * strings start null.
     */
    private String statusIDWO = "";
    private String statusIDWOTemp;
    private String statusLevel;
    private String statusNameWO;
    private Stock stock;
    private Storage storage;
    private String superior_asset;
    private String tipe_asset;
    private String tipe_class = "";
    private String tipe_form_asset;
    private String tipe_level_asset = "";
    private String tube_input_choosen;
    private String tube_output_choosen;
    private String valuationId;
    private String valuationName;
    private String wODuration;
    private String wo_id_reservation;
    private String wo_name_reservation;
    /**
     * Both flags start false and stay so until their setters run.
     */
    private boolean completed;
    private boolean check_material;

    /**
     * The six lists are created once and never replaced, so a reference taken from a check method
     * stays valid; the methods below change only their contents.
     */
    private final List<MaterialRequestReservation> material_list = new ArrayList<>();
    private final List<FileUpload> fileupload_list = new ArrayList<>();
    private final List<String> media_holder = new ArrayList<>();
    private final List<JointingCable> selected_color = new ArrayList<>();
    private final List<Tube> unSelected_color_input = new ArrayList<>();
    private final List<Tube> unSelected_color_output = new ArrayList<>();

    public String getAddressWO() {
        return addressWO;
    }

    public void setAddressWO(String addressWO) {
        this.addressWO = addressWO;
    }

    public String getArCreateDate() {
        return arCreateDate;
    }

    public void setArCreateDate(String arCreateDate) {
        this.arCreateDate = arCreateDate;
    }

    public String getArID() {
        return arID;
    }

    public void setArID(String arID) {
        this.arID = arID;
    }

    public JSONArray getArray_data_asset() {
        return array_data_asset;
    }

    public void setArray_data_asset(JSONArray array_data_asset) {
        this.array_data_asset = array_data_asset;
    }

    public String getAsset_cable() {
        return asset_cable;
    }

    public void setAsset_cable(String asset_cable) {
        this.asset_cable = asset_cable;
    }

    public String getAsset_cable_id() {
        return asset_cable_id;
    }

    public void setAsset_cable_id(String asset_cable_id) {
        this.asset_cable_id = asset_cable_id;
    }

    public JSONArray getClassification_parameter() {
        return classification_parameter;
    }

    public void setClassification_parameter(JSONArray classification_parameter) {
        this.classification_parameter = classification_parameter;
    }

    public String getCodeAsset() {
        return codeAsset;
    }

    public void setCodeAsset(String codeAsset) {
        this.codeAsset = codeAsset;
    }

    public String getCodeAssetClassification() {
        return codeAssetClassification;
    }

    public void setCodeAssetClassification(String codeAssetClassification) {
        this.codeAssetClassification = codeAssetClassification;
    }

    public String getCodeTask() {
        return codeTask;
    }

    public void setCodeTask(String codeTask) {
        this.codeTask = codeTask;
    }

    public String getCodeWO() {
        return codeWO;
    }

    public void setCodeWO(String codeWO) {
        this.codeWO = codeWO;
    }

    public int getCount_child_page_asset() {
        return count_child_page_asset;
    }

    public void setCount_child_page_asset(int count_child_page_asset) {
        this.count_child_page_asset = count_child_page_asset;
    }

    /**
     * Returns the stored object itself, so changes made through it are seen by every later reader.
     */
    public JSONObject getData_asset() {
        return data_asset;
    }

    public void setData_asset(JSONObject data_asset) {
        this.data_asset = data_asset;
    }

    public String getDateTimeWO() {
        return dateTimeWO;
    }

    public void setDateTimeWO(String dateTimeWO) {
        this.dateTimeWO = dateTimeWO;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDescriptionWO() {
        return descriptionWO;
    }

    public void setDescriptionWO(String descriptionWO) {
        this.descriptionWO = descriptionWO;
    }

    public String getDescription_progress_task() {
        return description_progress_task;
    }

    public void setDescription_progress_task(String description_progress_task) {
        this.description_progress_task = description_progress_task;
    }

    public String getEnd_pop() {
        return end_pop;
    }

    public void setEnd_pop(String end_pop) {
        this.end_pop = end_pop;
    }

    public String getEnd_pop_id() {
        return end_pop_id;
    }

    public void setEnd_pop_id(String end_pop_id) {
        this.end_pop_id = end_pop_id;
    }

    public String getEnd_sc() {
        return end_sc;
    }

    public void setEnd_sc(String end_sc) {
        this.end_sc = end_sc;
    }

    public String getEnd_sc_id() {
        return end_sc_id;
    }

    public void setEnd_sc_id(String end_sc_id) {
        this.end_sc_id = end_sc_id;
    }

    public String getEnd_sc_location() {
        return end_sc_location;
    }

    public void setEnd_sc_location(String end_sc_location) {
        this.end_sc_location = end_sc_location;
    }

    public String getId_asset_tipe() {
        return id_asset_tipe;
    }

    public void setId_asset_tipe(String id_asset_tipe) {
        this.id_asset_tipe = id_asset_tipe;
    }

    public String getId_material() {
        return id_material;
    }

    public void setId_material(String id_material) {
        this.id_material = id_material;
    }

    public String getId_old_asset() {
        return id_old_asset;
    }

    public void setId_old_asset(String id_old_asset) {
        this.id_old_asset = id_old_asset;
    }

    public String getId_superior_asset() {
        return id_superior_asset;
    }

    public void setId_superior_asset(String id_superior_asset) {
        this.id_superior_asset = id_superior_asset;
    }

    public String getId_supplier() {
        return id_supplier;
    }

    public void setId_supplier(String id_supplier) {
        this.id_supplier = id_supplier;
    }

    public String getLatWO() {
        return latWO;
    }

    public void setLatWO(String latWO) {
        this.latWO = latWO;
    }

    public int getLevel_superior_asset() {
        return level_superior_asset;
    }

    public void setLevel_superior_asset(int level_superior_asset) {
        this.level_superior_asset = level_superior_asset;
    }

    public String getLongWO() {
        return longWO;
    }

    public void setLongWO(String longWO) {
        this.longWO = longWO;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMaterial_document() {
        return material_document;
    }

    public void setMaterial_document(String material_document) {
        this.material_document = material_document;
    }

    public String getName_asset_tipe() {
        return name_asset_tipe;
    }

    public void setName_asset_tipe(String name_asset_tipe) {
        this.name_asset_tipe = name_asset_tipe;
    }

    public String getName_old_asset() {
        return name_old_asset;
    }

    public void setName_old_asset(String name_old_asset) {
        this.name_old_asset = name_old_asset;
    }

    public String getName_supplier() {
        return name_supplier;
    }

    public void setName_supplier(String name_supplier) {
        this.name_supplier = name_supplier;
    }

    public JSONObject getObj_data_material() {
        return obj_data_material;
    }

    public void setObj_data_material(JSONObject obj_data_material) {
        this.obj_data_material = obj_data_material;
    }

    public JSONArray getPicture_asset() {
        return picture_asset;
    }

    public void setPicture_asset(JSONArray picture_asset) {
        this.picture_asset = picture_asset;
    }

    public JSONArray getPicture_asset360() {
        return picture_asset360;
    }

    public void setPicture_asset360(JSONArray picture_asset360) {
        this.picture_asset360 = picture_asset360;
    }

    public Uri getPoDocUri() {
        return poDocUri;
    }

    public void setPoDocUri(Uri poDocUri) {
        this.poDocUri = poDocUri;
    }

    /**
     * May return null, as noted on posisi_kasset.
     */
    public Integer getPosisi_kasset() {
        return posisi_kasset;
    }

    public void setPosisi_kasset(Integer posisi_kasset) {
        this.posisi_kasset = posisi_kasset;
    }

    public String getProbDescription() {
        return probDescription;
    }

    public void setProbDescription(String probDescription) {
        this.probDescription = probDescription;
    }

    public String getProbId() {
        return probId;
    }

    public void setProbId(String probId) {
        this.probId = probId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public ReservationStorage getReservationStorage() {
        return reservationStorage;
    }

    public void setReservationStorage(ReservationStorage reservationStorage) {
        this.reservationStorage = reservationStorage;
    }

    public ReservationVendor getReservationVendor() {
        return reservationVendor;
    }

    public void setReservationVendor(ReservationVendor reservationVendor) {
        this.reservationVendor = reservationVendor;
    }

    /**
     * Returns 0 until setRoomId runs.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getSearch_ocr_asset() {
        return search_ocr_asset;
    }

    /**
     * ThreePLActivity writes "" here before starting AssetActivity; other screens may leave any
     * earlier scan result in place.
     */
    public void setSearch_ocr_asset(String search_ocr_asset) {
        this.search_ocr_asset = search_ocr_asset;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(SerialNumber serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getStart_pop() {
        return start_pop;
    }

    public void setStart_pop(String start_pop) {
        this.start_pop = start_pop;
    }

    public String getStart_pop_id() {
        return start_pop_id;
    }

    public void setStart_pop_id(String start_pop_id) {
        this.start_pop_id = start_pop_id;
    }

    public String getStart_sc() {
        return start_sc;
    }

    public void setStart_sc(String start_sc) {
        this.start_sc = start_sc;
    }

    public String getStart_sc_id() {
        return start_sc_id;
    }

    public void setStart_sc_id(String start_sc_id) {
        this.start_sc_id = start_sc_id;
    }

    public String getStart_sc_location() {
        return start_sc_location;
    }

    /**
     * Changes how sortMedia_holder orders its result from the next call on.
     */
    public void setStart_sc_location(String start_sc_location) {
        this.start_sc_location = start_sc_location;
    }

    /**
     * Returns "" rather than null until the setter runs.
     */
    public String getStatusIDWO() {
        return statusIDWO;
    }

    public void setStatusIDWO(String statusIDWO) {
        this.statusIDWO = statusIDWO;
    }

    public String getStatusIDWOTemp() {
        return statusIDWOTemp;
    }

    public void setStatusIDWOTemp(String statusIDWOTemp) {
        this.statusIDWOTemp = statusIDWOTemp;
    }

    public String getStatusLevel() {
        return statusLevel;
    }

    public void setStatusLevel(String statusLevel) {
        this.statusLevel = statusLevel;
    }

    public String getStatusNameWO() {
        return statusNameWO;
    }

    public void setStatusNameWO(String statusNameWO) {
        this.statusNameWO = statusNameWO;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public Storage getStorage() {
        return storage;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    public String getSuperior_asset() {
        return superior_asset;
    }

    public void setSuperior_asset(String superior_asset) {
        this.superior_asset = superior_asset;
    }

    public String getTipe_asset() {
        return tipe_asset;
    }

    public void setTipe_asset(String tipe_asset) {
        this.tipe_asset = tipe_asset;
    }

    public String getTipe_class() {
        return tipe_class;
    }

    public void setTipe_class(String tipe_class) {
        this.tipe_class = tipe_class;
    }

    public String getTipe_form_asset() {
        return tipe_form_asset;
    }

    public void setTipe_form_asset(String tipe_form_asset) {
        this.tipe_form_asset = tipe_form_asset;
    }

    public String getTipe_level_asset() {
        return tipe_level_asset;
    }

    public void setTipe_level_asset(String tipe_level_asset) {
        this.tipe_level_asset = tipe_level_asset;
    }

    public String getTube_input_choosen() {
        return tube_input_choosen;
    }

    public void setTube_input_choosen(String tube_input_choosen) {
        this.tube_input_choosen = tube_input_choosen;
    }

    public String getTube_output_choosen() {
        return tube_output_choosen;
    }

    public void setTube_output_choosen(String tube_output_choosen) {
        this.tube_output_choosen = tube_output_choosen;
    }

    public String getValuationId() {
        return valuationId;
    }

    public void setValuationId(String valuationId) {
        this.valuationId = valuationId;
    }

    public String getValuationName() {
        return valuationName;
    }

    public void setValuationName(String valuationName) {
        this.valuationName = valuationName;
    }

    public String getWODuration() {
        return wODuration;
    }

    public void setWODuration(String wODuration) {
        this.wODuration = wODuration;
    }

    public String getWo_id_reservation() {
        return wo_id_reservation;
    }

    public void setWo_id_reservation(String wo_id_reservation) {
        this.wo_id_reservation = wo_id_reservation;
    }

    public String getWo_name_reservation() {
        return wo_name_reservation;
    }

    public void setWo_name_reservation(String wo_name_reservation) {
        this.wo_name_reservation = wo_name_reservation;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCheck_material() {
        return check_material;
    }

    public void setCheck_material(boolean check_material) {
        this.check_material = check_material;
    }

    /**
     * Returns the live list, not a copy; adding or removing through it changes what every other
     * screen sees.
     */
    public List<MaterialRequestReservation> checkMaterial_list() {
        return material_list;
    }

    public void addMaterial_list(MaterialRequestReservation material) {
        material_list.add(material);
    }

    /**
     * index must lie from 0 to size, inclusive; outside that range add throws
     * IndexOutOfBoundsException. With two items, index 2 appends and index 3 throws.
     */
    public void addMaterial_list(int index, MaterialRequestReservation material) {
        material_list.add(index, material);
    }

    /**
     * Later items shift down by one, so indexes saved earlier move. When removing several items,
     * go from the highest index down.
     */
    public void removeItemMaterial_list(int index) {
        material_list.remove(index);
    }

    /**
     * Empties the same list object, so references taken earlier from checkMaterial_list see it
     * empty too.
     */
    public void clearMaterial_list() {
        material_list.clear();
    }

    /**
     * Also the live list; screens share it through this reference.
     */
    public List<FileUpload> checkFileupload_list() {
        return fileupload_list;
    }

    public void addFileupload_list(FileUpload fileUpload) {
        fileupload_list.add(fileUpload);
    }

    /**
     * Empties the list in place; references obtained before still point at it.
     */
    public void clearFileupload_list() {
        fileupload_list.clear();
    }

    public List<String> checkMedia_holder() {
        return media_holder;
    }

    public void addMedia_holder(String media) {
        media_holder.add(media);
    }

    /**
     * set needs 0 <= index < size and replaces an entry; it never grows the list.
     */
    public void updateMedia_holder(int index, String media) {
        media_holder.set(index, media);
    }

    /**
     * Shifts later entries down by one, as in removeItemMaterial_list.
     */
    public void removeItemMedia_holder(int index) {
        media_holder.remove(index);
    }

    public void clearMedia_holder() {
        media_holder.clear();
    }

    /**
     * The holder is cleared before the copy, so a null list throws after the holder is already
     * empty. With a valid list, the holder ends equal to it entry by entry.
     */
    public void copyMedia_holder(ArrayList<String> list) {
        media_holder.clear();
        media_holder.addAll(list);
    }

    /**
     * The media holders ("lat,lng,...") ordered by their distance from the route's start closure.
     * Without a start closure the order stays as it is.
     */
    public List<String> sortMedia_holder(List<String> list) {
        // Works on a copy, so neither the argument nor media_holder is reordered. A caller that
        // wants to keep the new order passes the result to copyMedia_holder.
        List<String> sorted = new ArrayList<>(list);
        // Null, "" or a value without a comma leave the copy in the given order; any value
        // containing a comma is handed to SortRouteList.
        if (startSc_locationSet()) {
            // Collections.sort is stable, so entries that SortRouteList ranks equal keep their
            // given order.
            Collections.sort(sorted, new SortRouteList(start_sc_location));
        }
        return sorted;
    }

    private boolean startSc_locationSet() {
        return start_sc_location != null && start_sc_location.contains(",");
    }

    /**
     * The live list; a change made through it is shared with every screen.
     */
    public List<JointingCable> checkSelected_color() {
        return selected_color;
    }

    public void addSelected_color(JointingCable jointingCable) {
        selected_color.add(jointingCable);
    }

    public void removeSelected_color(int index) {
        // Index must be below size; later entries shift down by one.
        selected_color.remove(index);
    }

    public void clearSelected_color() {
        selected_color.clear();
    }

    /**
     * Sorting happens only inside addUnSelected_color_input, so a tube added straight to this
     * returned list stays where it was put.
     */
    public List<Tube> checkUnSelected_color_input() {
        return unSelected_color_input;
    }

    /** Free input tubes stay ordered by position. */
    public void addUnSelected_color_input(Tube tube) {
        unSelected_color_input.add(tube);
        // The whole list is sorted again after each add, so a new tube lands in its place whatever
        // order tubes arrive in. The sort is stable, so tubes the comparator ranks equal keep the
        // order in which they were added.
        Collections.sort(unSelected_color_input, new Unselect_color_inputComparator());
    }

    public void removeUnSelected_color_input(int index) {
        // Removing an item leaves the remaining tubes still in order, so no sort is needed here.
        unSelected_color_input.remove(index);
    }

    public void clearUnSelected_color_input() {
        unSelected_color_input.clear();
    }

    public List<Tube> checkUnSelected_color_output() {
        return unSelected_color_output;
    }

    /** Free output tubes stay ordered by position. */
    public void addUnSelected_color_output(Tube tube) {
        unSelected_color_output.add(tube);
        // Same as the input list: a full stable sort after every add keeps
        // Unselect_color_outputComparator's order.
        Collections.sort(unSelected_color_output, new Unselect_color_outputComparator());
    }

    public void removeUnSelected_color_output(int index) {
        // The rest stay sorted; later indexes shift down by one.
        unSelected_color_output.remove(index);
    }

    public void clearUnSelected_color_output() {
        // Empties the list in place, so references taken from checkUnSelected_color_output see it
        // empty too.
        unSelected_color_output.clear();
    }
}
