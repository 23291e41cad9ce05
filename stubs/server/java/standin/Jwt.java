// Stand-in for the app's backend (test support, not a product file): checks the app's HS256 JWT.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/** Parses "Bearer h.p.s", verifies the HMAC-SHA256 signature and returns the claims. */
final class Jwt {
    static final String KEY = "YOUR_API_KEY";

    private Jwt() {}

    /** Claims of a valid token; throws ApiError 401 for a malformed token or a bad signature. */
    static JsonObject verify(String authorization) throws ApiError {
        String s = authorization.trim();
        if (!s.regionMatches(true, 0, "Bearer ", 0, 7)) throw bad("Authorization is not a Bearer token");
        String[] parts = s.substring(7).trim().split("\\.", -1);
        if (parts.length != 3) throw bad("malformed JWT");
        try {
            JsonObject header = JsonParser.parseString(decode(parts[0])).getAsJsonObject();
            if (!header.has("alg") || !"HS256".equals(header.get("alg").getAsString())) throw bad("JWT alg must be HS256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] want = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            byte[] got = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(want, got)) throw bad("JWT signature is invalid");
            return JsonParser.parseString(decode(parts[1])).getAsJsonObject();
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw bad("malformed JWT: " + e.getMessage());
        }
    }

    /** The user token claim: "ut", else the backup "ut1"; null when neither is set. */
    static String userToken(JsonObject claims) {
        for (String k : new String[] {"ut", "ut1"}) {
            if (claims != null && claims.has(k) && !claims.get(k).isJsonNull()) {
                String v = claims.get(k).getAsString();
                if (!v.isEmpty()) return v;
            }
        }
        return null;
    }

    private static String decode(String part) {
        return new String(Base64.getUrlDecoder().decode(part), StandardCharsets.UTF_8);
    }

    private static ApiError bad(String msg) {
        return new ApiError(401, 401, msg);
    }
}
