// Stands in for the app's backend: the storages, their stock and serial numbers, material details, and the goods
// issued to work orders.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Tables: "storages" {id_storage, region_bismo, storage_code, storage_description, storage_type, user_id,
 * id_location (a service_points id), id_supplier}; "stock", one row per material in a storage {id, id_plant,
 * id_storage, id_material, batch, qty_unrestricted, qty_blocked, qty_transit, qty_qa, id_uoms, code_uom,
 * description_uom, serial_profile ("1" = serialized), decimal, qty_stock_minimum}; "serial_numbers" {id, id_material,
 * serial, id_storage ("" once issued), id_delivery_order}, whose status is "1" while an asset of that material carries
 * the serial; "material_specifications" {id, id_material, key_parameter, value}; "material_images" {id, id_material,
 * image_material (a path under files/)}; "stock_movements", one row per component issued: the array_use_stock item
 * plus {code_wo, activity, id_update_status, created_at}. Names come from "materials", storage names from "storages".
 * Lists are paged by "offset", PAGE rows at a time; nothing found at all answers 404 {"error"}.
 */
class StockApi {

    private static final int PAGE = 10;

    static void register(StubServer s) {
        s.on("POST", "api/get_data_stock_by_id_storage", r -> {
            r.bearerUser();
            String search = r.field("search").toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject stock : r.store.where("stock", "id_storage", r.field("id_storage"))) {
                JSONObject row = row(r.store, stock);
                if ((row.optString("brand_material") + " " + row.optString("model_number")).toLowerCase().contains(search)) {
                    rows.add(row);
                }
            }
            return page(r, rows, "Stock not found");
        });

        s.on("POST", "api/get_data_material_bystock", r -> {
            r.bearerUser();
            JSONObject stock = r.store.find("stock", "id", r.field("id_stock"));
            if (stock == null) {
                throw new Fail(404, "Stock not found");
            }
            JSONObject row = row(r.store, stock);
            JSONObject material = new JSONObject();
            for (String field : new String[]{"id_material", "brand_material", "model_number", "serial_profile",
                    "storage_description", "qty_unrestricted", "qty_transit", "qty_qa", "qty_blocked", "description_uom",
                    "qty_stock_minimum"}) {
                material.put(field, row.opt(field));
            }
            JSONArray images = new JSONArray();
            for (JSONObject image : r.store.where("material_images", "id_material", stock.optString("id_material"))) {
                images.put(obj("image_material", image.optString("image_material")));
            }
            return Response.ok(obj("data_material", material, "image", images));
        });

        s.on("POST", "api/get_data_spec_material", r -> {
            r.bearerUser();
            JSONArray specs = new JSONArray();
            for (JSONObject spec : r.store.where("material_specifications", "id_material", r.field("id_material"))) {
                specs.put(Store.copy(spec, "id_material"));
            }
            return Response.ok(specs);
        });

