// Stands in for the chat service the app uses (accounts, rooms, messages) and the app backend's chat-room endpoints.
package stubserver;

import com.developer.bismo.utility.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import static stubserver.StubServer.obj;

/**
 * Tables: "chat_accounts" {email, password, username, avatar_url, token}; "chat_rooms" {id, name, avatar_url,
 * participants: [emails], code_wo, prob_id, ar_id, prob_description}; "chat_messages" {id, room_id,
 * sender_email, sender_name, text, created_at}; "chat_calls" {id, room_id, call_type, callee_username,
 * caller_username, caller_avatar, created_at}, kept until the callee's device has fetched them.
 * Relative avatar paths are answered as absolute URLs.
 */
class ChatApi {

    static void register(StubServer s) {
        s.on("POST", "chat/users", r -> {
            String email = r.field("email");
            String password = r.field("password");
            if (email.isEmpty() || password.isEmpty()) {
                throw new Fail(400, "email and password are required");
            }
            JSONObject account = r.store.find("chat_accounts", "email", email);
            if (account == null) {
                account = r.store.insert("chat_accounts", obj("email", email, "password", password,
                        "username", email, "avatar_url", ""));
            } else if (!account.optString("password").equals(password)) {
                throw new Fail(401, "Wrong password for " + email);
            }
            if (!r.field("username").isEmpty()) {
                account.put("username", r.field("username"));
            }
            if (!r.field("avatar_url").isEmpty()) {
                account.put("avatar_url", r.field("avatar_url"));
            }
            if (account.optString("token").isEmpty()) {
                account.put("token", Store.newToken());
            }
            JSONObject user = participant(r, email);
            user.put("token", account.getString("token"));
            return Response.ok(obj("user", user));
        });

        // chat/rooms/{id} and chat/rooms/{id}/messages
        s.on("GET", "chat/rooms/", r -> {
            caller(r);
            String[] parts = roomPath(r);
            JSONObject room = room(r, parts[0]);
            if (parts.length == 1) {
                JSONArray participants = new JSONArray();
                JSONArray emails = room.optJSONArray("participants");
                for (int i = 0; emails != null && i < emails.length(); i++) {
                    participants.put(participant(r, emails.getString(i)));
                }
                return Response.ok(obj("room", obj("id", room.optString("id"), "name", room.optString("name"),
                        "participants", participants)));
            }
            JSONArray messages = new JSONArray();
            for (JSONObject message : r.store.where("chat_messages", "room_id", room.optString("id"))) {
                messages.put(Store.copy(message, "room_id"));
            }
            return Response.ok(obj("messages", messages));
        });

        s.on("POST", "chat/rooms/", r -> {
            JSONObject caller = caller(r);
            String[] parts = roomPath(r);
            JSONObject room = room(r, parts[0]);
            if (parts.length == 1) {
                throw new Fail(404, "Not found");
            }
            String text = r.field("text");
            if (text.isEmpty()) {
                throw new Fail(400, "text is required");
            }
            String sender = r.field("sender_email").isEmpty() ? caller.optString("email") : r.field("sender_email");
            JSONObject message = r.store.insert("chat_messages", obj("room_id", room.optString("id"),
                    "sender_email", sender, "sender_name", participant(r, sender).optString("username"), "text", text,
                    "created_at", Store.now()));
            return Response.ok(obj("message", Store.copy(message, "room_id")));
        });

        // A call for the callee's device (WebsocketService.initCall), kept until that device asks for its calls.
        s.on("POST", "chat/calls", r -> {
            String type = r.field("call_type");
            if (r.field("room_id").isEmpty() || !(type.equals("voice") || type.equals("video"))) {
                throw new Fail(400, "room_id and call_type (voice or video) are required");
            }
            String callee = r.field("callee_username");
            if (r.store.find("chat_accounts", "username", callee) == null) {
                throw new Fail(404, "User " + callee + " not found");
            }
            JSONObject call = r.store.insert("chat_calls", obj("room_id", r.field("room_id"), "call_type", type,
                    "callee_username", callee, "caller_username", r.field("caller_username"),
                    "caller_avatar", r.field("caller_avatar"), "created_at", Store.now()));
            return Response.ok(obj("call", call));
        });

        // The calls waiting for a user (?username=), each handed out once.
        s.on("GET", "chat/calls", r -> {
            String username = query(r, "username");
            if (username.isEmpty()) {
                throw new Fail(400, "username is required");
            }
            List<JSONObject> waiting = r.store.where("chat_calls", "callee_username", username);
            r.store.list("chat_calls").removeAll(waiting);
            return Response.ok(obj("calls", new JSONArray(waiting)));
        });

        s.on("GET", "api/getroomid", r -> {
            JSONArray rooms = new JSONArray();
            for (JSONObject room : r.store.list("chat_rooms")) {
                if (!room.optString("code_wo").isEmpty()) {
                    rooms.put(obj("room_id", room.optString("id"), "prob_id", room.optString("prob_id"),
                            "ar_id", room.optString("ar_id"), "code_wo", room.optString("code_wo"),
                            "prob_description", room.optString("prob_description")));
                }
            }
            return Response.ok(rooms);
        });

        // Rooms info for a user: rooms that don't exist or that the user is not in are "not found".
        s.on("POST", "api/getdatamemberqiscuss", r -> {
            if (!r.header("QISCUS_SDK_SECRET").equals(Constant.API.QiscussSecret)) {
                throw new Fail(401, "Invalid QISCUS_SDK_SECRET");
            }
            JSONArray ids = r.json().optJSONArray("room_id");
            if (ids == null) {
                ids = new JSONArray().put(r.field("room_id"));
            }
            String email = r.field("user_email");
            boolean withParticipants = r.json().optBoolean("show_participants");
            JSONArray notFound = new JSONArray();
            JSONArray info = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                JSONObject room = r.store.find("chat_rooms", "id", id);
                JSONArray emails = room == null ? null : room.optJSONArray("participants");
                if (emails == null || !contains(emails, email)) {
                    notFound.put(id);
                    continue;
                }
                JSONObject row = obj("room_id_str", room.optString("id"), "room_name", room.optString("name"),
                        "room_avatar_url", url(r, room.optString("avatar_url")),
                        "last_comment_message", lastMessage(r, room.optString("id")));
                if (withParticipants) {
                    JSONArray participants = new JSONArray();
                    for (int j = 0; j < emails.length(); j++) {
                        participants.put(participant(r, emails.getString(j)));
                    }
                    row.put("participants", participants);
                }
                info.put(row);
            }
            return Response.ok(obj("results", obj("meta", obj("rooms_not_found", notFound), "rooms_info", info)));
        });
    }

    /** The chat account whose token is sent in header QISCUS_SDK_TOKEN; 401 otherwise. */
    private static JSONObject caller(Request r) {
        String token = r.header("QISCUS_SDK_TOKEN");
        JSONObject account = token.isEmpty() ? null : r.store.find("chat_accounts", "token", token);
        if (account == null) {
            throw new Fail(401, "Invalid QISCUS_SDK_TOKEN");
        }
        return account;
    }

    /** A decoded query parameter of the request URL, "" when absent. */
    static String query(Request r, String name) throws UnsupportedEncodingException {
        String query = r.exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return "";
    }

    /** The parts after chat/rooms/: {id} or {id, "messages"}. */
    private static String[] roomPath(Request r) {
        String[] parts = r.rest.split("/");
        if (parts.length > 2 || (parts.length == 2 && !parts[1].equals("messages"))) {
            throw new Fail(404, "Not found");
        }
        return parts;
    }

    private static JSONObject room(Request r, String id) {
        JSONObject room = r.store.find("chat_rooms", "id", id);
        if (room == null) {
            throw new Fail(404, "Room " + id + " not found");
        }
        return room;
    }

    /** {email, username, avatar_url} of a chat account (the email alone when it has none). */
    private static JSONObject participant(Request r, String email) {
        JSONObject account = r.store.find("chat_accounts", "email", email);
        return obj("email", email,
                "username", account == null ? email : account.optString("username"),
                "avatar_url", account == null ? "" : url(r, account.optString("avatar_url")));
    }

    private static String lastMessage(Request r, String roomId) {
        List<JSONObject> messages = r.store.where("chat_messages", "room_id", roomId);
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).optString("text");
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** An absolute URL: relative paths are taken from the server's address. */
    private static String url(Request r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.baseUrl() + path;
    }
}
