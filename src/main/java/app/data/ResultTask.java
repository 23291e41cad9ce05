/*
 * Runs on the disk executor: stores the result's data through saveResult, then hands a RefreshTask
 * to the main thread so the mediator rereads local data.
 */
package app.data;

import com.seldatra.android.network.ResponseResult;

import app.core.AppExecutors.ThreadExecutor;

/**
 * 保存结果并刷新
 */
public final class ResultTask implements Runnable {
    public final NetworkBoundResource owner;
    public final ResponseResult result;

    public ResultTask(NetworkBoundResource owner, ResponseResult result) {
        this.owner = owner;
        this.result = result;
    }

    @SuppressWarnings("all")
    @Override
    public void run() {
        NetworkBoundResource owner = this.owner;
        ResponseResult result = this.result;
        // save data
        Object data = result.getData();
        // Null data skips saving but still refreshes, so the earlier cached value is republished
        // as SUCCESS.
        if (data != null) {
            owner.saveResult(data);
        }
        // refresh
        ThreadExecutor.MAIN_THREAD.execute(new RefreshTask(owner));
    }
}
