// Stands in for the app's backend (the server behind Constant.BASE_URL): routing, JSON replies, start/stop and main.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small working replacement of the app's backend. State lives in a {@link Store} seeded from the JSON
 * files in stubs/server/data. Endpoints are registered by path: a path ending in "/" is a prefix
 * (the remainder is {@link Request#rest}). Each endpoint group registers itself in {@link #start}.
 */
public class StubServer {

    /** One endpoint. Throw {@link Fail} to answer {"error": ...} with a status. */
    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    /** Ends a request with the given status and body {"error": message}. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** A JSON reply; value is a JSONObject or a JSONArray. */
        public static Response json(int status, Object value) {
            return new Response(status, "application/json", value.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response ok(Object value) {
            return json(200, value);
        }
    }

    public static class Request {
        final HttpExchange exchange;
        public final Store store;
        /** The path below the registered prefix (prefix routes only). */
        public String rest = "";
        private final byte[] raw;
        private JSONObject json;

        Request(HttpExchange exchange, Store store) throws IOException {
            this.exchange = exchange;
            this.store = store;
            this.raw = readAll(exchange.getRequestBody());
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /** The body as a JSON object ({} when empty); a malformed body answers 400. */
        public JSONObject json() {
            if (json == null) {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                try {
                    json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                } catch (JSONException e) {
                    throw new Fail(400, "Body is not a JSON object");
                }
            }
            return json;
        }

        /** The raw body (multipart uploads). */
        public byte[] body() {
            return raw;
        }

        /** The body field as text, "" when absent or JSON null. */
        public String field(String name) {
            Object value = json().opt(name);
            return value == null || value == JSONObject.NULL ? "" : value.toString();
        }

        /** The server's address as the client sees it, e.g. http://localhost:8090/ */
        public String baseUrl() {
            return "http://" + header("Host") + "/";
        }

        /** The user whose api_token is sent as "Authorization: Bearer <token>"; 401 otherwise. */
        public JSONObject bearerUser() {
            String auth = header("Authorization");
            String token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            JSONObject user = token.isEmpty() ? null : store.find("users", "api_token", token);
            if (user == null) {
                throw new Fail(401, "Unauthenticated");
            }
            return user;
        }
    }

    public static final String DATA_DIR = "stubs/server/data";

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts a server on the port (0 = any free port), seeded from stubs/server/data. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
            StubServer stub = new StubServer(http, new Store(new File(DATA_DIR)));
            UserApi.register(stub);
            ImageApi.register(stub);
            ChatApi.register(stub);
            WorkOrderApi.register(stub);
            StockApi.register(stub);
            AssetApi.register(stub);
            FindingApi.register(stub);
            PmApi.register(stub);
            CableApi.register(stub);
            DashboardApi.register(stub);
            OpnameApi.register(stub);
            ThreePlApi.register(stub);
            http.createContext("/", stub::dispatch);
            http.start();
            System.out.println("StubServer listening on port " + stub.port());
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("StubServer could not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored tables (tests read what the app's requests changed). */
    public Store store() {
        return store;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Registers a handler for a method and path, e.g. on("POST", "api/postlogin", ...). */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            Request req = new Request(exchange, store);
            Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                // longest registered prefix (".../") that the path starts with
                String best = null;
                for (String key : routes.keySet()) {
                    String prefix = key.substring(key.indexOf(' ') + 1);
                    if (key.startsWith(method + " ") && prefix.endsWith("/") && path.startsWith(prefix)
                            && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                if (best != null) {
                    handler = routes.get(method + " " + best);
                    req.rest = path.substring(best.length());
                }
            }
            if (handler == null) {
                throw new Fail(404, "Not found: " + method + " /" + path);
            }
            response = handler.handle(req);
        } catch (Fail f) {
            response = Response.json(f.status, obj("error", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.json(500, obj("error", String.valueOf(e)));
        }
        System.out.println("StubServer " + method + " /" + path + " -> " + response.status);
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** A JSON object from key, value, key, value, ... */
    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }
}
