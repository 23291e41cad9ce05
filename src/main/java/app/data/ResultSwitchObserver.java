/*
 * Handles the remote result once. It first detaches both the remote LiveData and the local source.
 * On success it saves through the disk executor; on failure it reattaches the local source through
 * ErrorObserver, so the cached value is shown together with the error.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.seldatra.android.network.ResponseResult;

import app.core.AppExecutors.ThreadExecutor;

/**
 * 处理网络请求结果（成功则保存，失败则提示错误）
 */
public final class ResultSwitchObserver implements Observer {
    public final NetworkBoundResource owner;
    public final LiveData first;
    public final LiveData second;

    public ResultSwitchObserver(NetworkBoundResource owner, LiveData first, LiveData second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @SuppressWarnings("all")
    @Override
    public void onChanged(Object o) {
        NetworkBoundResource owner = this.owner;
        final LiveData first = this.first;
        final LiveData second = this.second;
        final ResponseResult result = (ResponseResult) o;

        // Removing first stops later remote emissions from running this again, and removing second
        // detaches LoadingObserver before the source is reused.
        owner.mediator.removeSource(first);
        owner.mediator.removeSource(second);

        //noinspection ConstantConditions
        if (result.isSuccess()) {
            // save data
            ThreadExecutor.DISK_IO.execute(new ResultTask(owner, result));
        } else {
            // 提示错误
            owner.mediator.addSource(second, new ErrorObserver(owner, result));
        }
    }
}
