/*
 * Base for tasks that publish one result through a MutableLiveData; PayMethodLoader, for example,
 * posts to result from a background thread.
 */
package app.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.core.AppExecutors;

/**
 * 简单的任务，子类创建完成时在后台执行
 */
public abstract class BaseResourceTask<DATA> {
    
    public final MutableLiveData<DATA> result = new MutableLiveData<>();
    
    /**
     * The AppExecutors argument is accepted but not stored.
     */
    @MainThread
    public BaseResourceTask(@NonNull final AppExecutors app) {
    }
}
