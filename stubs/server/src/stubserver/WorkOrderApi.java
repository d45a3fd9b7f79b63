// Stands in for the app's backend: corrective work orders, the status flow shared by every kind of work order, and
// the route service (Google's Directions API, which can't be had here).
package stubserver;

import com.developer.bismo.utility.Constant.Code;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Tables: "work_orders" (corrective orders) {id, code_wo, ar_id, id_status, status_name, id_status_temp,
 * service_point_id, reason, description_wo, wo_lat, wo_long, wo_address, created_at, room_id, prob_id,
 * prob_description, ftimestap, id_level_wo, wo_duration, code_asset}; "wo_statuses" {id_status, status_name};
 * "wo_status_history", one row per status change, whose id is the answered id_update_status: {id, order_table,
 * code_wo, id_status, id_status_before, id_status_temp, service_point_id, status_lat, status_long, description,
 * start_time, end_time, code_asset, activity, array_use_stock, email_user, room_id, created_at}.
 */
class WorkOrderApi {

    /** The tables whose orders POSTUPDATESTATUSWO moves, searched by code_wo in this order (one per kind of order). */
    static final String[] ORDER_TABLES = {
            "work_orders",
            "work_order_findings",
            "pm_work_orders",
    };

    static void register(StubServer s) {
        s.on("POST", "api/postworkorderprogress", r -> orders(r, false));
        s.on("POST", "api/postworkordercompleted", r -> orders(r, true));
        s.on("POST", "api/postupdatestatuswo", WorkOrderApi::updateStatus);
        s.on("GET", "maps/api/directions/json", WorkOrderApi::directions);
    }

    /** The service point's corrective orders, completed or not (a bare array). */
    private static Response orders(Request r, boolean completed) {
        r.bearerUser();
        String servicePoint = r.field("service_point");
        if (servicePoint.isEmpty()) {
            throw new Fail(400, "service_point is required");
        }
        JSONArray found = new JSONArray();
        for (JSONObject wo : r.store.where("work_orders", "service_point_id", servicePoint)) {
            if (wo.optString("id_status").equals(Code.StatusWOCompleted) == completed) {
                found.put(wo);
            }
        }
        return Response.ok(found);
    }

    /** The statuses the technician may move an order to from its current one. */
    static List<String> nextStatuses(String current, String beforeStopClock) {
        switch (current) {
            case Code.StatusWOPreparation:
                return Arrays.asList(Code.StatusWOOnTheWay, Code.StatusWOWaitingStopClock);
            case Code.StatusWOOnTheWay:
                return Arrays.asList(Code.StatusWOStartWork, Code.StatusWOWaitingStopClock);
            case Code.StatusWOStartWork:
                return Arrays.asList(Code.StatusWOWaitingCompleted, Code.StatusWOWaitingStopClock);
            case Code.StatusWORejectCompleted:
                return Collections.singletonList(Code.StatusWOStartWork);
            case Code.StatusWOStopClock:
            case Code.StatusWOStopClockAdmin:
            case Code.StatusWORejectStopClock:
            case Code.StatusWOReleaseStopClock:
                // the work resumes where the clock stopped it: on the way, or at work
                return Collections.singletonList(beforeStopClock.equals(Code.StatusWOStartWork)
                        ? Code.StatusWOStartWork : Code.StatusWOOnTheWay);
            default:
                return Collections.emptyList();
        }
    }

