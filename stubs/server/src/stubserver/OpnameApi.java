// Stands in for the app's backend: stock-opname requests (counted differences of a storage's stock), their approval,
// and the stock they change once approved.
package stubserver;

import com.developer.bismo.utility.Constant.Code;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Tables: "stock_opname_requests" {id, code_stock_req, id_storage, region, created_by (a users id), created_at};
 * "stock_opname_lines", one per counted stock row {id, id_stock_req, id_stock, id_storage, id_material, type
 * (movement: Code.TipeMovementStockOpnameCredit takes the quantity out of the stock, ...Debit puts it in), qty_new,
 * id_uom, tipe_stock (the quantity it changes: Code.TipeQty*), qty_unrestricted (the quantity the counter saw), note,
 * serial (array of serials), serial_profile, status ("0" waiting, "1" approved, "2" rejected), and once decided
 * approval_notes, approved_by, approved_at, activity}. A request waits ("0") while one of its lines waits, then is
 * complete ("1"). The approver of a storage is a user with the stock-opname approval module whose region is the
 * storage's region and who belongs to no supplier; nobody approves a request of their own. Lists are paged by
 * "offset", PAGE rows at a time, newest first; nothing found at all answers 404 {"error"}.
 */
class OpnameApi {

    private static final int PAGE = 10;

    static void register(StubServer s) {
        // the requests the user made for the storage
        s.on("POST", "api/get_data_stock_opname_request", r -> {
            JSONObject user = r.bearerUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject request : r.store.where("stock_opname_requests", "created_by", user.optString("id"))) {
                if (request.optString("id_storage").equals(r.field("id_storage"))) {
                    rows.add(row(r.store, request));
                }
            }
            return page(r, rows, "There is no stock opname request yet");
        });

