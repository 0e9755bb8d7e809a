package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement server's state: the data file's collections (kept and changed in memory, never
 * written back; a résumé's age counted from its year of birth), the sessions (token -> user id) and
 * the sign-in codes sent.
 */
public class Store {
    private static final SecureRandom random = new SecureRandom();

    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
        for (JsonElement e : list("sessions")) {
            JsonObject session = e.getAsJsonObject();
            sessions.put(session.get("token").getAsString(), session.get("userId").getAsString());
        }
        // a résumé's age follows its year of birth as the app counts it: this year less that year
        for (JsonElement e : list("resumes")) {
            JsonObject resume = e.getAsJsonObject();
            if (resume.has("birthday")) {
                resume.addProperty("age", java.time.LocalDate.now().getYear() - resume.get("birthday").getAsInt());
            }
        }
    }

    /**
     * The data file: the system property zcq.server.data, else stubs/server/data.json in the
     * working directory or one of its parents.
     */
    static Path dataFile() {
        String given = System.getProperty("zcq.server.data");
        if (given != null && !given.isEmpty()) {
            return Paths.get(given);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/server/data.json");
            if (Files.isRegularFile(file)) {
                return file;
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + Paths.get("").toAbsolutePath());
    }

    static Store load() throws IOException {
        String text = new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** A collection of the data file (created empty when it has none). */
    public JsonArray list(String name) {
        JsonArray list = data.getAsJsonArray(name);
        if (list == null) {
            list = new JsonArray();
            data.add(name, list);
        }
        return list;
    }

    /** A single object of the data file. */
    public JsonObject object(String name) {
        JsonObject object = data.getAsJsonObject(name);
        if (object == null) {
            object = new JsonObject();
            data.add(name, object);
        }
        return object;
    }

    /** The first object of the collection whose field equals value (compared as text), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The next id of a collection: one more than the largest numeric id. */
    public String newId(String list) {
        long max = 0;
        for (JsonElement e : list(list)) {
            JsonElement id = e.getAsJsonObject().get("id");
            try {
                max = Math.max(max, Long.parseLong(id.getAsString()));
            } catch (RuntimeException ignored) {
                // not numeric
            }
        }
        return String.valueOf(max + 1);
    }

    public JsonObject userOfToken(String token) {
        String userId = token == null || token.isEmpty() ? null : sessions.get(token);
        return userId == null ? null : find("users", "id", userId);
    }

    /** Signs the user in: a new token. */
    public String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** Makes a four-digit code (the app's code input takes four) for the account and prints it in the log. */
    public String sendCode(String account, String channel) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(account, code);
        StubServer.log(channel + " code for " + account + ": " + code);
        return code;
    }

    /** The last code sent to the account, or null. */
    public String codeOf(String account) {
        return codes.get(account);
    }

    /** True when code is the one sent to the account; a right code is used up. */
    public boolean useCode(String account, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(account))) {
            return false;
        }
        codes.remove(account);
        return true;
    }
}
