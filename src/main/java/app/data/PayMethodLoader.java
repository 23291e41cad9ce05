/*
 * Builds a displayable list of payment methods. run casts its task to PayMethodListTask, copies
 * each PayMethod from that task's view model into a PayMethodItem, and picks an icon from the type
 * string. It then posts Resource.success(list) to the task's result; postValue lets this run off
 * the main thread.
 */
package app.data;

import com.seldatra.android.pay.PayMethod;
import com.seldatra.android.pay.R;

import java.util.ArrayList;

import app.pay.method.PayMethodItem;
import app.pay.transform.PayMethodListTask;

/**
 * 加载支付方式列表，并按类型设置图标
 */
public final class PayMethodLoader implements Runnable{
    public final BaseResourceTask viewModel;

    public PayMethodLoader(BaseResourceTask viewModel) {
        this.viewModel = viewModel;
    }

    @SuppressWarnings("all")
    @Override
    public void run() {
        BaseResourceTask viewModel = this.viewModel;
        // This cast throws ClassCastException unless the constructor received a PayMethodListTask.
        PayMethodListTask viewModel2 = (PayMethodListTask) viewModel;
        ArrayList list = new ArrayList();
        for (PayMethod method : viewModel2.viewModel.payMethods) {
            PayMethod item = new PayMethodItem(method.type, method.name);

            // A null type is mapped to the empty string because switching on a null String throws
            // NullPointerException. Unmatched types keep whatever iconResId PayMethodItem starts
            // with.
            switch (item.type == null ? "" : item.type) {
                case "gcsbb":
                    item.iconResId = R.drawable.ic_pay_daddy_coin;
                    break;
                case "google":
                    item.iconResId = R.drawable.ic_pay_google;
                    break;
                case "alipay":
                    item.iconResId = R.drawable.ic_pay_alipay;
                    break;
                case "weixin":
                    item.iconResId = R.drawable.ic_pay_weixin;
                    break;
                case "otherperson":
                    item.iconResId = R.drawable.ic_pay_paid_by_other;
                    break;
            }
            list.add(item);
        }
        Resource resource = Resource.success(list);
        viewModel.result.postValue(resource);
    }
}
