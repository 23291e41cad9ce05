// Stand-in for the app's backend (test support, not a product file): the mine tab's endpoints.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * jobs.md §6 #8 user info (the caller's account; no kids yet) and the unread count shown on the
 * mine tab. The unread count's real path is not in the app's tree: /inner4/message/unread/count is
 * the one UserCenterVM asks.
 */
final class MineApi {
    private MineApi() {}

    private static final Map<String, Integer> unread = new HashMap<>();

    static void register(StandInServer s) {
        Accounts accounts = s.accounts;

        s.routes.put("/inner4/member/user:info", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", a.toUserJson());
            data.put("kids_list", new ArrayList<>());
            return data;
        });

        s.routes.put("/inner4/message/unread/count", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (unread) {
                data.put("count", unread.getOrDefault(a.userId, 0));
            }
            return data;
        });

        // test admin: POST user_id, count sets that user's unread count
        s.routes.put("/__standin/unread", req -> {
            synchronized (unread) {
                unread.put(req.param("user_id"), Integer.parseInt(req.param("count")));
            }
            return null;
        });
    }
}
