/*
 * Keeps a local SQLite store of six tables (upload_foto, reading_indicator, movement,
 * stock_opname, delivery_order and serial_number) behind one SQLiteOpenHelper subclass. Model
 * objects come in through the insert methods, which copy each getter into ContentValues, and go
 * back out through the read methods, which rebuild one model per cursor row by looking each column
 * up by name. Updates and deletes pick rows by a key column; for reading_indicator, delivery_order
 * and serial_number that column need not be unique, so one call may touch several rows. Every
 * method works on the helper's cached database. The insert methods and the by-id deletes close it,
 * and the next getReadableDatabase or getWritableDatabase call opens it again.
 */
package com.developer.bismo.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The column constants below are used in three places: the CREATE statements, the ContentValues
 * keys and the cursor lookups. Renaming one keeps those three in step, but it no longer matches
 * tables already on a device until DATABASE_VERSION is raised and onUpgrade rebuilds them.
 */
public class DataBaseHelper extends SQLiteOpenHelper {


    // Database Version
    private static final int DATABASE_VERSION = 7;

    // Database Name
    private static final String DATABASE_NAME = "bismo.db";

     // Table Movement
    private static final String TABLE_MOVEMENT = "movement";

    // Table ReadIndicator
    private static final String TABLE_READINDICATOR = "reading_indicator";

    // Table Upload Foto
    private static final String TABLE_UPLOADFOTO = "upload_foto";

    // Table Stock Opname
    private static final String TABLE_STOCK_OPNAME = "stock_opname";

    // Table Delivery Order
    private static final String TABLE_DELIVERY_ORDER = "delivery_order";

    // Table Serial Number
    private static final String TABLE_SERIAL_NUMBER = "serial_number";

    // Movement Table Columns names
    private static final String KEY_MOVEMENT_ID = "id_movement";
    /**
     * Every movement column except id_movement is declared TEXT, including quantity and
     * level_asset. Values are stored and returned as strings, so sorting or comparing them in SQL
     * is textual, and any numeric use is left to the caller.
     */
    private static final String KEY_MOVEMENT_ID_STOCK = "id_stock";
    private static final String KEY_MOVEMENT_REGION = "region";
    private static final String KEY_MOVEMENT_ID_STORAGE = "id_storage";
    private static final String KEY_MOVEMENT_CODE_WO = "code_wo";
    private static final String KEY_MOVEMENT_ID_MATERIAL = "id_material";
    private static final String KEY_MOVEMENT_BRAND_MATERIAL = "brand_material";
    private static final String KEY_MOVEMENT_QUANTITY = "quantity";
    private static final String KEY_MOVEMENT_ID_UOM = "id_uom";
    private static final String KEY_MOVEMENT_SERIAL = "serial";
    private static final String KEY_MOVEMENT_ASSET_STOCK = "asset_stock";
    private static final String KEY_MOVEMENT_NAME_ASSET_STOCK = "name_asset_stock";
    private static final String KEY_MOVEMENT_SUPERIOR_ASSET_STOCK = "superior_asset_stock";
    private static final String KEY_MOVEMENT_LEVEL_ASSET = "level_asset";
    private static final String KEY_MOVEMENT_NAME_SUPERIOR_ASSET_STOCK = "name_superior_asset_stock";
    private static final String KEY_MOVEMENT_ASSET_REPLACE = "asset_replace";
    private static final String KEY_MOVEMENT_NAME_ASSET_REPLACE = "name_asset_replace";
    private static final String KEY_MOVEMENT_UOM_NAME = "uom_name";
    private static final String KEY_MOVEMENT_IMAGE_MATERIAL = "image_material";
    private static final String KEY_MOVEMENT_SERIAL_PROFILE = "serial_profile";


    // ReadIndicator Table Columns names
    private static final String KEY_READINDICATOR_CODEASSET = "code_asset";
    private static final String KEY_READINDICATOR_IDMATERIAL = "id_material";
    private static final String KEY_READINDICATOR_BRANDMATERIAL = "brand_material";
    private static final String KEY_READINDICATOR_NAMECLASSIFICATION = "name_clasification";
    private static final String KEY_READINDICATOR_KEYPARAMETER = "key_parameter";
    private static final String KEY_READINDICATOR_UNITPARAMETER = "unit_parameter";
    private static final String KEY_READINDICATOR_TYPE = "type";
    /**
     * The stored column name is lengt. Changing the string here would point every insert and read
     * at a column that does not exist in databases already created.
     */
    private static final String KEY_READINDICATOR_LENGTH = "lengt";
    private static final String KEY_READINDICATOR_VALUE = "value";
    /**
     * id_parameter is declared INTEGER. It is the column that the update, delete and lookup
     * methods for reading_indicator match on, and the one GetAllReadIndicator sorts by. The table
     * does not make it unique, so every row sharing a value is affected together.
     */
    private static final String KEY_READINDICATOR_IDPARAMETER = "id_parameter";
    private static final String KEY_READINDICATOR_IDCLASSIFICATION = "id_classification";
    /**
     * data_indicator is the only reading_indicator column that UpdateDataValueReadIndicator
     * changes; the separate value column keeps whatever was inserted.
     */
    private static final String KEY_READINDICATOR_DATAINDICATOR = "data_indicator";
    private static final String KEY_READINDICATOR_DESCPARAMETER = "desc_parameter";
    private static final String KEY_READINDICATOR_DECIMAL = "decimal";

     // StockOpname Table Columns names
    private static final String KEY_STOCKOPNAME_ID = "id_stockopname";
    /**
     * stock_opname reuses several column names from movement. They live in separate tables, so the
     * shared strings do not clash.
     */
    private static final String KEY_STOCKOPNAME_ID_STOCK = "id_stock";
    private static final String KEY_STOCKOPNAME_REGION = "region";
    private static final String KEY_STOCKOPNAME_ID_STORAGE = "id_storage";
    private static final String KEY_STOCKOPNAME_ID_MATERIAL = "id_material";
    private static final String KEY_STOCKOPNAME_BRAND_MATERIAL = "brand_material";
    private static final String KEY_STOCKOPNAME_QUANTITY = "quantity";
    private static final String KEY_STOCKOPNAME_ID_UOM = "id_uom";
    private static final String KEY_STOCKOPNAME_SERIAL = "serial";
    private static final String KEY_STOCKOPNAME_ASSET_STOCK = "asset_stock";
    private static final String KEY_STOCKOPNAME_NAME_ASSET_STOCK = "name_asset_stock";
    private static final String KEY_STOCKOPNAME_UOM_NAME = "uom_name";
    private static final String KEY_STOCKOPNAME_IMAGE_MATERIAL = "image_material";
    private static final String KEY_STOCKOPNAME_SERIAL_PROFILE = "serial_profile";
    private static final String KEY_STOCKOPNAME_MODEL_MATERIAL = "model_material";
    /**
     * These three columns are filled from getMovement_tipe, getTipe_quantity_stock and
     * getQuantity_axist, and read back through the matching setters. Insert and read are linked
     * only through these constants, not through the getter names.
     */
    private static final String KEY_STOCKOPNAME_MOVEMENT_TYPE = "movement_type";
    private static final String KEY_STOCKOPNAME_QUANTITY_TIPE = "quantity_type";
    private static final String KEY_STOCKOPNAME_QUANTITY_AXIST = "quantity_axist";
    private static final String KEY_STOCKOPNAME_NOTES = "notes";