    private static Response updateStatus(Request r) throws Exception {
        String code = r.field("code_wo");
        String next = r.field("id_status");
        if (code.isEmpty() || next.isEmpty()) {
            throw new Fail(400, "code_wo and id_status are required");
        }
        String table = null;
        JSONObject wo = null;
        for (int i = 0; wo == null && i < ORDER_TABLES.length; i++) {
            table = ORDER_TABLES[i];
            wo = r.store.find(table, "code_wo", code);
        }
        if (wo == null) {
            throw new Fail(404, "Work order " + code + " not found");
        }
        String current = wo.optString("id_status");
        if (!nextStatuses(current, wo.optString("id_status_temp")).contains(next)) {
            throw new Fail(409, "Work order " + code + " can't go from " + statusName(r, current) + " to "
                    + statusName(r, next));
        }
        boolean form = next.equals(Code.StatusWOWaitingStopClock) || next.equals(Code.StatusWOWaitingCompleted);
        if (form && r.field("description").trim().isEmpty()) {
            throw new Fail(400, "description is required");
        }
        JSONArray used = r.json().optJSONArray("array_use_stock");
        JSONObject history = obj("order_table", table, "code_wo", code, "id_status", next, "id_status_before", current,
                "id_status_temp", r.field("id_status_temp"), "service_point_id", r.field("service_point_id"),
                "status_lat", r.field("status_lat"), "status_long", r.field("status_long"),
                "description", r.field("description"), "start_time", r.field("start_time"),
                "end_time", r.field("end_time"), "code_asset", r.field("code_asset"), "activity", r.field("activity"),
                "array_use_stock", used == null ? new JSONArray() : used, "email_user", r.field("email_user"),
                "room_id", r.field("room_id"), "created_at", Store.now());
        String id = String.valueOf(r.store.list("wo_status_history").size() + 1);
        history.put("id", id);
        if (used != null && next.equals(Code.StatusWOWaitingCompleted)) {
            StockApi.issue(r.store, used, code, id, r.field("activity"));
        }
        r.store.insert("wo_status_history", history);

        if (next.equals(Code.StatusWOWaitingStopClock)) {
            wo.put("id_status_temp", current);
        } else if (!form) {
            wo.put("id_status_temp", "");
        }
        if (!r.field("code_asset").isEmpty()) {
            wo.put("code_asset", r.field("code_asset"));
        }
        wo.put("id_status", next);
        wo.put("status_name", statusName(r, next));
        return Response.ok(obj("message", "Work order " + code + " is now " + statusName(r, next),
                "id_update_status", id));
    }

    private static String statusName(Request r, String idStatus) {
        JSONObject status = r.store.find("wo_statuses", "id_status", idStatus);
        return status == null ? idStatus : status.optString("status_name");
    }

    /**
     * A route from origin to destination ("lat,lng" each) as the Directions API answers it: one route of one leg
     * whose two steps go along the meridian, then along the parallel; each step's points are an encoded polyline.
     */
    private static Response directions(Request r) throws Exception {
        double[] from = point(ChatApi.query(r, "origin"));
        double[] to = point(ChatApi.query(r, "destination"));
        if (from == null || to == null) {
            return Response.ok(obj("status", "INVALID_REQUEST", "routes", new JSONArray()));
        }
        double[] corner = {to[0], from[1]};
        JSONArray steps = new JSONArray().put(step(from, corner)).put(step(corner, to));
        long metres = Math.round(distance(from, corner) + distance(corner, to));
        long seconds = Math.round(metres / (30 / 3.6)); // at 30 km/h
        JSONObject leg = obj("distance", obj("value", metres, "text", String.format("%.1f km", metres / 1000.0)),
                "duration", obj("value", seconds, "text", (seconds + 59) / 60 + " mins"),
                "start_location", location(from), "end_location", location(to), "steps", steps);
        JSONObject route = obj("legs", new JSONArray().put(leg),
                "overview_polyline", obj("points", encode(from, corner, to)));
        return Response.ok(obj("status", "OK", "routes", new JSONArray().put(route)));
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject step(double[] from, double[] to) {
        return obj("start_location", location(from), "end_location", location(to),
                "distance", obj("value", Math.round(distance(from, to))), "polyline", obj("points", encode(from, to)));
    }

    private static JSONObject location(double[] p) {
        return obj("lat", p[0], "lng", p[1]);
    }

    /** Great-circle distance in metres. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The encoded polyline format: each coordinate times 1e5, as the delta from the previous one in 5-bit chunks. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = {0, 0};
        for (double[] p : points) {
            for (int i = 0; i < 2; i++) {
                long value = Math.round(p[i] * 1e5);
                long delta = value - last[i];
                last[i] = value;
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
        }
        return out.toString();
    }
}
