package app.pay.callback;

//支付方式
public class PayWayConstants {
    /**
     * 支付方式
     */
    public static String[] payWayTypes = new String[]{
            "gcsbb", "alipay", "weixin", "otherperson"
    };
}
