package app.pay.transform;

import com.seldatra.android.pay.viewmodel.PayViewModel;

import app.core.AppExecutors;
import app.data.BaseResourceTask;
import app.data.Resource;
import app.pay.method.PayMethodItem;

import java.util.List;

/**
 * Resource task producing the pay method list; the loading (app.data.PayMethodLoader) starts
 * once the view model is set.
 */
public class PayMethodListTask extends BaseResourceTask<Resource<List<PayMethodItem>>> {

    /**
     * The view model whose pay methods the task serves.
     */
    public final PayViewModel viewModel;

    public PayMethodListTask(PayViewModel viewModel, AppExecutors appExecutors) {
        super(appExecutors);
        this.viewModel = viewModel;
        AppExecutors.ThreadExecutor.EXECUTOR_SERVICE.execute(new app.data.PayMethodLoader(this));
    }
}
