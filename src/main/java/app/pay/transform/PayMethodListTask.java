package app.pay.transform;

import com.seldatra.android.pay.viewmodel.PayViewModel;

import app.core.AppExecutors;
import app.data.BaseResourceTask;
import app.data.Resource;
import app.pay.method.PayMethodItem;

import java.util.List;

/**
 * Resource task producing the pay method list; the loading work lives in BaseResourceTask.
 */
public class PayMethodListTask extends BaseResourceTask<Resource<List<PayMethodItem>>> {

    /**
     * The view model whose pay methods the task serves.
     */
    public final PayViewModel viewModel;

    public PayMethodListTask(PayViewModel viewModel, AppExecutors appExecutors) {
        super(appExecutors);
        this.viewModel = viewModel;
    }
}
