/*
 * Process-wide singleton built eagerly at class load. callbacks is copy-on-write, so a listener
 * can remove itself while the list is iterated without a ConcurrentModificationException.
 */
package app.pay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.pay.callback.PayCallback;

/**
 * What the pay flow shares: the listeners of pay results (the web page's pay.launch adds one and
 * removes it once told) and the WeChat app id the WeChat processor registers with.
 */
public final class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public final List<PayCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Plain mutable field, null until something assigns it.
     */
    public String wxAppId;

    public static PayManager getInstance() {
        return INSTANCE;
    }
}
