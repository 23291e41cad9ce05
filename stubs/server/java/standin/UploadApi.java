// Stand-in for the app's backend (test support, not a product file): file uploads.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * /inner4/fileUpload/params hands out a Qiniu-style upload token (ak:sign:policy) and the address
 * prefix of stored files. The Qiniu SDK then asks the zone (uc.qbox.me /v2/query), which names
 * upload.qiniup.com, and posts the file there as a multipart form (token, key, file): the stand-in
 * keeps the file and answers as Qiniu does, {"hash","key"} unwrapped, with an X-Reqid header. The
 * file is then served at the address the app makes of it (host_url + key), its type from its name.
 */
final class UploadApi {
    private UploadApi() {}

    static final String UP_HOST = "upload.qiniup.com";
    static final String FILE_HOST = "https://cdn.upload.example/";
    private static final Set<String> tokens = new HashSet<>();
    private static final Map<String, byte[]> files = new LinkedHashMap<>();

    static void register(StandInServer s) {
        Accounts accounts = s.accounts;

        s.routes.put("/inner4/fileUpload/params", req -> {
            accounts.requireByToken(req.userToken());
            Base64.Encoder b64 = Base64.getUrlEncoder();
            String policy = "{\"scope\":\"istudy\",\"deadline\":" + (Accounts.now() + 3600) + "}";
            String token = "standin:" + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8))
                    + ":" + b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            synchronized (files) {
                tokens.add(token);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("log_id", UUID.randomUUID().toString());
            data.put("token_str", token);
            data.put("host_url", FILE_HOST);
            data.put("file_path", "");
            data.put("upload_type", "qiniu");
            return data;
        });

        // the zone of the token's bucket: every list names the one upload host
        s.rawRoutes.put("/v2/query", ex -> {
            String hosts = "{\"main\":[\"" + UP_HOST + "\"],\"backup\":[]}";
            answer(ex, 200, "{\"ttl\":86400,\"up\":{\"acc\":" + hosts + ",\"src\":" + hosts
                    + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}");
        });

        // the form upload: POST / multipart {token, key, file}
        s.rawRoutes.put("/", ex -> {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int at = type.indexOf("boundary=");
            if (!"POST".equals(ex.getRequestMethod()) || at < 0) {
                answer(ex, 400, "{\"error\":\"not a form upload\"}");
                return;
            }
            Map<String, byte[]> parts = multipart(ex.getRequestBody().readAllBytes(), type.substring(at + 9).replace("\"", ""));
            String token = text(parts.get("token"));
            String key = text(parts.get("key"));
            byte[] file = parts.get("file");
            synchronized (files) {
                // Only membership in the set of tokens this stub handed out is checked, and tokens
                // are never removed; Qiniu itself checks the token's signature against the
                // account's secret key and turns the upload down once the policy deadline has
                // passed, and this stub does neither.
                if (!tokens.contains(token)) {
                    answer(ex, 401, "{\"error\":\"bad token\"}");
                    return;
                }
                if (file == null || key == null) {
                    answer(ex, 400, "{\"error\":\"file or key missing\"}");
                    return;
                }
                files.put(key, file);
            }
            s.routes.put("/" + key, req -> file);
            System.out.println("upload " + key + " (" + file.length + " bytes)");
            answer(ex, 200, StandInServer.GSON.toJson(Map.of("hash", hash(file), "key", key)));
        });

        // test admin: GET the stored files {key: size}
        s.routes.put("/__standin/uploads", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (files) {
                for (Map.Entry<String, byte[]> e : files.entrySet()) data.put(e.getKey(), e.getValue().length);
            }
            return data;
        });
    }

    private static void answer(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath() + " -> " + status);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            int next = indexOf(body, sep, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /**
     * The hash is the URL-safe Base64 of the file's plain SHA-1 digest, unlike Qiniu, whose hash
     * for a file of up to 4 MB is the URL-safe Base64 of a 0x16 prefix byte followed by that
     * digest, so the two values never match.
     */
    private static String hash(byte[] file) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
