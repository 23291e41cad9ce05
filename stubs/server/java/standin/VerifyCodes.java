// Stand-in for the app's backend (test support, not a product file): the SMS codes it has sent.
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** One live code per mobile: a random 6-digit code, valid for 5 minutes. All methods are synchronized. */
final class VerifyCodes {
    static final long CODE_SECONDS = 300;

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> expiry = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A new code for the mobile; an earlier one stops working. */
    synchronized String send(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        expiry.put(mobile, Accounts.now() + CODE_SECONDS);
        return code;
    }

    /** The live code sent to the mobile; null when none was sent or it has expired. */
    synchronized String peek(String mobile) {
        Long until = expiry.get(mobile);
        return until == null || Accounts.now() >= until ? null : codes.get(mobile);
    }

    synchronized long expireAt(String mobile) {
        Long until = expiry.get(mobile);
        return until == null ? 0 : until;
    }

    /** ApiError (HTTP 200, code 1) unless code is the live code sent to the mobile; consume also uses it up. */
    synchronized void check(String mobile, String code, boolean consume) throws ApiError {
        String live = mobile == null ? null : peek(mobile);
        if (live == null || !live.equals(code)) throw ApiError.fail(1, "验证码错误或已过期");
        if (consume) {
            codes.remove(mobile);
            expiry.remove(mobile);
        }
    }
}
