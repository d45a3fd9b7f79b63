// Stands in for the app's backend: the cable routes (network entities, routes with media holders, kassets, jointing, customers).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.AssetApi.str;
import static stubserver.StubServer.obj;

/**
 * Network entities are rows of "assets" with an id_category (a row of "categories": CABLE, SPLICE_CLOSURE,
 * MEDIA_HOLDER), taken from their material ("materials" rows with id_category and the clasification parameters);
 * their answers are the row's clasification with value_answer. A splice closure holds jumlah_kaset kassets
 * ("kassets", code_joint_cable = closure code + "-K" + n), each joining an input (left) and an output (right) cable.
 * Cables have "tubes" and tubes have "cores", coloured by "colors" (images at images/color/, drawn in the row's rgb).
 * A kasset's "tube_joints" pair an input tube with an output tube (code_join_tube = kasset code + "-T" + n) and
 * their "core_splices" pair the cores, each for a row of "customers" and a kasset number. "routes" run from a start
 * to an end closure along a cable, through their media holders (kept in route order). Lists answer 404 {"error"}
 * when nothing is found, except the kasset list, which also carries the closure's kasset count.
 */
class CableApi {

    /** What a network entity's form stores (register) and may change (update). */
    private static final String[] ENTITY = {"code_asset", "description_asset", "id_material", "serial_number",
            "id_superior_asset", "region", "valuation_group", "status", "level_asset", "address_location", "latitude",
            "longitude", "building", "unit"};

    static void register(StubServer s) {
        for (JSONObject color : s.store().list("colors")) {
            s.store().files.put("color/" + color.optString("image"), png(Integer.parseInt(color.optString("rgb"), 16)));
        }

        s.on("GET", "api/get_data_category", r -> Response.ok(new JSONArray(r.store.list("categories"))));
        s.on("POST", "api/post_route_cable", r -> entities(r, a -> !str(a, "id_category").isEmpty()));
        s.on("POST", "api/get_data_category_sc", r -> {
            JSONObject category = r.store.find("categories", "category_name", r.field("category_name"));
            if (category == null) {
                throw new Fail(404, "Category not found");
            }
            return entities(r, a -> str(a, "id_category").equals(category.optString("id")));
        });
        s.on("POST", "api/get_data_material_cable", r -> {
            List<JSONObject> found = new ArrayList<>();
            String search = r.field("search").toLowerCase();
            for (JSONObject m : r.store.where("materials", "id_category", r.field("id_category"))) {
                if ((str(m, "brand_material") + " " + str(m, "model_number")).toLowerCase().contains(search)) {
                    found.add(m);
                }
            }
            return Response.ok(AssetApi.rows(r, found, "Material not found", (m, rn) -> {
                JSONObject row = Store.copy(m);
                row.put("rn", String.valueOf(rn));
                for (String field : new String[]{"created_by", "update_by", "deleted", "created_at", "updated_at",
                        "id_material_group", "id_clasification"}) {
                    row.put(field, str(m, field).isEmpty() ? JSONObject.NULL : str(m, field));
                }
                row.put("clasification", m.has("clasification") ? m.getJSONArray("clasification") : new JSONArray());
                return row;
            }));
        });

        s.on("POST", "api/register_network_entity", r -> {
            JSONObject entity = new JSONObject();
            long id = 0;
            for (JSONObject a : r.store.list("assets")) {
                id = Math.max(id, Long.parseLong(a.optString("id_asset", "0")));
            }
            entity.put("id_asset", String.valueOf(id + 1));
            AssetApi.set(entity, r, ENTITY);
            if (entity.isNull("code_asset")) {
                entity.put("code_asset", String.format("NE-%04d", id + 1));
            }
            classify(r, entity);
            entity.put("created_by", r.field("created_by"));
            entity.put("deleted", "0");
            entity.put("created_at", Store.now());
            r.store.list("assets").add(entity);
            return Response.ok(obj("message", "Network entity registered", "id_asset", entity.getString("id_asset")));
        });
        s.on("POST", "api/update_network_entity", r -> {
            JSONObject entity = r.store.find("assets", "id_asset", r.field("id_asset"));
            if (entity == null || str(entity, "id_category").isEmpty()) {
                throw new Fail(404, "Network entity not found");
            }
            JSONObject changed = new JSONObject(entity.toString());
            AssetApi.set(changed, r, ENTITY);
            classify(r, changed);
            changed.put("update_by", r.field("created_by"));
            changed.put("updated_at", Store.now());
            List<JSONObject> assets = r.store.list("assets");
            assets.set(assets.indexOf(entity), changed);
            return Response.ok(obj("message", "Network entity updated", "id_asset", changed.getString("id_asset")));
        });

        registerRoutes(s);
        registerJointing(s);

        s.on("POST", "api/get_data_customer", r -> {
            List<JSONObject> found = new ArrayList<>();
            String search = r.field("search").toLowerCase();
            for (JSONObject c : r.store.list("customers")) {
                if ((str(c, "name_supplier") + " " + str(c, "name") + " " + str(c, "code")).toLowerCase().contains(search)) {
                    found.add(c);
                }
            }
            return Response.ok(AssetApi.rows(r, found, "Customer not found", (c, rn) -> Store.copy(c)));
        });
    }

