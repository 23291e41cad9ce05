/*
 * Background task that posts the repository's current cachedData, possibly null, to the mediator
 * that loadLocal returned.
 */
package app.data;

import androidx.lifecycle.MediatorLiveData;

/**
 * 提交默认值
 */
public final class PostDefaultTask implements Runnable {
    public final LocalRepository repository;
    public final MediatorLiveData mediator;

    public PostDefaultTask(LocalRepository repository, MediatorLiveData mediator) {
        this.repository = repository;
        this.mediator = mediator;
    }

    @Override
    public void run() {
        // postValue is used because this runs on an executor thread.
        this.mediator.postValue(this.repository.cachedData);
    }
}
