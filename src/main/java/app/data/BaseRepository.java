/*
 * Repository whose cached and fetched types are the same, so it refetches remotely on every load.
 */
package app.data;

import app.core.AppExecutors;

/**
 * DATA 与 RESULT 相同，每次从网络拉取数据
 */
public abstract class BaseRepository<RESULT> extends LocalRepository<RESULT, RESULT> {

    public BaseRepository(AppExecutors app) {
        super(app);
    }
}
