// Stands in for the app's backend: 3PL logistics (reservations and their approval, vendors with their contracts,
// delivery orders with serials, goods receipts) and the pickers of the reservation form.
package stubserver;

import com.developer.bismo.utility.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Tables: "reservations" {id, code_reservation, type (1 request to a supplier, 2 transfer storage, 3 transfer service
 * point), user_id, region_bismo, id_tim_serpo, id_storage (the requester's storage, which receives), id_storage_supply
 * (the storage that sends), id_vendor and id_contract (type 1), po_number, po_document (a path under files/), code_wo,
 * project, notes, delivery_date, document_date, status ("0" waiting, Code.StatusReservationApprove,
 * Code.StatusReservationReject), approval_notes, approved_by}; "reservation_materials" {id, id_reservation,
 * id_material, quantity, delivery_quantity (sent so far), supply, id_contract, item_no}; "purchase_orders" (a vendor's
 * contracts) {id, id_supplier, document_no, valid_from, valid_to} with "purchase_order_items" {id, id_purchase_header,
 * item_no, id_material, quantity}; "delivery_orders" {id, code_delivery_order, id_reservation, id_storage (receiver),
 * id_storage_sender, id_vendor, user_id, notes, document_date, delivery_date, status ("0" in transit, "1" received,
 * "2" rejected or returned)} with "delivery_order_items" {id, id_delivery_order, id_reservation_material, id_material,
 * quantity, id_purchase_header, id_purchase_item}; "goods_receipts", one row per settled delivery {id_delivery_order,
 * code_delivery_order, id_storage, user_id, activity, status, created_at}. Vendors are the "suppliers".
 * A sent delivery takes its quantity out of the sender's qty_unrestricted into the receiver's qty_transit and its
 * serials out of the sender's storage (id_storage "", id_delivery_order set); receiving moves the transit into the
 * receiver's qty_unrestricted and the serials into its storage; rejecting or returning gives both back to the sender
 * and reopens the quantity on the reservation. Lists are paged by "offset", PAGE rows at a time, newest first.
 */
class ThreePlApi {

    private static final int PAGE = 10;
    private static final String WAITING = "0";
    private static final String APPROVED = Constant.Code.StatusReservationApprove;
    private static final String REJECTED = Constant.Code.StatusReservationReject;
    private static final String IN_TRANSIT = "0", RECEIVED = "1", RETURNED = "2";

    static void register(StubServer s) {
        s.on("POST", "api/get_list_reservation", r -> reservations(r, false));
        s.on("POST", "api/get_data_completed_reservation", r -> {
            r.bearerUser();
            return reservations(r, true);
        });

        // waiting reservations: a supplier approves the requests made to it, the others those of their region
        s.on("POST", "api/get_list_need_approval_reservation", r -> {
            boolean supplier = Constant.Code.Code_Role_Supplier.equalsIgnoreCase(r.field("code_role"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject res : newest(r.store, "reservations")) {
                if (WAITING.equals(res.optString("status")) && matches(r.store, res, r.field("search"))
                        && (supplier ? "1".equals(res.optString("type")) && res.optString("id_vendor").equals(r.field("id_supplier"))
                        : res.optString("region_bismo").equalsIgnoreCase(r.field("region_bismo")))) {
                    rows.add(reservation(r.store, res));
                }
            }
            return page(r, rows, "No reservation waits for approval");
        });

        s.on("POST", "api/approve_reservation", r -> {
            JSONObject res = r.store.find("reservations", "id", r.field("reservation_id"));
            if (res == null) {
                throw new Fail(404, "Reservation not found");
            }
            String status = r.field("status");
            if (!status.equals(APPROVED) && !status.equals(REJECTED)) {
                return invalid("status", "The status must be approve or reject.");
            }
            if (r.field("notes").trim().isEmpty()) {
                return invalid("notes", "The notes field is required.");
            }
            if (!WAITING.equals(res.optString("status"))) {
                throw new Fail(409, "Reservation " + res.optString("code_reservation") + " is already "
                        + (APPROVED.equals(res.optString("status")) ? "approved" : "rejected"));
            }
            res.put("status", status).put("approval_notes", r.field("notes")).put("approved_by", r.field("user_id"));
            return Response.ok(obj("message", "Reservation " + res.optString("code_reservation") + (status.equals(APPROVED) ? " approved" : " rejected")));
        });

        s.on("POST", "api/add_reservation", ThreePlApi::addReservation);

        s.on("POST", "api/upload_po_document", r -> {
            Map<String, byte[]> parts = multipart(r);
            String code = parts.containsKey("code_reservation") ? new String(parts.get("code_reservation"), StandardCharsets.UTF_8) : "";
            JSONObject res = r.store.find("reservations", "code_reservation", code);
            if (res == null) {
                throw new Fail(404, "Reservation " + code + " not found");
            }
            byte[] document = parts.get("po_document");
            if (document == null || document.length == 0) {
                throw new Fail(400, "po_document is missing");
            }
            res.put("po_document", "po/" + code + ".pdf");
            r.store.files.put("files/" + res.getString("po_document"), document);
            return Response.ok(obj("message", "PO document uploaded", "po_document", res.getString("po_document")));
        });

        // approved reservations with something left to send, by the storage (or, for a supplier, the vendor) that sends
        s.on("POST", "api/get_list_requested_reservation", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject res : newest(r.store, "reservations")) {
                if (APPROVED.equals(res.optString("status")) && !delivered(r.store, res) && sender(r, res)
                        && matches(r.store, res, r.field("search"))) {
                    rows.add(reservation(r.store, res));
                }
            }
            return page(r, rows, "No reservation to deliver");
        });

        // the lines still to send, with the vendor's contracts for each material
        s.on("POST", "api/get_data_detail_delivery", r -> {
            r.bearerUser();
            JSONObject res = r.store.find("reservations", "id", r.field("id_reservation"));
            if (res == null) {
                throw new Fail(404, "Reservation not found");
            }
            JSONArray lines = new JSONArray();
            for (JSONObject rm : r.store.where("reservation_materials", "id_reservation", res.optString("id"))) {
                if (left(rm) > 0) {
                    JSONObject line = line(r.store, res, rm);
                    line.put("id_reservation", res.optString("id"));
                    line.put("contract", contracts(r.store, res.optString("id_vendor"), rm.optString("id_material")));
                    lines.put(line);
                }
            }
            return Response.ok(lines);
        });

        s.on("POST", "api/send_reservation", ThreePlApi::send);

        s.on("POST", "api/get_history_delivery", r -> {
            r.bearerUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newest(r.store, "delivery_orders")) {
                JSONObject res = r.store.find("reservations", "id", order.optString("id_reservation"));
                if (res != null && sender(r, order) && (contains(order.optString("code_delivery_order"), r.field("search"))
                        || matches(r.store, res, r.field("search")))) {
                    JSONObject row = reservation(r.store, res);
                    row.put("code_delivery_order", order.optString("code_delivery_order"));
                    row.put("document_date", order.optString("document_date"));
                    row.put("notes", order.optString("notes"));
                    row.put("status", order.optString("status"));
                    JSONArray materials = new JSONArray();
                    for (JSONObject item : r.store.where("delivery_order_items", "id_delivery_order", order.optString("id"))) {
                        JSONObject line = line(r.store, res, r.store.find("reservation_materials", "id", item.optString("id_reservation_material")));
                        materials.put(line.put("delivery_quantity", item.optString("quantity")));
                    }
                    rows.add(row.put("data_material", materials));
                }
            }
            return page(r, rows, "No delivery order sent");
        });

        // deliveries on their way to the storage
        s.on("POST", "api/get_list_good_receive", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newest(r.store, "delivery_orders")) {
                if (IN_TRANSIT.equals(order.optString("status")) && order.optString("id_storage").equals(r.field("id_storage"))
                        && contains(order.optString("code_delivery_order"), r.field("search"))) {
                    rows.add(goodReceive(r.store, order));
                }
            }
            return page(r, rows, "No goods to receive");
        });

        s.on("POST", "api/check_material_document", r -> {
            r.bearerUser();
            JSONObject order = r.store.find("delivery_orders", "id", r.field("id_delivery_order"));
            if (order == null) {
                throw new Fail(404, "Delivery order not found");
            }
            if (!order.optString("code_delivery_order").equalsIgnoreCase(r.field("material_document").trim())) {
                throw new Fail(404, "Material document " + r.field("material_document") + " is not delivery order "
                        + order.optString("code_delivery_order"));
            }
            return Response.ok(obj("message", "Material document " + order.optString("code_delivery_order") + " checked"));
        });

        s.on("POST", "api/update_good_received", r -> settle(r, !Constant.Code.TipeActivityGoodsReturn.equals(r.field("activity"))));
        s.on("POST", "api/reject_goods_received", r -> {
            r.bearerUser();
            return settle(r, false);
        });

        // the form's pickers
        s.on("POST", "api/get_reservation_storage", r -> {
            r.bearerUser();
            JSONObject user = r.store.find("users", "id", r.field("user_id"));
            String own = user == null ? "" : user.optString("id_storage");
            String storageType = "3".equals(r.field("type")) ? "1" : "2";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject storage : r.store.where("storages", "storage_type", storageType)) {
                if (!storage.optString("id_storage").equals(own)) {
                    rows.add(obj("id", storage.optString("id_storage"), "text", storage.optString("storage_description")));
                }
            }
            return page(r, rows, "Storage not found");
        });

        s.on("POST", "api/get_vendor_storage", r -> {
            r.bearerUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject storage : r.store.where("storages", "id_supplier", r.field("vendor"))) {
                rows.add(obj("id", storage.optString("id_storage"), "text", storage.optString("storage_description")));
            }
            return page(r, rows, "The vendor has no storage");
        });

        // one row per contract: the vendor with its contract document
        s.on("POST", "api/get_vendor_reservation", r -> {
            r.bearerUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject contract : r.store.list("purchase_orders")) {
                JSONObject vendor = r.store.find("suppliers", "id_supplier", contract.optString("id_supplier"));
                if (vendor != null) {
                    rows.add(obj("id", vendor.optString("id_supplier"), "contract_id", contract.optString("id"),
                            "text", vendor.optString("name_supplier") + " (" + contract.optString("document_no") + ")"));
                }
            }
            return page(r, rows, "Vendor not found");
        });

        s.on("POST", "api/get_list_closed_wo", r -> {
            r.bearerUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject wo : r.store.where("work_orders", "service_point_id", r.field("service_point"))) {
                if (Constant.Code.StatusWOCompleted.equals(wo.optString("id_status"))
                        && contains(wo.optString("code_wo") + " " + wo.optString("description_wo"), r.field("search"))) {
                    rows.add(obj("code_wo", wo.optString("code_wo"), "description_wo", wo.optString("description_wo")));
                }
            }
            return page(r, rows, "No closed work order");
        });

        s.on("POST", "api/get_material_reservation", ThreePlApi::materials);
        s.on("POST", "api/get_list_material", ThreePlApi::materials);

        // where an agent's or supplier's material comes from: the vendor's storage (or, without vendor, the storage
        // holding the most of it), and where it goes: the service point of the receiving storage
        s.on("POST", "api/get_data_vendor", r -> {
            JSONObject vendor = r.store.find("suppliers", "id_supplier", r.field("id_supplier"));
            JSONObject supply = null;
            for (JSONObject stock : r.store.where("stock", "id_material", r.field("id_material"))) {
                JSONObject storage = storage(r.store, stock.optString("id_storage"));
                if (storage != null && !storage.optString("id_storage").equals(r.field("id_storage"))
                        && (vendor == null || vendor.optString("id_supplier").equals(storage.optString("id_supplier")))
                        && (supply == null || qty(stock, "qty_unrestricted") > qty(supply, "qty_unrestricted"))) {
                    supply = stock;
                }
            }
            if (supply == null) {
                throw new Fail(404, "No storage holds " + material(r.store, r.field("id_material")).optString("model_number"));
            }
            JSONObject from = storage(r.store, supply.optString("id_storage"));
            JSONObject to = storage(r.store, r.field("id_storage"));
            JSONObject point = to == null ? null : r.store.find("service_points", "id", to.optString("id_location"));
            return Response.ok(obj("location_id", point == null ? "" : point.optString("id"),
                    "location_name", point == null ? (to == null ? "" : to.optString("storage_description")) : point.optString("name"),
                    "vendor_id", vendor == null ? "0" : vendor.optString("id_supplier"),
                    "vendor_name", vendor == null ? "" : vendor.optString("name_supplier"),
                    "supply_id", from.optString("id_storage"), "storage_id", from.optString("id_storage"),
                    "supply_code", from.optString("storage_code"), "supply_name", from.optString("storage_description"),
                    "description_uom", supply.optString("description_uom")));
        });
    }

    /** The user's reservations still open (completed false) or done with (rejected, or approved and all sent). */
    private static Response reservations(Request r, boolean completed) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject res : newest(r.store, "reservations")) {
            boolean done = REJECTED.equals(res.optString("status")) || APPROVED.equals(res.optString("status")) && delivered(r.store, res);
            if (res.optString("user_id").equals(r.field("user_id")) && done == completed && matches(r.store, res, r.field("search"))) {
                rows.add(reservation(r.store, res));
            }
        }
        return page(r, rows, "Reservation not found");
    }

    private static Response addReservation(Request r) throws Exception {
        JSONObject in = r.json();
        JSONObject user = r.store.find("users", "id", r.field("user_id"));
        if (user == null) {
            throw new Fail(404, "User not found");
        }
        JSONObject errors = new JSONObject();
        if (storage(r.store, r.field("id_storage")) == null) {
            errors.put("id_storage", new JSONArray().put("The supply storage is not known."));
        }
        if (!r.field("delivery_date").matches("\\d{4}-\\d{2}-\\d{2}")) {
            errors.put("delivery_date", new JSONArray().put("The delivery date must be a date."));
        }
        String type = r.field("type");
        if ("1".equals(type)) {
            if (r.field("po_number").trim().isEmpty()) {
                errors.put("po_number", new JSONArray().put("The po number field is required."));
            }
            if (r.store.find("purchase_orders", "id", r.field("id_contract")) == null) {
                errors.put("id_contract", new JSONArray().put("The vendor's contract is not known."));
            }
        }
        JSONArray items = in.optJSONArray("material_code");
        if (items == null || items.length() == 0) {
            errors.put("material_code", new JSONArray().put("At least one material is required."));
        }
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (r.store.find("materials", "id_material", item.optString("id")) == null || number(item.optString("qty")) <= 0) {
                errors.put("material_code", new JSONArray().put("Each material needs a quantity of at least 1."));
            }
        }
        if (errors.length() > 0) {
            return Response.json(422, obj("error", "The reservation is not valid", "message", errors));
        }
        String receiver = user.optString("id_storage");
        for (JSONObject storage : r.store.where("storages", "id_location", r.field("id_tim_serpo"))) {
            if (receiver.isEmpty() && storage.optString("region_bismo").equalsIgnoreCase(r.field("region_bismo"))) {
                receiver = storage.optString("id_storage");
            }
        }
        JSONObject res = r.store.insert("reservations", new JSONObject().put("type", type).put("user_id", r.field("user_id"))
                .put("region_bismo", r.field("region_bismo")).put("id_tim_serpo", r.field("id_tim_serpo"))
                .put("id_storage", receiver).put("id_storage_supply", r.field("id_storage"))
                .put("id_vendor", "1".equals(type) ? r.store.find("purchase_orders", "id", r.field("id_contract")).optString("id_supplier") : "")
                .put("id_contract", r.field("id_contract")).put("po_number", r.field("po_number")).put("po_document", "")
                .put("code_wo", r.field("code_wo")).put("project", r.field("project")).put("notes", r.field("notes"))
                .put("delivery_date", r.field("delivery_date")).put("document_date", today()).put("status", WAITING));
        res.put("code_reservation", String.format("RSV-%04d", Integer.parseInt(res.getString("id"))));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            r.store.insert("reservation_materials", new JSONObject().put("id_reservation", res.getString("id"))
                    .put("id_material", item.optString("id")).put("quantity", String.valueOf(number(item.optString("qty"))))
                    .put("delivery_quantity", "0").put("supply", item.optString("supply"))
                    .put("id_contract", item.optString("id_contract")).put("item_no", item.optString("item_no")));
        }
        return Response.ok(obj("message", "Reservation saved", "id_reservation", res.getString("id"),
                "code_reservation", res.getString("code_reservation")));
    }

    /**
     * Sends lines of an approved reservation as one delivery order. Every line is checked before anything is booked:
     * no more than is left to send, no more than the sender holds, and for serialized materials as many serials as
     * pieces, each in the sender's storage (or, when typed by a supplier, a serial not known yet).
     */
    private static Response send(Request r) throws Exception {
        JSONObject res = r.store.find("reservations", "id", r.field("id_reservation"));
        if (res == null || !APPROVED.equals(res.optString("status"))) {
            throw new Fail(404, "The reservation is not approved");
        }
        if (r.field("notes").trim().isEmpty()) {
            throw new Fail(404, "Delivery notes are required");
        }
        JSONArray lines = r.json().optJSONArray("reservation_material");
        if (lines == null || lines.length() == 0) {
            throw new Fail(404, "No material to send");
        }
        JSONObject from = storage(r.store, res.optString("id_storage_supply"));
        boolean picked = "1".equals(r.field("tipe_create_serial"));
        Map<JSONObject, Integer> taken = new HashMap<>();
        Set<String> serials = new HashSet<>();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject rm = r.store.find("reservation_materials", "id", line.optString("id_reservation_material"));
            if (rm == null || !rm.optString("id_reservation").equals(res.optString("id"))) {
                throw new Fail(404, "The material is not on this reservation");
            }
            JSONObject material = material(r.store, rm.optString("id_material"));
            int quantity = number(line.optString("qty_insert"));
            if (quantity <= 0 || quantity > left(rm)) {
                throw new Fail(404, "Only " + left(rm) + " " + material.optString("model_number") + " left to send");
            }
            JSONObject stock = stock(r.store, res.optString("id_storage_supply"), rm.optString("id_material"));
            int available = stock == null ? 0 : qty(stock, "qty_unrestricted") - taken.getOrDefault(stock, 0);
            if (quantity > available) {
                throw new Fail(404, "Only " + available + " " + material.optString("model_number") + " in "
                        + (from == null ? "the storage" : from.optString("storage_description")));
            }
            taken.put(stock, taken.getOrDefault(stock, 0) + quantity);
            if ("1".equals(stock.optString("serial_profile"))) {
                JSONArray typed = line.optString("serial").isEmpty() ? new JSONArray() : new JSONArray(line.optString("serial"));
                if (typed.length() != quantity) {
                    throw new Fail(404, quantity + " serial numbers of " + material.optString("model_number") + " are needed");
                }
                for (int k = 0; k < typed.length(); k++) {
                    JSONObject known = serial(r.store, rm.optString("id_material"), typed.getString(k));
                    if (!serials.add(typed.getString(k).toLowerCase()) || (known == null ? picked
                            : !known.optString("id_storage").equals(res.optString("id_storage_supply")))) {
                        throw new Fail(404, "Serial " + typed.getString(k) + " is not in " + from.optString("storage_description"));
                    }
                }
            }
        }
        JSONObject order = r.store.insert("delivery_orders", new JSONObject().put("id_reservation", res.getString("id"))
                .put("id_storage", res.optString("id_storage")).put("id_storage_sender", res.optString("id_storage_supply"))
                .put("id_vendor", res.optString("id_vendor")).put("user_id", r.field("user_id")).put("notes", r.field("notes"))
                .put("document_date", today()).put("delivery_date", res.optString("delivery_date")).put("status", IN_TRANSIT));
        order.put("code_delivery_order", String.format("DO-%04d", Integer.parseInt(order.getString("id"))));
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject rm = r.store.find("reservation_materials", "id", line.optString("id_reservation_material"));
            int quantity = number(line.optString("qty_insert"));
            JSONObject stock = stock(r.store, res.optString("id_storage_supply"), rm.optString("id_material"));
            add(stock, "qty_unrestricted", -quantity);
            add(receiverStock(r.store, stock, res.optString("id_storage")), "qty_transit", quantity);
            add(rm, "delivery_quantity", quantity);
            r.store.insert("delivery_order_items", new JSONObject().put("id_delivery_order", order.getString("id"))
                    .put("id_reservation_material", rm.optString("id")).put("id_material", rm.optString("id_material"))
                    .put("quantity", String.valueOf(quantity)).put("id_purchase_header", line.optString("id_purchase_header"))
                    .put("id_purchase_item", line.optString("id_purchase_item")));
            JSONArray typed = line.optString("serial").isEmpty() ? new JSONArray() : new JSONArray(line.optString("serial"));
            for (int k = 0; k < typed.length(); k++) {
                JSONObject known = serial(r.store, rm.optString("id_material"), typed.getString(k));
                if (known == null) {
                    known = r.store.insert("serial_numbers", new JSONObject().put("id_material", rm.optString("id_material"))
                            .put("serial", typed.getString(k)));
                }
                known.put("id_storage", "").put("id_delivery_order", order.getString("id"));
            }
        }
        return Response.ok(obj("message", "Delivery order " + order.getString("code_delivery_order") + " sent",
                "code_delivery_order", order.getString("code_delivery_order")));
    }

    /** Receives a delivery in transit into its storage, or (receive false) sends it back to the sender. */
    private static Response settle(Request r, boolean receive) throws Exception {
        JSONObject order = r.store.find("delivery_orders", "id", r.field("id_good"));
        if (order == null || !order.optString("code_delivery_order").equals(r.field("code_delivery_order"))) {
            throw new Fail(404, "Delivery order not found");
        }
        if (!IN_TRANSIT.equals(order.optString("status"))) {
            throw new Fail(404, "Delivery order " + order.optString("code_delivery_order") + " is already settled");
        }
        for (JSONObject item : r.store.where("delivery_order_items", "id_delivery_order", order.optString("id"))) {
            int quantity = number(item.optString("quantity"));
            JSONObject arrived = stock(r.store, order.optString("id_storage"), item.optString("id_material"));
            add(arrived, "qty_transit", -quantity);
            if (receive) {
                add(arrived, "qty_unrestricted", quantity);
            } else {
                add(receiverStock(r.store, arrived, order.optString("id_storage_sender")), "qty_unrestricted", quantity);
                add(r.store.find("reservation_materials", "id", item.optString("id_reservation_material")), "delivery_quantity", -quantity);
            }
        }
        for (JSONObject serial : r.store.where("serial_numbers", "id_delivery_order", order.optString("id"))) {
            if (serial.optString("id_storage").isEmpty()) {
                serial.put("id_storage", order.optString(receive ? "id_storage" : "id_storage_sender"));
                if (!receive) {
                    serial.put("id_delivery_order", "");
                }
            }
        }
        order.put("status", receive ? RECEIVED : RETURNED);
        r.store.insert("goods_receipts", new JSONObject().put("id_delivery_order", order.getString("id"))
                .put("code_delivery_order", order.optString("code_delivery_order")).put("id_storage", r.field("id_storage"))
                .put("user_id", r.field("user_id")).put("activity", r.field("activity")).put("status", order.getString("status"))
                .put("created_at", Store.now()));
        return Response.ok(obj("message", order.optString("code_delivery_order") + (receive ? " received" : " sent back")));
    }

    /** Materials to reserve: those of the vendor's contract (type 1) or those the supply storage holds. */
    private static Response materials(Request r) throws JSONException {
        r.bearerUser();
        List<JSONObject> rows = new ArrayList<>();
        if ("1".equals(r.field("type"))) {
            JSONObject contract = r.store.find("purchase_orders", "id", r.field("contract_id"));
            for (JSONObject item : r.store.where("purchase_order_items", "id_purchase_header", r.field("contract_id"))) {
                rows.add(material(r.store, item.optString("id_material")).put("id_vendor", contract.optString("id_supplier")));
            }
        } else {
            JSONObject from = storage(r.store, r.field("storage_sender_id"));
            for (JSONObject stock : r.store.where("stock", "id_storage", r.field("storage_sender_id"))) {
                if (qty(stock, "qty_unrestricted") > 0) {
                    rows.add(material(r.store, stock.optString("id_material"))
                            .put("id_vendor", from.optString("id_supplier").isEmpty() ? "0" : from.optString("id_supplier")));
                }
            }
        }
        rows.removeIf(row -> !contains(row.optString("brand_material") + " " + row.optString("model_number"), r.field("search")));
        return page(r, rows, "Material not found");
    }

    /** A reservation as the lists read it, with its material lines. */
    private static JSONObject reservation(Store store, JSONObject res) throws JSONException {
        JSONObject to = storage(store, res.optString("id_storage"));
        JSONArray materials = new JSONArray();
        for (JSONObject rm : store.where("reservation_materials", "id_reservation", res.optString("id"))) {
            materials.put(line(store, res, rm));
        }
        return obj("id_reservation", res.optString("id"), "code_reservation", res.optString("code_reservation"),
                "region_bismo", res.optString("region_bismo"), "delivery_date", res.optString("delivery_date"),
                "document_date", res.optString("document_date"), "id_storage", res.optString("id_storage"),
                "storage_code", to == null ? "" : to.optString("storage_code"),
                "storage_description", to == null ? "" : to.optString("storage_description"),
                "notes", res.optString("notes"), "project", res.optString("project"), "code_wo", res.optString("code_wo"),
                "status", res.optString("status"), "data_material", materials);
    }

    /** One material line: requested and sent quantities, the receiving (storage_*) and sending (supply_*) storages. */
    private static JSONObject line(Store store, JSONObject res, JSONObject rm) throws JSONException {
        JSONObject to = storage(store, res.optString("id_storage"));
        JSONObject from = storage(store, res.optString("id_storage_supply"));
        JSONObject vendor = store.find("suppliers", "id_supplier", res.optString("id_vendor"));
        JSONObject line = material(store, rm.optString("id_material"));
        line.put("id_reservation_material", rm.optString("id")).put("quantity", rm.optString("quantity"))
                .put("delivery_quantity", rm.optString("delivery_quantity"))
                .put("name_supplier", vendor != null ? vendor.optString("name_supplier") : from == null ? "" : from.optString("storage_description"))
                .put("vendor", vendor == null ? "0" : vendor.optString("id_supplier"))
                .put("storage_code", to == null ? "" : to.optString("storage_code"))
                .put("storage_dec", to == null ? "" : to.optString("storage_description"))
                .put("supply_code", from == null ? "" : from.optString("storage_code"))
                .put("supply_dec", from == null ? "" : from.optString("storage_description"));
        return line;
    }

    /** A delivery in transit as the goods receive list reads it, with its materials and serials. */
    private static JSONObject goodReceive(Store store, JSONObject order) throws JSONException {
        JSONObject res = store.find("reservations", "id", order.optString("id_reservation"));
        JSONObject to = storage(store, order.optString("id_storage"));
        JSONObject from = storage(store, order.optString("id_storage_sender"));
        JSONArray materials = new JSONArray();
        for (JSONObject item : store.where("delivery_order_items", "id_delivery_order", order.optString("id"))) {
            JSONObject line = line(store, res, store.find("reservation_materials", "id", item.optString("id_reservation_material")));
            materials.put(line.put("quantity", item.optString("quantity")).put("storage_code", line.optString("supply_code"))
                    .put("storage_description", line.optString("supply_dec")));
        }
        JSONArray serials = new JSONArray();
        for (JSONObject serial : store.where("serial_numbers", "id_delivery_order", order.optString("id"))) {
            boolean asset = false;
            for (JSONObject a : store.where("assets", "serial_number", serial.optString("serial"))) {
                asset |= a.optString("id_material").equals(serial.optString("id_material")) && !"1".equals(a.optString("deleted"));
            }
            serials.put(obj("id_material", serial.optString("id_material"), "serial", serial.optString("serial"), "status", asset ? "1" : "0"));
        }
        return obj("id", order.optString("id"), "id_delivery_order", order.optString("id"),
                "code_delivery_order", order.optString("code_delivery_order"), "id_storage", order.optString("id_storage"),
                "storage_code", to == null ? "" : to.optString("storage_code"),
                "storage_description", to == null ? "" : to.optString("storage_description"),
                "region_bismo", to == null ? "" : to.optString("region_bismo"),
                "keterangan", res.optString("code_reservation") + " from " + (from == null ? "" : from.optString("storage_description")),
                "notes", order.optString("notes"), "data_material", materials, "serial", serials);
    }

    /** The contract items of the vendor that cover the material. */
    private static JSONArray contracts(Store store, String idVendor, String idMaterial) throws JSONException {
        JSONArray contracts = new JSONArray();
        for (JSONObject header : store.where("purchase_orders", "id_supplier", idVendor)) {
            for (JSONObject item : store.where("purchase_order_items", "id_purchase_header", header.optString("id"))) {
                if (item.optString("id_material").equals(idMaterial)) {
                    contracts.put(obj("id_purchase_header", header.optString("id"), "id_purchase_item", item.optString("id"),
                            "item_no", item.optString("item_no"), "quantity", item.optString("quantity"),
                            "document_no", header.optString("document_no"), "valid_from", header.optString("valid_from"),
                            "valid_to", header.optString("valid_to")));
                }
            }
        }
        return contracts;
    }

    /** Whether the request comes from the side that sends this reservation or delivery order. */
    private static boolean sender(Request r, JSONObject row) {
        if (Constant.Code.Code_Role_Supplier.equalsIgnoreCase(r.field("code_role")) && !r.field("id_vendor").isEmpty()
                && r.field("id_vendor").equals(row.optString("id_vendor"))) {
            return true;
        }
        String from = row.optString(row.has("id_storage_sender") ? "id_storage_sender" : "id_storage_supply");
        return !from.isEmpty() && from.equals(r.field("id_storage"));
    }

    private static boolean delivered(Store store, JSONObject res) {
        for (JSONObject rm : store.where("reservation_materials", "id_reservation", res.optString("id"))) {
            if (left(rm) > 0) {
                return false;
            }
        }
        return true;
    }

    private static int left(JSONObject rm) {
        return number(rm.optString("quantity")) - number(rm.optString("delivery_quantity"));
    }

    private static boolean matches(Store store, JSONObject res, String search) {
        JSONObject to = storage(store, res.optString("id_storage"));
        return contains(res.optString("code_reservation") + " " + res.optString("code_wo") + " " + res.optString("project")
                + " " + res.optString("notes") + " " + (to == null ? "" : to.optString("storage_description")), search);
    }

    private static boolean contains(String text, String search) {
        return text.toLowerCase().contains(search.toLowerCase().trim());
    }

    /** The material's names, with its unit and serial profile as its stock rows give them. */
    private static JSONObject material(Store store, String idMaterial) throws JSONException {
        JSONObject material = store.find("materials", "id_material", idMaterial);
        JSONObject stock = store.find("stock", "id_material", idMaterial);
        return obj("id_material", idMaterial, "brand_material", material == null ? "" : material.optString("brand_material"),
                "model_number", material == null ? "" : material.optString("model_number"),
                "serial_profile", stock == null ? "" : stock.optString("serial_profile"),
                "id_uom", stock == null ? "" : stock.optString("id_uoms"), "decimal", stock == null ? "0" : stock.optString("decimal"),
                "description_uom", stock == null ? "" : stock.optString("description_uom"));
    }

    private static JSONObject storage(Store store, String idStorage) {
        return idStorage.isEmpty() ? null : store.find("storages", "id_storage", idStorage);
    }

    private static JSONObject stock(Store store, String idStorage, String idMaterial) {
        for (JSONObject stock : store.where("stock", "id_storage", idStorage)) {
            if (stock.optString("id_material").equals(idMaterial)) {
                return stock;
            }
        }
        return null;
    }

    /** The storage's stock row of the other row's material, made empty when it has none yet. */
    private static JSONObject receiverStock(Store store, JSONObject sent, String idStorage) throws JSONException {
        JSONObject stock = stock(store, idStorage, sent.optString("id_material"));
        if (stock == null) {
            stock = store.insert("stock", Store.copy(sent, "id").put("id_storage", idStorage).put("qty_unrestricted", "0")
                    .put("qty_blocked", "0").put("qty_transit", "0").put("qty_qa", "0").put("qty_stock_minimum", ""));
        }
        return stock;
    }

    /** The serial_numbers row of this material's serial, or null. */
    private static JSONObject serial(Store store, String idMaterial, String serial) {
        for (JSONObject row : store.where("serial_numbers", "serial", serial)) {
            if (row.optString("id_material").equals(idMaterial)) {
                return row;
            }
        }
        return null;
    }

    private static int qty(JSONObject row, String field) {
        return number(row.optString(field));
    }

    private static void add(JSONObject row, String field, int quantity) throws JSONException {
        row.put(field, String.valueOf(number(row.optString(field)) + quantity));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A table's rows, the newest (highest id) first. */
    private static List<JSONObject> newest(Store store, String table) {
        List<JSONObject> rows = new ArrayList<>(store.list(table));
        rows.sort((a, b) -> Integer.compare(number(b.optString("id")), number(a.optString("id"))));
        return rows;
    }

    /** A validation failure as the form and the approval list read it: {"error", "message": {field: [text]}}. */
    private static Response invalid(String field, String message) {
        return Response.json(422, obj("error", "The request is not valid", "message", obj(field, new JSONArray().put(message))));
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

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Request r) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.header("Content-Type"));
        if (!boundary.find()) {
            throw new Fail(400, "The body is not multipart/form-data");
        }
        Map<String, byte[]> parts = new HashMap<>();
        String body = new String(r.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(start < 0 ? "" : part.substring(0, start));
            if (name.find()) {
                String value = part.substring(start + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
