/*
 * Drives one load cycle into a mediator of Resource states. The constructor publishes LOADING,
 * reads loadLocal, and lets SourceSwitchObserver choose between the local value and a remote
 * fetch. Remote results flow through ResultSwitchObserver; ResultTask then saves on a disk thread,
 * and RefreshTask rereads local data on the main thread to publish SUCCESS. All mediator changes
 * are made on the main thread.
 */
package app.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.seldatra.android.network.ResponseResult;

import app.core.AppExecutors;

/**
 * Network Bound: NetworkBoundResource调用关系如下时序调用：
 * <p>
 * １、mediator = new MediatorLiveData<>()
 * ２、mediator.setValue(Resource.loadingWith(null));
 * ３、loadLocal() -> source
 * ４、mediator.addSource(source, SourceSwitchObserver）
 * ５、SourceSwitchObserver -> shouldFetch((DATA) o)
 * ６、loadRemote() -> data
 * ７、mediator.addSource(source, LoadingObserver) 原缓存数据源 加入 加载状态对应LoadingObserver
 * ８、mediator.addSource(data, ResultSwitchObserver) 新网络请求 加入 结果状态对应ResultSwitchObserver
 * ９、请求结果“result.isSuccess()”判断回调 -> 1.success:  saveResult() ；2.failure ：mediator.addSource( source,  ErrorObserver)
 * １０、saveResult() 后在主线程 mediator.addSource(loadLocal(), SuccessObserver)；shouldFetch 为 false 时 mediator.addSource(source, LocalSuccessObserver)
 * １１、至此完成一次新数据请求；　mediator.setValue设定结果到主线程的 “result” 观察对象
 */
public abstract class NetworkBoundResource<DATA, RESULT> {

    public final AppExecutors app;

    /**
     * Holds the latest Resource state; each observer class swaps its sources in and out as the
     * cycle advances.
     */
    public final MediatorLiveData<Resource<DATA>> mediator = new MediatorLiveData<>();

    @MainThread
    public NetworkBoundResource(final AppExecutors app) {
        this.app = app;

        // The constructor calls the abstract loadLocal, so fields a subclass assigns in its own
        // constructor are not yet set at that point.
        this.mediator.setValue(Resource.<DATA>loadingWith(null));
        LiveData<DATA> source = loadLocal();
        this.mediator.addSource(source, new SourceSwitchObserver(this, source));
    }

    @MainThread
    public final void setState(Resource<DATA> state) {
        // Skips publishing when the new state is the same instance as the current value or equal
        // to it. state must not be null, since equals is called on it.
        if (this.mediator.getValue() == state) {
            return;
        }

        boolean equals = state.equals(this.mediator.getValue());
        if (equals) {
            return;
        }
        this.mediator.setValue(state);
    }

    @MainThread
    public abstract boolean shouldFetch(@Nullable DATA data);

    @MainThread
    public abstract LiveData<DATA> loadLocal();

    @MainThread
    public abstract LiveData<ResponseResult<RESULT>> loadRemote();

    /**
     * Called from ResultTask on the disk executor, and only with non-null data.
     */
    @WorkerThread
    public abstract void saveResult(@NonNull RESULT data);
}