    // UploadFoto Table Columns names
    private static final String KEY_UPLOADFOTO_ID = "id_foto";
    /**
     * foto_data is the table's only BLOB column: raw bytes go in as stored and come back through
     * getBlob in getAllUploadFoto.
     */
    private static final String KEY_UPLOADFOTO_FOTODATA = "foto_data";
    private static final String KEY_UPLOADFOTO_FOTONAME = "foto_name";
    /**
     * code_wo together with foto_name is the pair that IdUploadFoto searches on to find an
     * id_foto.
     */
    private static final String KEY_UPLOADFOTO_CODEWO = "code_wo";

    // Delivery Order Table Columns names
    private static final String KEY_DELIVERY_ID = "id_delivery";
    /**
     * All three quantity columns of delivery_order are TEXT, so a value such as "10" is kept and
     * returned as a string.
     */
    private static final String KEY_DELIVERY_QTY_INSERT = "qty_insert";
    private static final String KEY_DELIVERY_QTY_REQUEST = "qty_request";
    private static final String KEY_DELIVERY_QTY_DELIVERY = "qty_delivery";
    private static final String KEY_DELIVERY_ID_MATERIAL = "id_material";
    private static final String KEY_DELIVERY_ID_RESERVATION = "id_reservation";
    /**
     * id_reservation_material is the match column for the qty_insert, serial and contract updates
     * and for the filtered reads. Nothing makes it unique, so every delivery row with the same
     * value changes together.
     */
    private static final String KEY_DELIVERY_ID_RESERVATION_MATERIAL = "id_reservation_material";
    /**
     * The purchase header, purchase item and item_no columns are set on insert. UpdateDataContract
     * can later change the first two, while UpdateAllDeliveryOrder leaves all three as they are.
     */
    private static final String KEY_DELIVERY_ID_PURCHASE_HEADER = "id_purchase_header";
    private static final String KEY_DELIVERY_ID_PURCHASE_ITEM = "id_purchase_item";
    private static final String KEY_DELIVERY_ITEM_NO = "item_no";
    private static final String KEY_DELIVERY_SERIAL = "serial";
    private static final String KEY_DELIVERY_SERIAL_PROFILE = "serial_profile";

    // Serial Number Table Columns names
    private static final String KEY_SERIAL_NUMBER_ID = "id_serial_number";
    /**
     * The column is named serial_number, the same as its table. SQL tells the two apart by
     * position, so the name works in every statement here.
     */
    private static final String KEY_SERIAL_NUMBER_NAME = "serial_number";

    // Table Create Statement upload_foto
    private static final String CREATE_TABLE_UPLOADFOTO = "CREATE TABLE "
            + TABLE_UPLOADFOTO + "(" + KEY_UPLOADFOTO_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_UPLOADFOTO_FOTODATA + " BLOB,"
            +KEY_UPLOADFOTO_FOTONAME + " TEXT,"
            +KEY_UPLOADFOTO_CODEWO + " TEXT )";

    // Table Create Statement reading_indicator
    private static final String CREATE_TABLE_READINDICATOR = "CREATE TABLE "
            + TABLE_READINDICATOR + "(" + KEY_READINDICATOR_CODEASSET
            + " TEXT," + KEY_READINDICATOR_IDMATERIAL + " TEXT,"
            + KEY_READINDICATOR_BRANDMATERIAL + " TEXT,"
            + KEY_READINDICATOR_NAMECLASSIFICATION + " TEXT,"
            + KEY_READINDICATOR_KEYPARAMETER + " TEXT,"
            + KEY_READINDICATOR_UNITPARAMETER + " TEXT,"
            + KEY_READINDICATOR_TYPE + " TEXT,"
            + KEY_READINDICATOR_LENGTH + " TEXT,"
            + KEY_READINDICATOR_VALUE + " TEXT,"
            + KEY_READINDICATOR_IDPARAMETER + " INTEGER,"
            + KEY_READINDICATOR_IDCLASSIFICATION + " TEXT,"
            + KEY_READINDICATOR_DESCPARAMETER + " TEXT,"
            + KEY_READINDICATOR_DATAINDICATOR + " TEXT,"
            + KEY_READINDICATOR_DECIMAL + " TEXT )";


    // Table Create Statement movement
    private static final String CREATE_TABLE_MOVEMENT = "CREATE TABLE "
            + TABLE_MOVEMENT + "(" + KEY_MOVEMENT_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_MOVEMENT_ID_STOCK + " TEXT,"
            + KEY_MOVEMENT_REGION + " TEXT,"
            + KEY_MOVEMENT_ID_STORAGE + " TEXT,"
            + KEY_MOVEMENT_CODE_WO + " TEXT,"
            + KEY_MOVEMENT_ID_MATERIAL + " TEXT,"
            + KEY_MOVEMENT_BRAND_MATERIAL + " TEXT,"
            + KEY_MOVEMENT_QUANTITY + " TEXT,"
            + KEY_MOVEMENT_ID_UOM + " TEXT,"
            + KEY_MOVEMENT_SERIAL + " TEXT,"
            + KEY_MOVEMENT_ASSET_STOCK + " TEXT,"
            + KEY_MOVEMENT_NAME_ASSET_STOCK + " TEXT,"
            + KEY_MOVEMENT_SUPERIOR_ASSET_STOCK + " TEXT,"
            + KEY_MOVEMENT_LEVEL_ASSET + " TEXT,"
            + KEY_MOVEMENT_NAME_SUPERIOR_ASSET_STOCK + " TEXT,"
            + KEY_MOVEMENT_ASSET_REPLACE + " TEXT,"
            + KEY_MOVEMENT_NAME_ASSET_REPLACE + " TEXT,"
            + KEY_MOVEMENT_UOM_NAME + " TEXT,"
            + KEY_MOVEMENT_IMAGE_MATERIAL + " TEXT,"
            + KEY_MOVEMENT_SERIAL_PROFILE + " TEXT )";

