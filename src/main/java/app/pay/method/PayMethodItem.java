/*
 * A concrete PayMethod built from a pay way's type and name.
 */
package app.pay.method;

import com.seldatra.android.pay.PayMethod;

public class PayMethodItem extends PayMethod {
    public PayMethodItem(String type, String name) {
        super(type, name);
    }
}
