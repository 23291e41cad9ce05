/*
 * Payment request input: the chosen pay type plus string extras.
 */
package app.pay.repository.model;

import java.util.Map;

public class PayParam {
    public String payType;
    public Map<String, String> extras;
}
