// Stands in for the app's backend: findings, the work orders raised for what is found in the field.
package stubserver;

import com.developer.bismo.utility.Constant.Code;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

/**
 * Table "work_order_findings", kept apart from the corrective orders: {id, code_wo, ar_id, id_status, status_name,
 * id_status_temp, service_point_id, reason, description_wo, wo_lat, wo_long, wo_address, created_at, room_id,
 * id_level_wo, wo_duration, code_asset}. Their status moves through WorkOrderApi's POSTUPDATESTATUSWO, which
 * searches this table too (WorkOrderApi.ORDER_TABLES).
 */
class FindingApi {

    static void register(StubServer s) {
        s.on("POST", "api/get_data_wo_progress_finding", r -> findings(r, false));
        s.on("POST", "api/get_data_wo_completed_finding", r -> findings(r, true));
    }

    /** The service point's findings, completed or not (a bare array). */
    private static Response findings(Request r, boolean completed) {
        r.bearerUser();
        String servicePoint = r.field("service_point");
        if (servicePoint.isEmpty()) {
            throw new Fail(400, "service_point is required");
        }
        JSONArray found = new JSONArray();
        for (JSONObject finding : r.store.where("work_order_findings", "service_point_id", servicePoint)) {
            if (finding.optString("id_status").equals(Code.StatusWOCompleted) == completed) {
                found.put(finding);
            }
        }
        return Response.ok(found);
    }
}
