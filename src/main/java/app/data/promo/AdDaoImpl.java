/*
 * Room data-access implementation for the tb_ad table. It bulk-inserts ad rows, deletes every row
 * for one position, and returns observable ads for a position whose date range contains a given
 * time. The insert adapter and the delete statement are built once in the constructor and reused
 * on each call. The query result comes from AdLiveData, which runs the query on the database's
 * query executor and runs it again after tb_ad changes.
 */
package app.data.promo;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ad.entity.AdEntity;

import java.util.List;

public final class AdDaoImpl
implements AdDao {
    /**
     * Shared with AdLiveData, which reads it directly to run its query and register its
     * invalidation observer.
     */
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __deleteStatement;
    public final EntityInsertionAdapter __insertionAdapterOfAdEntity;

    public AdDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAdEntity = new EntityInsertionAdapter<AdEntity>(roomDatabase){

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AdEntity adEntity) {
                // Parameter indexes 1 to 9 follow the column order of the INSERT in createQuery.
                // Null strings go through bindNull, while the two times are primitives and are
                // always bound.
                if (adEntity.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, adEntity.id);
                }
                if (adEntity.advId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, adEntity.advId);
                }
                if (adEntity.position == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, adEntity.position);
                }
                if (adEntity.ruleId == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, adEntity.ruleId);
                }
                if (adEntity.image == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, adEntity.image);
                }
                if (adEntity.path == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, adEntity.path);
                }
                if (adEntity.title == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, adEntity.title);
                }
                supportSQLiteStatement.bindLong(8, adEntity.startTime);
                supportSQLiteStatement.bindLong(9, adEntity.endTime);
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that clashes with an existing key overwrite the
                // stored row instead of failing the batch.
                return "INSERT OR REPLACE INTO `tb_ad`(`id`,`adv_id`,`position`,`rule_id`,`image`,`path`,`title`,`start_time`,`end_time`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deleteStatement = new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                return "DELETE FROM tb_ad WHERE position=?";
            }
        };
    }

    @Override
    public LiveData<List<AdEntity>> findAdWithinDate(String position, long now) {
        // A row matches when start_time <= now <= end_time, both ends inclusive. For example, with
        // now = 100 an ad running 50 to 100 is returned, but one starting at 101 is not.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tb_ad WHERE position=? AND start_time<=? AND end_time>=?", 3);
        query.bindString(1, position);
        query.bindLong(2, now);
        query.bindLong(3, now);
        // The query is not released here, because AdLiveData keeps it and binds nothing new when
        // it recomputes.
        return new AdLiveData(this, __db.getQueryExecutor(), query).getLiveData();
    }

    @Override
    public void deletePositionData(String position) {
        // The shared statement is acquired and always released in finally so later calls can reuse
        // it. The delete runs in its own transaction and is rolled back if it throws before
        // setTransactionSuccessful.
        final SupportSQLiteStatement statement = __deleteStatement.acquire();
        statement.bindString(1, position);
        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteStatement.release(statement);
        }
    }

    @Override
    public void replaceAll(List<AdEntity> list) {
        // All rows go in one transaction, so an exception part way leaves none written. Nothing is
        // deleted here, so stored rows absent from the list remain, and an empty list changes
        // nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAdEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
