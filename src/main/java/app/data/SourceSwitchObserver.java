/*
 * Reacts to the first local value. It removes itself from the mediator and asks shouldFetch. On
 * true, it starts loadRemote, shows the local value as LOADING and waits for the remote result;
 * otherwise it publishes the local value as SUCCESS.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * 根据 shouldFetch 判断加载 local/remote
 */
public final class SourceSwitchObserver implements Observer {
    public final NetworkBoundResource owner;
    public final LiveData source;

    public SourceSwitchObserver(NetworkBoundResource owner, LiveData source) {
        this.owner = owner;
        this.source = source;
    }

    @SuppressWarnings("all")
    @Override
    public void onChanged(Object o) {
        NetworkBoundResource owner = this.owner;
        LiveData source = this.source;

        // Removal must come first: MediatorLiveData throws if a source is added again with a
        // different observer while still attached.
        owner.mediator.removeSource(source);
        if (owner.shouldFetch(o)) {
            LiveData data = owner.loadRemote();
            owner.mediator.addSource(source, new LoadingObserver(owner));
            owner.mediator.addSource(data, new ResultSwitchObserver(owner, data, source));
        } else {
            owner.mediator.addSource(source, new LocalSuccessObserver(owner));
        }
    }
}
