// Stands in for the app's backend: login, session check, logout, password and profile-image endpoints.
package stubserver;

import com.developer.bismo.utility.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/** Table "users": one row per account; "service_points" gives the team name and address of a user. */
class UserApi {

    /** Fields of a users row that never go out in a "users" object. */
    private static final String[] PRIVATE = {"password", "api_token", "modul_access", "register_gcm"};

    static void register(StubServer s) {
        s.on("POST", "api/postlogin", r -> {
            String login = r.field("email");
            JSONObject user = r.store.find("users", "email", login);
            if (user == null) {
                user = r.store.find("users", "user_name", login);
            }
            if (user == null) {
                throw new Fail(401, "User not found");
            }
            if (!user.optString("password").equals(r.field("password"))) {
                throw new Fail(401, "Wrong password");
            }
            if (user.optString("api_token").isEmpty()) {
                user.put("api_token", Store.newToken());
            }
            user.put("register_gcm", r.field("register_gcm"));
            return Response.ok(session(r, user));
        });

        s.on("POST", "api/postchecklogin", r -> {
            JSONObject user = r.store.find("users", "id", r.field("user_id"));
            if (user == null || user.optString("api_token").isEmpty()) {
                throw new Fail(401, "Session expired, please log in again");
            }
            if (!r.field("register_gcm").isEmpty()) {
                user.put("register_gcm", r.field("register_gcm"));
            }
            JSONObject reply = session(r, user);
            List<JSONObject> versions = r.store.list("app_versions");
            JSONObject latest = versions.get(versions.size() - 1);
            reply.put("version_codes", obj("mandatory", latest.optString("mandatory"),
                    "version_name", latest.optString("version_name")));
            JSONArray started = new JSONArray();
            for (JSONObject wo : r.store.where("work_orders", "service_point_id", user.optString("service_point_id"))) {
                if (wo.optString("id_status").equals(Constant.Code.StatusWOStartWork)) {
                    started.put(wo);
                }
            }
            reply.put("data_wo", started);
            return Response.ok(reply);
        });

        s.on("POST", "api/postlogout", r -> {
            JSONObject user = r.store.find("users", "id", r.field("user_id"));
            if (user == null) {
                throw new Fail(401, "User not found");
            }
            user.put("api_token", "");
            return Response.ok(obj("message", "Logged out"));
        });

        s.on("POST", "api/forgotpassword", r -> {
            JSONObject user = r.store.find("users", "email", r.field("email"));
            if (user == null) {
                throw new Fail(401, "Email is not registered");
            }
            return Response.ok(obj("message", "Password reset instructions were sent to " + user.optString("email")));
        });

        s.on("POST", "api/postchangepass", r -> {
            JSONObject user = r.store.find("users", "id", r.field("user_id"));
            if (user == null) {
                throw new Fail(404, "User not found");
            }
            user.put("password", r.field("password"));
            return Response.ok(obj("message", "Password changed"));
        });

        s.on("POST", "api/changeimageprofile", r -> {
            JSONObject user = r.store.find("users", "id", r.field("user_id"));
            if (user == null) {
                throw new Fail(401, "User not found");
            }
            byte[] image = ImageApi.decode(r.field("image_data"));
            String name = "profile_" + user.optString("id") + "_" + System.currentTimeMillis() + ImageApi.extension(image);
            r.store.files.put("profile/" + name, image);
            user.put("image", name);
            JSONObject users = userJson(r, user);
            users.put("api_token", user.optString("api_token"));
            return Response.ok(obj("users", users, "message", "Profile image updated"));
        });
    }

    /** {"users": {...}, "token": {"api_token"}, "modul_access": [{"id_modul"}]} as login and check-login answer. */
    private static JSONObject session(Request r, JSONObject user) throws JSONException {
        JSONArray modules = new JSONArray();
        JSONArray ids = user.optJSONArray("modul_access");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            modules.put(obj("id_modul", ids.getString(i)));
        }
        return obj("users", userJson(r, user),
                "token", obj("api_token", user.optString("api_token")),
                "modul_access", modules);
    }

    /** The public fields of a user, with its service point's name and address. */
    private static JSONObject userJson(Request r, JSONObject user) throws JSONException {
        JSONObject out = Store.copy(user, PRIVATE);
        out.put("tim_serpoid", user.optString("timserpo_id"));
        JSONObject point = r.store.find("service_points", "id", user.optString("service_point_id"));
        if (point != null) {
            out.put("tim_serpo_name", point.optString("name"));
            out.put("tim_serpo_address", point.optString("address"));
        }
        return out;
    }
}
