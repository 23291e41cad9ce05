// Stand-in for the app's backend (test support, not a product file): push token binding.
package standin;

import java.util.HashMap;
import java.util.Map;

/** /inner4/message/tpns/account:bind: the caller's user gets the push token (BindResult). */
final class PushApi {
    private PushApi() {}

    private static final Map<String, String> users = new HashMap<>();

    static void register(StandInServer s) {
        s.routes.put("/inner4/message/tpns/account:bind", req -> {
            String user = s.accounts.requireByToken(req.userToken()).userId;
            String token = req.param("token");
            if (token == null || token.isEmpty()) throw new ApiError(200, 400, "no token");
            synchronized (users) {
                users.put(token, user);
            }
            return Map.of("result", "0", "msg", "ok");
        });
        // test admin: GET token -> the user it is bound to ("" when none)
        s.routes.put("/__standin/push/bound", req -> {
            synchronized (users) {
                return Map.of("user_id", users.getOrDefault(req.param("token"), ""));
            }
        });
    }
}