    private static void registerRoutes(StubServer s) {
        s.on("POST", "api/list_route", r -> {
            List<JSONObject> found = new ArrayList<>();
            String search = r.field("search").toLowerCase();
            for (JSONObject route : r.store.list("routes")) {
                String names = str(route, "name") + " " + code(r, route, "start") + " " + code(r, route, "end") + " "
                        + code(r, route, "asset_cable_id");
                if (names.toLowerCase().contains(search)) {
                    found.add(route);
                }
            }
            return Response.ok(AssetApi.rows(r, found, "Route not found", (route, rn) -> {
                JSONObject row = obj("rn", String.valueOf(rn), "id", route.getString("id"), "name", route.getString("name"),
                        "asset_start", route.getString("start"), "asset_end", route.getString("end"),
                        "class_id", route.getString("class_id"), "asset_cable_id", route.getString("asset_cable_id"));
                JSONArray points = new JSONArray();
                JSONObject start = r.store.find("assets", "id_asset", route.getString("start"));
                JSONObject end = r.store.find("assets", "id_asset", route.getString("end"));
                JSONObject cable = r.store.find("assets", "id_asset", route.getString("asset_cable_id"));
                if (cable != null) {
                    row.put("data_asset_cable", obj("code_asset", cable.getString("code_asset")));
                }
                if (start != null) {
                    row.put("data_asset_start", point(start, "latitude", "longitude"));
                    points.put(point(start, "latitude", "longitude").put("address_asset", str(start, "address_location")));
                }
                for (int i = 0; i < route.getJSONArray("mediaholder").length(); i++) {
                    points.put(route.getJSONArray("mediaholder").getJSONObject(i));
                }
                if (end != null) {
                    row.put("data_asset_end", point(end, "latitude", "longitude"));
                    points.put(point(end, "latitude", "longitude").put("address_asset", str(end, "address_location")));
                }
                return row.put("mediaholder", points);
            }));
        });
        s.on("POST", "api/insert_route", r -> {
            JSONObject route = r.store.insert("routes", route(r, new JSONObject()).put("created_at", Store.now()));
            return Response.ok(obj("message", "Route saved", "id", route.getString("id")));
        });
        s.on("POST", "api/update_route", r -> {
            JSONObject route = r.store.find("routes", "id", r.field("id"));
            if (route == null) {
                throw new Fail(404, "Route not found");
            }
            route(r, route).put("updated_at", Store.now());
            return Response.ok(obj("message", "Route updated", "id", route.getString("id")));
        });
        // a media holder moved on the map: the entity's place, and its point in the route being edited
        s.on("POST", "api/edit_location_mediaholder", r -> {
            JSONObject holder = entity(r, r.field("code_asset"), "MEDIA_HOLDER");
            holder.put("latitude", r.field("lat")).put("longitude", r.field("lng"))
                    .put("address_location", r.field("address_asset")).put("update_by", r.field("id_user"))
                    .put("updated_at", Store.now());
            JSONObject route = r.store.find("routes", "id", r.field("id_route"));
            if (route != null) {
                int index = Integer.parseInt(r.field("index_asset")) - 1;
                JSONArray holders = route.getJSONArray("mediaholder");
                if (index < 0 || index >= holders.length()
                        || !holders.getJSONObject(index).optString("code_asset").equals(r.field("code_asset"))) {
                    throw new Fail(404, "Media holder " + r.field("code_asset") + " is not point " + r.field("index_asset") + " of the route");
                }
                holders.put(index, obj("latitude", r.field("lat"), "longitude", r.field("lng"),
                        "code_asset", r.field("code_asset"), "address_asset", r.field("address_asset")));
            }
            return Response.ok(obj("message", "Location updated"));
        });
    }

