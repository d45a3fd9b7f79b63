// Stands in for the app's backend: the dashboard's work-order figures, computed from the stored orders.
package stubserver;

import com.developer.bismo.utility.Constant.Code;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Figures over the corrective ("work_orders", tipe_wo "0") or preventive ("pm_work_orders", tipe_wo "1") orders.
 * An order's region and base camp are those of its service point (service_points {id, name, region_bismo}), its
 * valuation group that of its asset (assets.valuation_group by code_asset; val_group "0" or none: all groups). An
 * order is closed in status Code.StatusWOCompleted and open in any other; durasi is the mean of the orders'
 * wo_duration ("4 h", "1 day") in hours. Table "pm_schedules" {id, region_bismo, code_asset, description,
 * planned_date}: the planned preventive visits that the schedule figures set against the preventive orders.
 */
class DashboardApi {

    static void register(StubServer s) {
        s.on("POST", "api/getdatagrafikregionwo", r -> {
            List<JSONObject> orders = orders(r);
            JSONArray data = new JSONArray();
            for (JSONObject region : r.store.list("regions")) {
                List<JSONObject> in = new ArrayList<>();
                for (JSONObject wo : orders) {
                    if (region.optString("region_bismo").equalsIgnoreCase(servicePoint(r, wo).optString("region_bismo"))) {
                        in.add(wo);
                    }
                }
                data.put(figures(in, "region_bismo", region.optString("region_bismo"), "region_fms", region.optString("region_fms")));
            }
            return totals(data);
        });

        s.on("POST", "api/getdatagrafikbasecampwo", r -> {
            if (r.field("region_bismo").isEmpty()) {
                throw new Fail(400, "region_bismo is required");
            }
            List<JSONObject> orders = orders(r);
            JSONArray data = new JSONArray();
            for (JSONObject point : r.store.where("service_points", "region_bismo", r.field("region_bismo"))) {
                List<JSONObject> in = new ArrayList<>();
                for (JSONObject wo : orders) {
                    if (wo.optString("service_point_id").equals(point.optString("id"))) {
                        in.add(wo);
                    }
                }
                data.put(figures(in, "timserpo_id", point.optString("id"), "tim_serpo_name", point.optString("name")));
            }
            return totals(data);
        });

        s.on("GET", "api/getdatascheduleregionwo", r -> {
            JSONArray data = new JSONArray();
            int orders = 0;
            int schedules = 0;
            for (JSONObject region : r.store.list("regions")) {
                String name = region.optString("region_bismo");
                int wo = 0;
                for (JSONObject pm : r.store.list("pm_work_orders")) {
                    wo += name.equalsIgnoreCase(servicePoint(r, pm).optString("region_bismo")) ? 1 : 0;
                }
                int planned = r.store.where("pm_schedules", "region_bismo", name).size();
                orders += wo;
                schedules += planned;
                data.put(obj("region_bismo", name, "region_fms", region.optString("region_fms"),
                        "total_wo", String.valueOf(wo), "total_schedule", String.valueOf(planned)));
            }
            return Response.ok(obj("data", data, "total_all_region", orders, "total_schedule_region", schedules));
        });
    }

    /** The orders of the type sent (tipe_wo) in the valuation group sent (val_group). */
    private static List<JSONObject> orders(Request r) {
        String type = r.field("tipe_wo");
        if (!type.equals("0") && !type.equals("1")) {
            throw new Fail(400, "tipe_wo must be 0 (corrective) or 1 (preventive)");
        }
        String group = r.field("val_group");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject wo : r.store.list(type.equals("0") ? "work_orders" : "pm_work_orders")) {
            JSONObject asset = r.store.find("assets", "code_asset", wo.optString("code_asset"));
            if (group.isEmpty() || group.equals("0") || (asset != null && group.equals(asset.optString("valuation_group")))) {
                found.add(wo);
            }
        }
        return found;
    }

    private static JSONObject servicePoint(Request r, JSONObject wo) {
        JSONObject point = r.store.find("service_points", "id", wo.optString("service_point_id"));
        return point == null ? new JSONObject() : point;
    }

    /** The row's names plus wo (open), woc (closed), total and durasi of the orders. */
    private static JSONObject figures(List<JSONObject> orders, String... names) throws Exception {
        int closed = 0;
        double hours = 0;
        for (JSONObject wo : orders) {
            closed += wo.optString("id_status").equals(Code.StatusWOCompleted) ? 1 : 0;
            String[] duration = wo.optString("wo_duration").trim().split("\\s+");
            double amount = duration[0].matches("\\d+(\\.\\d+)?") ? Double.parseDouble(duration[0]) : 0;
            hours += duration.length > 1 && duration[1].startsWith("day") ? amount * 24 : amount;
        }
        JSONObject row = obj(names[0], names[1], names[2], names[3]);
        row.put("wo", String.valueOf(orders.size() - closed));
        row.put("woc", String.valueOf(closed));
        row.put("total", String.valueOf(orders.size()));
        row.put("durasi", new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(orders.isEmpty() ? 0 : hours / orders.size()) + " h");
        return row;
    }

    /** {data, total_region, total_wo_close, total_wo_open}, the totals summed over the rows. */
    private static Response totals(JSONArray data) throws Exception {
        int open = 0;
        int closed = 0;
        for (int i = 0; i < data.length(); i++) {
            open += Integer.parseInt(data.getJSONObject(i).getString("wo"));
            closed += Integer.parseInt(data.getJSONObject(i).getString("woc"));
        }
        return Response.ok(obj("data", data, "total_region", open + closed, "total_wo_close", closed, "total_wo_open", open));
    }
}
