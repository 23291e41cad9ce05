/*
 * Converts a Resource that holds a PayWayListResult into a Resource that holds a list of
 * PayMethodItem, keeping the source status and its error message.
 */
package app.pay.transform;

import androidx.arch.core.util.Function;

import com.seldatra.android.pay.PayMethod;

import app.data.Resource;
import app.pay.method.PayMethodItem;
import app.pay.repository.model.PayWay;
import app.pay.repository.model.PayWayListResult;

import java.util.ArrayList;
import java.util.List;

public final class PayMethodsMapper implements Function {

    public static final PayMethodsMapper INSTANCE = new PayMethodsMapper();

    @Override
    public final Object apply(Object input) {
        Resource resource = (Resource) input;
        List<PayMethod> list = new ArrayList<>();
        // A null data or a null list gives an empty list rather than null, so LOADING, SUCCESS and
        // FAILED always carry a list.
        if (resource.data != null) {
            PayWayListResult result = (PayWayListResult) resource.data;
            if (result.list != null) {
                for (PayWay payWay : result.list) {
                    PayMethod item = new PayMethodItem(payWay.type, payWay.name);
                    list.add(item);
                }
            }
        }

        Resource target;
        switch (resource.status) {
            case LOADING:
                target = Resource.loading(list);
                break;
            case SUCCESS:
                target = Resource.success(list);
                break;
            // Failures get code -1 and keep the source message and any items that were parsed,
            // e.g. two pay ways become a two-item error payload.
            case FAILED:
                target = Resource.error(-1, resource.message, list);
                break;
            // Any other status becomes an error with code -1, an empty message and null data.
            default:
                target = Resource.error(-1, "", null);
        }
        return target;
    }
}
