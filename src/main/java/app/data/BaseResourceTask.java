package app.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.core.AppExecutors;
import app.core.AppExecutors.ThreadExecutor;

/**
 * 简单的任务，创建时在后台执行
 */
public abstract class BaseResourceTask<DATA> {
    
    public final MutableLiveData<DATA> result = new MutableLiveData<>();
    
    @MainThread
    public BaseResourceTask(@NonNull final AppExecutors app) {
        ThreadExecutor.EXECUTOR_SERVICE.execute(new PayMethodLoader(this));
    }
}
