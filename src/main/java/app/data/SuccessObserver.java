/*
 * Publishes each value from the reloaded local source as SUCCESS; nothing here removes it, so
 * later local changes also appear as SUCCESS.
 */
package app.data;

import androidx.lifecycle.Observer;

/**
 * 已经加载好
 */
public final class SuccessObserver implements Observer {
    public final NetworkBoundResource owner;

    public SuccessObserver(NetworkBoundResource owner) {
        this.owner = owner;
    }

    @SuppressWarnings("all")
    @Override
    public void onChanged(Object o) {
        owner.setState(Resource.success(o));
    }
}
