/*
 * Room data-access implementation for tb_vip, laid out like the account DAO. The constructor
 * builds an upsert adapter and a reusable delete-by-id statement. Each method hands a task from
 * this package to CoroutinesRoom.execute, which runs it on Room's executor and resumes the
 * continuation. Writes go through InsertVipTask and DeleteVipByIdTask, and reads go through
 * QueryVipListTask.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import login.db.entity.VipEntity;

public final class VipDaoImpl implements VipDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<VipEntity> insertAdapter;

  public final SharedSQLiteStatement deleteByIdStatement;

  public VipDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<VipEntity>(__db) {
      @Override
      public String createQuery() {
        // A conflict on a unique or primary key replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `tb_vip` (`user_id`,`vip_type`,`vip_valid_time`,`is_vip`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VipEntity value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.vipType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.vipType);
        }
        if (value.vipValidTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.vipValidTime);
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0.
        _tmp = value.isVip ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_vip WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertVip(VipEntity vip, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new InsertVipTask(this, vip), continuation);
  }

  @Override
  public Object deleteVipById(String userId, Continuation<? super Unit> continuation) {
    // true selects Room's transaction path, matching the transaction DeleteVipByIdTask opens.
    return CoroutinesRoom.execute(database, true, new DeleteVipByIdTask(this, userId), continuation);
  }

  @Override
  public Object getVipById(String userId, Continuation<? super List<VipEntity>> continuation) {
    // Although filtered by one id, the result is a list that is empty when no row matches; the
    // query is released by QueryVipListTask.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tb_vip WHERE user_id = ?", 1);
    _statement.bindString(1, userId);
    return CoroutinesRoom.execute(database, false, null, new QueryVipListTask(this, _statement), continuation);
  }
}
