// Stand-in for the app's backend (test support, not a product file): homework and its comments.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A homework with its comments (/inner4/study/homework, from homework.json) and the answer handed
 * in (/inner4/study/homework:push, path assumed): the answer's text, recording and photos are kept
 * on the homework, which then reads as submitted.
 */
final class HomeworkApi {
    private HomeworkApi() {}

    private static final Map<String, JsonObject> HOMEWORK = new LinkedHashMap<>();

    static void register(StandInServer s) {
        for (JsonElement e : StudyApi.readJson(s.dataDir, "homework.json").getAsJsonArray("homework")) {
            HOMEWORK.put(e.getAsJsonObject().get("hw_id").getAsString(), e.getAsJsonObject());
        }
        Accounts accounts = s.accounts;

        s.routes.put("/inner4/study/homework", req -> {
            accounts.requireByToken(req.userToken());
            return homework(req.param("hw_id"));
        });

        s.routes.put("/inner4/study/homework:push", req -> {
            String user = accounts.requireByToken(req.userToken()).userId;
            JsonObject hw = homework(req.param("hw_id"));
            synchronized (HOMEWORK) {
                hw.addProperty("md_id", req.param("md_id"));
                hw.addProperty("user_id", user);
                hw.addProperty("hw_txt", req.param("hw_txt"));
                hw.addProperty("hw_sound", req.param("hw_sound"));
                hw.addProperty("sound_time", req.param("sound_time"));
                JsonArray imgs = new JsonArray();
                String list = req.param("hw_imgs");
                if (list != null) {
                    for (JsonElement url : JsonParser.parseString(list).getAsJsonArray()) {
                        JsonObject img = new JsonObject();
                        img.add("img", url);
                        imgs.add(img);
                    }
                }
                hw.add("hw_imgs", imgs);
                JsonObject state = new JsonObject();
                state.addProperty("status", "submitted");
                hw.add("state", state);
            }
            return Map.of("data", Map.of("result", 0, "msg", "提交成功"));
        });

        // GET hw_id=...: the homework as the server holds it (tests check a pushed answer).
        s.routes.put("/__standin/homework", req -> homework(req.param("hw_id")));
    }

    private static JsonObject homework(String id) throws ApiError {
        JsonObject hw = id == null ? null : HOMEWORK.get(id);
        if (hw == null) throw ApiError.fail(404, "作业不存在");
        return hw;
    }
}
