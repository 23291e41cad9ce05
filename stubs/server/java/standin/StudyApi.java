// Stand-in for the app's backend (test support, not a product file): study endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home feed (homepage.json) and the version check (version.json), with the APK the
 * version check offers. Field names follow HomePageResult/HomeItem and UpgradeResult in the app.
 */
final class StudyApi {
    private StudyApi() {}

    static final String APK_PATH = "/download/istudy.apk";

    /** the feed's cards, [{type, data:{...}}] */
    private static JsonArray cards;
    /** the version offered, null for none */
    private static JsonObject offered;

    static void register(StandInServer s) {
        cards = readJson(s.dataDir, "homepage.json").getAsJsonArray("cards");
        JsonElement v = readJson(s.dataDir, "version.json").get("offered");
        offered = v == null || v.isJsonNull() ? null : v.getAsJsonObject();

        // {content_list:[{content_type, content_data:"<the card's data as a JSON string>"}]}
        s.routes.put("/inner4/study/homepage", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (StudyApi.class) {
                for (JsonElement e : cards) {
                    JsonObject card = e.getAsJsonObject();
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("content_type", card.get("type").getAsString());
                    item.put("content_data", StandInServer.GSON.toJson(card.get("data")));
                    list.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content_list", list);
            return data;
        });

        // the offered version with the address of its APK; no data when none is offered
        s.routes.put("/inner4/study/version/upgrade", req -> {
            synchronized (StudyApi.class) {
                if (offered == null) return null;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("version_code", offered.get("version_code").getAsString());
                data.put("version_name", offered.get("version_name").getAsString());
                data.put("pkg_url", "https://api.service.example" + APK_PATH + "?v=" + offered.get("version_code").getAsString());
                data.put("pkg_size", offered.get("pkg_size").getAsString());
                data.put("note", offered.get("note").getAsString());
                data.put("is_forced", offered.has("is_forced") && offered.get("is_forced").getAsBoolean());
                return data;
            }
        });

        // the APK of the offered version: pkg_size bytes (e.g. "2.5M"), starting like a zip file
        s.routes.put(APK_PATH, req -> {
            synchronized (StudyApi.class) {
                if (offered == null || !offered.get("version_code").getAsString().equals(req.param("v"))) {
                    throw new ApiError(404, 404, "no such package");
                }
                byte[] apk = new byte[sizeOf(offered.get("pkg_size").getAsString())];
                apk[0] = 'P';
                apk[1] = 'K';
                return apk;
            }
        });

        // test admin: POST version_code, version_name [, pkg_size, note, is_forced] offers that version;
        // version_code=none offers nothing
        s.routes.put("/__standin/version", req -> {
            synchronized (StudyApi.class) {
                String code = req.param("version_code");
                if (code == null) throw new ApiError(400, 400, "version_code missing");
                if ("none".equals(code)) {
                    offered = null;
                    return null;
                }
                JsonObject o = new JsonObject();
                o.addProperty("version_code", code);
                o.addProperty("version_name", param(req, "version_name", code));
                o.addProperty("pkg_size", param(req, "pkg_size", "2.0M"));
                o.addProperty("note", param(req, "note", ""));
                o.addProperty("is_forced", Boolean.parseBoolean(param(req, "is_forced", "false")));
                offered = o;
                return o;
            }
        });

        // test admin: POST cards=[{type, data}] replaces the feed's cards
        s.routes.put("/__standin/homepage", req -> {
            synchronized (StudyApi.class) {
                cards = JsonParser.parseString(req.param("cards")).getAsJsonArray();
                return cards;
            }
        });
    }

    private static String param(StandInServer.Req req, String name, String def) {
        String v = req.param(name);
        return v == null ? def : v;
    }

    /** "2.5M" / "800K" / "1048576" as a byte count */
    static int sizeOf(String size) {
        String s = size.trim().toUpperCase();
        double unit = s.endsWith("M") ? 1 << 20 : s.endsWith("K") ? 1 << 10 : 1;
        if (unit > 1) s = s.substring(0, s.length() - 1);
        return (int) (Double.parseDouble(s) * unit);
    }

    /** A seed data file as a JSON object. */
    static JsonObject readJson(Path dataDir, String name) {
        try {
            return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
