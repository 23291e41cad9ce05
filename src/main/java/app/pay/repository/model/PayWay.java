/*
 * One pay-way entry, mapped by Gson from the payWay_type and payWay_name keys.
 */
package app.pay.repository.model;

import com.google.gson.annotations.SerializedName;

import app.model.BaseBean;

public class PayWay extends BaseBean {
    @SerializedName("payWay_type")
    public String type;

    @SerializedName("payWay_name")
    public String name;
}
