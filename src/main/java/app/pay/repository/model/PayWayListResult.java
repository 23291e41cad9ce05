/*
 * Gson model of the pay-way reply, reading its payway_list array into PayWay items.
 */
package app.pay.repository.model;

import com.google.gson.annotations.SerializedName;

import app.model.BaseBean;

import java.util.List;

/**
 * 支付方式列表
 */

public class PayWayListResult extends BaseBean {
    @SerializedName("payway_list")
    public List<PayWay> list;
}
