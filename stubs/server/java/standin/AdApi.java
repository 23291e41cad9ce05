// Stand-in for the app's backend (test support, not a product file): ads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads of a position (ads.json) that run now, at most limit of them, as
 * AdListResult {data:[{ad_id, rule_id, title, text_content, image, target_url, starttime, endtime}]}.
 */
final class AdApi {
    private AdApi() {}

    /** every ad, each with its position */
    private static JsonArray ads;

    static void register(StandInServer s) {
        ads = StudyApi.readJson(s.dataDir, "ads.json").getAsJsonArray("ads");

        s.routes.put("/inner4/ad", req -> {
            String position = req.param("position");
            if (position == null || position.isEmpty()) throw ApiError.fail(400, "position missing");
            int limit = req.param("limit") == null ? 10 : Integer.parseInt(req.param("limit"));
            Date now = new Date();
            List<JsonObject> list = new ArrayList<>();
            synchronized (AdApi.class) {
                for (JsonElement e : ads) {
                    JsonObject ad = e.getAsJsonObject();
                    if (list.size() < limit && position.equals(ad.get("position").getAsString()) && runs(ad, now)) {
                        JsonObject item = ad.deepCopy();
                        item.remove("position");
                        list.add(item);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", list);
            return data;
        });

        // test admin: POST position, ads=[{ad_id, ...}] replaces that position's ads ([] leaves none)
        s.routes.put("/__standin/ads", req -> {
            String position = req.param("position");
            if (position == null) throw new ApiError(400, 400, "position missing");
            JsonArray given = JsonParser.parseString(req.param("ads") == null ? "[]" : req.param("ads")).getAsJsonArray();
            synchronized (AdApi.class) {
                JsonArray kept = new JsonArray();
                for (JsonElement e : ads) {
                    if (!position.equals(e.getAsJsonObject().get("position").getAsString())) kept.add(e);
                }
                for (JsonElement e : given) {
                    JsonObject ad = e.getAsJsonObject().deepCopy();
                    ad.addProperty("position", position);
                    kept.add(ad);
                }
                ads = kept;
                return given;
            }
        });
    }

    private static boolean runs(JsonObject ad, Date now) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return !f.parse(ad.get("starttime").getAsString()).after(now)
                    && !f.parse(ad.get("endtime").getAsString()).before(now);
        } catch (ParseException e) {
            return false;
        }
    }
}
