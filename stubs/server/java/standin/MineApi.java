// Stand-in for the app's backend (test support, not a product file): the mine tab's endpoints.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user info (the caller's account with its kids) and the unread count shown on the
 * mine tab. The unread count's real path is not in the app's tree: /inner4/message/unread/count is
 * the one UserCenterVM asks. Kids: kid/list and kid:set keep each user's kids; a
 * kid:set without a kid_id adds one. user:set changes the nickname or the avatar address.
 */
final class MineApi {
    private MineApi() {}

    private static final Map<String, Integer> unread = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> kids = new HashMap<>();
    private static int nextKidId = 1;

    private static List<Map<String, Object>> kidsOf(String userId) {
        return kids.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    static void register(StandInServer s) {
        Accounts accounts = s.accounts;

        s.routes.put("/inner4/member/user:info", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", a.toUserJson());
            synchronized (kids) {
                data.put("kids_list", new ArrayList<>(kidsOf(a.userId)));
            }
            return data;
        });

        // user:set: a nickname or avatar_url sent replaces the account's; the user comes back
        s.routes.put("/inner4/member/user:set", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            synchronized (accounts) {
                if (req.param("nickname") != null) a.nickname = req.param("nickname");
                if (req.param("avatar_url") != null) a.avatarUrl = req.param("avatar_url");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", a.toUserJson());
            return data;
        });

        s.routes.put("/inner4/member/kid/list", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (kids) {
                data.put("list", new ArrayList<>(kidsOf(a.userId)));
            }
            return data;
        });

        s.routes.put("/inner4/member/kid:set", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            Map<String, Object> kid = null;
            synchronized (kids) {
                String id = req.param("kid_id");
                for (Map<String, Object> k : kidsOf(a.userId)) {
                    if (k.get("kid_id").equals(id)) kid = k;
                }
                if (kid == null) {
                    kid = new LinkedHashMap<>();
                    kid.put("kid_id", String.valueOf(nextKidId++));
                    kidsOf(a.userId).add(kid);
                }
                kid.put("kid_name", req.param("kid_name"));
                kid.put("kid_birthday", req.param("kid_birthday"));
                kid.put("kid_gender", req.param("kid_gender"));
                kid.put("is_choose", 1);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("kid", kid);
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
