// Stands in for the app's backend: preventive-maintenance work orders, their tasks and the readings taken on them.
package stubserver;

import com.developer.bismo.utility.Constant.Code;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Tables: "pm_work_orders" (preventive orders, codes PM-nnnn; the corrective fields plus created_by, updated_at,
 * start_time, end_time, tipe_wo, schedule_id), moved through the statuses by WorkOrderApi's POSTUPDATESTATUSWO;
 * "pm_tasks" {id, code_wo, operation_no, description, estimated, estimated_unit (Code.UnitTasklist*), code_asset
 * (null: a task without an asset), classification (of the assets a task without an asset is for), status (0 not
 * started, Code.taskStatusCode*), start_at, end_at, region, created_at, updated_at}; "pm_task_updates", one row per
 * task status change, whose id is the answered id_update_status {id, id_task, code_wo, status, status_before,
 * description, serpo_id, latitude, longitude, code_asset, created_at}; "reading_parameters", the readings each
 * material classification asks for {id_parameter, id_clasification, name_clasification, key_parameter,
 * unit_parameter, type (Code.TipeClassification*), lengt, value (list options, comma-separated), name (decimals
 * of a number, or null), description_parameter}; "pm_task_readings", the values read when an asset's task is
 * completed, whose id is the answered id_indicator {id, id_task, id_update_status, code_asset, id_parameter,
 * value_parameter, created_at}.
 */
class PmApi {

    static void register(StubServer s) {
        s.on("POST", "api/postpmgetwo", r -> orders(r, false));
        s.on("POST", "api/postpmgetwocompleted", r -> orders(r, true));
        s.on("POST", "api/postpmgetwotasklist", PmApi::tasks);
        s.on("POST", "api/postaddtasklist", PmApi::addTask);
        s.on("POST", "api/postpmupdatetask", PmApi::updateTask);
        s.on("POST", "api/getreadingindicator", r -> Response.ok(new JSONArray(parameters(r.store, asset(r.store, r.field("code_asset"))))));
    }

    /** The service point's preventive orders, completed or not (a bare array). */
    private static Response orders(Request r, boolean completed) {
        r.bearerUser();
        String servicePoint = r.field("service_point");
        if (servicePoint.isEmpty()) {
            throw new Fail(400, "service_point is required");
        }
        JSONArray found = new JSONArray();
        for (JSONObject wo : r.store.where("pm_work_orders", "service_point_id", servicePoint)) {
            if (wo.optString("id_status").equals(Code.StatusWOCompleted) == completed) {
                found.put(wo);
            }
        }
        return Response.ok(found);
    }

    /** The order's tasks by operation number, with the number of assets under the order's asset. */
    private static Response tasks(Request r) throws JSONException {
        JSONObject wo = order(r);
        List<JSONObject> tasks = r.store.where("pm_tasks", "code_wo", wo.optString("code_wo"));
        tasks.sort((a, b) -> Integer.compare(a.optInt("operation_no"), b.optInt("operation_no")));
        JSONArray data = new JSONArray();
        for (JSONObject task : tasks) {
            JSONObject row = Store.copy(task);
            JSONObject asset = task.isNull("code_asset") ? null : r.store.find("assets", "code_asset", task.getString("code_asset"));
            row.put("code_asset", asset == null ? JSONObject.NULL : asset.getString("code_asset"));
            row.put("description_asset", asset == null ? JSONObject.NULL : asset.optString("description_asset"));
            if (asset != null) {
                row.put("classification", material(r.store, asset).optString("id_clasification"));
            }
            for (String field : new String[]{"level", "region", "classification", "start_at", "end_at"}) {
                row.put(field, row.opt(field) == null ? JSONObject.NULL : row.get(field));
            }
            data.put(row);
        }
        JSONObject top = r.store.find("assets", "code_asset", r.field("code_asset"));
        return Response.ok(obj("data", data, "count_task_asset", String.valueOf(top == null ? 0 : below(r.store, top).size())));
    }

