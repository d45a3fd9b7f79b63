// Stands in for the app's backend: the stock of the storages and the goods issued to work orders.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Tables: "stock" {id, id_plant, id_storage, id_material, batch, qty_unrestricted, qty_blocked, qty_transit, qty_qa,
 * id_uoms, brand_material, model_number, serial_profile, storage_description, storage_code, code_uom,
 * description_uom, decimal, qty_stock_minimum, serial: [{serial}] (serialized materials)}; "serial_numbers" {id,
 * id_material, serial, status, id_storage, id_delivery_order}; "stock_movements", one row per component issued: the
 * array_use_stock item plus {activity, id_update_status, created_at}.
 */
class StockApi {

    private static final int PAGE = 10;

    static void register(StubServer s) {
        s.on("POST", "api/get_data_stock_by_id_storage", r -> {
            r.bearerUser();
            String search = r.field("search").toLowerCase();
            JSONArray rows = new JSONArray();
            for (JSONObject stock : r.store.where("stock", "id_storage", r.field("id_storage"))) {
                if ((stock.optString("brand_material") + " " + stock.optString("model_number")).toLowerCase().contains(search)) {
                    rows.put(stock);
                }
            }
            int offset = r.json().optInt("offset");
            JSONArray page = new JSONArray();
            for (int i = offset; i < rows.length() && i < offset + PAGE; i++) {
                page.put(rows.get(i));
            }
            return Response.ok(obj("count", String.valueOf(rows.length()), "data", page));
        });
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
                throw new Fail(409, "Only " + available + " of " + stock.optString("brand_material") + " in stock");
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
            JSONObject stock = store.find("stock", "id", item.optString("id_stock"));
            String serial = item.optString("serial");
            if (!serial.isEmpty()) {
                serial(store, stock, serial).put("id_storage", "");
                JSONArray serials = stock.optJSONArray("serial");
                for (int j = 0; serials != null && j < serials.length(); j++) {
                    if (serials.getJSONObject(j).optString("serial").equals(serial)) {
                        serials.remove(j);
                    }
                }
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
