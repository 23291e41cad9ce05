// Stand-in for the app's backend (test support, not a product file): a lesson and its parts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lesson detail (path assumed: the app names none), the module (part) with its media, and the
 * part report, from lessons.json. The report marks the submitted answers against the module's
 * answer data: stars 0..3 = 3 * right / questions, rounded (3 when the module asks nothing); the
 * mark and the part's finish are kept per user and show in the lesson detail and the study record.
 * The media addresses of every seed file (https://api.study.example/media/...) are served here.
 */
final class LessonApi {
    private LessonApi() {}

    private static final String MEDIA = "https://api.study.example/media/";
    /** a 1x1 PNG */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /** user -> md_id -> mark */
    private static final Map<String, Map<String, Integer>> MARKS = new HashMap<>();

    static void register(StandInServer s) {
        JsonObject seed = StudyApi.readJson(s.dataDir, "lessons.json");
        JsonObject modules = seed.getAsJsonObject("modules");

        s.routes.put("/inner4/study/lesson/detail", req -> {
            String user = s.accounts.requireByToken(req.userToken()).userId;
            JsonObject l = seed.getAsJsonObject("lessons").getAsJsonObject(String.valueOf(req.param("lesson_id")));
            if (l == null) throw ApiError.fail(16, "no such lesson");
            List<Object> details = new ArrayList<>();
            for (JsonElement id : l.getAsJsonArray("modules")) {
                JsonObject m = modules.getAsJsonObject(id.getAsString());
                Map<String, Object> module = new LinkedHashMap<>();
                for (String k : new String[]{"md_id", "md_name", "md_type", "md_tag", "md_img", "md_desc"}) {
                    module.put(k, m.get(k).getAsString());
                }
                Integer mark = markOf(user, id.getAsString());
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("mark", mark == null ? "0" : String.valueOf(mark));
                state.put("is_finish", mark != null);
                details.add(Map.of("module", module, "state", state));
            }
            Map<String, Object> lesson = new LinkedHashMap<>();
            lesson.put("lesson_id", req.param("lesson_id"));
            for (String k : new String[]{"course_id", "lesson_name", "relation_name", "lesson_desc", "word_count", "lesson_img"}) {
                lesson.put(k, l.get(k).getAsString());
            }
            lesson.put("details", details);
            return Map.of("lesson", lesson);
        });

        s.routes.put("/inner4/study/module", req -> {
            s.accounts.requireByToken(req.userToken());
            JsonObject m = modules.getAsJsonObject(String.valueOf(req.param("md_id")));
            if (m == null) throw ApiError.fail(16, "no such module");
            return m;
        });

        for (String type : new String[]{"yd", "gd", "cs", "sp", "fx"}) {
            s.routes.put("/inner4/study/module/" + type + ":finish", req -> {
                String user = s.accounts.requireByToken(req.userToken()).userId;
                String mdId = req.param("md_id");
                JsonObject m = mdId == null ? null : modules.getAsJsonObject(mdId);
                if (m == null || !m.get("md_type").getAsString().equals(type)) throw ApiError.fail(16, "no such module");
                JsonObject right = seed.getAsJsonObject("answers").getAsJsonObject(mdId);
                int stars = 3;
                if (right != null && right.size() > 0) {
                    Map<String, String> given = new HashMap<>();
                    String list = req.param("ans_list");
                    if (list != null) {
                        for (JsonElement a : JsonParser.parseString(list).getAsJsonArray()) {
                            JsonObject o = a.getAsJsonObject();
                            if (o.has("part_id") && o.has("value")) given.put(o.get("part_id").getAsString(), o.get("value").getAsString());
                        }
                    }
                    int ok = 0;
                    for (Map.Entry<String, JsonElement> e : right.entrySet()) {
                        if (e.getValue().getAsString().equals(given.get(e.getKey()))) ok++;
                    }
                    stars = Math.round(3f * ok / right.size());
                }
                synchronized (MARKS) {
                    MARKS.computeIfAbsent(user, u -> new HashMap<>()).put(mdId, stars);
                }
                return Map.of("mark", stars);
            });
        }

        // the caller's finished parts (of lesson_id, else of every lesson) with their stars, for the
        // study-record page, which names the caller by the user token the app's JS bridge gives it
        s.routes.put("/lesson-web/study-record/parts", req -> {
            String user = s.accounts.requireByToken(req.param("token")).userId;
            List<Object> parts = new ArrayList<>();
            for (Map.Entry<String, JsonElement> l : seed.getAsJsonObject("lessons").entrySet()) {
                if (req.param("lesson_id") != null && !l.getKey().equals(req.param("lesson_id"))) continue;
                for (JsonElement id : l.getValue().getAsJsonObject().getAsJsonArray("modules")) {
                    Integer mark = markOf(user, id.getAsString());
                    if (mark == null) continue;
                    parts.add(Map.of("lesson_name", l.getValue().getAsJsonObject().get("lesson_name").getAsString(),
                            "md_name", modules.getAsJsonObject(id.getAsString()).get("md_name").getAsString(), "mark", mark));
                }
            }
            return parts;
        });

        // the media the seed files name: images, sounds, videos (placeholder bytes), lyrics made from krc_text
        JsonObject krc = seed.getAsJsonObject("krc_text");
        List<String> urls = new ArrayList<>();
        for (String file : new String[]{"lessons.json", "homepage.json", "ads.json", "courses.json", "homework.json"}) {
            collect(StudyApi.readJson(s.dataDir, file), urls);
        }
        for (String url : urls) {
            String name = url.substring(MEDIA.length());
            s.routes.put("/media/" + name, req -> {
                if (name.endsWith(".png")) return PNG;
                if (name.endsWith(".krc")) return lyrics(krc.get(name).getAsString());
                return ("stand-in media " + name).getBytes(StandardCharsets.UTF_8);
            });
        }
    }

    private static Integer markOf(String user, String mdId) {
        synchronized (MARKS) {
            Map<String, Integer> m = MARKS.get(user);
            return m == null ? null : m.get(mdId);
        }
    }

    /** one line, one word per character, 500 ms each: [[{"c","s","e"}…]] */
    private static byte[] lyrics(String text) {
        JsonArray line = new JsonArray();
        for (int i = 0; i < text.length(); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("c", text.substring(i, i + 1));
            w.addProperty("s", i * 500);
            w.addProperty("e", (i + 1) * 500);
            line.add(w);
        }
        JsonArray all = new JsonArray();
        all.add(line);
        return all.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void collect(JsonElement e, List<String> into) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> collect(x.getValue(), into));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> collect(x, into));
        else if (e.isJsonPrimitive() && e.getAsString().startsWith(MEDIA) && !into.contains(e.getAsString())) into.add(e.getAsString());
    }
}
