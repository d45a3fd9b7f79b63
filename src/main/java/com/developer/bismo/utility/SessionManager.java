/*
 * Keeps the signed-in user's session in one private SharedPreferences file: a login flag, a
 * profile of 29 string fields, the last known location, 17 module values, a register id and three
 * string slots for photo and work-order data. Every setter writes through the single editor made
 * in the constructor and ends with commit(), so the values are on disk when it returns. Every
 * getter reads straight from the preferences and gives "" for keys never written, or "0" for
 * modules. createLoginSession sets the login flag and the profile together, while logout clears
 * only the flag. Callers look results up in the returned maps with the public KEY_ constants.
 */
package com.developer.bismo.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * SessionManager used for user sessions;
 */

public class SessionManager {

    /**
     * Each KEY_ constant is both the preference key a value is stored under and the key of the map
     * a getter returns, so callers must look values up with these constants; changing a string
     * here leaves values already saved under the old key unreachable.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "nama_user";
    public static final String KEY_USER_EMAIL = "email_user";
    public static final String KEY_USER_ID_GROUPS = "group_id";
    public static final String KEY_USER_JOB = "job_user";
    public static final String KEY_USER_EXPERTISE = "expertise";
    public static final String KEY_USER_REGION = "region_user";
    public static final String KEY_USER_NIP = "nip_user";
    public static final String KEY_USER_NO_PHONE = "phone_user";
    public static final String KEY_USER_NO_MOBILE = "mobile_user";
    public static final String KEY_USER_ADDRESS = "address_user";
    public static final String KEY_USER_IMAGE = "image_user";
    /**
     * KEY_USER_TIMSERPOID ("tim_serpo_id") and KEY_USER_TIMSERPO_ID below ("timserpo_id") are
     * different keys, each filled from its own createLoginSession parameter.
     */
    public static final String KEY_USER_TIMSERPOID = "tim_serpo_id";
    public static final String KEY_USER_SERVICEPOINTID = "service_point_id";
    public static final String KEY_USER_BASECAMP_NAME = "basecamp_name";
    public static final String KEY_USER_BASECAMP_ADDRESS = "basecamp_address";
    public static final String KEY_USER_USERNAME = "user_name";
    public static final String KEY_USER_API_TOKEN = "api_token";
    public static final String KEY_USER_ID_SUPPLIER = "id_supplier";
    public static final String KEY_USER_NAME_SUPPLIER = "name_supplier";
    public static final String KEY_USER_TYPE = "type";
    public static final String KEY_USER_NAME_ROLE = "name_role";
    public static final String KEY_USER_ID_STORAGE = "id_storage";
    public static final String KEY_USER_STORAGE_DESC = "storage_desc";
    public static final String KEY_USER_STORAGE_CODE = "storage_code";
    public static final String KEY_USER_STORAGE_TYPE = "storage_type";
    public static final String KEY_USER_TIMSERPO_ID = "timserpo_id";
    public static final String KEY_USER_LOCATION_TYPE = "location_type";
    public static final String KEY_USER_CODE_ROLE = "code_role";
    public static final String KEY_LOCATION_ADDRESS = "location_address";
    public static final String KEY_LOCATION_LATITUDE = "location_latitude";
    public static final String KEY_LOCATION_LONGITUDE = "location_longitude";
    /**
     * The three slots below hold whatever string the caller passes, unchanged; nothing in this
     * class parses them, so their format is decided entirely by the callers.
     */
    public static final String KEY_JSONARRAY_UPLOADFOTO = "array_uploadfoto";
    public static final String KEY_JSONARRAY_UPLOADFOTO_TEMP = "array_uploadfoto_temp";
    public static final String KEY_JSONARRAY_WO_START = "array_wo_start";

