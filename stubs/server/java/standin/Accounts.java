// Stand-in for the app's backend (test support, not a product file): the user accounts, in memory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts keyed by user id, plus the index of live tokens. All methods are synchronized. */
final class Accounts {
    static final long TOKEN_SECONDS = 30L * 24 * 3600;

    static final class Account {
        String userId;
        boolean anonymous;
        String nickname;
        String mobile;
        String avatarUrl = "";
        String createTime;
        boolean vip;
        String vipValidTs = "0";
        String unionId;        // the WeChat union id bound to the user (user:bind), else null
        String token;          // null until a token is issued
        long tokenExpiry;      // unix seconds

        /** The UserInfoBean fields the app reads (login/repo/api/result/UserInfoBean.kt). */
        Map<String, Object> toUserJson() {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("user_id", userId);
            u.put("mobile", mobile == null ? "" : mobile);
            u.put("mail", "");
            u.put("username", mobile == null ? "" : mobile);
            // 1 anonymous, 2 registered (AccountManager.onLogin reads "2" as a registered user)
            u.put("is_anonymous", anonymous ? 1 : 2);
            u.put("create_time", createTime);
            u.put("nickname", nickname);
            u.put("avatar_url", avatarUrl);
            u.put("bind_weixin", unionId == null ? 0 : 1);
            u.put("bind_qq", 0);
            u.put("bind_qqweibo", 0);
            u.put("bind_weibo", 0);
            Map<String, Object> ilisten = new LinkedHashMap<>();
            ilisten.put("is_vip", vip);
            ilisten.put("vip_valid_ts", vipValidTs);
            u.put("ilisten", ilisten);
            return u;
        }

        /** TokenBean: {token, expire_time (unix seconds)}. */
        Map<String, Object> toTokenJson() {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("token", token);
            t.put("expire_time", tokenExpiry);
            return t;
        }
    }

    private final Map<String, Account> byId = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 20000001L;

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Loads users.json from the data dir: {"users":[{user_id, nickname, mobile, avatar_url?, is_vip?, vip_valid_ts?}]}. */
    synchronized void loadSeed(Path dataDir) throws IOException {
        Path file = dataDir.resolve("users.json");
        if (!Files.exists(file)) return;
        for (JsonElement e : JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.userId = o.get("user_id").getAsString();
            a.anonymous = false;
            a.nickname = str(o, "nickname", "用户" + a.userId);
            a.mobile = str(o, "mobile", "");
            a.avatarUrl = str(o, "avatar_url", "");
            a.createTime = str(o, "create_time", time());
            a.vip = o.has("is_vip") && o.get("is_vip").getAsBoolean();
            a.vipValidTs = str(o, "vip_valid_ts", "0");
            byId.put(a.userId, a);
            try {
                nextId = Math.max(nextId, Long.parseLong(a.userId) + 1);
            } catch (NumberFormatException ignored) {
                // a non-numeric seed id does not move the counter
            }
        }
    }

    synchronized Account createAnonymous() {
        Account a = new Account();
        a.userId = Long.toString(nextId++);
        a.anonymous = true;
        a.nickname = "游客" + a.userId.substring(a.userId.length() - 4);
        a.mobile = "";
        a.createTime = time();
        issueToken(a);
        byId.put(a.userId, a);
        return a;
    }

    /**
     * The registered user of the mobile. A new mobile takes over the anonymous user userId when
     * given (it keeps its id), else gets a new user.
     */
    synchronized Account registerMobile(String mobile, String userId) {
        Account a = byMobile(mobile);
        if (a != null) return a;
        a = userId == null ? null : byId.get(userId);
        if (a == null || !a.anonymous) {
            a = new Account();
            a.userId = Long.toString(nextId++);
            a.createTime = time();
            byId.put(a.userId, a);
        }
        a.anonymous = false;
        a.mobile = mobile;
        a.nickname = "用户" + mobile.substring(mobile.length() - 4);
        return a;
    }

    /** Moves the mobile to a (from whoever had it); "" unbinds. A user with a mobile is registered. */
    synchronized void setMobile(Account a, String mobile) {
        if (!mobile.isEmpty()) {
            for (Account o : byId.values()) if (o != a && mobile.equals(o.mobile)) o.mobile = "";
            a.anonymous = false;
        }
        a.mobile = mobile;
    }

    synchronized void setUnionId(Account a, String unionId) {
        a.unionId = unionId == null || unionId.isEmpty() ? null : unionId;
    }

    /** Gives the account a fresh random token valid for 30 days; its old token stops working. */
    synchronized void issueToken(Account a) {
        if (a.token != null) byToken.remove(a.token);
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        a.token = sb.toString();
        a.tokenExpiry = now() + TOKEN_SECONDS;
        byToken.put(a.token, a);
    }

    /** The account whose live, unexpired token this is; ApiError 401 otherwise. */
    synchronized Account requireByToken(String token) throws ApiError {
        Account a = token == null ? null : byToken.get(token);
        if (a == null || now() >= a.tokenExpiry) throw ApiError.loginExpired();
        return a;
    }

    synchronized Account byId(String userId) {
        return byId.get(userId);
    }

    synchronized Account byMobile(String mobile) {
        for (Account a : byId.values()) if (!a.anonymous && mobile.equals(a.mobile)) return a;
        return null;
    }

    /** Marks the user's token expired (test admin); false when there is no such user. */
    synchronized boolean expire(String userId) {
        Account a = byId.get(userId);
        if (a == null) return false;
        a.tokenExpiry = now() - 1;
        return true;
    }

    synchronized List<Map<String, Object>> listJson() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Account a : byId.values()) {
            Map<String, Object> m = a.toUserJson();
            m.put("token", a.token);
            m.put("expire_time", a.tokenExpiry);
            m.put("token_valid", a.token != null && now() < a.tokenExpiry);
            out.add(m);
        }
        return out;
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }
}
