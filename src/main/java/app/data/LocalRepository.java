/*
 * Repository whose local store is the in-memory field cachedData. loadLocal posts cachedData from
 * a background executor, saveResult stores the network result there, and shouldFetch always asks
 * for a remote fetch.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.core.AppExecutors;
import app.core.AppExecutors.ThreadExecutor;

public abstract class LocalRepository<DATA, RESULT> extends NetworkBoundResource<DATA, RESULT> {
    
    public DATA cachedData;
    
    public LocalRepository(AppExecutors app) {
        super(app);
    }
    
    @NonNull
    @Override
    public final LiveData<DATA> loadLocal() {
        MediatorLiveData<DATA> mediator = new MediatorLiveData<>();
        // The value arrives asynchronously, and it is null when nothing has been saved yet.
        ThreadExecutor.EXECUTOR_SERVICE.execute(new PostDefaultTask(this, mediator));
        return mediator;
    }
    
    @WorkerThread
    @Override
    public final void saveResult(@NonNull RESULT data) {
        // The unchecked cast assumes DATA and RESULT are the same type, as BaseRepository
        // arranges.
        cachedData = (DATA) data;
    }
    
    @Override
    public boolean shouldFetch(@Nullable DATA data) {
        // 每次都请求
        return true;
    }
}