    /**
     * Module keys are written only by setModul and read only by getModul, which falls back to "0"
     * for any key never saved.
     */
    public static final String KEY_MODUL_PREVENTIVE_MAINTENANCE = "preventive_maintenance";
    public static final String KEY_MODUL_CORRECTIVE_MAINTENANCE = "corrective_maintenance";
    public static final String KEY_MODUL_ASSET_MANAGEMENT = "asset_management";
    public static final String KEY_MODUL_GROUPCHAT = "modul_group_chat";
    public static final String KEY_MODUL_ROUTEANDCABLE = "modul_route_cable";
    public static final String KEY_MODUL_DASHBOARD = "modul_dashboard";
    public static final String KEY_MODUL_TRACKINGGPS = "modul_tracking_gps";
    public static final String KEY_MODUL_UPDATE_ASSET = "modul_update_asset";
    public static final String KEY_MODUL_FINDING = "modul_finding";
    public static final String KEY_MODUL_3PL = "modul_3pl";
    public static final String KEY_MODUL_RESERVATION_MATERIAL = "modul_reservation_material";
    public static final String KEY_MODUL_APPROVE_RESERVATION = "modul_approve_reservation";
    public static final String KEY_MODUL_DELIVERY = "modul_delivery";
    public static final String KEY_MODUL_GOOD_RECEIVE = "modul_good_receive";
    public static final String KEY_MODUL_STOCK = "modul_stock";
    public static final String KEY_MODUL_STOCK_OPNAME = "modul_stock_opname";
    public static final String KEY_MODUL_APPROVE_STOCK_OPNAME = "modul_approve_stock_opname";

    /**
     * Stored and read on its own by setRegisterId and getRegisterId; neither login, logout nor
     * createLoginSession writes this key.
     */
    public static final String REGISTER_ID = "register_id";

    // Sharedpref file name
    private static final String PREF_NAME = "SinarmasConcierge";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * Opened once in the constructor; all getters read from it, so a value becomes visible to them
     * as soon as the editor commits.
     */
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Constructor
    public SessionManager(Context context){
        this._context = context;
        // Mode 0 keeps the file private to the app, and the same file name opens the same stored
        // preferences, so every SessionManager instance reads and writes the same data.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused by every setter; each setter commits, so no change
        // is left pending between calls.
        editor = pref.edit();
    }

    //Check login method wil check user login status
    public boolean isLoggedIn(){
        // Returns false when the flag was never written, e.g. on a fresh install before login() or
        // createLoginSession has run.
        return pref.getBoolean(IS_LOGIN, false);
    }

    //Login session, set this to true
    public void login() {
        editor.putBoolean(IS_LOGIN, true);
        // commit() writes the file before returning, so isLoggedIn sees true right after this
        // call.
        editor.commit();
    }

    //Logout session, set this to false
    public void logout() {
        // Only the flag is reset; profile, location, module and register values stay stored, so
        // getUserProfile still returns the previous user's data after logout.
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();
    }

    //Create Session
    public void CreateArrayUploadFoto(String array_fotottb) {
        // Overwrites the previous value in one commit; passing null removes the key, after which
        // getArrayUploadFoto yields "".
        editor.putString(KEY_JSONARRAY_UPLOADFOTO, array_fotottb);
        editor.commit();
    }
    //Get Session
    public HashMap<String, String> getArrayUploadFoto() {
        // Wraps the single value in a one-entry map keyed by KEY_JSONARRAY_UPLOADFOTO, holding ""
        // if nothing was stored.
        HashMap<String, String> tempArrayUploadPhoto = new HashMap<String, String>();
        tempArrayUploadPhoto.put(KEY_JSONARRAY_UPLOADFOTO, pref.getString(KEY_JSONARRAY_UPLOADFOTO, ""));
        return tempArrayUploadPhoto;
    }

    //Create Session Temp
    public void CreateArrayUploadFotoTemp(String array_fototemp) {
        // Kept under a separate key from the main upload slot, so writing one never changes the
        // other.
        editor.putString(KEY_JSONARRAY_UPLOADFOTO_TEMP, array_fototemp);
        editor.commit();
    }
    //Get Session Temp
    public HashMap<String, String> getArrayUploadFotoTemp() {
        // Same one-entry map shape as getArrayUploadFoto, keyed by the temp constant.
        HashMap<String, String> tempArrayUploadPhotoTemp = new HashMap<String, String>();
        tempArrayUploadPhotoTemp.put(KEY_JSONARRAY_UPLOADFOTO_TEMP, pref.getString(KEY_JSONARRAY_UPLOADFOTO_TEMP, ""));
        return tempArrayUploadPhotoTemp;
    }

    //Create Session Array WO Start
    public void CreateArrayWoStart(String array_wostart) {
        // Same overwrite-and-commit pattern as the photo slots.
        editor.putString(KEY_JSONARRAY_WO_START, array_wostart);
        editor.commit();
    }
    //Get Session Array WO Start
    public String getArrayWoStart() {
        // Unlike the photo getters this returns the string itself rather than a map; "" when never
        // set.
        return pref.getString(KEY_JSONARRAY_WO_START, "");
    }

