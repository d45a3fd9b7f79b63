// Stands in for the app's backend database: in-memory tables of JSON rows, seeded from stubs/server/data/*.json.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tables by name, each a list of JSON objects. Every file data/NAME.json (a JSON array) seeds table NAME.
 * Stored files (uploaded images) are kept by "kind/name", e.g. "asset/x.jpg".
 */
public class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    Store(File dir) throws IOException {
        File[] seeds = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (seeds == null) {
            throw new IOException("Seed data not found in " + dir.getAbsolutePath() + " (run from the project root)");
        }
        for (File seed : seeds) {
            String table = seed.getName().substring(0, seed.getName().length() - ".json".length());
            try {
                JSONArray rows = new JSONArray(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < rows.length(); i++) {
                    list(table).add(rows.getJSONObject(i));
                }
            } catch (JSONException e) {
                throw new IOException("Bad seed file " + seed + ": " + e.getMessage(), e);
            }
        }
    }

    /** The live rows of a table (created empty when unknown). */
    public List<JSONObject> list(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Rows whose field equals the value (as text, ignoring case). */
    public List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : list(table)) {
            if (row.has(field) && row.optString(field).equalsIgnoreCase(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose field equals the value, or null. */
    public JSONObject find(String table, String field, String value) {
        List<JSONObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row; gives it the next numeric "id" (as text) when it has none. */
    public JSONObject insert(String table, JSONObject row) throws JSONException {
        if (!row.has("id")) {
            long max = 0;
            for (JSONObject r : list(table)) {
                try {
                    max = Math.max(max, Long.parseLong(r.optString("id")));
                } catch (NumberFormatException ignored) {
                    // non-numeric ids don't take part
                }
            }
            row.put("id", String.valueOf(max + 1));
        }
        list(table).add(row);
        return row;
    }

    /** A copy of a row without the listed fields. */
    public static JSONObject copy(JSONObject row, String... without) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        for (String field : without) {
            copy.remove(field);
        }
        return copy;
    }

    /** The time as the app's data writes it: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
