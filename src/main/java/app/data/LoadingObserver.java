/*
 * Republishes each value from the local source as LOADING while a remote request is in flight.
 */
package app.data;

import androidx.lifecycle.Observer;

/**
 * 加载中
 */
public final class LoadingObserver implements Observer {
    public final NetworkBoundResource owner;

    public LoadingObserver(NetworkBoundResource owner) {
        this.owner = owner;
    }

    @SuppressWarnings("all")
    @Override
    public void onChanged(Object o) {
        owner.setState(Resource.loadingWith(o));
    }
}