    private static void registerJointing(StubServer s) {
        s.on("POST", "api/get_data_kasset", r -> {
            JSONObject closure = entity(r, r.field("code_asset_sc"), "SPLICE_CLOSURE");
            return Response.ok(obj("list_kaset", new JSONArray(r.store.where("kassets", "code_asset_sc", r.field("code_asset_sc"))),
                    "jumlah_kaset", str(closure, "jumlah_kaset")));
        });
        s.on("POST", "api/insert_data_kasset", r -> {
            JSONObject closure = entity(r, r.field("code_asset_sc"), "SPLICE_CLOSURE");
            entity(r, r.field("code_asset_cable_left"), "CABLE");
            entity(r, r.field("code_asset_cable_right"), "CABLE");
            int used = r.store.where("kassets", "code_asset_sc", closure.getString("code_asset")).size();
            if (used >= Integer.parseInt(str(closure, "jumlah_kaset"))) {
                throw new Fail(404, "All " + used + " kassets of " + closure.getString("code_asset") + " are in use");
            }
            String code = closure.getString("code_asset") + "-K" + (used + 1);
            JSONObject kasset = r.store.insert("kassets", obj("code_joint_cable", code, "code_asset_sc", closure.getString("code_asset"),
                    "code_asset_cable_left", r.field("code_asset_cable_left"), "code_asset_cable_right", r.field("code_asset_cable_right"),
                    "user_update", r.field("user_update"), "created_at", Store.now()));
            return Response.ok(obj("message", "Kasset " + code + " created", "id_jointing_cable", kasset.getString("id")));
        });
        s.on("POST", "api/get_data_tube_color", r -> {
            JSONObject closure = entity(r, r.field("code_asset_sc"), "SPLICE_CLOSURE");
            return Response.ok(obj("cable_tube_input", colored(r, r.store.where("tubes", "code_asset_cable", r.field("code_asset_cable_left"))),
                    "cable_tube_output", colored(r, r.store.where("tubes", "code_asset_cable", r.field("code_asset_cable_right"))),
                    "jumlah_kaset", str(closure, "jumlah_kaset")));
        });
        // the cores of a tube of the cable that no splice uses yet (a bare array)
        s.on("POST", "api/get_data_core_color", r -> {
            JSONObject tube = r.store.find("tubes", "id", r.field("id_tube"));
            if (tube == null || !str(tube, "code_asset_cable").equals(r.field("code_asset_cable"))) {
                throw new Fail(404, "Tube not found in " + r.field("code_asset_cable"));
            }
            List<JSONObject> free = new ArrayList<>();
            for (JSONObject core : r.store.where("cores", "id_tube", tube.getString("id"))) {
                if (r.store.find("core_splices", "id_core_input", core.getString("id")) == null
                        && r.store.find("core_splices", "id_core_output", core.getString("id")) == null) {
                    free.add(core);
                }
            }
            return Response.ok(colored(r, free));
        });
        s.on("POST", "api/get_data_jointing_tube", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject joint : r.store.where("tube_joints", "code_joint_cable", r.field("code_joint_cable"))) {
                JSONObject row = obj("id", joint.getString("id"), "code_join_tube", joint.getString("code_join_tube"));
                side(r, row, "tube_input", "tubes", joint.getString("id_tube_input"));
                side(r, row, "tube_output", "tubes", joint.getString("id_tube_output"));
                data.put(row.put("id_tube_input", joint.getString("id_tube_input")).put("id_tube_output", joint.getString("id_tube_output")));
            }
            if (data.length() == 0) {
                throw new Fail(404, "No tube is jointed in " + r.field("code_joint_cable") + " yet");
            }
            return Response.ok(obj("data", data));
        });
        s.on("POST", "api/get_data_jointing_core", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject splice : r.store.where("core_splices", "code_join_tube", r.field("code_join_tube"))) {
                JSONObject customer = r.store.find("customers", "id_supplier", str(splice, "id_costumer"));
                JSONObject row = obj("id_core_input", splice.getString("id_core_input"), "id_core_output", splice.getString("id_core_output"),
                        "id_costumer", str(splice, "id_costumer"), "kasset_number", str(splice, "kasset_number"),
                        "name_supplier", customer == null ? "" : str(customer, "name_supplier"));
                side(r, row, "core_input", "cores", splice.getString("id_core_input"));
                data.put(side(r, row, "core_output", "cores", splice.getString("id_core_output")));
            }
            return Response.ok(obj("data", data));
        });
        s.on("POST", "api/insert_jointing_cable", r -> {
            JSONObject kasset = r.store.find("kassets", "code_joint_cable", r.field("code_joint_cable"));
            JSONArray pairs = r.json().optJSONArray("array_jointing_cable");
            if (kasset == null || pairs == null || pairs.length() == 0) {
                throw new Fail(404, "Nothing to splice in " + r.field("code_joint_cable"));
            }
            for (int i = 0; i < pairs.length(); i++) {
                checkPair(r, kasset, pairs.getJSONObject(i));
            }
            for (int i = 0; i < pairs.length(); i++) {
                JSONObject pair = pairs.getJSONObject(i);
                JSONObject joint = null;
                List<JSONObject> joints = r.store.where("tube_joints", "code_joint_cable", kasset.getString("code_joint_cable"));
                for (JSONObject j : joints) {
                    if (j.getString("id_tube_input").equals(pair.optString("id_tube_input"))
                            && j.getString("id_tube_output").equals(pair.optString("id_tube_output"))) {
                        joint = j;
                    }
                }
                if (joint == null) {
                    joint = r.store.insert("tube_joints", obj("code_join_tube", kasset.getString("code_joint_cable") + "-T" + (joints.size() + 1),
                            "code_joint_cable", kasset.getString("code_joint_cable"), "id_tube_input", pair.optString("id_tube_input"),
                            "id_tube_output", pair.optString("id_tube_output")));
                }
                r.store.insert("core_splices", obj("code_join_tube", joint.getString("code_join_tube"),
                        "id_core_input", pair.optString("id_core_input"), "id_core_output", pair.optString("id_core_output"),
                        "id_costumer", pair.optString("id_costumer"), "kasset_number", pair.optString("kasset_number"),
                        "code_asset_sc", kasset.getString("code_asset_sc"), "user_update", r.field("user_update"), "created_at", Store.now()));
            }
            return Response.ok(obj("message", pairs.length() + " core pairs spliced"));
        });
    }

    /** A pair may join a free core of an input-cable tube to a free core of an output-cable tube, for a customer and a kasset slot. */
    private static void checkPair(Request r, JSONObject kasset, JSONObject pair) throws JSONException {
        for (String side : new String[]{"input", "output"}) {
            String cable = kasset.getString(side.equals("input") ? "code_asset_cable_left" : "code_asset_cable_right");
            JSONObject tube = r.store.find("tubes", "id", pair.optString("id_tube_" + side));
            JSONObject core = r.store.find("cores", "id", pair.optString("id_core_" + side));
            if (tube == null || !str(tube, "code_asset_cable").equals(cable) || core == null
                    || !str(core, "id_tube").equals(tube.getString("id"))) {
                throw new Fail(404, "The " + side + " core is not in " + cable);
            }
            if (r.store.find("core_splices", "id_core_input", core.getString("id")) != null
                    || r.store.find("core_splices", "id_core_output", core.getString("id")) != null) {
                throw new Fail(404, "The " + side + " core is spliced already");
            }
        }
        if (r.store.find("customers", "id_supplier", pair.optString("id_costumer")) == null) {
            throw new Fail(404, "Customer not found");
        }
        int slot = Integer.parseInt(pair.optString("kasset_number", "0"));
        JSONObject closure = r.store.find("assets", "code_asset", kasset.getString("code_asset_sc"));
        if (slot < 1 || slot > Integer.parseInt(str(closure, "jumlah_kaset"))) {
            throw new Fail(404, "Kasset " + slot + " is not in " + kasset.getString("code_asset_sc"));
        }
    }

    /** Stores a route's form: name, start and end closures, cable, and the media holders between the ends of segmentJson. */
    private static JSONObject route(Request r, JSONObject route) throws JSONException {
        if (r.field("name").trim().isEmpty()) {
            throw new Fail(404, "Route name is required");
        }
        JSONObject start = byId(r, r.field("start"), "SPLICE_CLOSURE");
        JSONObject end = byId(r, r.field("end"), "SPLICE_CLOSURE");
        if (start == end) {
            throw new Fail(404, "A route cannot start and end at the same closure");
        }
        byId(r, r.field("asset_cable_id"), "CABLE");
        JSONArray segments = r.json().optJSONArray("segmentJson");
        JSONArray holders = new JSONArray();
        for (int i = 1; segments != null && i < segments.length() - 1; i++) {
            JSONObject segment = segments.getJSONObject(i);
            entity(r, segment.optString("code_asset"), "MEDIA_HOLDER");
            holders.put(obj("latitude", segment.optString("lat"), "longitude", segment.optString("lng"),
                    "code_asset", segment.optString("code_asset"), "address_asset", segment.optString("address_asset")));
        }
        return route.put("name", r.field("name")).put("start", r.field("start")).put("end", r.field("end"))
                .put("class_id", r.field("class_id")).put("asset_cable_id", r.field("asset_cable_id")).put("mediaholder", holders);
    }

    /** Network entities found by the search that pass the filter, as asset rows (AssetApi.row), paged. */
    private static Response entities(Request r, java.util.function.Predicate<JSONObject> filter) throws JSONException {
        return Response.ok(AssetApi.rows(r, AssetApi.found(r, filter), "Network entity not found", (a, rn) -> AssetApi.row(r.store, a, rn)));
    }

    /** The network entity with the code, of the category; 404 otherwise. */
    private static JSONObject entity(Request r, String code, String category) {
        return ofCategory(r, r.store.find("assets", "code_asset", code), category, code);
    }

    private static JSONObject byId(Request r, String id, String category) {
        return ofCategory(r, r.store.find("assets", "id_asset", id), category, id);
    }

    private static JSONObject ofCategory(Request r, JSONObject entity, String category, String key) {
        JSONObject kind = entity == null ? null : r.store.find("categories", "id", str(entity, "id_category"));
        if (kind == null || !kind.optString("category_name").equals(category)) {
            throw new Fail(404, category.replace('_', ' ').toLowerCase() + " " + key + " not found");
        }
        return entity;
    }

    /** A network entity takes its category from its material, and answers that material's parameters. */
    private static void classify(Request r, JSONObject entity) throws JSONException {
        if (entity.isNull("id_material")) {
            throw new Fail(404, "Material is required");
        }
        AssetApi.check(r, entity);
        JSONObject material = r.store.find("materials", "id_material", entity.getString("id_material"));
        if (str(material, "id_category").isEmpty()) {
            throw new Fail(404, "Material " + str(material, "model_number") + " is not a network entity");
        }
        JSONArray parameters = new JSONArray(material.has("clasification") ? material.getJSONArray("clasification").toString() : "[]");
        JSONArray answers = r.json().optJSONArray("parameter");
        for (int i = 0; i < parameters.length(); i++) {
            for (int j = 0; answers != null && j < answers.length(); j++) {
                if (answers.getJSONObject(j).optString("id").equals(parameters.getJSONObject(i).optString("id_parameter"))) {
                    parameters.getJSONObject(i).put("value_answer", answers.getJSONObject(j).optString("value"));
                }
            }
        }
        entity.put("id_category", material.getString("id_category")).put("clasification", parameters);
    }

    private static String code(Request r, JSONObject route, String field) {
        JSONObject asset = r.store.find("assets", "id_asset", str(route, field));
        return asset == null ? "" : str(asset, "code_asset");
    }

    /** {code_asset, latitude, longitude} of an entity; a missing coordinate is JSON null. */
    private static JSONObject point(JSONObject asset, String latitude, String longitude) throws JSONException {
        return obj("code_asset", asset.getString("code_asset"),
                latitude, str(asset, "latitude").isEmpty() ? JSONObject.NULL : str(asset, "latitude"),
                longitude, str(asset, "longitude").isEmpty() ? JSONObject.NULL : str(asset, "longitude"));
    }

    /** Tubes or cores as {id, color_description, image, position}, by position. */
    private static JSONArray colored(Request r, List<JSONObject> rows) throws JSONException {
        rows.sort((a, b) -> Integer.compare(Integer.parseInt(str(a, "position")), Integer.parseInt(str(b, "position"))));
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject color = r.store.find("colors", "id", str(row, "id_color"));
            out.put(obj("id", row.getString("id"), "color_description", str(color, "color_description"),
                    "image", str(color, "image"), "position", str(row, "position")));
        }
        return out;
    }

    /** Adds color_description_X, image_X and position_X of the tube or core with the id. */
    private static JSONObject side(Request r, JSONObject row, String suffix, String table, String id) throws JSONException {
        JSONObject colored = colored(r, r.store.where(table, "id", id)).getJSONObject(0);
        return row.put("color_description_" + suffix, colored.getString("color_description"))
                .put("image_" + suffix, colored.getString("image")).put("position_" + suffix, colored.getString("position"));
    }

    /** A small solid PNG in the colour. */
    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
