/*
 * Builds the LiveData of pay methods for a PayViewModel and ignores the input it is given. When
 * the view model's payMethods list is empty, it makes a PayWayRepository from the view model's
 * repository holder and maps that repository's mediator through PayMethodsMapper. Otherwise it
 * starts a PayMethodListTask and returns the task's result LiveData.
 */
package app.pay.transform;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.seldatra.android.pay.viewmodel.PayViewModel;

import app.core.AppExecutors;
import app.pay.repository.PayRepositoryHolder;
import app.pay.repository.PayWayRepository;

public final class PayMethodLoader implements Function {

    public final PayViewModel viewModel;

    public PayMethodLoader(PayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object input) {
        LiveData result;
        if (viewModel.payMethods.isEmpty()) {
            PayRepositoryHolder holder = viewModel.repository;
            // A new repository is built on each empty-list call.
            PayWayRepository repository = new PayWayRepository(holder, holder.application);
            result = Transformations.map(repository.mediator, PayMethodsMapper.INSTANCE);
        } else {
            PayMethodListTask task = new PayMethodListTask(viewModel, AppExecutors.INSTANCE);
            result = task.result;
        }
        return result;
    }
}
