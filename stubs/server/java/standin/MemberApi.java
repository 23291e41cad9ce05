// Stand-in for the app's backend (test support, not a product file): member/account endpoints.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** The anonymous account and the token refresh. Field names follow LoginResult / TokenResult / UserInfoBean in the app. */
final class MemberApi {
    private MemberApi() {}

    static void register(StandInServer s) {
        Accounts accounts = s.accounts;

        // a new anonymous user with its own token on every call (no user needed).
        s.routes.put("/inner4/member/anonymous", req -> loginResult(accounts.createAnonymous()));

        // fresh token for the caller's user; the old one stops working.
        s.routes.put("/inner4/member/user/token", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            accounts.issueToken(a);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", a.toTokenJson());
            return data;
        });
    }

    /** LoginResult: {token:{token,expire_time}, user:{UserInfoBean}}. */
    static Map<String, Object> loginResult(Accounts.Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", a.toTokenJson());
        data.put("user", a.toUserJson());
        return data;
    }
}
