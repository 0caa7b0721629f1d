// Stand-in helper for the app's backend wire format: the JSON envelope
// {"header":{"status","info","code"},"body":...} that HttpRequester/MqttMessageHandler parse,
// the refusal (status "0" + info toast text), and small JSON/number helpers shared by the modules.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

final class Wire {
    private Wire() {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A refusal: answered with status "0" and this text as header.info (the app shows it as a toast). */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refused(String info) { super(info, null, false, false); }
    }

    /** Bytes served over plain GET (avatars, the update package, article pages). */
    record Blob(String type, byte[] data) {}

    static JsonObject envelope(boolean ok, String info, JsonElement body) {
        JsonObject header = obj("status", ok ? "1" : "0", "info", info == null ? "" : info, "code", ok ? "0" : "1");
        JsonObject env = new JsonObject();
        env.add("header", header);
        env.add("body", body == null ? new JsonObject() : body);
        return env;
    }

    /** Builds an object from key/value pairs; Strings stay strings, Numbers stay numbers. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** A field as text: "" when absent or null; numbers and booleans as their text. */
    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String key, long def) {
        String s = str(o, key).trim();
        if (s.isEmpty()) return def;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Double dbl(String s) {
        try {
            return s == null || s.isBlank() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String md5(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String fmt(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static double round2(double v) { return Math.round(v * 100.0) / 100.0; }

    static long now() { return System.currentTimeMillis() / 1000L; }

    static void check(boolean ok, String info) {
        if (!ok) throw new Refused(info);
    }
}
