// Stand-in for the app's backend (test support, not a product file): admin paths for tests only.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** /__standin/*: not part of the real API; lets a test inspect and change the stand-in's state. */
final class AdminApi {
    private AdminApi() {}

    static void register(StandInServer s) {
        Accounts accounts = s.accounts;

        // POST user_id=...: that user's token counts as expired from now on.
        s.routes.put("/__standin/expire", req -> {
            String id = req.param("user_id");
            if (id == null || !accounts.expire(id)) throw new ApiError(404, 404, "no such user: " + id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", id);
            data.put("expired", true);
            return data;
        });

        // GET: every account with its token state.
        s.routes.put("/__standin/accounts", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accounts", accounts.listJson());
            return data;
        });

        // GET mobile=...: the live SMS code last sent to that mobile (verifycode:send).
        s.routes.put("/__standin/codes", req -> {
            String mobile = req.param("mobile");
            String code = mobile == null ? null : s.codes.peek(mobile);
            if (code == null) throw new ApiError(404, 404, "no live code for: " + mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", mobile);
            data.put("code", code);
            data.put("expire_at", s.codes.expireAt(mobile));
            return data;
        });

        // Any method: the merged params as the server parsed them (to check what a client sends).
        s.routes.put("/__standin/echo", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("method", req.method());
            data.put("params", req.params());
            return data;
        });
    }
}