        // serials of one material in one storage; "status" ("0" free, "1" linked to an asset), when sent, filters them
        s.on("POST", "api/get_data_serial_number", r -> {
            r.bearerUser();
            String search = r.field("search").toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject serial : r.store.where("serial_numbers", "id_storage", r.field("id_storage"))) {
                JSONObject row = Store.copy(serial);
                row.put("status", asset(r.store, serial.optString("id_material"), serial.optString("serial")) == null ? "0" : "1");
                if (serial.optString("id_material").equals(r.field("id_material"))
                        && serial.optString("serial").toLowerCase().contains(search)
                        && (r.field("status").isEmpty() || r.field("status").equals(row.getString("status")))) {
                    rows.add(row);
                }
            }
            return page(r, rows, "Serial number not found");
        });

        s.on("POST", "api/check_asset_by_serial", r -> {
            r.bearerUser();
            JSONObject asset = asset(r.store, r.field("id_material"), r.field("serial_number"));
            if (asset == null) {
                throw new Fail(404, "No asset is registered for serial " + r.field("serial_number"));
            }
            return Response.ok(obj("id_asset", asset.optString("id_asset"), "code_asset", asset.optString("code_asset")));
        });

        // the storages of a region (a supplier sees only its own), with the service point they serve
        s.on("POST", "api/get_storage", r -> {
            r.bearerUser();
            String search = r.field("search").toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject storage : r.store.where("storages", "region_bismo", r.field("region"))) {
                if ((storage.optString("storage_code") + " " + storage.optString("storage_description")).toLowerCase().contains(search)
                        && (r.field("id_supplier").isEmpty() || r.field("id_supplier").equals(storage.optString("id_supplier")))) {
                    JSONObject point = r.store.find("service_points", "id", storage.optString("id_location"));
                    JSONObject row = new JSONObject();
                    for (String field : new String[]{"id_storage", "region_bismo", "storage_code", "storage_description",
                            "user_id", "id_location"}) {
                        row.put(field, storage.optString(field));
                    }
                    row.put("name", point == null ? "" : point.optString("name"));
                    row.put("tim_serpo_address", point == null ? "" : point.optString("address"));
                    row.put("tim_serpo_lat", point == null ? "" : point.optString("latitude"));
                    row.put("tim_serpo_long", point == null ? "" : point.optString("longitude"));
                    rows.add(row);
                }
            }
            return page(r, rows, "Storage not found");
        });
    }

    /** A stock row as the lists read it: the stored row with its material's and storage's names and its serials. */
    private static JSONObject row(Store store, JSONObject stock) throws JSONException {
        JSONObject row = Store.copy(stock);
        JSONObject material = store.find("materials", "id_material", stock.optString("id_material"));
        JSONObject storage = store.find("storages", "id_storage", stock.optString("id_storage"));
        row.put("brand_material", material == null ? "" : material.optString("brand_material"));
        row.put("model_number", material == null ? "" : material.optString("model_number"));
        row.put("storage_description", storage == null ? "" : storage.optString("storage_description"));
        row.put("storage_code", storage == null ? "" : storage.optString("storage_code"));
        List<JSONObject> images = store.where("material_images", "id_material", stock.optString("id_material"));
        if (!images.isEmpty()) {
            row.put("image", images.get(0).optString("image_material"));
        }
        if ("1".equals(stock.optString("serial_profile"))) {
            JSONArray serials = new JSONArray();
            for (JSONObject serial : store.where("serial_numbers", "id_storage", stock.optString("id_storage"))) {
                if (serial.optString("id_material").equals(stock.optString("id_material"))) {
                    serials.put(obj("serial", serial.optString("serial")));
                }
            }
            row.put("serial", serials);
        }
        return row;
    }

    /** The asset (not deleted) of this material that carries the serial, or null. */
    private static JSONObject asset(Store store, String idMaterial, String serial) {
        for (JSONObject asset : store.where("assets", "serial_number", serial)) {
            if (asset.optString("id_material").equals(idMaterial) && !"1".equals(asset.optString("deleted"))) {
                return asset;
            }
        }
        return null;
    }

    /** {"count": all rows, "data": PAGE rows from "offset"}; 404 when there are none at all. */
    private static Response page(Request r, List<JSONObject> rows, String error) throws JSONException {
        if (rows.isEmpty()) {
            throw new Fail(404, error);
        }
        int offset = r.json().optInt("offset");
        JSONArray data = new JSONArray();
        for (int i = offset; i < rows.size() && i < offset + PAGE; i++) {
            data.put(rows.get(i));
        }
        return Response.ok(obj("count", String.valueOf(rows.size()), "data", data));
    }

    /**
     * Books the components used on a work order (array_use_stock rows) out of their stock: the quantity leaves
     * qty_unrestricted and a serial leaves its storage. Nothing is booked when one row can't be.
     */
    static void issue(Store store, JSONArray used, String codeWo, String idUpdateStatus, String activity) throws Exception {
        Map<JSONObject, Integer> left = new HashMap<>();
        for (int i = 0; i < used.length(); i++) {
            JSONObject item = used.getJSONObject(i);
            JSONObject stock = store.find("stock", "id", item.optString("id_stock"));
            if (stock == null) {
                throw new Fail(404, "Stock " + item.optString("id_stock") + " not found");
            }
            int quantity = Integer.parseInt(item.optString("quantity", "0"));
            int available = left.containsKey(stock) ? left.get(stock) : Integer.parseInt(stock.optString("qty_unrestricted"));
            if (quantity <= 0 || quantity > available) {
                throw new Fail(409, "Only " + available + " of " + row(store, stock).optString("model_number") + " in stock");
            }
            left.put(stock, available - quantity);
            String serial = item.optString("serial");
            if (!serial.isEmpty() && serial(store, stock, serial) == null) {
                throw new Fail(404, "Serial " + serial + " is not in this storage");
            }
        }
        for (Map.Entry<JSONObject, Integer> entry : left.entrySet()) {
            entry.getKey().put("qty_unrestricted", String.valueOf(entry.getValue()));
        }
        for (int i = 0; i < used.length(); i++) {
            JSONObject item = Store.copy(used.getJSONObject(i));
            String serial = item.optString("serial");
            if (!serial.isEmpty()) {
                serial(store, store.find("stock", "id", item.optString("id_stock")), serial).put("id_storage", "");
            }
            item.put("code_wo", codeWo);
            item.put("activity", activity);
            item.put("id_update_status", idUpdateStatus);
            item.put("created_at", Store.now());
            store.insert("stock_movements", item);
        }
    }

    /** The serial_numbers row of this serial of the stock's material in the stock's storage, or null. */
    private static JSONObject serial(Store store, JSONObject stock, String serial) {
        List<JSONObject> rows = store.where("serial_numbers", "serial", serial);
        for (JSONObject row : rows) {
            if (row.optString("id_material").equals(stock.optString("id_material"))
                    && row.optString("id_storage").equals(stock.optString("id_storage"))) {
                return row;
            }
        }
        return null;
    }
}
