/*
 * Static helper with a single bindCallback entry point taking a PayCallback.
 */
package app.pay.callback;

public final class PayCallbackHelper {
    public static void bindCallback(PayCallback callback) {
    }
}
