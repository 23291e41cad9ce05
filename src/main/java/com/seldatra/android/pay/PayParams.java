/*
 * Serializable bundle of an order, the payment methods offered, the chosen method and third-party
 * parameters.
 */
package com.seldatra.android.pay;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

public class PayParams implements Serializable {
    @Keep
    public String order;
    @Keep
    public List<PayMethod> payMethods;
    @Keep
    public String payMethod;
    @Keep
    public String _3rdParams;
}
