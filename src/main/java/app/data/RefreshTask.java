/*
 * Runs on the main thread after a save, adding a fresh loadLocal source whose value
 * SuccessObserver publishes as SUCCESS.
 */
package app.data;

/**
 * 刷新（重新加载本地数据）
 */
public final class RefreshTask implements Runnable {
    public final NetworkBoundResource owner;

    public RefreshTask(NetworkBoundResource owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NetworkBoundResource owner = this.owner;
        owner.mediator.addSource(owner.loadLocal(), new SuccessObserver(owner));
    }
}