    // Table Create Statement stock opname
    private static final String CREATE_TABLE_STOCK_OPNAME = "CREATE TABLE "
            + TABLE_STOCK_OPNAME + "(" + KEY_STOCKOPNAME_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_STOCKOPNAME_ID_STOCK + " TEXT,"
            + KEY_STOCKOPNAME_REGION + " TEXT,"
            + KEY_STOCKOPNAME_ID_STORAGE + " TEXT,"
            + KEY_STOCKOPNAME_ID_MATERIAL + " TEXT,"
            + KEY_STOCKOPNAME_BRAND_MATERIAL + " TEXT,"
            + KEY_STOCKOPNAME_QUANTITY + " TEXT,"
            + KEY_STOCKOPNAME_ID_UOM + " TEXT,"
            + KEY_STOCKOPNAME_SERIAL + " TEXT,"
            + KEY_STOCKOPNAME_ASSET_STOCK + " TEXT,"
            + KEY_STOCKOPNAME_NAME_ASSET_STOCK + " TEXT,"
            + KEY_STOCKOPNAME_UOM_NAME + " TEXT,"
            + KEY_STOCKOPNAME_MODEL_MATERIAL + " TEXT,"
            + KEY_STOCKOPNAME_IMAGE_MATERIAL + " TEXT,"
            + KEY_STOCKOPNAME_MOVEMENT_TYPE + " TEXT,"
            + KEY_STOCKOPNAME_QUANTITY_TIPE + " TEXT,"
            + KEY_STOCKOPNAME_QUANTITY_AXIST + " TEXT,"
            + KEY_STOCKOPNAME_NOTES + " TEXT,"
            + KEY_STOCKOPNAME_SERIAL_PROFILE + " TEXT )";

    // Table Create Statement delivery order
    private static final String CREATE_TABLE_DELIVERY_ORDER = "CREATE TABLE "
            + TABLE_DELIVERY_ORDER + "(" + KEY_DELIVERY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_DELIVERY_QTY_DELIVERY + " TEXT,"
            + KEY_DELIVERY_QTY_REQUEST + " TEXT,"
            + KEY_DELIVERY_QTY_INSERT + " TEXT,"
            + KEY_DELIVERY_ID_MATERIAL + " TEXT,"
            + KEY_DELIVERY_ID_RESERVATION + " TEXT,"
            + KEY_DELIVERY_ID_RESERVATION_MATERIAL + " TEXT,"
            + KEY_DELIVERY_SERIAL_PROFILE + " TEXT,"
            + KEY_DELIVERY_ID_PURCHASE_HEADER+ " TEXT,"
            + KEY_DELIVERY_ID_PURCHASE_ITEM+ " TEXT,"
            + KEY_DELIVERY_ITEM_NO+ " TEXT,"
            + KEY_DELIVERY_SERIAL + " TEXT )";

    // Table Create Statement serial number
    private static final String CREATE_TABLE_SERIAL_NUMBER = "CREATE TABLE "
            + TABLE_SERIAL_NUMBER + "(" + KEY_SERIAL_NUMBER_ID
            + " INTEGER,"
            + KEY_SERIAL_NUMBER_NAME + " TEXT )";

    /**
     * Only records the file name and version. The file is opened, and onCreate or onUpgrade run,
     * on the first getReadableDatabase or getWritableDatabase call made through this helper.
     */
    public DataBaseHelper(Context context) {
        // A null factory gives the default cursor type. The version passed here decides whether
        // onUpgrade runs on an existing install.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs only when bismo.db does not exist yet. Installs that already hold an older version
     * reach this schema through onUpgrade, which calls back into this method.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //creating tables
        db.execSQL(CREATE_TABLE_UPLOADFOTO);
        // None of the tables refer to one another, so the creation order can change freely.
        db.execSQL(CREATE_TABLE_READINDICATOR);
        db.execSQL(CREATE_TABLE_MOVEMENT);
        db.execSQL(CREATE_TABLE_STOCK_OPNAME);
        db.execSQL(CREATE_TABLE_DELIVERY_ORDER);
        db.execSQL(CREATE_TABLE_SERIAL_NUMBER);
    }

    /**
     * Any version change drops all six tables and recreates them empty, so local rows are lost
     * rather than migrated. Downgrades are not overridden, so the library's default handling
     * applies when the file carries a version above 7.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOADFOTO);
        // IF EXISTS lets the upgrade succeed even if the old schema never had one of these tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_READINDICATOR);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MOVEMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STOCK_OPNAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DELIVERY_ORDER);
        // This drop list must name every table that onCreate creates. A table left out would still
        // exist, and its plain CREATE TABLE in onCreate would then fail.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERIAL_NUMBER);

        // Create tables again
        onCreate(db);
    }

    /*
    *
    * InsertTableReadIndicator
    * untuk menyimpan data indicator
    * */
    public void InsertTableReadIndicator(TableDataReadIndicator tableDataReadIndicator) {

        // reading_indicator has no generated id and no unique column, so inserting the same object
        // twice stores two identical rows that later lookups and deletes by id_parameter both hit.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_READINDICATOR_CODEASSET, tableDataReadIndicator.getCode_asset());
        values.put(KEY_READINDICATOR_IDMATERIAL, tableDataReadIndicator.getId_material());
        values.put(KEY_READINDICATOR_BRANDMATERIAL, tableDataReadIndicator.getBrand_material());
        values.put(KEY_READINDICATOR_NAMECLASSIFICATION, tableDataReadIndicator.getName_clasification());
        values.put(KEY_READINDICATOR_KEYPARAMETER, tableDataReadIndicator.getKey_parameter());
        values.put(KEY_READINDICATOR_UNITPARAMETER, tableDataReadIndicator.getUnit_parameter());
        values.put(KEY_READINDICATOR_TYPE, tableDataReadIndicator.getType());
        values.put(KEY_READINDICATOR_LENGTH, tableDataReadIndicator.getLengt());
        values.put(KEY_READINDICATOR_VALUE, tableDataReadIndicator.getValue());
        // id_parameter goes into the INTEGER column, which is the value that
        // UpdateDataValueReadIndicator, deleteReadIndicatorById and both ById lookups later match
        // against.
        values.put(KEY_READINDICATOR_IDPARAMETER, tableDataReadIndicator.getId_parameter());
        values.put(KEY_READINDICATOR_IDCLASSIFICATION, tableDataReadIndicator.getId_classification());
        values.put(KEY_READINDICATOR_DATAINDICATOR, tableDataReadIndicator.getData_indicator());
        // The desc_parameter column is filled from getDesc_reading_indicator. GetAllReadIndicator
        // reverses this with setDesc_reading_indicator, so both sides must change together.
        values.put(KEY_READINDICATOR_DESCPARAMETER, tableDataReadIndicator.getDesc_reading_indicator());
        values.put(KEY_READINDICATOR_DECIMAL, tableDataReadIndicator.getDecimal());
        // Inserting Row
        db.insert(TABLE_READINDICATOR, null, values);
        // Closes the helper's shared database. Any caller still holding that SQLiteDatabase object
        // finds it closed, while the next helper call reopens it.
        db.close(); // Closing database connection
    }

