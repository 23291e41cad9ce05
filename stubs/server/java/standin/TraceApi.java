// Stand-in for the app's backend (test support, not a product file): trace uploads.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The trace uploads (/v2/event|activity|system|task), counted per kind. An upload
 * must carry the signature TraceDispatcher makes: md5 of the sorted "key=value" pairs joined by
 * "&" (keys starting with "_" and sign/sign_type left out) followed by the secret; its "logs"
 * (the events) are kept.
 */
final class TraceApi {
    private TraceApi() {}

    static final String SECRET = "YOUR_SIGN_SECRET";
    private static final Map<String, Integer> received = new LinkedHashMap<>();
    private static final List<JsonElement> events = new ArrayList<>();

    static void register(StandInServer s) {
        for (String kind : new String[] {"event", "activity", "system", "task"}) {
            s.routes.put("/v2/" + kind, req -> {
                if (!sign(req.params()).equals(req.param("sign"))) throw new ApiError(200, 403, "bad sign");
                synchronized (received) {
                    received.merge(kind, 1, Integer::sum);
                    JsonParser.parseString(req.param("logs")).getAsJsonArray().forEach(events::add);
                }
                return null;
            });
        }
        // test admin: GET the uploads counted so far
        s.routes.put("/__standin/traces", req -> {
            synchronized (received) {
                return new LinkedHashMap<>(received);
            }
        });
        // test admin: GET the events of the signed uploads
        s.routes.put("/__standin/trace/events", req -> {
            synchronized (received) {
                return new ArrayList<>(events);
            }
        });
    }

    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String k = e.getKey();
            if (k.isEmpty() || k.startsWith("_") || k.equals("sign") || k.equals("sign_type")) continue;
            sb.append(k).append('=').append(e.getValue()).append('&');
        }
        if (sb.length() > 0) sb.setLength(sb.length() - 1);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.append(SECRET).toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
