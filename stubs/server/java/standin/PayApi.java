// Stand-in for the app's backend (test support, not a product file): the pay parameters of an order.
package standin;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * /inner4/pay/params {order_id, pay_type} gives the parameters the pay method's
 * processor takes (the path is the stand-in's own: the code names none). Billing is not rebuilt:
 * an order is unpaid unless a test marks it paid (/__standin/paid?order=...). WeChat and Alipay
 * get parameters for their apps (which are not installed here); the coins ("gcsbb") are short
 * for an unpaid order; "paid by another" asks for the order's price ("0" only once it is paid).
 */
final class PayApi {
    private PayApi() {}

    private static final Set<String> paid = new HashSet<>();

    static void register(StandInServer s) {
        s.routes.put("/inner4/pay/params", req -> {
            String order = req.param("order_id");
            String type = req.param("pay_type");
            if (order == null || order.isEmpty()) throw ApiError.fail(400, "order_id missing");
            boolean isPaid;
            synchronized (paid) {
                isPaid = paid.contains(order);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("order_id", order);
            info.put("order_price", isPaid ? "0" : "9.9");
            info.put("order_pay_success_url", "https://h5.lessons.example/lesson-web/study-record");
            Map<String, Object> data = new LinkedHashMap<>();
            switch (type == null ? "" : type) {
                case "weixin" -> {
                    Map<String, Object> wx = new LinkedHashMap<>();
                    wx.put("appid", "YOUR_WX_APP_ID");
                    wx.put("partnerid", "1900000109");
                    wx.put("prepayid", "wx" + order);
                    wx.put("package", "Sign=WXPay");
                    wx.put("noncestr", Long.toHexString(System.nanoTime()));
                    wx.put("timestamp", System.currentTimeMillis() / 1000);
                    // WeChat Pay's app call needs a sign computed over the other fields; this
                    // fixed value is not one, so a real WeChat client would refuse these
                    // parameters.
                    wx.put("sign", "standin");
                    data.put("data", wx);
                }
                // Alipay's order string needs a signature over its fields; the fixed sign here is
                // not one, so the real Alipay SDK would refuse this string.
                case "alipay" -> data.put("data", "app_id=2021000000000000&method=alipay.trade.app.pay"
                        + "&biz_content=%7B%22out_trade_no%22%3A%22" + order + "%22%7D&sign=standin");
                case "gcsbb" -> {
                    if (!isPaid) throw ApiError.fail(1, "充值币余额不足");
                    info.put("account", "0");
                    data.put("data", new Gson().toJson(info));
                }
                case "otherperson" -> data.put("data", new Gson().toJson(info));
                default -> throw ApiError.fail(400, "pay_type not supported: " + type);
            }
            return data;
        });

        // test admin: marks an order paid
        s.routes.put("/__standin/paid", req -> {
            synchronized (paid) {
                paid.add(req.param("order"));
            }
            return null;
        });
    }
}