    //Create login session
    public void createLoginSession(String user_id, String nama_user, String email_user, String group_id, String job_user, String expertise,
    String region_user, String nip_user, String phone_user, String mobile_user, String address_user, String image_user, String tim_serpo_id,
    String service_point_id, String basecamp_name, String basecamp_address, String user_name, String api_token, String id_supplier,
    String name_supplier, String type, String name_role, String id_storage, String storage_desc, String storage_code, String storage_type,
    String timserpo_id, String location_type, String code_role) {
        // The login flag and all 29 profile fields go into the editor before a single commit, so
        // they are saved together in one write; a null argument removes that key, and
        // getUserProfile then reports it as "".
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_USER_ID, user_id);
        editor.putString(KEY_USER_NAME, nama_user);
        editor.putString(KEY_USER_EMAIL, email_user);
        editor.putString(KEY_USER_ID_GROUPS, group_id);
        editor.putString(KEY_USER_JOB, job_user);
        editor.putString(KEY_USER_EXPERTISE, expertise);
        editor.putString(KEY_USER_REGION, region_user);
        editor.putString(KEY_USER_NIP, nip_user);
        editor.putString(KEY_USER_NO_PHONE, phone_user);
        editor.putString(KEY_USER_NO_MOBILE, mobile_user);
        editor.putString(KEY_USER_ADDRESS, address_user);
        editor.putString(KEY_USER_IMAGE, image_user);
        editor.putString(KEY_USER_TIMSERPOID, tim_serpo_id);
        editor.putString(KEY_USER_SERVICEPOINTID, service_point_id);
        editor.putString(KEY_USER_BASECAMP_NAME, basecamp_name);
        editor.putString(KEY_USER_BASECAMP_ADDRESS, basecamp_address);
        editor.putString(KEY_USER_USERNAME, user_name);
        editor.putString(KEY_USER_API_TOKEN, api_token);
        editor.putString(KEY_USER_ID_SUPPLIER, id_supplier);
        editor.putString(KEY_USER_NAME_SUPPLIER, name_supplier);
        editor.putString(KEY_USER_TYPE, type);
        editor.putString(KEY_USER_NAME_ROLE, name_role);
        editor.putString(KEY_USER_ID_STORAGE, id_storage);
        editor.putString(KEY_USER_STORAGE_DESC, storage_desc);
        editor.putString(KEY_USER_STORAGE_CODE, storage_code);
        editor.putString(KEY_USER_STORAGE_TYPE, storage_type);
        editor.putString(KEY_USER_TIMSERPO_ID, timserpo_id);
        editor.putString(KEY_USER_LOCATION_TYPE, location_type);
        editor.putString(KEY_USER_CODE_ROLE, code_role);

