/*
 * Room data-access implementation for the tb_pull table. The constructor builds an INSERT OR
 * REPLACE adapter that copies each PullEntity field into its column, turning the boolean into an
 * integer. Some field names differ from the column names they fill. The database field is read
 * directly by PullLiveData to run its query and register its observer.
 */
package app.data.promo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ad.entity.PullEntity;

public final class PullDaoImpl
implements PullDao {
    /**
     * Shared with PullLiveData, which reads it directly.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfPullEntity;

    public PullDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfPullEntity = new EntityInsertionAdapter<PullEntity>(roomDatabase){

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PullEntity pullEntity) {
                // Indexes 1 to 11 follow the column order in createQuery. The id, the times and
                // the three int fields are primitives and are always bound, while each string is
                // bound as NULL when absent.
                supportSQLiteStatement.bindLong(1, pullEntity.id);
                if (pullEntity.title == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, pullEntity.title);
                }
                if (pullEntity.image == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, pullEntity.image);
                }
                // SQLite has no boolean type, so forced is stored as 1 or 0. PullLiveData reads
                // any non-zero value back as true.
                supportSQLiteStatement.bindLong(4, pullEntity.forced ? 1L : 0L);
                supportSQLiteStatement.bindLong(5, pullEntity.startAt);
                supportSQLiteStatement.bindLong(6, pullEntity.endAt);
                if (pullEntity.scheme == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, pullEntity.scheme);
                }
                if (pullEntity.time == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, pullEntity.time);
                }
                supportSQLiteStatement.bindLong(9, pullEntity.login);
                supportSQLiteStatement.bindLong(10, pullEntity.vip);
                supportSQLiteStatement.bindLong(11, pullEntity.status);
            }

            @Override
            public String createQuery() {
                // Fields map to columns whose names differ: image to img, forced to is_force, and
                // startAt and endAt to start_at and end_at. A row clashing with an existing key
                // replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `tb_pull`(`_id`,`title`,`img`,`is_force`,`start_at`,`end_at`,`scheme`,`time`,`login`,`vip`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                return "UPDATE tb_pull SET status=status+? WHERE _id=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                return "DELETE FROM tb_pull WHERE _id=?";
            }
        };
        new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                return "DELETE FROM tb_pull WHERE (start_at>? OR end_at<?)";
            }
        };
    }
}
