/*
 * Order details mapped by Gson from snake_case keys; the amount arrives under order_price and is
 * kept as a string.
 */
package app.pay.repository.model.order;

import com.google.gson.annotations.SerializedName;

import app.model.BaseBean;

public class OrderInfo extends BaseBean {
    @SerializedName("order_id")
    public String orderId;

    @SerializedName("order_price")
    public String orderAmount;

    @SerializedName("order_pay_success_url")
    public String paySuccessUrl;

    @SerializedName("_inner_order_tag")
    public String orderTag;
}