        // commit changes
        editor.commit();
    }
    //Get user session
    public HashMap<String, String> getUserProfile(){
        // Builds a fresh map on each call from the same 29 keys createLoginSession writes; missing
        // keys come back as "", so before any login the map still holds every key, e.g.
        // profile.get(KEY_USER_ID) is "" rather than null.
        HashMap<String, String> profile = new HashMap<String, String>();
        profile.put(KEY_USER_ID, pref.getString(KEY_USER_ID, ""));
        profile.put(KEY_USER_NAME, pref.getString(KEY_USER_NAME, ""));
        profile.put(KEY_USER_EMAIL, pref.getString(KEY_USER_EMAIL, ""));
        profile.put(KEY_USER_ID_GROUPS, pref.getString(KEY_USER_ID_GROUPS, ""));
        profile.put(KEY_USER_JOB, pref.getString(KEY_USER_JOB, ""));
        profile.put(KEY_USER_EXPERTISE, pref.getString(KEY_USER_EXPERTISE, ""));
        profile.put(KEY_USER_REGION, pref.getString(KEY_USER_REGION, ""));
        profile.put(KEY_USER_NIP, pref.getString(KEY_USER_NIP, ""));
        profile.put(KEY_USER_NO_PHONE, pref.getString(KEY_USER_NO_PHONE, ""));
        profile.put(KEY_USER_NO_MOBILE, pref.getString(KEY_USER_NO_MOBILE, ""));
        profile.put(KEY_USER_ADDRESS, pref.getString(KEY_USER_ADDRESS, ""));
        profile.put(KEY_USER_IMAGE, pref.getString(KEY_USER_IMAGE, ""));
        profile.put(KEY_USER_TIMSERPOID, pref.getString(KEY_USER_TIMSERPOID, ""));
        profile.put(KEY_USER_SERVICEPOINTID, pref.getString(KEY_USER_SERVICEPOINTID, ""));
        profile.put(KEY_USER_BASECAMP_NAME, pref.getString(KEY_USER_BASECAMP_NAME, ""));
        profile.put(KEY_USER_BASECAMP_ADDRESS, pref.getString(KEY_USER_BASECAMP_ADDRESS, ""));
        profile.put(KEY_USER_USERNAME, pref.getString(KEY_USER_USERNAME, ""));
        profile.put(KEY_USER_API_TOKEN, pref.getString(KEY_USER_API_TOKEN, ""));
        profile.put(KEY_USER_ID_SUPPLIER, pref.getString(KEY_USER_ID_SUPPLIER, ""));
        profile.put(KEY_USER_NAME_SUPPLIER, pref.getString(KEY_USER_NAME_SUPPLIER, ""));
        profile.put(KEY_USER_TYPE, pref.getString(KEY_USER_TYPE, ""));
        profile.put(KEY_USER_NAME_ROLE, pref.getString(KEY_USER_NAME_ROLE, ""));
        profile.put(KEY_USER_ID_STORAGE, pref.getString(KEY_USER_ID_STORAGE, ""));
        profile.put(KEY_USER_STORAGE_DESC, pref.getString(KEY_USER_STORAGE_DESC, ""));
        profile.put(KEY_USER_STORAGE_CODE, pref.getString(KEY_USER_STORAGE_CODE, ""));
        profile.put(KEY_USER_STORAGE_TYPE, pref.getString(KEY_USER_STORAGE_TYPE, ""));
        profile.put(KEY_USER_TIMSERPO_ID, pref.getString(KEY_USER_TIMSERPO_ID, ""));
        profile.put(KEY_USER_LOCATION_TYPE, pref.getString(KEY_USER_LOCATION_TYPE, ""));
        profile.put(KEY_USER_CODE_ROLE, pref.getString(KEY_USER_CODE_ROLE, ""));

        return profile;
    }

    //set RegisterId;
    public void setRegisterId(String register_id) {
        // Overwrites any earlier id; it survives login, logout and createLoginSession because none
        // of them write this key.
        editor.putString(REGISTER_ID, register_id);
        editor.commit();
    }
    //getRegisterId;
    public String getRegisterId() {
        return pref.getString(REGISTER_ID, "");
    }

    //set Location
    public void setLocation(String address, String latitude, String longitude)
    {
        // Address, latitude and longitude are stored as strings and committed together; no number
        // parsing or range check happens here, so e.g. "-6.2" is saved exactly as given.
        editor.putString(KEY_LOCATION_ADDRESS, address);
        editor.putString(KEY_LOCATION_LATITUDE, latitude);
        editor.putString(KEY_LOCATION_LONGITUDE, longitude);
        editor.commit();
    }
    //Get Location
    public HashMap<String, String> getLocation(){
        // Returns three entries, each "" if never saved, otherwise the exact strings last passed
        // to setLocation.
        HashMap<String, String> locationUser = new HashMap<String, String>();
        locationUser.put(KEY_LOCATION_ADDRESS, pref.getString(KEY_LOCATION_ADDRESS, ""));
        locationUser.put(KEY_LOCATION_LATITUDE, pref.getString(KEY_LOCATION_LATITUDE, ""));
        locationUser.put(KEY_LOCATION_LONGITUDE, pref.getString(KEY_LOCATION_LONGITUDE, ""));
        return locationUser;
    }

    //set Modul
    public void setModul(String preventive_maintenance, String corrective_maintenance, String asset_management, String modul_group_chat,
    String modul_tracking_gps, String modul_update_asset, String modul_dashboard, String modul_route_cable, String modul_finding,
    String modul_3pl, String modul_reservation_material, String modul_approve_reservation, String modul_delivery, String modul_good_receive,
    String modul_stock, String modul_stock_opname, String modul_approve_stock_opname)
    {
        // All 17 module values are written in one commit; the parameter order differs from the
        // order of the constants (tracking GPS comes before dashboard and route cable), so callers
        // must pass arguments by this signature, not by the constant list.
        editor.putString(KEY_MODUL_PREVENTIVE_MAINTENANCE, preventive_maintenance);
        editor.putString(KEY_MODUL_CORRECTIVE_MAINTENANCE, corrective_maintenance);
        editor.putString(KEY_MODUL_ASSET_MANAGEMENT, asset_management);
        editor.putString(KEY_MODUL_GROUPCHAT, modul_group_chat);
        editor.putString(KEY_MODUL_TRACKINGGPS, modul_tracking_gps);
        editor.putString(KEY_MODUL_UPDATE_ASSET, modul_update_asset);
        editor.putString(KEY_MODUL_DASHBOARD, modul_dashboard);
        editor.putString(KEY_MODUL_ROUTEANDCABLE, modul_route_cable);
        editor.putString(KEY_MODUL_FINDING, modul_finding);
        editor.putString(KEY_MODUL_3PL, modul_3pl);
        editor.putString(KEY_MODUL_RESERVATION_MATERIAL, modul_reservation_material);
        editor.putString(KEY_MODUL_APPROVE_RESERVATION, modul_approve_reservation);
        editor.putString(KEY_MODUL_DELIVERY, modul_delivery);
        editor.putString(KEY_MODUL_GOOD_RECEIVE, modul_good_receive);
        editor.putString(KEY_MODUL_STOCK, modul_stock);
        editor.putString(KEY_MODUL_STOCK_OPNAME, modul_stock_opname);
        editor.putString(KEY_MODUL_APPROVE_STOCK_OPNAME, modul_approve_stock_opname);
        editor.commit();
    }
    //Get Modul
    public HashMap<String, String> getModul(){
        // Fresh map with all 17 module keys; a key never saved reads as "0", unlike the profile
        // and location getters which default to "". For example, before setModul is ever called,
        // modulUser.get(KEY_MODUL_STOCK) is "0".
        HashMap<String, String> modulUser = new HashMap<String, String>();
        modulUser.put(KEY_MODUL_PREVENTIVE_MAINTENANCE, pref.getString(KEY_MODUL_PREVENTIVE_MAINTENANCE, "0"));
        modulUser.put(KEY_MODUL_CORRECTIVE_MAINTENANCE, pref.getString(KEY_MODUL_CORRECTIVE_MAINTENANCE, "0"));
        modulUser.put(KEY_MODUL_ASSET_MANAGEMENT, pref.getString(KEY_MODUL_ASSET_MANAGEMENT, "0"));
        modulUser.put(KEY_MODUL_GROUPCHAT, pref.getString(KEY_MODUL_GROUPCHAT, "0"));
        modulUser.put(KEY_MODUL_TRACKINGGPS, pref.getString(KEY_MODUL_TRACKINGGPS, "0"));
        modulUser.put(KEY_MODUL_UPDATE_ASSET, pref.getString(KEY_MODUL_UPDATE_ASSET, "0"));
        modulUser.put(KEY_MODUL_DASHBOARD, pref.getString(KEY_MODUL_DASHBOARD, "0"));
        modulUser.put(KEY_MODUL_ROUTEANDCABLE, pref.getString(KEY_MODUL_ROUTEANDCABLE, "0"));
        modulUser.put(KEY_MODUL_FINDING, pref.getString(KEY_MODUL_FINDING, "0"));
        modulUser.put(KEY_MODUL_3PL, pref.getString(KEY_MODUL_3PL, "0"));
        modulUser.put(KEY_MODUL_RESERVATION_MATERIAL, pref.getString(KEY_MODUL_RESERVATION_MATERIAL, "0"));
        modulUser.put(KEY_MODUL_APPROVE_RESERVATION, pref.getString(KEY_MODUL_APPROVE_RESERVATION, "0"));
        modulUser.put(KEY_MODUL_DELIVERY, pref.getString(KEY_MODUL_DELIVERY, "0"));
        modulUser.put(KEY_MODUL_GOOD_RECEIVE, pref.getString(KEY_MODUL_GOOD_RECEIVE, "0"));
        modulUser.put(KEY_MODUL_STOCK, pref.getString(KEY_MODUL_STOCK, "0"));
        modulUser.put(KEY_MODUL_STOCK_OPNAME, pref.getString(KEY_MODUL_STOCK_OPNAME, "0"));
        modulUser.put(KEY_MODUL_APPROVE_STOCK_OPNAME, pref.getString(KEY_MODUL_APPROVE_STOCK_OPNAME, "0"));

        return modulUser;

    }
}