    /** Every asset under the asset, at any level. */
    private static List<JSONObject> below(Store store, JSONObject asset) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject child : store.where("assets", "id_superior_asset", asset.optString("id_asset"))) {
            found.add(child);
            found.addAll(below(store, child));
        }
        return found;
    }

    /** A task added to an order at work: the next operation number, on the order's region. */
    private static Response addTask(Request r) throws JSONException {
        JSONObject wo = order(r);
        if (!wo.optString("id_status").equals(Code.StatusWOStartWork)) {
            throw new Fail(409, "Tasks are added only while the work is started");
        }
        String estimated = r.field("estimated");
        String unit = r.field("estimated_unit");
        if (r.field("description").trim().isEmpty() || !estimated.matches("[1-9][0-9]*")
                || !Arrays.asList(Code.UnitTasklistHour, Code.UnitTasklistDay).contains(unit)) {
            throw new Fail(400, "description, estimated and estimated_unit are required");
        }
        Object code = JSONObject.NULL;
        if (!r.field("code_asset").isEmpty()) {
            code = asset(r.store, r.field("code_asset")).getString("code_asset");
        }
        int last = 0;
        for (JSONObject task : r.store.where("pm_tasks", "code_wo", wo.optString("code_wo"))) {
            last = Math.max(last, task.optInt("operation_no"));
        }
        JSONObject servicePoint = r.store.find("service_points", "id", wo.optString("service_point_id"));
        JSONObject task = r.store.insert("pm_tasks", obj("code_wo", wo.optString("code_wo"),
                "operation_no", String.valueOf(last / 10 * 10 + 10), "description", r.field("description").trim(),
                "estimated", estimated, "estimated_unit", unit, "code_asset", code, "status", "0",
                "region", servicePoint == null ? JSONObject.NULL : servicePoint.optString("region_bismo"),
                "created_at", Store.now(), "updated_at", Store.now()));
        return Response.ok(obj("message", "Task " + task.getString("operation_no") + " added", "id", task.getString("id")));
    }

    /**
     * A task moves from not started to in progress or skipped (with its reason), and from in progress to completed;
     * an asset's task is completed with a reading for each parameter of the asset's classification.
     */
    private static Response updateTask(Request r) throws JSONException {
        JSONObject task = r.store.find("pm_tasks", "id", r.field("id"));
        if (task == null) {
            throw new Fail(404, "Task not found");
        }
        String before = task.optString("status");
        String next = r.field("status");
        boolean fromStart = before.equals("0") && (next.equals(String.valueOf(Code.taskStatusCodeInProgress))
                || next.equals(String.valueOf(Code.taskStatusCodeSkipped)));
        if (!fromStart && !(before.equals(String.valueOf(Code.taskStatusCodeInProgress))
                && next.equals(String.valueOf(Code.taskStatusCodeCompleted)))) {
            throw new Fail(409, "Task " + task.optString("operation_no") + " can't go from status " + before + " to " + next);
        }
        if (next.equals(String.valueOf(Code.taskStatusCodeSkipped)) && r.field("description").trim().isEmpty()) {
            throw new Fail(400, "A reason is required to skip a task");
        }
        if (!r.field("code_asset").isEmpty()) {
            task.put("code_asset", asset(r.store, r.field("code_asset")).getString("code_asset"));
        }
        JSONArray readings = r.json().optJSONArray("array_history_read_indicator");
        if (next.equals(String.valueOf(Code.taskStatusCodeCompleted)) && !task.isNull("code_asset")) {
            check(parameters(r.store, asset(r.store, task.getString("code_asset"))), readings);
        }

        String id = String.valueOf(r.store.list("pm_task_updates").size() + 1);
        r.store.insert("pm_task_updates", obj("id", id, "id_task", task.getString("id"), "code_wo", task.optString("code_wo"),
                "status", next, "status_before", before, "description", r.field("description"),
                "serpo_id", r.field("serpo_id"), "latitude", r.field("latitude"), "longitude", r.field("longitude"),
                "code_asset", r.field("code_asset"), "created_at", Store.now()));
        JSONArray dataReading = new JSONArray();
        for (int i = 0; readings != null && next.equals(String.valueOf(Code.taskStatusCodeCompleted)) && i < readings.length(); i++) {
            JSONObject reading = readings.getJSONObject(i);
            JSONObject stored = r.store.insert("pm_task_readings", obj("id_task", task.getString("id"),
                    "id_update_status", id, "code_asset", task.optString("code_asset"),
                    "id_parameter", reading.optString("id_parameter_clasification"),
                    "value_parameter", reading.optString("value_parameter"), "created_at", Store.now()));
            dataReading.put(obj("id_parameter_clasification", stored.getString("id_parameter"), "id_indicator", stored.getString("id")));
        }
        task.put("status", next);
        task.put(fromStart ? "start_at" : "end_at", Store.now());
        if (next.equals(String.valueOf(Code.taskStatusCodeSkipped))) {
            task.put("end_at", Store.now());
        }
        task.put("updated_at", Store.now());
        String[] names = {"Not started", Code.taskStatusInProgress, Code.taskStatusCompleted, Code.taskStatusSkipped};
        return Response.ok(obj("success", "Task " + task.optString("operation_no") + " is now " + names[Integer.parseInt(next)],
                "id_update_status", id, "data_reading", dataReading));
    }

    /** Each parameter needs one value, in the form its type asks for. */
    private static void check(List<JSONObject> parameters, JSONArray readings) throws JSONException {
        for (JSONObject parameter : parameters) {
            String value = null;
            for (int i = 0; readings != null && i < readings.length(); i++) {
                if (readings.getJSONObject(i).optString("id_parameter_clasification").equals(parameter.getString("id_parameter"))) {
                    value = readings.getJSONObject(i).optString("value_parameter").trim();
                }
            }
            String key = parameter.getString("key_parameter");
            if (value == null || value.isEmpty()) {
                throw new Fail(400, key + " is not read");
            }
            int length = Integer.parseInt(parameter.getString("lengt"));
            String type = parameter.getString("type");
            boolean ok;
            if (type.equals(String.valueOf(Code.TipeClassificationNumeric))) {
                int decimals = parameter.isNull("name") ? 0 : Integer.parseInt(parameter.getString("name"));
                ok = value.matches("-?[0-9]+(\\.[0-9]+)?") && value.replace(".", "").length() <= length + decimals;
            } else if (type.equals(String.valueOf(Code.TipeClassificationDate))) {
                ok = value.matches("\\d{4}-\\d\\d-\\d\\d");
            } else if (type.equals(String.valueOf(Code.TipeClassificationTime))) {
                ok = value.matches("([01]\\d|2[0-3]):[0-5]\\d");
            } else if (type.equals(String.valueOf(Code.TipeClassificationList))) {
                ok = Arrays.asList(parameter.getString("value").split(",")).contains(value);
            } else {
                ok = value.length() <= length;
            }
            if (!ok) {
                throw new Fail(400, key + " is not a valid reading: " + value);
            }
        }
    }

    /** The reading parameters of the asset's classification, as GETREADINGINDICATOR sends them. */
    private static List<JSONObject> parameters(Store store, JSONObject asset) throws JSONException {
        JSONObject material = material(store, asset);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject parameter : store.where("reading_parameters", "id_clasification", material.optString("id_clasification"))) {
            JSONObject row = Store.copy(parameter);
            row.put("code_asset", asset.getString("code_asset"));
            row.put("id_material", material.getString("id_material"));
            row.put("brand_material", material.optString("brand_material"));
            row.put("name", parameter.opt("name") == null ? JSONObject.NULL : parameter.get("name"));
            found.add(row);
        }
        if (found.isEmpty()) {
            throw new Fail(404, "No reading parameters for " + asset.getString("code_asset"));
        }
        return found;
    }

    private static JSONObject order(Request r) {
        JSONObject wo = r.store.find("pm_work_orders", "code_wo", r.field("code_wo"));
        if (wo == null) {
            throw new Fail(404, "Work order " + r.field("code_wo") + " not found");
        }
        return wo;
    }

    private static JSONObject asset(Store store, String code) {
        JSONObject asset = code.isEmpty() ? null : store.find("assets", "code_asset", code);
        if (asset == null) {
            throw new Fail(404, "Asset " + code + " not found");
        }
        return asset;
    }

    private static JSONObject material(Store store, JSONObject asset) {
        JSONObject material = store.find("materials", "id_material", asset.optString("id_material"));
        if (material == null) {
            throw new Fail(404, "Asset " + asset.optString("code_asset") + " has no material");
        }
        return material;
    }
}
