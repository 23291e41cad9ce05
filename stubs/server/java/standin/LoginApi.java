// Stand-in for the app's backend (test support, not a product file): SMS code, login by mobile, bind.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SMS code, login by mobile, the mobile check and bind. Field names follow VerifyCodeResult / LoginResult / CheckMobileResult / BindMobileResult. */
final class LoginApi {
    private LoginApi() {}

    static void register(StandInServer s) {
        Accounts accounts = s.accounts;
        VerifyCodes codes = s.codes;

        // sends (here: remembers) a new code; a tester reads it at /__standin/codes?mobile=...
        s.routes.put("/inner4/member/verifycode:send", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw ApiError.fail(2, "手机号格式不正确");
            codes.send(mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", "0");
            data.put("msg", "验证码已发送");
            return data;
        });

        // the registered user of that mobile (made if new: the caller's anonymous user_id when given).
        s.routes.put("/inner4/member/mobile:login", req -> {
            String mobile = req.param("mobile");
            codes.check(mobile, req.param("verify_code"), true);
            Accounts.Account a = accounts.registerMobile(mobile, req.param("user_id"));
            accounts.issueToken(a);
            return MemberApi.loginResult(a);
        });

        // who has the mobile; code 5 when nobody does (the app then binds it to the caller).
        s.routes.put("/inner4/member/mobile:check", req -> {
            String mobile = req.param("mobile");
            codes.check(mobile, req.param("verify_code"), false);
            Accounts.Account a = accounts.byMobile(mobile);
            if (a == null) throw ApiError.fail(5, "该手机号未注册");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", a.toUserJson());
            return data;
        });

        // bind_type "mobile": log in to the mobile's user and give it the WeChat union_id;
        // any other type: the caller keeps its account and takes the mobile.
        s.routes.put("/inner4/member/user:bind", req -> {
            String mobile = req.param("mobile");
            codes.check(mobile, req.param("verify_code"), true);
            Accounts.Account a;
            if ("mobile".equals(req.param("bind_type"))) {
                a = accounts.registerMobile(mobile, null);
                accounts.setUnionId(a, req.param("union_id"));
            } else {
                a = accounts.requireByToken(req.userToken());
                accounts.setMobile(a, mobile);
            }
            accounts.issueToken(a);
            return MemberApi.loginResult(a);
        });

        // binds (or with is_unbind=true unbinds) the mobile to the caller.
        s.routes.put("/inner4/member/mobile:bind", req -> {
            Accounts.Account a = accounts.requireByToken(req.userToken());
            String mobile = req.param("mobile");
            codes.check(mobile, req.param("verify_code"), true);
            boolean unbind = "true".equals(req.param("is_unbind"));
            Accounts.Account owner = accounts.byMobile(mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            if (!unbind && owner != null && owner != a) {
                data.put("result", 3);
                data.put("msg", "该手机号已绑定其他账号");
                return data;
            }
            accounts.setMobile(a, unbind ? "" : mobile);
            data.put("result", 0);
            data.put("msg", unbind ? "解绑成功" : "绑定成功");
            return data;
        });
    }
}