    /**
     * Copies a TableMovement into a new movement row. id_movement is left out so that
     * AUTOINCREMENT assigns a value larger than any used before, even after deletes. The value
     * insert returns is dropped, so this method gives no id back.
     */
    public void InsertTableMovement(TableMovement tableMovement) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_MOVEMENT_ID_STOCK, tableMovement.getId_stock());
        values.put(KEY_MOVEMENT_REGION, tableMovement.getRegion());
        values.put(KEY_MOVEMENT_ID_STORAGE, tableMovement.getId_storage());
        values.put(KEY_MOVEMENT_CODE_WO, tableMovement.getCode_wo());
        values.put(KEY_MOVEMENT_ID_MATERIAL, tableMovement.getId_material());
        values.put(KEY_MOVEMENT_BRAND_MATERIAL, tableMovement.getBrand_material());
        values.put(KEY_MOVEMENT_QUANTITY, tableMovement.getQuantity());
        values.put(KEY_MOVEMENT_ID_UOM, tableMovement.getId_uom());
        values.put(KEY_MOVEMENT_SERIAL, tableMovement.getSerial());
        values.put(KEY_MOVEMENT_ASSET_STOCK, tableMovement.getAsset_stock());
        values.put(KEY_MOVEMENT_NAME_ASSET_STOCK, tableMovement.getName_asset_stock());
        values.put(KEY_MOVEMENT_SUPERIOR_ASSET_STOCK, tableMovement.getSuperior_asset_stock());
        values.put(KEY_MOVEMENT_LEVEL_ASSET, tableMovement.getLevel_asset());
        values.put(KEY_MOVEMENT_NAME_SUPERIOR_ASSET_STOCK, tableMovement.getName_superior_asset_stock());
        values.put(KEY_MOVEMENT_ASSET_REPLACE, tableMovement.getAsset_replace());
        values.put(KEY_MOVEMENT_NAME_ASSET_REPLACE, tableMovement.getName_asset_replace());
        // The order of the puts does not matter; only the keys must match the column names in the
        // CREATE statement.
        values.put(KEY_MOVEMENT_SERIAL_PROFILE, tableMovement.getSerial_profile());
        values.put(KEY_MOVEMENT_UOM_NAME, tableMovement.getUom_name());
        values.put(KEY_MOVEMENT_IMAGE_MATERIAL, tableMovement.getImage_material());

        // Inserting Row
        db.insert(TABLE_MOVEMENT, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Copies a TableStockOpname into a new stock_opname row. id_stockopname is generated the same
     * way as id_movement, and the new id is not returned.
     */
    public void InsertTableStockOpname(TableStockOpname tableStockOpname) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_STOCKOPNAME_ID_STOCK, tableStockOpname.getId_stock());
        values.put(KEY_STOCKOPNAME_REGION, tableStockOpname.getRegion());
        values.put(KEY_STOCKOPNAME_ID_STORAGE, tableStockOpname.getId_storage());
        values.put(KEY_STOCKOPNAME_ID_MATERIAL, tableStockOpname.getId_material());
        values.put(KEY_STOCKOPNAME_BRAND_MATERIAL, tableStockOpname.getBrand_material());
        values.put(KEY_STOCKOPNAME_QUANTITY, tableStockOpname.getQuantity());
        values.put(KEY_STOCKOPNAME_ID_UOM, tableStockOpname.getId_uom());
        values.put(KEY_STOCKOPNAME_SERIAL, tableStockOpname.getSerial());
        values.put(KEY_STOCKOPNAME_ASSET_STOCK, tableStockOpname.getAsset_stock());
        values.put(KEY_STOCKOPNAME_NAME_ASSET_STOCK, tableStockOpname.getName_asset_stock());
        values.put(KEY_STOCKOPNAME_SERIAL_PROFILE, tableStockOpname.getSerial_profile());
        values.put(KEY_STOCKOPNAME_UOM_NAME, tableStockOpname.getUom_name());
        values.put(KEY_STOCKOPNAME_IMAGE_MATERIAL, tableStockOpname.getImage_material());
        values.put(KEY_STOCKOPNAME_MODEL_MATERIAL, tableStockOpname.getModel_material());
        values.put(KEY_STOCKOPNAME_MOVEMENT_TYPE, tableStockOpname.getMovement_tipe());
        values.put(KEY_STOCKOPNAME_QUANTITY_TIPE, tableStockOpname.getTipe_quantity_stock());
        values.put(KEY_STOCKOPNAME_QUANTITY_AXIST, tableStockOpname.getQuantity_axist());
        values.put(KEY_STOCKOPNAME_NOTES, tableStockOpname.getNotes());

        // Inserting Row
        db.insert(TABLE_STOCK_OPNAME, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Adds a delivery_order row with a generated id_delivery. Nothing checks for an existing row
     * with the same id_reservation_material, so a second insert creates a twin that the
     * reservation-keyed updates later change together.
     */
    public void InsertTableDeliveryOrder(TableDeliveryOrder tableDeliveryOrder) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_DELIVERY_QTY_DELIVERY, tableDeliveryOrder.getQty_delivery());
        values.put(KEY_DELIVERY_QTY_REQUEST, tableDeliveryOrder.getQty_request());
        values.put(KEY_DELIVERY_QTY_INSERT, tableDeliveryOrder.getQty_insert());
        values.put(KEY_DELIVERY_ID_MATERIAL, tableDeliveryOrder.getId_material());
        values.put(KEY_DELIVERY_ID_RESERVATION, tableDeliveryOrder.getId_reservation());
        values.put(KEY_DELIVERY_ID_RESERVATION_MATERIAL, tableDeliveryOrder.getId_reservation_material());
        values.put(KEY_DELIVERY_SERIAL, tableDeliveryOrder.getSerial());
        values.put(KEY_DELIVERY_SERIAL_PROFILE, tableDeliveryOrder.getSerial_profile());
        values.put(KEY_DELIVERY_ID_PURCHASE_HEADER, tableDeliveryOrder.getId_purchase_header());
        values.put(KEY_DELIVERY_ID_PURCHASE_ITEM, tableDeliveryOrder.getId_purchase_item());
        values.put(KEY_DELIVERY_ITEM_NO, tableDeliveryOrder.getItem_no());

        // Inserting Row
        db.insert(TABLE_DELIVERY_ORDER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * The caller supplies id_serial_number here, and the table has no key, so repeating an id adds
     * another row. GetSerialNumberReservation then returns the first match, and the update and
     * delete act on every match.
     */
    public void InsertTableSerialNumber(TableSerialNumber tableSerialNumber) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_SERIAL_NUMBER_ID, tableSerialNumber.getSerial_number_id());
        values.put(KEY_SERIAL_NUMBER_NAME, tableSerialNumber.getSerial_number_name());

        // Inserting Row
        db.insert(TABLE_SERIAL_NUMBER, null, values);
        db.close(); // Closing database connection
    }

    /*
    *
    * UpdateData Value Read Indicator
    * Untuk mengupdate value indicator
    * */
    public int UpdateDataValueReadIndicator(String readIndicatorID,String value){

        System.out.println("update data value");

        // Returns the number of rows changed: 0 when no row has this id_parameter, and more than 1
        // when several share it. String.valueOf turns a null id into the text "null", which
        // matches no stored integer. The database is left open.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The new value goes into data_indicator, which GetReadIndicatorByID and
        // GetDataReadIndicatorByID read back.
        values.put(KEY_READINDICATOR_DATAINDICATOR, value);

        // updating row
        return db.update(TABLE_READINDICATOR, values,
                KEY_READINDICATOR_IDPARAMETER + " =?",
                new String[] { String.valueOf(readIndicatorID) });
    }

    /**
     * Overwrites eight columns of the single row whose id_delivery equals the object's id, so the
     * object should come from GetAllDeliveryOrder or GetDeliveryOrderByIdReservation, which fill
     * that id. Purchase header, purchase item and item_no are not in the ContentValues and keep
     * their stored values. Returns 1 on a match and 0 otherwise.
     */
    public int UpdateAllDeliveryOrder(TableDeliveryOrder tableDeliveryOrder) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DELIVERY_QTY_REQUEST, tableDeliveryOrder.getQty_request());
        values.put(KEY_DELIVERY_QTY_DELIVERY, tableDeliveryOrder.getQty_delivery());
        values.put(KEY_DELIVERY_QTY_INSERT, tableDeliveryOrder.getQty_insert());
        values.put(KEY_DELIVERY_ID_MATERIAL, tableDeliveryOrder.getId_material());
        values.put(KEY_DELIVERY_ID_RESERVATION, tableDeliveryOrder.getId_reservation());
        values.put(KEY_DELIVERY_ID_RESERVATION_MATERIAL, tableDeliveryOrder.getId_reservation_material());
        values.put(KEY_DELIVERY_SERIAL, tableDeliveryOrder.getSerial());
        values.put(KEY_DELIVERY_SERIAL_PROFILE, tableDeliveryOrder.getSerial_profile());

        // updating delivery order
        return db.update(TABLE_DELIVERY_ORDER, values,
                KEY_DELIVERY_ID + " =?",
                new String[] { String.valueOf(tableDeliveryOrder.getId_delivery()) });
    }

    /**
     * Sets qty_insert on every delivery row with this id_reservation_material. For example, two
     * rows sharing reservation material "R1" both get the value and the method returns 2.
     * GetQtyDelivery reads the column back.
     */
    public int UpdateDataQtyInsertDeliveryOrder(String id_reservation_material,String value){

        System.out.println("update data value");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DELIVERY_QTY_INSERT, value);

        // updating row
        return db.update(TABLE_DELIVERY_ORDER, values,
                KEY_DELIVERY_ID_RESERVATION_MATERIAL + " =?",
                new String[] { String.valueOf(id_reservation_material) });
    }

    /**
     * Writes the serial text to every delivery row with this id_reservation_material and returns
     * how many changed. GetSerialNumber reads it back from the first match.
     */
    public int UpdateDataSerialDeliveryOrder(String id_reservation_material,String value){

        System.out.println("update data value");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DELIVERY_SERIAL, value);

        // updating row
        return db.update(TABLE_DELIVERY_ORDER, values,
                KEY_DELIVERY_ID_RESERVATION_MATERIAL + " =?",
                new String[] { String.valueOf(id_reservation_material) });
    }

    /**
     * Sets both purchase header and purchase item in one update for every row with this
     * id_reservation_material. A null argument stores NULL in that column.
     */
    public int UpdateDataContract(String id_reservation_material,String id_purchase_header, String id_purchase_item){

        System.out.println("update data value");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DELIVERY_ID_PURCHASE_HEADER, id_purchase_header);
        values.put(KEY_DELIVERY_ID_PURCHASE_ITEM, id_purchase_item);

        // updating row
        return db.update(TABLE_DELIVERY_ORDER, values,
                KEY_DELIVERY_ID_RESERVATION_MATERIAL + " =?",
                new String[] { String.valueOf(id_reservation_material) });
    }

    /**
     * The int id is bound as text. SQLite applies the column's INTEGER affinity before comparing,
     * so serialnumberID 12 matches a stored 12. Every row with that id gets the new serial_number
     * text.
     */
    public int UpdateDataValueSerialNumber(int serialnumberID,String serialnumberValue){

        System.out.println("update data value");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SERIAL_NUMBER_NAME, serialnumberValue);

        // updating row
        return db.update(TABLE_SERIAL_NUMBER, values,
                KEY_SERIAL_NUMBER_ID + " =?",
                new String[] { String.valueOf(serialnumberID) });
    }

    // get All UploadFoto
    public List<TableUploadFoto> getAllUploadFoto() {

        // There is no ORDER BY, so rows come back in whatever order SQLite returns them. An empty
        // table gives an empty list, never null.
        List<TableUploadFoto> listUploadFoto = new ArrayList<TableUploadFoto>();
        String selectQuery = "SELECT  * FROM " + TABLE_UPLOADFOTO;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TableUploadFoto tableUploadFoto = new TableUploadFoto();
                // id_foto is an INTEGER column read with getString, so an id of 5 arrives as "5".
                tableUploadFoto.setId_foto(cursor.getString(cursor.getColumnIndex(KEY_UPLOADFOTO_ID)));
                // Each row's whole photo blob is copied into its model, so the list holds every
                // stored image in memory at once.
                tableUploadFoto.setImage_bytes(cursor.getBlob(cursor.getColumnIndex(KEY_UPLOADFOTO_FOTODATA)));
                tableUploadFoto.setName_image(cursor.getString(cursor.getColumnIndex(KEY_UPLOADFOTO_FOTONAME)));
                tableUploadFoto.setCode_wo(cursor.getString(cursor.getColumnIndex(KEY_UPLOADFOTO_CODEWO)));
                listUploadFoto.add(tableUploadFoto);
            } while (cursor.moveToNext());
        }

        return listUploadFoto;
    }

    // get All data Read Indicator
    public List<TableDataReadIndicator> GetAllReadIndicator() {

        // Returns every indicator row in a new list, empty when the table is empty.
        List<TableDataReadIndicator> mydataReadIndicator = new ArrayList<TableDataReadIndicator>();
        // id_parameter is INTEGER, so the sort is numeric: 2 comes before 10. Rows sharing one
        // id_parameter have no fixed order among themselves.
        String selectFrom = "SELECT  * FROM " + TABLE_READINDICATOR + " ORDER BY "+KEY_READINDICATOR_IDPARAMETER+" ASC ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectFrom, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TableDataReadIndicator tbReadIndicator = new TableDataReadIndicator();
                tbReadIndicator.setCode_asset(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_CODEASSET))));
                tbReadIndicator.setId_material(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_IDMATERIAL))));
                tbReadIndicator.setBrand_material(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_BRANDMATERIAL))));
                tbReadIndicator.setName_clasification(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_NAMECLASSIFICATION))));
                tbReadIndicator.setKey_parameter(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_KEYPARAMETER))));
                tbReadIndicator.setUnit_parameter(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_UNITPARAMETER))));
                tbReadIndicator.setType(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_TYPE))));
                tbReadIndicator.setLengt(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_LENGTH))));
                tbReadIndicator.setValue(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_VALUE))));
                // id_parameter is the only field here read with getInt; all other columns are read
                // as strings.
                tbReadIndicator.setId_parameter(cursor.getInt((cursor.getColumnIndex(KEY_READINDICATOR_IDPARAMETER))));
                tbReadIndicator.setId_classification(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_IDCLASSIFICATION))));
                tbReadIndicator.setData_indicator(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_DATAINDICATOR))));
                tbReadIndicator.setDesc_reading_indicator(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_DESCPARAMETER))));
                tbReadIndicator.setDecimal(cursor.getString((cursor.getColumnIndex(KEY_READINDICATOR_DECIMAL))));
                mydataReadIndicator.add(tbReadIndicator);
            } while (cursor.moveToNext());
        }

        return mydataReadIndicator;
    }

    // get All Movement
    public List<TableMovement> getAllMovement() {

        // Returns every movement row in a new list, empty when the table is empty.
        List<TableMovement> listMovement = new ArrayList<TableMovement>();
        // id_movement only ever grows under AUTOINCREMENT, so ascending order is the order in
        // which rows were inserted.
        String selectQuery = "SELECT  * FROM " + TABLE_MOVEMENT+" ORDER BY "+ KEY_MOVEMENT_ID + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TableMovement tableMovement = new TableMovement();
                tableMovement.setId_movement(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ID)));
                tableMovement.setId_stock(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ID_STOCK)));
                tableMovement.setRegion(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_REGION)));
                tableMovement.setId_storage(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ID_STORAGE)));
                tableMovement.setCode_wo(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_CODE_WO)));
                tableMovement.setId_material(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ID_MATERIAL)));
                tableMovement.setBrand_material(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_BRAND_MATERIAL)));
                tableMovement.setQuantity(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_QUANTITY)));
                tableMovement.setId_uom(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ID_UOM)));
                tableMovement.setSerial(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_SERIAL)));
                tableMovement.setAsset_stock(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ASSET_STOCK)));
                tableMovement.setName_asset_stock(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_NAME_ASSET_STOCK)));
                tableMovement.setSuperior_asset_stock(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_SUPERIOR_ASSET_STOCK)));
                tableMovement.setLevel_asset(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_LEVEL_ASSET)));
                tableMovement.setName_superior_asset_stock(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_NAME_SUPERIOR_ASSET_STOCK)));
                tableMovement.setAsset_replace(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ASSET_REPLACE)));
                tableMovement.setName_asset_replace(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_NAME_ASSET_REPLACE)));
                // The setters are called in a different order than the columns are declared. Each
                // lookup uses getColumnIndex by name, so the physical column order does not
                // matter. A constant that no longer names a real column gives index -1, and the
                // read then fails.
                tableMovement.setSerial_profile(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_SERIAL_PROFILE)));
                tableMovement.setUom_name(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_UOM_NAME)));
                tableMovement.setImage_material(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_IMAGE_MATERIAL)));
                listMovement.add(tableMovement);
            } while (cursor.moveToNext());
        }

        return listMovement;
    }

    // get All data Stock Opname
    public List<TableStockOpname> GetAllStockOpname() {

        // Returns every stock_opname row in insertion order, because id_stockopname is an
        // AUTOINCREMENT key.
        List<TableStockOpname> stockOpnames = new ArrayList<TableStockOpname>();
        String selectFrom = "SELECT  * FROM " + TABLE_STOCK_OPNAME + " ORDER BY "+KEY_STOCKOPNAME_ID+" ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectFrom, null);
        // getColumnCount reports the 19 columns of the table, not the number of rows found.
        System.out.println("data query "+cursor.getColumnCount());
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TableStockOpname tbStockOpname = new TableStockOpname();
                tbStockOpname.setId_stock_opname(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_ID))));
                tbStockOpname.setId_stock(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_ID_STOCK))));
                tbStockOpname.setRegion(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_REGION))));
                tbStockOpname.setId_storage(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_ID_STORAGE))));
                tbStockOpname.setId_material(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_ID_MATERIAL))));
                tbStockOpname.setBrand_material(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_BRAND_MATERIAL))));
                tbStockOpname.setQuantity(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_QUANTITY))));
                tbStockOpname.setId_uom(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_ID_UOM))));
                tbStockOpname.setSerial(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_SERIAL))));
                tbStockOpname.setAsset_stock(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_ASSET_STOCK))));
                tbStockOpname.setName_asset_stock(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_NAME_ASSET_STOCK))));
                tbStockOpname.setSerial_profile(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_SERIAL_PROFILE))));
                tbStockOpname.setUom_name(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_UOM_NAME))));
                tbStockOpname.setModel_material(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_MODEL_MATERIAL))));
                tbStockOpname.setImage_material(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_IMAGE_MATERIAL))));
                // These three setters pair with the getters used in InsertTableStockOpname, so a
                // field added to one side must be added to the other.
                tbStockOpname.setMovement_tipe(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_MOVEMENT_TYPE))));
                tbStockOpname.setTipe_quantity_stock(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_QUANTITY_TIPE))));
                tbStockOpname.setQuantity_axist(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_QUANTITY_AXIST))));
                tbStockOpname.setNotes(cursor.getString((cursor.getColumnIndex(KEY_STOCKOPNAME_NOTES))));
                stockOpnames.add(tbStockOpname);
            } while (cursor.moveToNext());
        }
        return stockOpnames;
    }

    // get All Delivery Order
    public List<TableDeliveryOrder> GetAllDeliveryOrder() {

        // Returns every delivery row with no ORDER BY. The mapping is the same as in
        // GetDeliveryOrderByIdReservation, so a new column must be added to both loops.
        List<TableDeliveryOrder> deliveryOrders = new ArrayList<TableDeliveryOrder>();
        String selectFrom = "SELECT  * FROM " + TABLE_DELIVERY_ORDER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectFrom, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TableDeliveryOrder tableDeliveryOrder = new TableDeliveryOrder();
                tableDeliveryOrder.setId_delivery(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID))));
                tableDeliveryOrder.setQty_request(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_QTY_REQUEST))));
                tableDeliveryOrder.setQty_delivery(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_QTY_DELIVERY))));
                tableDeliveryOrder.setId_material(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_MATERIAL))));
                tableDeliveryOrder.setId_reservation(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_RESERVATION))));
                tableDeliveryOrder.setId_reservation_material(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_RESERVATION_MATERIAL))));
                tableDeliveryOrder.setSerial(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_SERIAL))));
                tableDeliveryOrder.setQty_insert(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_QTY_INSERT))));
                tableDeliveryOrder.setSerial_profile(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_SERIAL_PROFILE))));
                tableDeliveryOrder.setId_purchase_header(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_PURCHASE_HEADER))));
                tableDeliveryOrder.setId_purchase_item(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_PURCHASE_ITEM))));
                tableDeliveryOrder.setItem_no(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ITEM_NO))));
                deliveryOrders.add(tableDeliveryOrder);
            } while (cursor.moveToNext());
        }

        return deliveryOrders;
    }

    /**
     * Walks every row that matches both foto_name and code_wo and keeps overwriting result, so the
     * id returned comes from the last row the cursor yields; no ORDER BY fixes which row that is.
     * No match returns "". Exceptions are not caught.
     */
    public String IdUploadFoto(String nameFoto,String CodeWO) {

        String countQuery = "SELECT "+KEY_UPLOADFOTO_ID+" FROM " + TABLE_UPLOADFOTO +" WHERE "+KEY_UPLOADFOTO_FOTONAME+" = ? AND "+KEY_UPLOADFOTO_CODEWO+" = ?" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(nameFoto), String.valueOf(CodeWO) });
        String result = "";
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                result = cursor.getString(cursor.getColumnIndex(KEY_UPLOADFOTO_ID));
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Like IdUploadFoto, this keeps the data_indicator of the last matching row and lets
     * exceptions propagate. GetDataReadIndicatorByID runs the same query but takes the first row
     * and turns any exception into "".
     */
    public String GetReadIndicatorByID(String id_parameter) {
        String countQuery = "SELECT "+KEY_READINDICATOR_DATAINDICATOR+" FROM " + TABLE_READINDICATOR +" WHERE "+KEY_READINDICATOR_IDPARAMETER+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id_parameter) });
        String result = "";
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                result = cursor.getString(cursor.getColumnIndex(KEY_READINDICATOR_DATAINDICATOR));
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Returns the data_indicator of the first row with this id_parameter. It returns "" both when
     * nothing matches and when any exception occurs, so callers cannot tell an empty stored value,
     * a missing row and an error apart.
     */
    public String GetDataReadIndicatorByID(String id_parameter) {
        try {
            String countQuery = "SELECT "+KEY_READINDICATOR_DATAINDICATOR+" FROM " + TABLE_READINDICATOR +" WHERE "+KEY_READINDICATOR_IDPARAMETER+" = ?";
            System.out.println("select query "+countQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id_parameter) });
            System.out.println("cursor "+cursor);
            if (cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex(KEY_READINDICATOR_DATAINDICATOR));
            }
            else{
                return "";
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
    }

    /**
     * Returns only the delivery rows for one reservation material, in SQLite's natural order. No
     * match gives an empty list.
     */
    public List<TableDeliveryOrder> GetDeliveryOrderByIdReservation(String id_reservation_material) {
        List<TableDeliveryOrder> deliveryOrders = new ArrayList<TableDeliveryOrder>();
        String selectQuery = "SELECT  * FROM " + TABLE_DELIVERY_ORDER +" WHERE "+KEY_DELIVERY_ID_RESERVATION_MATERIAL+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id_reservation_material) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TableDeliveryOrder tableDeliveryOrder = new TableDeliveryOrder();
                tableDeliveryOrder.setId_delivery(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID))));
                tableDeliveryOrder.setQty_request(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_QTY_REQUEST))));
                tableDeliveryOrder.setQty_delivery(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_QTY_DELIVERY))));
                tableDeliveryOrder.setId_material(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_MATERIAL))));
                tableDeliveryOrder.setId_reservation(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_RESERVATION))));
                tableDeliveryOrder.setId_reservation_material(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_RESERVATION_MATERIAL))));
                tableDeliveryOrder.setSerial(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_SERIAL))));
                tableDeliveryOrder.setQty_insert(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_QTY_INSERT))));
                tableDeliveryOrder.setSerial_profile(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_SERIAL_PROFILE))));
                tableDeliveryOrder.setId_purchase_header(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_PURCHASE_HEADER))));
                tableDeliveryOrder.setId_purchase_item(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ID_PURCHASE_ITEM))));
                tableDeliveryOrder.setItem_no(cursor.getString((cursor.getColumnIndex(KEY_DELIVERY_ITEM_NO))));
                deliveryOrders.add(tableDeliveryOrder);
            } while (cursor.moveToNext());
        }
        return deliveryOrders;
    }

    /**
     * Despite its name this returns qty_insert, the column UpdateDataQtyInsertDeliveryOrder
     * writes, taken from the first row with this id_reservation_material. It returns "" when
     * nothing matches or any exception occurs.
     */
    public String GetQtyDelivery(String id_reservation_material){
        try {
            String countQuery = "SELECT "+KEY_DELIVERY_QTY_INSERT+" FROM " + TABLE_DELIVERY_ORDER +" WHERE "+KEY_DELIVERY_ID_RESERVATION_MATERIAL+" = ?";

            System.out.println("select query "+countQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id_reservation_material) });
            System.out.println("cursor "+cursor);
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(KEY_DELIVERY_QTY_INSERT));
            }
            else{
                return "";
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
    }

    /**
     * Reads the serial column of delivery_order, not the serial_number table, from the first row
     * with this id_reservation_material. It returns "" when nothing matches or on error.
     */
    public String GetSerialNumber(String id_reservation_material){
        try {
            String countQuery = "SELECT "+KEY_DELIVERY_SERIAL+" FROM " + TABLE_DELIVERY_ORDER +" WHERE "+KEY_DELIVERY_ID_RESERVATION_MATERIAL+" = ?";

            System.out.println("select query "+countQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id_reservation_material) });
            System.out.println("cursor "+cursor);
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(KEY_DELIVERY_SERIAL));
            }
            else{
                return "";
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
    }

    /**
     * Looks up serial_number text by its integer id and returns the first match, or "" when none
     * matches or on error.
     */
    public String GetSerialNumberReservation(int id_serial_number){
        try {
            // The int is placed straight into the SQL as a quoted literal; for example, id 4 gives
            // WHERE id_serial_number = '4'. An int prints only digits and an optional minus sign,
            // and INTEGER affinity turns '4' into 4 for the comparison.
            String countQuery = "SELECT "+KEY_SERIAL_NUMBER_NAME+" FROM " + TABLE_SERIAL_NUMBER +" WHERE "+KEY_SERIAL_NUMBER_ID+" = '"+id_serial_number+"'";

            System.out.println("select query "+countQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            System.out.println("cursor "+cursor);
            if (cursor.moveToFirst()) {

                return cursor.getString(cursor.getColumnIndex(KEY_SERIAL_NUMBER_NAME));
            }
            else{
                return "";
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return "";
        }
    }

    /**
     * Counts movement rows. The count comes back as text, is parsed with Integer.parseInt and
     * returned, so 3 rows give 3. An empty table yields "0" and returns 0, and any exception also
     * returns 0.
     */
    public int CountRowUseStock(){
        try {
            // The alias reuses the id_movement name so that getColumnIndex(KEY_MOVEMENT_ID) finds
            // the count column. id_movement is an AUTOINCREMENT primary key and never NULL, so
            // count(id_movement) equals the row count.
            String countQuery = "SELECT count("+KEY_MOVEMENT_ID+") as "+ KEY_MOVEMENT_ID + " FROM " + TABLE_MOVEMENT;

            System.out.println("select query "+countQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            System.out.println("cursor "+cursor);
            if (cursor.moveToFirst()) {
                return Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_MOVEMENT_ID)));
            }
            else{
                return 0;
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return 0;
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("error "+e);
            return 0;
        }
    }

    // Deleting Upload Foto by id
    public void deleteUploadFotoById(int id_UploadFoto) {
        // id_foto is the primary key, so this deletes at most one row. The database is closed
        // afterwards, like in the insert methods.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_UPLOADFOTO, KEY_UPLOADFOTO_ID + " =?",
                new String[] { String.valueOf(id_UploadFoto) });
        db.close();
    }

    // Deleting Read Indicator
    public void deleteReadIndicatorById(int id_readIndicator) {
        // Deletes every reading_indicator row with this id_parameter, since the column is not
        // unique.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_READINDICATOR, KEY_READINDICATOR_IDPARAMETER + " =?",
                new String[] { String.valueOf(id_readIndicator) });
        db.close();
    }

    // Deleting Movement
    public void deleteMovementById(int id_movement) {
        // Deletes the single movement row with this id. Its id_movement is not handed out again,
        // because AUTOINCREMENT never reuses ids.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MOVEMENT, KEY_MOVEMENT_ID + " =?",
                new String[] { String.valueOf(id_movement) });
        db.close();
    }

    // Deleting Stock Opname
    public void deleteStockOpnameById(int id_stockopname) {
        // Deletes at most one stock_opname row, since id_stockopname is the primary key.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STOCK_OPNAME, KEY_STOCKOPNAME_ID + " =?",
                new String[] { String.valueOf(id_stockopname) });
        db.close();
    }

    // Deleting Serial Number
    public void deleteSerialNumberById(int id_serialnumber) {
        // Deletes every serial_number row carrying this caller-supplied id, since the column has
        // no uniqueness rule.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SERIAL_NUMBER, KEY_SERIAL_NUMBER_ID + " =?",
                new String[] { String.valueOf(id_serialnumber) });
        db.close();
    }

    // Deleting all upload foto
    public void deleteAllUploadFoto() {
        // A null where clause removes every row. The log line is written whatever the row count,
        // and the database stays open, unlike in the by-id deletes. The AUTOINCREMENT counter is
        // not reset, so later ids continue past the highest one used before.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_UPLOADFOTO,null, null);
        Log.i("Delete Upload Foto", "success");
    }

    // Deleting all read indicator
    public void deleteAllReadIndicator() {
        // Empties reading_indicator completely. The table has no generated ids, so nothing carries
        // over to later inserts.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_READINDICATOR,null, null);
        Log.i("Delete Read Indicator", "success");
    }

    // Deleting all movement
    public void deleteAllMovement() {
        // Empties movement. Later inserts still get ids above the highest one used before, so
        // CountRowUseStock drops to 0 while new ids do not restart.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MOVEMENT,null, null);
        Log.i("Delete movement", "success");
    }

    // Deleting all stock opname
    public void deleteAllStockOpname() {
        // Empties stock_opname; as with movement, its id sequence keeps counting up afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STOCK_OPNAME,null, null);
        Log.i("Delete stockopname", "success");
    }

    // Deleting all delivery order
    public void deleteAllDeliveryOrder() {
        // Empties delivery_order, so the reservation-keyed getters return "" or an empty list
        // until new rows are inserted.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DELIVERY_ORDER,null, null);
        Log.i("Delete delivery order", "success");
    }

    // Deleting all serial number
    public void deleteAllSerialNumber() {
        // Empties serial_number, so GetSerialNumberReservation returns "" for every id until rows
        // are inserted again.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SERIAL_NUMBER,null, null);
        Log.i("Delete serial number", "success");
    }
}