        // the requests of the storages the user approves, made by others
        s.on("POST", "api/get_data_stock_opname_approval", r -> {
            JSONObject user = r.bearerUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject request : r.store.list("stock_opname_requests")) {
                if (approves(r.store, user, request)) {
                    rows.add(row(r.store, request));
                }
            }
            return page(r, rows, "There is no stock opname request to approve");
        });

        s.on("POST", "api/get_data_stock_opname_request_detail", r -> {
            r.bearerUser();
            request(r.store, r.field("id_stock_req"));
            JSONArray lines = new JSONArray();
            for (JSONObject line : r.store.where("stock_opname_lines", "id_stock_req", r.field("id_stock_req"))) {
                JSONObject row = Store.copy(line, "id_stock_req");
                JSONObject stock = r.store.find("stock", "id", line.optString("id_stock"));
                JSONObject material = r.store.find("materials", "id_material", line.optString("id_material"));
                JSONObject storage = r.store.find("storages", "id_storage", line.optString("id_storage"));
                row.put("brand_material", material == null ? "" : material.optString("brand_material"));
                row.put("model_number", material == null ? "" : material.optString("model_number"));
                row.put("description_uom", stock == null ? "" : stock.optString("description_uom"));
                row.put("storage_description", storage == null ? "" : storage.optString("storage_description"));
                List<JSONObject> images = r.store.where("material_images", "id_material", line.optString("id_material"));
                if (!images.isEmpty()) {
                    row.put("image", images.get(0).optString("image_material"));
                }
                lines.put(row);
            }
            return Response.ok(lines);
        });

        s.on("POST", "api/post_data_stock_opname_request", OpnameApi::submit);
        s.on("POST", "api/approve_stock_opname", OpnameApi::decide);
    }

    /**
     * A new request of the storage from the drafts in array_data_stock; a draft's serial comes as the text of a JSON
     * array. Each stock row must be in the storage, each credit within its quantity and each credited serial there.
     */
    private static Response submit(Request r) throws Exception {
        JSONObject user = r.bearerUser();
        JSONArray drafts = r.json().optJSONArray("array_data_stock");
        if (drafts == null || drafts.length() == 0) {
            throw new Fail(404, "There is no stock opname data to send");
        }
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < drafts.length(); i++) {
            JSONObject draft = drafts.getJSONObject(i);
            JSONObject stock = r.store.find("stock", "id", draft.optString("id_stock"));
            if (stock == null || !stock.optString("id_storage").equals(r.field("id_storage"))) {
                throw new Fail(404, "Stock " + draft.optString("id_stock") + " is not in this storage");
            }
            String serial = draft.optString("serial");
            JSONObject line = obj("id_stock", stock.optString("id"), "id_storage", stock.optString("id_storage"),
                    "id_material", stock.optString("id_material"), "type", draft.optString("movement_tipe"),
                    "qty_new", draft.optString("quantity"), "id_uom", draft.optString("id_uom"),
                    "tipe_stock", draft.optString("quantity_type"), "qty_unrestricted", draft.optString("quantity_axist"),
                    "note", draft.optString("notes"), "serial", serial.isEmpty() ? new JSONArray() : new JSONArray(serial),
                    "serial_profile", draft.optString("serial_profile"), "status", "0");
            check(r.store, stock, line);
            lines.add(line);
        }
        JSONObject request = r.store.insert("stock_opname_requests", obj("id_storage", r.field("id_storage"),
                "region", r.field("region"), "created_by", user.optString("id"), "created_at", Store.now()));
        request.put("code_stock_req", String.format("SO-%04d", Integer.parseInt(request.getString("id"))));
        for (JSONObject line : lines) {
            line.put("id_stock_req", request.getString("id"));
            r.store.insert("stock_opname_lines", line);
        }
        return Response.ok(obj("message", "Stock opname request " + request.getString("code_stock_req") + " sent"));
    }

    /**
     * Approves ("1") or rejects ("2") the first waiting line of the request with that material, movement and
     * quantity type; an approved line moves its quantity and serials in or out of the stock.
     */
    private static Response decide(Request r) throws Exception {
        JSONObject user = r.bearerUser();
        JSONObject request = request(r.store, r.field("id_stock_req"));
        if (!approves(r.store, user, request)) {
            throw new Fail(404, "You are not the approver of this storage");
        }
        JSONObject line = null;
        for (JSONObject candidate : r.store.where("stock_opname_lines", "id_stock_req", request.getString("id"))) {
            if (line == null && candidate.optString("status").equals("0")
                    && candidate.optString("id_material").equals(r.field("id_material"))
                    && candidate.optString("type").equals(r.field("type"))
                    && candidate.optString("tipe_stock").equals(r.field("tipe_stock"))) {
                line = candidate;
            }
        }
        String status = r.field("status");
        if (line == null || !(status.equals("1") || status.equals("2"))) {
            throw new Fail(404, "There is no waiting line of this material to decide");
        }
        if (status.equals("1")) {
            JSONObject stock = r.store.find("stock", "id", line.optString("id_stock"));
            check(r.store, stock, line);
            book(r.store, stock, line);
        }
        line.put("status", status).put("approval_notes", r.field("notes")).put("approved_by", user.optString("id"))
                .put("approved_at", Store.now()).put("activity", r.field("activity"));
        return Response.ok(obj("message", (status.equals("1") ? "Approved: " : "Rejected: ")
                + request.optString("code_stock_req")));
    }

    /** A credit must find its quantity and its serials in the storage; a debit's serials must not be there yet. */
    private static void check(Store store, JSONObject stock, JSONObject line) throws JSONException {
        int quantity = quantity(line);
        String field = field(line.optString("tipe_stock"));
        if (stock == null || quantity <= 0 || field == null) {
            throw new Fail(404, "This stock opname line can't be booked");
        }
        boolean credit = line.optString("type").equals(Code.TipeMovementStockOpnameCredit);
        if (!credit && !line.optString("type").equals(Code.TipeMovementStockOpnameDebit)) {
            throw new Fail(404, "Unknown movement " + line.optString("type"));
        }
        int available = Integer.parseInt(stock.optString(field, "0"));
        if (credit && quantity > available) {
            throw new Fail(404, "Only " + available + " " + stock.optString("description_uom") + " in stock");
        }
        JSONArray serials = line.getJSONArray("serial");
        for (int i = 0; i < serials.length(); i++) {
            if ((serial(store, stock, serials.getString(i), stock.optString("id_storage")) == null) == credit) {
                throw new Fail(404, "Serial " + serials.getString(i) + (credit ? " is not" : " is already") + " in this storage");
            }
        }
    }

    /** Moves the line's quantity out of (credit) or into (debit) the stock, with its serials. */
    private static void book(Store store, JSONObject stock, JSONObject line) throws JSONException {
        boolean credit = line.optString("type").equals(Code.TipeMovementStockOpnameCredit);
        String field = field(line.optString("tipe_stock"));
        int quantity = quantity(line);
        stock.put(field, String.valueOf(Integer.parseInt(stock.optString(field, "0")) + (credit ? -quantity : quantity)));
        JSONArray serials = line.getJSONArray("serial");
        for (int i = 0; i < serials.length(); i++) {
            String serial = serials.getString(i);
            JSONObject row = serial(store, stock, serial, credit ? stock.optString("id_storage") : "");
            if (row != null) {
                row.put("id_storage", credit ? "" : stock.optString("id_storage"));
            } else {
                store.insert("serial_numbers", obj("id_material", stock.optString("id_material"), "serial", serial,
                        "id_storage", stock.optString("id_storage"), "id_delivery_order", ""));
            }
        }
    }

    /** The stock field a quantity type changes, or null. */
    private static String field(String tipeStock) {
        switch (tipeStock) {
            case Code.TipeQtyUnrestricted:
                return "qty_unrestricted";
            case Code.TipeQtyBlocked:
                return "qty_blocked";
            case Code.TipeQtyTransfer:
                return "qty_transit";
            case Code.TipeQtyQA:
                return "qty_qa";
            default:
                return null;
        }
    }

    private static int quantity(JSONObject line) {
        try {
            return Integer.parseInt(line.optString("qty_new"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The serial_numbers row of the stock's material with that serial in that storage ("" = out of every storage). */
    private static JSONObject serial(Store store, JSONObject stock, String serial, String idStorage) {
        for (JSONObject row : store.where("serial_numbers", "serial", serial)) {
            if (row.optString("id_material").equals(stock.optString("id_material"))
                    && row.optString("id_storage").equals(idStorage)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject request(Store store, String id) {
        JSONObject request = store.find("stock_opname_requests", "id", id);
        if (request == null) {
            throw new Fail(404, "Stock opname request not found");
        }
        return request;
    }

    /** Whether the user approves the request: its storage's approver, and not its maker. */
    private static boolean approves(Store store, JSONObject user, JSONObject request) {
        JSONObject storage = store.find("storages", "id_storage", request.optString("id_storage"));
        JSONArray modules = user.optJSONArray("modul_access");
        return storage != null && modules != null && modules.toString().contains("\"" + Code.ModulApproveStockOpname + "\"")
                && user.optString("id_supplier").isEmpty()
                && user.optString("region_bismo").equalsIgnoreCase(storage.optString("region_bismo"))
                && !user.optString("id").equals(request.optString("created_by"));
    }

    /** A request as the lists read it, with its status, its number of lines and its storage's name. */
    private static JSONObject row(Store store, JSONObject request) throws JSONException {
        List<JSONObject> lines = store.where("stock_opname_lines", "id_stock_req", request.optString("id"));
        String status = "1";
        for (JSONObject line : lines) {
            if (line.optString("status").equals("0")) {
                status = "0";
            }
        }
        JSONObject storage = store.find("storages", "id_storage", request.optString("id_storage"));
        return obj("id_stock_req", request.optString("id"), "code_stock_req", request.optString("code_stock_req"),
                "id_storage", request.optString("id_storage"), "status", status, "created_by", request.optString("created_by"),
                "created_at", request.optString("created_at"), "stock_request", String.valueOf(lines.size()),
                "storage_description", storage == null ? "" : storage.optString("storage_description"));
    }

    /** The rows matching "search" (code or storage), newest first: {"count", "data": PAGE rows from "offset"}. */
    private static Response page(Request r, List<JSONObject> rows, String error) throws JSONException {
        String search = r.field("search").toLowerCase();
        rows.removeIf(row -> !(row.optString("code_stock_req") + " " + row.optString("storage_description"))
                .toLowerCase().contains(search));
        rows.sort((a, b) -> Integer.parseInt(b.optString("id_stock_req")) - Integer.parseInt(a.optString("id_stock_req")));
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
}
