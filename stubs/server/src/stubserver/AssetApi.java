// Stands in for the app's backend: the asset register (search, register, update, hierarchy, pickers).
package stubserver;

import com.developer.bismo.utility.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Table "assets": one row per asset (ids are text), its superior by id_superior_asset and the asset it replaces
 * by old_asset; the names shown with it are joined from "materials", "suppliers", "asset_types" and
 * "valuation_groups"; its photos are the row's picture/picture360 plus the uploads of the photo queue tagged
 * with its id (ImageApi's "uploaded_images", id_update_status = id_asset). "regions" is the plant list.
 * Lists are paged by "offset", PAGE rows at a time; a search without any hit answers 404 {"error"}.
 */
class AssetApi {

    static final int PAGE = 10;

    /** Stored asset fields sent in every asset row; an absent or blank one goes out as JSON null. */
    private static final String[] FIELDS = {"id_asset", "code_asset", "id_material", "description_asset",
            "purchase_date", "purchase_cost", "waranty_start", "waranty_finish", "id_supplier", "serial_number",
            "level_asset", "id_superior_asset", "count_schedule", "unit_schedule", "count_duration", "unit_duration",
            "cycle_schedule", "address_location", "latitude", "longitude", "region", "created_by", "update_by",
            "deleted", "created_at", "updated_at", "issued_connection", "issued_assets", "id_owner", "id_type_asset",
            "valuation_group", "old_asset", "responsible_person", "status", "curency", "last_maintenance",
            "next_maintenance", "retired_date", "retired_reason", "retired_ramarks", "building", "unit", "id_category"};

    /** What POSTREGISTERASSET stores, and what UPDATEASSET may change. */
    private static final String[] REGISTERED = {"code_asset", "description_asset", "id_material", "serial_number",
            "id_superior_asset", "region", "valuation_group", "responsible_person", "status", "level_asset",
            "address_location", "latitude", "longitude", "created_by", "building", "unit", "id_serial"};
    private static final String[] UPDATED = {"code_asset", "description_asset", "id_material", "purchase_date",
            "purchase_cost", "waranty_finish", "id_supplier", "serial_number", "level_asset", "id_superior_asset",
            "count_schedule", "unit_schedule", "address_location", "latitude", "longitude", "region", "update_by",
            "id_type_asset", "old_asset", "building", "unit", "status", "curency", "valuation_group", "retired_reason",
            "retired_date", "retired_ramarks", "last_maintenance", "next_maintenance", "responsible_person"};

    static void register(StubServer s) {
        s.on("POST", "api/getdataasset", r -> assetPage(r, found(r, a -> true)));

        // the pickers of SuperiorAssetFragment, by its tipe_asset
        s.on("POST", "api/getdatasuperiorasset", r -> assetPage(r, found(r, inStorage(r))));
        s.on("POST", "api/getdataoldasset", r -> assetPage(r, found(r, inStorage(r))));
        s.on("POST", "api/getdataassetbysuperior", r -> assetPage(r, found(r, childOf(r))));
        s.on("POST", "api/getdataassetbeforesuperior", r -> {
            String classification = r.field("classification");
            return assetPage(r, found(r, childOf(r).and(a -> classification.isEmpty()
                    || classification.equalsIgnoreCase(String.valueOf(join(r.store, "materials", "id_material", a, "id_clasification"))))));
        });
        s.on("POST", "api/get_data_asset_by_id_material", r -> {
            r.bearerUser();
            return assetPage(r, found(r, a -> str(a, "id_material").equals(r.field("id_material"))));
        });

        // children of one asset (parent given by its code), with the parent's header
        s.on("POST", "api/post_route_cable_child", r -> {
            JSONObject parent = r.store.find("assets", "code_asset", r.field("id_superior_asset"));
            if (parent == null) {
                throw new Fail(404, "Asset not found");
            }
            JSONObject page = rows(r, found(r, a -> str(a, "id_superior_asset").equals(parent.optString("id_asset"))),
                    "No child asset found", (a, rn) -> row(r.store, a, rn));
            JSONObject header = new JSONObject();
            JSONObject shown = row(r.store, parent, 1);
            for (String field : new String[]{"address_location", "code_asset", "description_asset", "serial_number",
                    "brand_material", "model_number"}) {
                header.put(field, str(shown, field));
            }
            return Response.ok(obj("count", page.get("count"), "parent_asset", header, "child_asset", page.get("data")));
        });

        s.on("POST", "api/postregisterasset", r -> {
            JSONObject asset = new JSONObject();
            long id = 0;
            for (JSONObject a : r.store.list("assets")) {
                id = Math.max(id, Long.parseLong(a.optString("id_asset", "0")));
            }
            asset.put("id_asset", String.valueOf(id + 1));
            set(asset, r, REGISTERED);
            if (asset.isNull("code_asset")) {
                asset.put("code_asset", String.format("AST-%04d", id + 1));
            }
            check(r, asset);
            asset.put("deleted", "0");
            asset.put("created_at", Store.now());
            r.store.list("assets").add(asset);
            return Response.ok(obj("message", "Asset registered", "id_asset", asset.getString("id_asset")));
        });

        s.on("POST", "api/updateasset", r -> {
            JSONObject asset = r.store.find("assets", "id_asset", r.field("id_asset"));
            if (asset == null) {
                throw new Fail(404, "Asset not found");
            }
            JSONObject changed = new JSONObject(asset.toString());
            set(changed, r, UPDATED);
            check(r, changed);
            set(asset, r, UPDATED);
            asset.put("updated_at", Store.now());
            return Response.ok(obj("message", "Asset updated", "id_asset", asset.getString("id_asset")));
        });

        s.on("POST", "api/getdatamaterial", r -> page(r, search(r, "materials", "brand_material", "model_number"),
                "Material not found", (m, rn) -> {
                    JSONObject row = Store.copy(m);
                    row.put("rn", String.valueOf(rn));
                    for (String field : new String[]{"created_by", "update_by", "deleted", "created_at", "updated_at",
                            "id_material_group", "id_clasification", "id_category"}) {
                        row.put(field, text(m, field));
                    }
                    row.put("clasification", m.has("clasification") ? m.getJSONArray("clasification") : new JSONArray());
                    return row;
                }));
        s.on("POST", "api/getdatasupplier", r -> page(r, search(r, "suppliers", "name_supplier"),
                "Supplier not found", (row, rn) -> Store.copy(row)));
        s.on("POST", "api/getdataassettipe", r -> page(r, search(r, "asset_types", "code", "name"),
                "Asset type not found", (row, rn) -> Store.copy(row)));

        // bare arrays, no paging
        s.on("POST", "api/getdataregion", r -> Response.ok(new JSONArray(search(r, "regions", "region_bismo", "keterangan"))));
        s.on("POST", "api/getdatavaluation", r -> {
            List<JSONObject> groups = search(r, "valuation_groups", "code", "name");
            if (groups.isEmpty()) {
                throw new Fail(404, "Valuation group not found");
            }
            return Response.ok(new JSONArray(groups));
        });
        s.on("GET", "api/getdatavaluation", r -> Response.ok(new JSONArray(r.store.list("valuation_groups"))));
    }

    /** Assets whose code or description holds the search (any case) and that pass the filter, in id order. */
    static List<JSONObject> found(Request r, Predicate<JSONObject> filter) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : search(r, "assets", "code_asset", "description_asset")) {
            if (!"1".equals(str(a, "deleted")) && filter.test(a)) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(a.optString("id_asset")), Long.parseLong(b.optString("id_asset"))));
        return found;
    }

    /**
     * The superior and old-asset pickers ask with the user's id_storage: assets kept in another storage are left out,
     * and so are the network entities of the cable routes (rows with an id_category, see CableApi).
     */
    private static Predicate<JSONObject> inStorage(Request r) {
        r.bearerUser();
        String storage = r.field("id_storage");
        return a -> (storage.isEmpty() || str(a, "id_storage").isEmpty() || str(a, "id_storage").equals(storage))
                && str(a, "id_category").isEmpty();
    }

    /** Direct children of the asset whose code is sent as id_superior_asset. */
    private static Predicate<JSONObject> childOf(Request r) {
        r.bearerUser();
        JSONObject parent = r.store.find("assets", "code_asset", r.field("id_superior_asset"));
        return a -> parent != null && str(a, "id_superior_asset").equals(parent.optString("id_asset"));
    }

    /** Rows of a table where one of the fields holds the request's "search" (any case). */
    private static List<JSONObject> search(Request r, String table, String... fields) {
        String search = r.field("search").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : r.store.list(table)) {
            for (String field : fields) {
                if (str(row, field).toLowerCase().contains(search)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

    interface RowMaker {
        JSONObject make(JSONObject row, int rn) throws JSONException;
    }

    private static Response page(Request r, List<JSONObject> found, String error, RowMaker maker) throws JSONException {
        return Response.ok(rows(r, found, error, maker));
    }

    /** {"count": all found, "data": PAGE rows from "offset"}; 404 when nothing is found at all. */
    static JSONObject rows(Request r, List<JSONObject> found, String error, RowMaker maker) throws JSONException {
        if (found.isEmpty()) {
            throw new Fail(404, error);
        }
        int offset = r.field("offset").isEmpty() ? 0 : Integer.parseInt(r.field("offset"));
        JSONArray data = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + PAGE); i++) {
            data.put(maker.make(found.get(i), i + 1));
        }
        return obj("count", String.valueOf(found.size()), "data", data);
    }

    private static Response assetPage(Request r, List<JSONObject> found) throws JSONException {
        return page(r, found, "Asset not found", (a, rn) -> row(r.store, a, rn));
    }

    /** An asset as the lists send it: its stored fields, the joined names, child count and photos. */
    static JSONObject row(Store store, JSONObject a, int rn) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("rn", String.valueOf(rn));
        for (String field : FIELDS) {
            row.put(field, text(a, field));
        }
        // shown as they are on the cards: blank rather than null
        row.put("serial_number", str(a, "serial_number"));
        row.put("brand_material", blank(join(store, "materials", "id_material", a, "brand_material")));
        row.put("model_number", blank(join(store, "materials", "id_material", a, "model_number")));
        row.put("name_valuation_group_join", join(store, "valuation_groups", "id", str(a, "valuation_group"), "name"));
        row.put("name_supplier_join", join(store, "suppliers", "id_supplier", a, "name_supplier"));
        row.put("name_asset_tipe_join", join(store, "asset_types", "id", str(a, "id_type_asset"), "name"));
        row.put("spa_code_asset", join(store, "assets", "id_asset", str(a, "id_superior_asset"), "code_asset"));
        row.put("old_code_asset", join(store, "assets", "id_asset", str(a, "old_asset"), "code_asset"));
        row.put("count_child_asset", String.valueOf(store.where("assets", "id_superior_asset", a.optString("id_asset")).size()));
        row.put("picture", photos(store, a, "picture", Constant.Code.Tipe_Image_Asset, "image_asset"));
        row.put("picture360", photos(store, a, "picture360", Constant.Code.Tipe_Image_Asset_360, "image360_asset"));
        row.put("clasification", a.has("clasification") ? a.getJSONArray("clasification") : new JSONArray());
        return row;
    }

    /** The row's own photos, then those uploaded for it. */
    private static JSONArray photos(Store store, JSONObject a, String field, String tipe, String key) throws JSONException {
        JSONArray photos = new JSONArray(a.has(field) ? a.getJSONArray(field).toString() : "[]");
        for (JSONObject upload : store.where("uploaded_images", "id_update_status", a.optString("id_asset"))) {
            if (upload.optString("tipe_image").equals(tipe)) {
                photos.put(obj(key, upload.optString("image_name")));
            }
        }
        return photos;
    }

    /** A field of the row of another table that the key names, or JSON null. */
    private static Object join(Store store, String table, String key, String value, String field) {
        JSONObject other = value.isEmpty() ? null : store.find(table, key, value);
        return other == null ? JSONObject.NULL : text(other, field);
    }

    private static Object join(Store store, String table, String key, JSONObject row, String field) {
        return join(store, table, key, str(row, key), field);
    }

    /** The field as text, "" when absent, blank or null. */
    static String str(JSONObject row, String field) {
        return blank(text(row, field));
    }

    private static String blank(Object value) {
        return value == JSONObject.NULL ? "" : (String) value;
    }

    private static Object text(JSONObject row, String field) {
        Object value = row.opt(field);
        return value == null || value == JSONObject.NULL || value.toString().isEmpty() ? JSONObject.NULL : value.toString();
    }

    /** Copies the request's fields; a blank one is stored as null (the form reads dates and codes only when set). */
    static void set(JSONObject asset, Request r, String[] fields) throws JSONException {
        for (String field : fields) {
            asset.put(field, r.field(field).isEmpty() ? JSONObject.NULL : r.field(field));
        }
    }

    /** The rules a stored asset keeps: a description, a unique code, a known material and superior. */
    static void check(Request r, JSONObject asset) {
        if (asset.isNull("description_asset")) {
            throw new Fail(404, "Description is required");
        }
        for (JSONObject other : r.store.where("assets", "code_asset", asset.optString("code_asset"))) {
            if (!other.optString("id_asset").equals(asset.optString("id_asset"))) {
                throw new Fail(404, "Asset code " + asset.optString("code_asset") + " is already registered");
            }
        }
        if (!asset.isNull("id_material") && r.store.find("materials", "id_material", asset.optString("id_material")) == null) {
            throw new Fail(404, "Material not found");
        }
        if (!asset.isNull("id_superior_asset") && r.store.find("assets", "id_asset", asset.optString("id_superior_asset")) == null) {
            throw new Fail(404, "Superior asset not found");
        }
    }
}
