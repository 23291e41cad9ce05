/*
 * Publishes the local value as SUCCESS when shouldFetch decided no remote request is needed.
 */
package app.data;

import androidx.lifecycle.Observer;

/**
 * 本地数据有效，使用本地数据
 */
public final class LocalSuccessObserver implements Observer {
    public final NetworkBoundResource owner;

    public LocalSuccessObserver(NetworkBoundResource owner) {
        this.owner = owner;
    }

    @SuppressWarnings("all")
    @Override
    public void onChanged(Object o) {
        owner.setState(Resource.success(o));
    }
}
