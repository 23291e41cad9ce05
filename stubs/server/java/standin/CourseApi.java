// Stand-in for the app's backend (test support, not a product file): the course tab's endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Today's lessons, my courses, a timetable's months and weeks, the teacher card and the make-up
 * lessons, from courses.json for the calling user. A lesson's date is the course start (start_day
 * days from today) plus its day; field names follow DailyCourseListResult, MineCourseListResult,
 * TimeTableInfoResult, TimeTablePlanListResult, TeacherInfoResult and UnfinishLessonListResult.
 */
final class CourseApi {
    private CourseApi() {}

    private static JsonObject seed;

    static void register(StandInServer s) {
        seed = StudyApi.readJson(s.dataDir, "courses.json");
        Accounts accounts = s.accounts;

        s.routes.put("/inner4/study/course/list/today/v2", req -> {
            String user = accounts.requireByToken(req.userToken()).userId;
            LocalDate today = LocalDate.now();
            Map<String, List<Object>> days = new LinkedHashMap<>();
            days.put("今天", new ArrayList<>());
            days.put("明天", new ArrayList<>());
            for (JsonObject c : coursesOf(user)) {
                boolean makeUp = false;
                for (JsonObject l : lessons(c)) {
                    if (dateOf(c, l).isBefore(today) && !finished(user).contains(str(l, "lesson_id"))) makeUp = true;
                }
                for (JsonObject l : lessons(c)) {
                    long d = dateOf(c, l).toEpochDay() - today.toEpochDay();
                    if (d != 0 && d != 1) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("tb_id", str(c, "tb_id"));
                    m.put("course_id", str(c, "course_id"));
                    m.put("course_name", str(c, "course_name"));
                    m.put("lesson_id", str(l, "lesson_id"));
                    m.put("lesson_name", str(l, "lesson_name"));
                    m.put("lesson_img", str(c, "course_img"));
                    m.put("lesson_relation_name", str(l, "relation_name"));
                    m.put("lesson_desc", str(l, "lesson_desc"));
                    m.put("is_lesson_start", d == 0);
                    m.put("is_lesson_finish", finished(user).contains(str(l, "lesson_id")));
                    m.put("is_makeup", makeUp);
                    days.get(d == 0 ? "今天" : "明天").add(m);
                }
            }
            List<Object> list = new ArrayList<>();
            days.forEach((label, lessons) -> {
                if (!lessons.isEmpty()) list.add(Map.of("time_label", label, "lesson_list", lessons));
            });
            return Map.of("daily_course_list", list);
        });

        s.routes.put("/inner4/study/course/list/mine/v2", req -> {
            String user = accounts.requireByToken(req.userToken()).userId;
            List<Object> list = new ArrayList<>();
            for (JsonObject c : coursesOf(user)) {
                LocalDate start = LocalDate.now().plusDays(c.get("start_day").getAsInt());
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"tb_id", "tb_name", "course_id", "course_name", "course_img", "contact_name", "contact_app_url"}) {
                    m.put(k, str(c, k));
                }
                m.put("start_time", start + " 00:00:00");
                m.put("is_course_start", !start.isAfter(LocalDate.now()));
                list.add(m);
            }
            return Map.of("mine_course_list", list);
        });

        // the months of a timetable; the current one is the month of today's or the next lesson
        s.routes.put("/inner4/study/timetable", req -> {
            String user = accounts.requireByToken(req.userToken()).userId;
            JsonObject c = byTimetable(req.param("tb_id"));
            List<Object> plans = new ArrayList<>();
            for (JsonElement me : c.getAsJsonArray("months")) {
                JsonObject month = me.getAsJsonObject();
                Map<String, Object> p = plan(month, "");
                p.put("is_current", month == currentMonth(c));
                p.put("lesson_list", new ArrayList<>());
                plans.add(p);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tb_id", str(c, "tb_id"));
            data.put("tb_name", str(c, "tb_name"));
            data.put("tb_desc", str(c, "tb_desc"));
            data.put("start_time", LocalDate.now().plusDays(c.get("start_day").getAsInt()) + " 00:00:00");
            data.put("plan_list", plans);
            return data;
        });

        // the weeks of one month (parent_id) with their lessons and the user's progress
        s.routes.put("/inner4/study/plan/list", req -> {
            String user = accounts.requireByToken(req.userToken()).userId;
            JsonObject c = byTimetable(req.param("tb_id"));
            List<Object> plans = new ArrayList<>();
            for (JsonElement me : c.getAsJsonArray("months")) {
                if (!str(me.getAsJsonObject(), "plan_id").equals(req.param("parent_id"))) continue;
                for (JsonElement we : me.getAsJsonObject().getAsJsonArray("weeks")) {
                    Map<String, Object> p = plan(we.getAsJsonObject(), req.param("parent_id"));
                    List<Object> lessons = new ArrayList<>();
                    for (JsonElement le : we.getAsJsonObject().getAsJsonArray("lessons")) {
                        lessons.add(lessonRow(c, le.getAsJsonObject(), user));
                    }
                    p.put("lesson_list", lessons);
                    plans.add(p);
                }
            }
            return Map.of("list", plans);
        });

        s.routes.put("/inner4/study/teacher", req -> {
            for (JsonElement t : seed.getAsJsonArray("teachers")) {
                if (str(t.getAsJsonObject(), "teacher_id").equals(req.param("teacher_id"))) {
                    return Map.of("teacher", t);
                }
            }
            throw new ApiError(200, 16, "no such teacher");
        });

        // the lessons of a course already due and not finished, page by page (page from 1)
        s.routes.put("/inner4/study/lesson/list/unfinish", req -> {
            String user = accounts.requireByToken(req.userToken()).userId;
            List<Object> all = new ArrayList<>();
            for (JsonObject c : coursesOf(user)) {
                if (!str(c, "course_id").equals(req.param("course_id"))) continue;
                for (JsonObject l : lessons(c)) {
                    if (dateOf(c, l).isBefore(LocalDate.now()) && !finished(user).contains(str(l, "lesson_id"))) {
                        all.add(lessonRow(c, l, user));
                    }
                }
            }
            int page = Math.max(1, intParam(req, "page", 1));
            int limit = Math.max(1, intParam(req, "limit", 10));
            int from = Math.min(all.size(), (page - 1) * limit);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", all.size());
            data.put("list", all.subList(from, Math.min(all.size(), from + limit)));
            return data;
        });

        // test admin: POST user_id, lesson_id marks the lesson finished for that user
        s.routes.put("/__standin/finish", req -> {
            synchronized (CourseApi.class) {
                JsonObject f = seed.getAsJsonObject("finished");
                if (!f.has(req.param("user_id"))) f.add(req.param("user_id"), new JsonArray());
                f.getAsJsonArray(req.param("user_id")).add(req.param("lesson_id"));
            }
            return null;
        });
    }

    private static Map<String, Object> plan(JsonObject p, String parentId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("plan_id", str(p, "plan_id"));
        m.put("plan_title", str(p, "plan_title"));
        m.put("plan_desc", str(p, "plan_desc"));
        m.put("plan_name", str(p, "plan_name"));
        m.put("parent_id", parentId);
        m.put("exam_id", "");
        m.put("exam_name", "");
        return m;
    }

    private static Map<String, Object> lessonRow(JsonObject c, JsonObject l, String user) {
        Map<String, Object> lesson = new LinkedHashMap<>();
        lesson.put("lesson_id", str(l, "lesson_id"));
        lesson.put("lesson_name", str(l, "lesson_name"));
        lesson.put("lesson_desc", str(l, "lesson_desc"));
        lesson.put("lesson_img", str(c, "course_img"));
        lesson.put("relation_name", str(l, "relation_name"));
        lesson.put("state", Map.of("is_finish", finished(user).contains(str(l, "lesson_id"))));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("lesson", lesson);
        row.put("start_time", dateOf(c, l) + " 08:00:00");
        row.put("is_current", dateOf(c, l).equals(LocalDate.now()));
        return row;
    }

    private static JsonObject currentMonth(JsonObject c) {
        JsonObject last = null;
        for (JsonElement me : c.getAsJsonArray("months")) {
            last = me.getAsJsonObject();
            for (JsonElement we : last.getAsJsonArray("weeks")) {
                for (JsonElement le : we.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (!dateOf(c, le.getAsJsonObject()).isBefore(LocalDate.now())) return last;
                }
            }
        }
        return last;
    }

    private static synchronized List<JsonObject> coursesOf(String user) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray ids = seed.getAsJsonObject("enrolments").getAsJsonArray(user);
        if (ids == null) return out;
        for (JsonElement id : ids) {
            for (JsonElement c : seed.getAsJsonArray("courses")) {
                if (str(c.getAsJsonObject(), "course_id").equals(id.getAsString())) out.add(c.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject byTimetable(String tbId) throws ApiError {
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            if (str(c.getAsJsonObject(), "tb_id").equals(tbId)) return c.getAsJsonObject();
        }
        throw new ApiError(200, 16, "no such timetable");
    }

    private static List<JsonObject> lessons(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement me : c.getAsJsonArray("months")) {
            for (JsonElement we : me.getAsJsonObject().getAsJsonArray("weeks")) {
                for (JsonElement le : we.getAsJsonObject().getAsJsonArray("lessons")) out.add(le.getAsJsonObject());
            }
        }
        return out;
    }

    private static synchronized Set<String> finished(String user) {
        Set<String> out = new HashSet<>();
        JsonArray ids = seed.getAsJsonObject("finished").getAsJsonArray(user);
        if (ids != null) ids.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static LocalDate dateOf(JsonObject c, JsonObject l) {
        return LocalDate.now().plusDays(c.get("start_day").getAsInt() + l.get("day").getAsInt());
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int intParam(StandInServer.Req req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }
}
